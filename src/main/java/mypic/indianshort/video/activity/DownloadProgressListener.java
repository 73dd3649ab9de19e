package mypic.indianshort.video.activity;

import android.app.Activity;

import e.f.e_2;
import e.f.i_2;

public class DownloadProgressListener implements e_2 {
    public final MainActivity mainActivity;
    public final Activity activity;
    public final boolean isShare;

    public DownloadProgressListener(MainActivity mainActivity, Activity activity, boolean isShare) {
        this.mainActivity = mainActivity;
        this.activity = activity;
        this.isShare = isShare;
    }

    @Override
    public void a(i_2 progress) {
        // Each update is handed to the UI thread through runOnUiThread, because the progress views
        // are touched there.
        activity.runOnUiThread(new ProgressUpdateRunnable(this, progress));
    }
}
