package app.magical.video.listener;

/**
 * Told when the list is scrolled near its end and the next page should be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
