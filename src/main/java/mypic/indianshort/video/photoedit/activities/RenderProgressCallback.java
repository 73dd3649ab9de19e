/*
 * Listener handed to the command runner for one render. It holds the activity and the output path,
 * and posts each success, failure or progress event to the UI thread as its own Runnable, so views
 * are touched only there.
 */
package mypic.indianshort.video.photoedit.activities;

import runner.CommandListener;

public class RenderProgressCallback implements CommandListener {
    public final RenderActivity activity;
    public final String outputPath;

    public RenderProgressCallback (final RenderActivity activity, final String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }

    @Override
    public void onSuccess() {
        this.activity.runOnUiThread(new OnRenderSuccess(this));
    }

    @Override
    public void onFailure() {
        this.activity.runOnUiThread(new OnRenderFailure(this));
    }

    @Override
    public void onProgress(final float fraction) {
        this.activity.runOnUiThread(new OnRenderProgress(this, fraction));
    }
}
