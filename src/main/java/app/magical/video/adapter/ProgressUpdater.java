package app.magical.video.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Applies one progress update to either the share bar or the download bar, together with its
 * percent label.
 */
public class ProgressUpdater implements Runnable {

    public final DownloadProgressListener listener;
    public final e.f.i_2 progress;

    public ProgressUpdater(DownloadProgressListener listener, e.f.i_2 progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (listener.isShare) {
            // Percent is b * 100 / c in long arithmetic, truncated toward zero: b = 1023 and c =
            // 2048 give 49. c must be nonzero.
            long _progress = progress.b * 100L / progress.c;
            ProgressBar _pb = MagicalVideoAdapter.getShareProgress(listener.holder);
            _pb.setProgress((int) _progress);

            TextView _tv = MagicalVideoAdapter.getSharePercentText(listener.holder);
            _tv.setText(_progress + "%");

        } else {
            long _progress = progress.b * 100L / progress.c;
            ProgressBar _pb = MagicalVideoAdapter.getDownloadProgress(listener.holder);
            _pb.setProgress((int) _progress);

            TextView _tv = MagicalVideoAdapter.getDownloadPercentText(listener.holder);
            _tv.setText(_progress + "%");

        }
    }
}
