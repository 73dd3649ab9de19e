/*
 * Runs one second after LoadMoreCallback's loading row appears, then hands off to the fragment's
 * loadPage as a paging request.
 */
package mypic.indianshort.video.fragment;

public class RemoveLoaderTask implements Runnable
{

    public final LoadMoreCallback loadMoreCallback;

    public RemoveLoaderTask(LoadMoreCallback loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    // Removes the loading row and loads the next page
    @Override
    public void run() {
        // Assumes the null row is still last. notifyItemRemoved receives the new size, which
        // equals the removed row's old index.
        loadMoreCallback.listener.fragment.getVideoList().remove(loadMoreCallback.listener.fragment.getVideoList().size() - 1);
        loadMoreCallback.listener.fragment.getAdapter().notifyItemRemoved(loadMoreCallback.listener.fragment.getVideoList().size());
        loadMoreCallback.listener.fragment.incrementCurrentPage();
        loadMoreCallback.listener.fragment.loadPage(loadMoreCallback.listener.fragment.getCurrentPage(), loadMoreCallback.listener.category, true, loadMoreCallback.listener.recyclerView);
    }
}
