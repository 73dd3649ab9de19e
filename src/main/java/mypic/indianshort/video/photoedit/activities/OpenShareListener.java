/*
 * Ad completion callback that moves from rendering to sharing. It gives the share screen the
 * project, the output path and an after-save flag, then finishes the render activity so that going
 * back does not return to it.
 */
package mypic.indianshort.video.photoedit.activities;

import android.content.Intent;

import app.ads.AdManager;

public class OpenShareListener implements AdManager.AdCallback {
    public final OnRenderSuccess successCallback;

    public OpenShareListener (final OnRenderSuccess successCallback) {
        this.successCallback = successCallback;
    }

    @Override
    public void onAdFinished() {
        Intent i = new Intent(this.successCallback.callback.activity, ShareActivity.class);
        i.putExtra("mList", RenderActivity.getProjectInfo(this.successCallback.callback.activity));
        i.putExtra("path", this.successCallback.callback.outputPath);
        i.putExtra("isAfterSave", true);
        this.successCallback.callback.activity.startActivity(i);
        this.successCallback.callback.activity.finish();
    }
}
