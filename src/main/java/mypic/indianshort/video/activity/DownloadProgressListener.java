/*
 * Forwards PRDownloader progress callbacks to the UI thread. Each onProgress posts a
 * ProgressUpdateRunnable on the given activity. That runnable uses isShare to choose between
 * mainActivity's share progress views and its download progress views.
 */
package mypic.indianshort.video.activity;

import android.app.Activity;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public class DownloadProgressListener implements OnProgressListener {
    public final MainActivity mainActivity;
    public final Activity activity;
    public final boolean isShare;

    public DownloadProgressListener(MainActivity mainActivity, Activity activity, boolean isShare) {
        this.mainActivity = mainActivity;
        this.activity = activity;
        this.isShare = isShare;
    }

    @Override
    public void onProgress(Progress progress) {
        activity.runOnUiThread(new ProgressUpdateRunnable(this, progress));
    }
}
