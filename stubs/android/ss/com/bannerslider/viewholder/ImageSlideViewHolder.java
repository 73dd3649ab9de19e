// Stand-in for Banner Slider (ss.com.bannerslider): ImageSlideViewHolder, one slide's ImageView.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.Slider;

public class ImageSlideViewHolder {
    private final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    /** Loads the image through the service given to Slider.init. */
    public void bindImageSlide(String imageUrl) {
        Slider.getImageLoadingService().loadImage(imageUrl, imageView);
    }
}
