/*
 * Runs on the UI thread, posted by DownloadProgressListener once for each progress callback, and
 * shows one download's percent on its card. The listener's isShare flag selects the share bar and
 * text or the extract bar and text. Both branches compute the percent the same way, set the bar to
 * it and set the text to it followed by "%".
 */
package app.magical.video.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.downloader.Progress;

public class ProgressUpdater implements Runnable {

    public final DownloadProgressListener listener;
    public final Progress progress;

    public ProgressUpdater(DownloadProgressListener listener, Progress progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (listener.isShare) {
            // Percent is currentBytes * 100 / totalBytes in long arithmetic, truncated toward zero:
            // 1023 of 2048 bytes give 49. totalBytes must be nonzero.
            long percent = progress.currentBytes * 100L / progress.totalBytes;
            ProgressBar progressBar = MagicalVideoAdapter.getShareProgress(listener.holder);
            // The cast keeps the value, since the percent stays between 0 and 100 while
            // currentBytes does not exceed totalBytes.
            progressBar.setProgress((int) percent);

            TextView percentText = MagicalVideoAdapter.getSharePercentText(listener.holder);
            percentText.setText(percent + "%");

        } else {
            long percent = progress.currentBytes * 100L / progress.totalBytes;
            ProgressBar progressBar = MagicalVideoAdapter.getDownloadProgress(listener.holder);
            progressBar.setProgress((int) percent);

            TextView percentText = MagicalVideoAdapter.getDownloadPercentText(listener.holder);
            percentText.setText(percent + "%");

        }
    }
}
