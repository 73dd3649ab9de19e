/*
 * Runnable that turns one progress fraction from the command runner into the stage-two percentage
 * shown in the activity's subtitle. The render listener posts it to the UI thread.
 */
package mypic.indianshort.video.photoedit.activities;

import android.annotation.SuppressLint;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;

public class OnRenderProgress implements Runnable {
    public final RenderProgressCallback callback;
    public final float fraction;

    public OnRenderProgress (final RenderProgressCallback callback, final float fraction) {
        this.callback = callback;
        this.fraction = fraction;
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void run() {
        // The fraction is scaled and truncated toward zero, so 0.456 gives 45 and 1.0 gives 100.
        int mPercent = (int) (this.fraction * 100);
        CustomMethods.logInfo("RunCommand", "***>> mPercent : " + mPercent + "\tonProgress : " + mPercent);
        // Only values from 0 through 100 reach the screen. Anything else, such as 1.2 giving 120,
        // is only logged, and the last text shown stays.
        if (mPercent >= 0 && mPercent <= 100) {
            CustomMethods.logDebug("RenderActivity", "onProgress()   ==> " + String.valueOf(mPercent) + "%");
            RenderActivity.getProgressSubTitle(this.callback.activity).setText(String.format(this.callback.activity.getString(R.string.progress_title2), mPercent + "%"));

        } else {
            CustomMethods.logInfo("RenderActivity", "onProgress() ********************" + String.valueOf(mPercent) + "********************");
        }
    }
}
