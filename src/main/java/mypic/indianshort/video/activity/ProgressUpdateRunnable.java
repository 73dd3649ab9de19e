package mypic.indianshort.video.activity;

import com.downloader.Progress;

public class ProgressUpdateRunnable implements Runnable {
    public final DownloadProgressListener listener;
    public final Progress progress;

    public ProgressUpdateRunnable(DownloadProgressListener listener,Progress progress){
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Multiplying before the integer division keeps precision: currentBytes of 512 and totalBytes of 2048 give
        // 51200 / 2048 = 25, where dividing first gives 0. totalBytes must be nonzero.
        if (listener.isShare) {
            //Update ShareProgress UI
            long progressPercent = (progress.currentBytes * 100 / progress.totalBytes);
            listener.mainActivity.shareProgress.setProgress((int) progressPercent);
            listener.mainActivity.shareProgressText.setText(progressPercent + "%");
        } else {
            //Update Download Progress UI
            long progressPercent = (progress.currentBytes * 100 / progress.totalBytes);
            listener.mainActivity.downloadProgress.setProgress((int) progressPercent);
            listener.mainActivity.downloadProgressText.setText(progressPercent + "%");
        }
    }
}
