// Stand-in for Banner Slider (ss.com.bannerslider): OnSlideClickListener.
package ss.com.bannerslider.event;

public interface OnSlideClickListener {
    void onSlideClick(int position);
}
