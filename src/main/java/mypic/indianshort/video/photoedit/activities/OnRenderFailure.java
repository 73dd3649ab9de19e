/*
 * Runnable that the render listener posts on failure; it only hides the activity's progress
 * overlay and leaves the screen open without a message.
 */
package mypic.indianshort.video.photoedit.activities;

import android.view.View;

public class OnRenderFailure implements Runnable {
    public final RenderProgressCallback callback;

    public OnRenderFailure (final RenderProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RenderActivity.getProgressLayout(this.callback.activity).setVisibility(View.GONE);
    }
}
