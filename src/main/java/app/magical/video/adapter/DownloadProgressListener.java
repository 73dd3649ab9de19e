package app.magical.video.adapter;

public class DownloadProgressListener implements com.downloader.OnProgressListener {

    public final MagicalVideoAdapter adapter;
    public final boolean isShare;
    public final MagicalVideoAdapter.VideoViewHolder holder;


    public DownloadProgressListener(MagicalVideoAdapter magicalVideoAdapter, boolean isShare, MagicalVideoAdapter.VideoViewHolder holder) {
        this.adapter = magicalVideoAdapter;
        this.isShare = isShare;
        this.holder = holder;
    }

    @Override
    public void onProgress(com.downloader.Progress progress) {
        // Posted with runOnUiThread so the views are touched only on the UI thread, whichever
        // thread delivers the callback.
        MagicalVideoAdapter.getActivity(adapter).runOnUiThread(new ProgressUpdater(this, progress));
    }
}
