/*
 * A ViewPager whose swipe paging can be switched off. While swipeLocked is true it neither
 * intercepts nor handles touches, so they stay with the children and the pager does not move.
 */
package mypic.indianshort.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * Both touch handlers unbox this value, so setting it to null makes them throw
     * NullPointerException.
     */
    public Boolean swipeLocked = Boolean.FALSE;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setSwipeLocked(Boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.swipeLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.swipeLocked) {
            return false;
        }
        return super.onTouchEvent(motionEvent);
    }
}
