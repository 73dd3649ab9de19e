/*
 * Decodes the image file at a given path into a full-size Bitmap.
 */
package app.base.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
