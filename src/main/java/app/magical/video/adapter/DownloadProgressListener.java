/*
 * Relays PRDownloader progress callbacks for one card's download to the adapter's activity. Each
 * callback becomes a ProgressUpdater posted to the UI thread, which writes the percent into the
 * share bar or the extract bar, as isShare chooses.
 */
package app.magical.video.adapter;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public class DownloadProgressListener implements OnProgressListener {

    public final MagicalVideoAdapter adapter;
    public final boolean isShare;
    public final MagicalVideoAdapter.VideoViewHolder holder;


    public DownloadProgressListener(MagicalVideoAdapter magicalVideoAdapter, boolean isShare, MagicalVideoAdapter.VideoViewHolder holder) {
        this.adapter = magicalVideoAdapter;
        this.isShare = isShare;
        this.holder = holder;
    }

    @Override
    public void onProgress(Progress progress) {
        // A fresh ProgressUpdater carries each callback's own Progress, so every posted update
        // shows the values from its callback.
        MagicalVideoAdapter.getActivity(adapter).runOnUiThread(new ProgressUpdater(this, progress));
    }
}
