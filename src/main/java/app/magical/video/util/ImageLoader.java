/*
 * Builds one PicassoImageLoader per activity and passes each display call to it.
 */
package app.magical.video.util;

import android.app.Activity;
import android.widget.ImageView;

import app.image.loader.PicassoImageLoader;

/**
 * Loads an image URL into an ImageView through PicassoImageLoader.
 */
public class ImageLoader {
    private final PicassoImageLoader loader;

    public ImageLoader(Activity activity) {
        this.loader = new PicassoImageLoader(activity);
    }

    public void display(String url, ImageView imageView) {
        loader.loadImage(url, imageView);
    }
}
