/*
 * Draws a draggable scrollbar thumb over a scrollable view and turns drags on it into scrolling of
 * that view. The owner forwards draw, touch and scroll-state calls. updateThumbPosition reads
 * content height, viewport height and scroll offset from a ScrollableView, sizes and places the
 * thumb in thumbBounds, and, given a drag distance, scrolls the view to match. fadeState in
 * FadeRunnable is shared: scheduleFade sets it to waiting and posts the runnable, the runnable
 * starts an alpha keyframe animation, and drawThumb steps it until it ends. An optional ScrollHost
 * and ScrollListener hear about drag start, end and scroll changes.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Interpolator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import androidx.core.view.ViewCompat;

public class FastScroller {

    public final View view;
    public final float density;

    /**
     * Delay before fading once a drag ends; scheduleFade raises any wait to at least 750 ms while
     * the fade state is 0.
     */
    public static long FADE_DELAY_MS = 1500;

    public static int DEFAULT_THUMB_WIDTH_DP = 20;
    public static int DEFAULT_THUMB_LENGTH_DP = 32;
    public static int THUMB_MARGIN_DP = 4;
    public static int THUMB_INSET_DP = 4;

    /**
     * The track colour fills the unpressed thumb and the thumb colour the pressed one in
     * createDefaultThumb.
     */
    public static int DEFAULT_TRACK_COLOR = 0x90000000;
    public static int DEFAULT_THUMB_COLOR = 0xffff2400;

    public final FastScroller.FadeRunnable fadeRunnable;
    public final ScrollableView scrollable;
    public ScrollListener listener;
    public FastScroller.ScrollHost host;

    /**
     * Floor for the thumb length in pixels, from 32 dp; in non-proportional mode it is the exact
     * length.
     */
    public int minThumbLength;
    /**
     * Starts as width by length from the builder. updateThumbPosition keeps its width, pins its
     * right edge to the view width and rewrites top and bottom; touch hit tests compare it with
     * view-relative touch coordinates.
     */
    public final Rect thumbBounds;
    public Drawable thumb;
    public boolean proportional;
    public boolean dragging = false;
    /**
     * Y of the last touch that moved the content; ACTION_MOVE measures the next step from it.
     */
    public float lastTouchY;

    public static final int[] PRESSED_STATE = new int[] { android.R.attr.state_pressed };
    public static final int[] EMPTY_STATE = new int[0];

    public FastScroller(FastScroller.ScrollableView scrollable, int width, int length, Drawable thumb,
                        boolean proportional) {
        this.view = scrollable.getFastScrollableView();
        this.view.setVerticalScrollBarEnabled(false);
        Context context = this.view.getContext();
        Resources res = context.getResources();
        density = res.getDisplayMetrics().density;

        minThumbLength = dpToPx(DEFAULT_THUMB_LENGTH_DP);
        thumbBounds = new Rect(0, 0, width, length);
        this.thumb = thumb;

        this.scrollable = scrollable;
        this.fadeRunnable = new FastScroller.FadeRunnable(ViewConfiguration.get(context), this.view);
        this.proportional = proportional;
    }

    public static int[] pressedState() {
        return PRESSED_STATE;
    }

    public static int[] emptyState() {
        return EMPTY_STATE;
    }

    public boolean scheduleFadeOut() {
        return scheduleFade(FADE_DELAY_MS);
    }

    /**
     * Unless a drag is in progress, marks the state as waiting and posts fadeRunnable to run wait
     * ms from now. Any pending fade is removed first, so repeated calls push the fade back rather
     * than stacking. The result is always false.
     */
    public boolean scheduleFade(long wait) {
        ViewCompat.postInvalidateOnAnimation(view);
        if (!dragging) {
            // FADE_STATE_HIDDEN has the same value 0, so the 750 ms floor also applies after a
            // finished fade.
            if (fadeRunnable.fadeState == FADE_STATE_INIT) {
                wait = Math.max(750, wait);
            }
            long startTime = AnimationUtils.currentAnimationTimeMillis() + wait;
            fadeRunnable.fadeStartTime = startTime;
            fadeRunnable.fadeState = FADE_STATE_WAITING;
            view.removeCallbacks(fadeRunnable);
            view.postDelayed(fadeRunnable, startTime - AnimationUtils.currentAnimationTimeMillis());
        }
        return false;
    }

    public void draw(Canvas canvas) {
        drawThumb(canvas);
    }


    /**
     * Rounds to the nearest pixel: 4 dp at density 2.625 gives 10.5 + 0.5 = 11.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * Waits four times the platform scroll default delay.
     */
    public final boolean scheduleDefaultFade() {
        return scheduleFade(fadeRunnable.scrollDefaultDelay * 4);
    }

    public void onContentChanged() {
        scheduleDefaultFade();
    }

    @SuppressLint("MissingSuperCall")
    public void onDetachedFromWindow() {
        if (host != null) {
            host.onDragEnd();
        }
    }

    /**
     * Alpha follows fadeState: full while dragging or waiting, interpolated while fading, and
     * nothing is drawn when the state is 0. During a fade it invalidates after drawing so the next
     * frame advances the alpha, until the interpolator passes its last keyframe.
     */
    public final void drawThumb(Canvas canvas) {
        boolean isAnimating = true;
        if (dragging) {
            thumb.setAlpha(255);
            isAnimating = false;
        } else {
            // Value 0 is shared with FADE_STATE_INIT, so the thumb is also not drawn before the
            // first fade is scheduled.
            if (fadeRunnable.fadeState == FADE_STATE_HIDDEN) {
                return;
            } else if (fadeRunnable.fadeState == FADE_STATE_GONE) {

                if (fadeRunnable.alphaValues == null) {
                    fadeRunnable.alphaValues = new float[1];
                }
                float[] output = fadeRunnable.alphaValues;

                Interpolator alpha = fadeRunnable.interpolator;
                // FREEZE_END means the time is past the keyframe at now + fadeDuration, so the
                // alpha has reached 0.
                if (alpha.timeToValues(output) == Interpolator.Result.FREEZE_END) {
                    fadeRunnable.fadeState = FastScroller.FADE_STATE_HIDDEN;
                } else {
                    thumb.setAlpha(Math.round(output[0]));
                }

            } else {
                thumb.setAlpha(255);
                isAnimating = false;
            }
        }

        // Draw the scrollbar thumb at the current position
        if (scrollContent(0)) {
            int scrollY = view.getScrollY();
            int scrollX = view.getScrollX();

            // Shifts the visible-area bounds by the view's scroll so they land at the right place
            // in its scrolled coordinates.
            thumb.setBounds(thumbBounds.left + scrollX, thumbBounds.top + scrollY, thumbBounds.right + scrollX,
                    thumbBounds.bottom + scrollY);
            thumb.draw(canvas);
        }
        if (isAnimating) {
            view.invalidate();
        }

    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onInterceptDown(ev);
    }

    /**
     * Only ACTION_DOWN is examined while intercepting, so a drag can begin only on a fresh touch.
     */
    public final boolean onInterceptDown(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return handleTouch(ev);
        }
        return false;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    /**
     * While a drag is active, every event returns true, invalidates and blocks parent
     * interception. Otherwise it returns false so the view handles the touch itself.
     */
    public final boolean handleTouch(MotionEvent ev) {
        final int action = ev.getActionMasked();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A thumb in state 0, including the initial state, cannot be grabbed.
                if (fadeRunnable.fadeState == FADE_STATE_HIDDEN) {
                    dragging = false;
                    return false;
                }
                if (!dragging) {
                    // update the thumb bounds before checking the touch position
                    scrollContent(0);
                    final float x = ev.getX();

                    if ((y >= thumbBounds.top && y <= thumbBounds.bottom) && x >= thumbBounds.left
                            && x <= thumbBounds.right) {
                        dragging = true;
                        lastTouchY = y;
                        // Hands the down to the view's own handler, then a cancelled copy, so the
                        // view ends the gesture it started before the scroller takes over; the
                        // copy is recycled because obtain allocated it.
                        scrollable.superOnTouchEvent(ev);
                        MotionEvent event = MotionEvent.obtain(ev);
                        // cancel dispatched event
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        scrollable.superOnTouchEvent(event);
                        event.recycle();

                        setPressed(true);
                        updateThumbPosition(0, true);
                        // Drops any pending fade so the thumb stays visible during the drag.
                        view.removeCallbacks(fadeRunnable);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves that round to 0 leave lastTouchY unchanged, so small moves add up
                    // across events.
                    final int moveDist = Math.round(y - lastTouchY);
                    if (moveDist != 0)
                    {
                        scrollContent(moveDist);
                        lastTouchY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setPressed(false);
                    dragging = false;
                    scheduleFadeOut();
                }
                break;
            default:
                break;
        }
        if (dragging) {
            view.invalidate();
            // Stops ancestors from intercepting the rest of the gesture, so a scrolling parent
            // cannot take over the drag.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    /**
     * Schedules the fade only when the list goes idle and this scroller's view is attached; the
     * view parameter is not read.
     */
    public void onAbsListScrollStateChanged(View view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && ViewCompat.isAttachedToWindow(this.view)) {
            scheduleDefaultFade();
        }
    }

    public void onScrollStateChanged(int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            scheduleDefaultFade();
        }
    }

    /**
     * Swaps the drawable state so the StateListDrawable picks its colour, then notifies the host
     * before the listener.
     */
    public final void setPressed(boolean pressed) {
        thumb.setState(pressed ? pressedState() : emptyState());
        view.invalidate();
        if (host != null) {
            if (pressed) {
                host.onDragStart();
            } else {
                host.onDragEnd();
            }
        }
        if (listener != null) {
            if (pressed) {
                listener.onScrollerPressed(view, this);
            } else {
                listener.onScrollerReleased(view, this);
            }
        }
    }

    public final boolean scrollContent(int dist) {
        return updateThumbPosition(dist, false);
    }

    /**
     * Returns false without moving the thumb when the content has no height or fits the viewport.
     * Example: content 2000, viewport 1000, scroll 250, view height 1000, proportional: range
     * 1000, percentage 0.25, thumb max(minThumbLength, 500) = 500, free track 500, top 125. A drag
     * of 40 gives 165, percentage 0.33, so the view scrolls round(330) - 250 = 80.
     */
    public final boolean updateThumbPosition(int dist, boolean percentageChanged) {
        int oldW = thumbBounds.width();
        thumbBounds.right = view.getWidth();
        thumbBounds.left = thumbBounds.right - oldW;

        // calculate the total scrollable height, i.e. total content height
        // total number of pixels the content overflows
        int scrollableHeight = scrollable.getContentHeight();
        if (scrollableHeight <= 0) {
            // no need to show scrollbar on empty view
            return false;
        }

        int currentScrollPos = scrollable.getScrollOffset();
        int visibleHeight = scrollable.getViewportHeight();
        int scrollRange = scrollableHeight - visibleHeight;
        if (scrollRange <= 0) {
            // overflow is too small, no need to show scroller
            return false;
        }

        float percentage = currentScrollPos * 1.0f / scrollRange;
        float visibleRatio = visibleHeight * 1.0f / scrollableHeight;

        // view length
        int viewLength = view.getHeight();
        int newThumbLength = proportional ? Math.max(minThumbLength, Math.round(viewLength * visibleRatio)) :
                minThumbLength;

        // Sets the height first; offsetTo below moves the top to thumbPos and keeps that height.
        thumbBounds.bottom = thumbBounds.top + newThumbLength;
        // From here the variable holds the free track length, how far the thumb top can travel.
        newThumbLength = viewLength - newThumbLength;

        int thumbPos = Math.round(newThumbLength * percentage);
        thumbBounds.offsetTo(thumbBounds.left, thumbPos);


        if (host != null) {
            // The x is the thumb's left edge moved in by the host's scrollbar width; the y is
            // counted from the view's bottom, so it is negative inside the view.
            host.setThumbPosition((view.getWidth() - host.getScrollbarWidth() - thumbBounds.width()),
                    -viewLength + thumbBounds.centerY() - host.getScrollbarWidth());
        }
        // drag to scroll the view
        if (dist != 0) {
            thumbPos += dist;

            if (thumbPos > newThumbLength) {
                thumbPos = newThumbLength;
            } else if (thumbPos < 0) {
                thumbPos = 0;
            }
            float updatedPercentage = thumbPos * 1.0f / newThumbLength;
            // calculate the amount of change so that the thumb position aligns
            // with drag position
            int offset = Math.round(updatedPercentage * scrollRange) - currentScrollPos;
            View view = this.view;
            // AbsListView scrolls its items with smoothScrollBy; other views shift their scroll
            // offset directly.
            if (view instanceof AbsListView) {
                ((AbsListView) view).smoothScrollBy(offset, 0);
            } else {
                view.scrollBy(0, offset);
            }
            if (listener != null) {
                // Passes the drag distance, then the applied scroll offset, to parameters named
                // totalOffset and dist.
                listener.onScrolled(view, this, dist, offset, updatedPercentage);
            }
        } else if (percentageChanged) {
            if (listener != null) {
                listener.onScrolled(view, this, 0, 0, percentage);
            }
        }
        return true;
    }

    /**
     * Offset, viewport and content heights must share units; superOnTouchEvent reaches the view's
     * own touch handling, used when the thumb is grabbed.
     */
    public interface ScrollableView {

        View getFastScrollableView();

        int getScrollOffset();

        int getViewportHeight();

        int getContentHeight();

        void superOnTouchEvent(MotionEvent ev);
    }

    public abstract static class ScrollHost {
        public abstract void setThumbPosition(int x, int y);

        public abstract void onDragStart();

        public abstract void onDragEnd();

        public abstract int getScrollbarWidth();
    }


    /**
     * Unless fields change before build, gives a 20 dp by 32 dp thumb, proportional length and the
     * default colours.
     */
    public static class Builder {
        public final FastScroller.ScrollableView scrollable;
        public final float density;

        public int thumbWidth;
        public int thumbLength;
        public Drawable thumbDrawable;
        public boolean proportionalThumb = true;
        public int trackColor = DEFAULT_TRACK_COLOR;
        public int thumbColor = DEFAULT_THUMB_COLOR;

        public Builder(FastScroller.ScrollableView scrollable) {
            this.scrollable = scrollable;
            this.density = scrollable.getFastScrollableView().getContext().getResources().getDisplayMetrics().density;

            // init defaults
            this.thumbWidth = dpToPx(DEFAULT_THUMB_WIDTH_DP);
            this.thumbLength = dpToPx(DEFAULT_THUMB_LENGTH_DP);
        }

        public FastScroller build() {
            if (thumbDrawable == null) {
                thumbDrawable = createDefaultThumb();
            }
            return new FastScroller(scrollable, thumbWidth, thumbLength, thumbDrawable,
                    proportionalThumb);
        }

        public int dpToPx(float dp) {
            return (int) (dp * density + 0.5f);
        }

        /**
         * Pressed must be added before empty, since a StateListDrawable uses the first matching
         * entry and the empty set matches every state. At density 2: thumbWidth 40, inset 8,
         * margin 8, so the left inset is 24 and the bar is 40 - 24 - 8 = 8 px wide.
         */
        public final Drawable createDefaultThumb() {
            StateListDrawable drawable = new StateListDrawable();
            GradientDrawable activeThumb = new GradientDrawable();
            activeThumb.setColor(thumbColor);
            float radius = thumbWidth / 2f;
            float inset = dpToPx(THUMB_INSET_DP);
            float marginH = thumbWidth - inset - dpToPx(THUMB_MARGIN_DP);
            activeThumb.setCornerRadius(radius);
            drawable.addState(pressedState(), new InsetDrawable(activeThumb,
                    (int) marginH, (int) inset, (int) inset, (int) inset));

            GradientDrawable inactiveThumb = new GradientDrawable();
            inactiveThumb.setColor(trackColor);
            inactiveThumb.setCornerRadius(radius);
            drawable.addState(emptyState(), new InsetDrawable(inactiveThumb,
                    (int) marginH, (int) inset, (int) inset, (int) inset));
            return drawable;
        }

    }

    public interface ScrollListener {

        void onScrolled(View container, FastScroller scroller, int totalOffset, int dist, float percentage);

        void onScrollerPressed(View container, FastScroller scroller);

        void onScrollerReleased(View container, FastScroller scroller);
    }

    /**
     * The cycle runs from 0 to waiting after scheduleFade, to gone while the alpha animates, and
     * back to 0.
     */
    private static final int FADE_STATE_INIT = 0;
    private static final int FADE_STATE_WAITING = 1;
    private static final int FADE_STATE_GONE = 2;
    private static final int FADE_STATE_HIDDEN = 0;

    public static class FadeRunnable implements Runnable {


        public static final float[] VISIBLE_ALPHA = new float[] { 255f };
        public static final float[] HIDDEN_ALPHA = new float[] { 0f };

        public final Interpolator interpolator;
        public int fadeState = FADE_STATE_INIT;

        public final int scrollDefaultDelay;
        public final int fadeDuration;

        public float[] alphaValues;
        public long fadeStartTime;

        public View view;

        public FadeRunnable(ViewConfiguration configuration, View view) {
            // One value per keyframe and two keyframes: full alpha at the start, zero at the end.
            interpolator = new Interpolator(1, 2);
            this.scrollDefaultDelay = ViewConfiguration.getScrollDefaultDelay();
            this.fadeDuration = ViewConfiguration.getScrollBarFadeDuration();
            this.view = view;
        }

        @Override
        public void run() {
            long now = AnimationUtils.currentAnimationTimeMillis();
            // Run before fadeStartTime, it does nothing and is not reposted; otherwise the fade
            // starts now and lasts fadeDuration.
            if (now >= fadeStartTime) {
                Interpolator interpolator = this.interpolator;
                int fadeTime = (int) now;
                interpolator.setKeyFrame(0, fadeTime, VISIBLE_ALPHA);
                interpolator.setKeyFrame(1, fadeTime + fadeDuration, HIDDEN_ALPHA);
                fadeState = FADE_STATE_GONE;
                view.invalidate();
            }
        }

    }

}
