/*
 * A GridView that hands fast scrolling to a FastScroller delegate. It exposes its scroll range,
 * extent and offset to the delegate, offers every touch to the delegate before handling it itself,
 * and draws the delegate over its children. Each constructor creates the delegate, and both
 * onAttachedToWindow and a delegate swap call onContentChanged on it. Through superOnTouchEvent
 * the delegate can reach the plain GridView touch handling.
 */
package mypic.indianshort.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import app.ads.FastScroller;

public class FastScrollGridView extends GridView implements FastScroller.ScrollableView {
    public FastScroller fastScrollDelegate;

    @Override
    public int getContentHeight() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public boolean awakenScrollBars() {
        // Replaces View.awakenScrollBars so that the standard scrollbar wake-up goes to the
        // delegate's fade-out scheduling.
        return this.fastScrollDelegate.scheduleFadeOut();
    }

    @Override
    public void superOnTouchEvent(MotionEvent motionEvent) {
        // Calls the GridView handler directly; calling onTouchEvent here would send the event back
        // through the delegate.
        super.onTouchEvent(motionEvent);
    }

    @Override
    public int getViewportHeight() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int getScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public View getFastScrollableView() {
        return this;
    }

    public FastScrollGridView(Context context) {
        super(context);
        initDelegate(context);
    }

    public FastScrollGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initDelegate(context);
    }

    public FastScrollGridView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initDelegate(context);
    }

    public final void initDelegate(Context context) {
        // Every constructor calls this, so the field is set before any touch, draw or attach
        // callback reads it.
        this.fastScrollDelegate = new FastScroller.Builder(this).build();
    }

    public FastScroller getDelegate() {
        return getFastScrollDelegate();
    }

    public FastScroller getFastScrollDelegate() {
        return this.fastScrollDelegate;
    }

    public void setNewFastScrollDelegate(FastScroller fastScroller) {
        if (fastScroller != null) {
            // The old delegate is detached before it is replaced. A null argument throws
            // IllegalArgumentException and leaves the current delegate in place.
            this.fastScrollDelegate.onDetachedFromWindow();
            this.fastScrollDelegate = fastScroller;
            this.fastScrollDelegate.onContentChanged();
            return;
        }
        throw new IllegalArgumentException("setNewFastScrollDelegate must NOT be NULL.");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.fastScrollDelegate.onContentChanged();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // When the delegate claims the event, the grid never sees it; otherwise normal GridView
        // interception applies.
        if (this.fastScrollDelegate.onInterceptTouchEvent(motionEvent)) {
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.fastScrollDelegate.onTouchEvent(motionEvent)) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The delegate draws after the children, so the fast-scroll graphics sit on top of the
        // grid items.
        this.fastScrollDelegate.draw(canvas);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.fastScrollDelegate.onScrollStateChanged(visibility);
    }

    @Override
    public void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        FastScroller fastScroller = this.fastScrollDelegate;
        if (fastScroller != null) {
            fastScroller.onAbsListScrollStateChanged(view, visibility);
        }
    }
}
