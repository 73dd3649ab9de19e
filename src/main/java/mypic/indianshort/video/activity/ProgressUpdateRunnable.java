package mypic.indianshort.video.activity;

import e.f.i_2;

public class ProgressUpdateRunnable implements Runnable {
    public final DownloadProgressListener listener;
    public final i_2 progress;

    public ProgressUpdateRunnable(DownloadProgressListener listener,i_2 progress){
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Multiplying before the integer division keeps precision: b of 512 and c of 2048 give
        // 51200 / 2048 = 25, where dividing first gives 0. c must be nonzero.
        if (listener.isShare) {
            //Update ShareProgress UI
            long progressPercent = (progress.b * 100 / progress.c);
            listener.mainActivity.shareProgress.setProgress((int) progressPercent);
            listener.mainActivity.shareProgressText.setText(progressPercent + "%");
        } else {
            //Update Download Progress UI
            long progressPercent = (progress.b * 100 / progress.c);
            listener.mainActivity.downloadProgress.setProgress((int) progressPercent);
            listener.mainActivity.downloadProgressText.setText(progressPercent + "%");
        }
    }
}
