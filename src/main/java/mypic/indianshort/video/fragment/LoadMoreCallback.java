/*
 * Handles the adapter's load-more event, reaching the fragment through the fields of the
 * VideoListResponseListener that registered it.
 */
package mypic.indianshort.video.fragment;

import android.os.Handler;

import app.magical.video.listener.OnLoadMoreListener;

public class LoadMoreCallback implements OnLoadMoreListener {

    public final VideoListResponseListener listener;

    public LoadMoreCallback(VideoListResponseListener videoListResponseListener) {
        this.listener = videoListResponseListener;
    }

    // Appends a loading row, then requests the next page after a short delay
    @Override
    public void onLoadMore() {

        // Records the size before the null loading row is added, so the ad loop later starts at
        // the first new video.
        listener.fragment.setPreviousItemCount(listener.fragment.getVideoList().size());
        listener.fragment.getVideoList().add(null);
        listener.fragment.getAdapter().notifyItemInserted(listener.fragment.getVideoList().size() - 1);
        new Handler().postDelayed(new RemoveLoaderTask(this), 1000);
    }
}
