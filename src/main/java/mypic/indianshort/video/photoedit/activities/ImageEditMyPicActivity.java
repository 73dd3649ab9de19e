package mypic.indianshort.video.photoedit.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the asset bitmap loaders of the image editor; nothing starts it as a screen.
 */
public class ImageEditMyPicActivity {

    /**
     * Decodes an asset such as "stickers/a.png"; null when it cannot be read.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream stream = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The sticker list's thumbnail: the same asset bitmap.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        return getBitmapFromAsset(context, path);
    }
}
