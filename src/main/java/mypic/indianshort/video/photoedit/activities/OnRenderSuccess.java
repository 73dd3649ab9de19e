/*
 * Runs on the UI thread once encoding succeeds. It hides the progress overlay, resets the stage
 * counter, deletes the project's folder of rendered frames and registers the output file with the
 * media scanner. It then shows an ad whose completion listener opens the share screen.
 */
package mypic.indianshort.video.photoedit.activities;

import android.util.Log;
import android.view.View;

import java.io.File;

import mypic.indianshort.video.utils.CustomMethods;

import app.ads.AdManager;
import app.ads.FileHelper;

public class OnRenderSuccess implements Runnable {
    public final RenderProgressCallback callback;

    public OnRenderSuccess (final RenderProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RenderActivity.getProgressLayout(this.callback.activity).setVisibility(View.GONE);
        RenderActivity.setProgress(this.callback.activity, 0);
        CustomMethods.deleteRecursively(new File(CustomMethods.getImagesDirectory(this.callback.activity,
                RenderActivity.getProjectInfo(this.callback.activity).getVideoName())));
        Log.e("RenderActivity", "run: outputVideoPath => " + this.callback.outputPath);
        FileHelper.scanFile(this.callback.activity, this.callback.outputPath);
        // The share screen is not opened here but from the ad callback, once the ad is done.
        new AdManager().showAd(this.callback.activity, new OpenShareListener(this));
    }
}
