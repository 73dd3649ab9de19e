// Stand-in for Banner Slider (ss.com.bannerslider): ImageLoadingService, how slides load their images.
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {
    void loadImage(String url, ImageView imageView);
}
