package mypic.indianshort.video.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a file bundled in the app's assets to a path on storage.
 */
public class Utilities {

    public static void extractAsset(Context context, String assetPath, String destPath) {
        copyAsset(context, assetPath, destPath);
    }

    public static void copyAsset(Context context, String assetPath, String destPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            OutputStream out = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("Utilities", "Failed to copy asset file: " + e);
        }
    }
}
