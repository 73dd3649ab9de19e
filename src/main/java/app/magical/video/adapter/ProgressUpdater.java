package app.magical.video.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Applies one progress update to either the share bar or the download bar, together with its
 * percent label.
 */
public class ProgressUpdater implements Runnable {

    public final DownloadProgressListener listener;
    public final com.downloader.Progress progress;

    public ProgressUpdater(DownloadProgressListener listener, com.downloader.Progress progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (listener.isShare) {
            // Percent is currentBytes * 100 / totalBytes in long arithmetic, truncated toward zero:
            // 1023 of 2048 bytes give 49. totalBytes must be nonzero.
            long _progress = progress.currentBytes * 100L / progress.totalBytes;
            ProgressBar _pb = MagicalVideoAdapter.getShareProgress(listener.holder);
            _pb.setProgress((int) _progress);

            TextView _tv = MagicalVideoAdapter.getSharePercentText(listener.holder);
            _tv.setText(_progress + "%");

        } else {
            long _progress = progress.currentBytes * 100L / progress.totalBytes;
            ProgressBar _pb = MagicalVideoAdapter.getDownloadProgress(listener.holder);
            _pb.setProgress((int) _progress);

            TextView _tv = MagicalVideoAdapter.getDownloadPercentText(listener.holder);
            _tv.setText(_progress + "%");

        }
    }
}
