/*
 * Adapts Picasso to the banner slider's ImageLoadingService: each path is loaded into its
 * ImageView through Picasso.get(), and the constructor's context is not kept.
 */
package app.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

public class PicassoImageLoader implements ImageLoadingService {
    public PicassoImageLoader(Context context) {
    }

    @Override
    public void loadImage(String path, ImageView imageView) {
        Picasso.get().load(path).into(imageView);
    }
}
