package app.effect2;

import android.content.Context;
import android.os.Environment;

/**
 * Where effect overlays, the downloaded effect zip and sticker captures are kept.
 */
public class EffectPaths {
    public static String effectsZipPath = Environment.getExternalStorageDirectory() + "/.MyPicVideoAssets/effect.zip";
    public static String stickersDir = Environment.getExternalStorageDirectory() + "/.MyPicVideoAssets/stickers";
    public static String gifExtension = ".gif";

    public static String getEffectsDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/.MyPicVideoAssets/effects";
    }
}
