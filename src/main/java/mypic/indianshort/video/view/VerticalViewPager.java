/*
 * A ViewPager that pages up and down. Touch coordinates are swapped and rescaled before the
 * horizontal paging logic sees them and swapped back afterwards. A page transformer cancels the
 * sideways slide and moves each page vertically instead, and scroll-direction queries are answered
 * in the same swapped way.
 */
package mypic.indianshort.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    // Swaps the X and Y axes so the horizontal pager logic handles vertical swipes.
    public final MotionEvent transformEvent(MotionEvent motionEvent) {
        float width = getWidth();
        float height = getHeight();
        // The event is changed in place. For example, in a 1080×1920 view, (540, 480) becomes
        // (270, 960), and a second call maps it back to (540, 480).
        motionEvent.setLocation((motionEvent.getY() / height) * width, (motionEvent.getX() / width) * height);
        return motionEvent;
    }

    public final void initTransformer() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollHorizontally(direction);
    }

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initTransformer();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        MotionEvent transformEvent = transformEvent(motionEvent);
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(transformEvent);
        // Swapping again restores the caller's coordinates, so code after this call sees the
        // original event.
        transformEvent(transformEvent);
        return onInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        MotionEvent transformEvent = transformEvent(motionEvent);
        boolean onTouchEvent = super.onTouchEvent(transformEvent);
        transformEvent(transformEvent);
        return onTouchEvent;
    }

    public static final class VerticalPageTransformer implements ViewPager.PageTransformer {
        public VerticalPageTransformer() {
        }

        @Override
        public void transformPage(View view, float position) {
            int width = view.getWidth();
            int height = view.getHeight();
            if (position < -1.0f) {
                view.setAlpha(0.0f);
            } else if (position <= 1.0f) {
                view.setAlpha(1.0f);
                // translationX undoes the pager's own sideways offset, and translationY moves the
                // page by the same fraction of its height; for example, position 0.5 on 1080×1920
                // gives −540 and 960.
                view.setTranslationX(width * -position);
                view.setTranslationY(position * height);
            } else {
                view.setAlpha(0.0f);
            }
        }
    }
}
