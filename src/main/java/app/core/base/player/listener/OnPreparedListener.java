package app.core.base.player.listener;

/**
 * Called by the video view once its source is prepared and can be started.
 */
public interface OnPreparedListener {
    void onPrepared();
}
