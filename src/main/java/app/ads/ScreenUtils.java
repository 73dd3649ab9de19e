package app.ads;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Utility class for retrieving the screen width of the device.
 * Provides a static method to get the current screen width in pixels.
 */
public class ScreenUtils {

    /**
     * Get the width of the device screen in pixels.
     * <p>
     * This method retrieves the screen width using the system's DisplayMetrics.
     *
     * @return The width of the screen in pixels
     */
    public static int getScreenWidth() {
        // System resources need no Context. The width follows the current orientation, so query it
        // again after a rotation instead of caching it.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }
}
