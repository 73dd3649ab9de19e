/*
 * Returns the hidden .MyPicTemps folder under external storage, without creating it.
 */
package app.video.maker.media;

import android.os.Environment;

import java.io.File;

/**
 * Folder that receives edited photos.
 */
public class AppStorage {

    public static File getImageFolder() {
        return new File(Environment.getExternalStorageDirectory(), ".MyPicTemps");
    }
}
