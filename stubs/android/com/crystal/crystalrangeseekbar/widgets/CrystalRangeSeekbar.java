// Stand-in for CrystalRangeSeekbar: a two-thumb range bar between a min and a max value.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    private static final int NO_THUMB = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float minValue = 0f;
    private float maxValue = 100f;
    private float maxStartValue = Float.MAX_VALUE;
    private float selectedMin = minValue;
    private float selectedMax = maxValue;
    private int pressedThumb = NO_THUMB;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    /**
     * The XML attributes reach only the View here; the library also reads its range, start values
     * and colours from them, while this stub always draws the fixed colours in onDraw.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    /** Puts the left thumb on the min value and the right one on the max start value, within the range. */
    public void apply() {
        selectedMin = minValue;
        selectedMax = Math.max(minValue, Math.min(maxStartValue, maxValue));
        invalidate();
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left(), centerY, right(), centerY, paint);
        paint.setColor(0xFFFF4081);
        canvas.drawLine(toX(selectedMin), centerY, toX(selectedMax), centerY, paint);
        canvas.drawCircle(toX(selectedMin), centerY, thumbRadius, paint);
        canvas.drawCircle(toX(selectedMax), centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb follows the finger; on a tie the one on the side of the touch.
                float toMin = Math.abs(x - toX(selectedMin));
                float toMax = Math.abs(x - toX(selectedMax));
                pressedThumb = (toMin < toMax || (toMin == toMax && x < toX(selectedMin))) ? MIN_THUMB : MAX_THUMB;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(x);
                pressedThumb = NO_THUMB;
                if (finalValueListener != null) {
                    finalValueListener.finalValue(selectedMin, selectedMax);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        // Values move freely here; the library can also snap them to a step and keep a gap between
        // the two thumbs.
        float value = minValue + (Math.max(left(), Math.min(x, right())) - left()) / (right() - left()) * (maxValue - minValue);
        if (pressedThumb == MIN_THUMB) {
            selectedMin = Math.min(value, selectedMax);
        } else if (pressedThumb == MAX_THUMB) {
            selectedMax = Math.max(value, selectedMin);
        } else {
            return;
        }
        invalidate();
        if (changeListener != null) {
            changeListener.valueChanged(selectedMin, selectedMax);
        }
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float toX(float value) {
        return left() + (value - minValue) / (maxValue - minValue) * (right() - left());
    }
}
