package app.core.base.player.listener;

/**
 * Called by the video view when playback reaches the end of the source.
 */
public interface OnCompletionListener {
    void onCompletion();
}
