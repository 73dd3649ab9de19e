/*
 * Sends a message to logcat at debug level under the given tag.
 */
package app.effect2;

import android.util.Log;

public class EventLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
