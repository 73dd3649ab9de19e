package app.ads;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media scanner about a changed path, so galleries show (or drop) it.
 */
public class FileHelper {

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
