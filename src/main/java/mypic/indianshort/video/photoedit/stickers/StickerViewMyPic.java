package mypic.indianshort.video.photoedit.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.sticker.touch.Sticker;
import app.sticker.touch.StickerFlipAction;
import app.sticker.touch.StickerIcon;
import app.sticker.touch.StickerRemoveAction;
import app.sticker.touch.StickerZoomAction;

/**
 * The sticker canvas over the video. The sticker last touched or added is the current one: it gets
 * a border and three corner icons (delete top-left, flip top-right, zoom and rotate bottom-right).
 * Dragging a sticker moves it. While locked, nothing reacts to touch and no border or icon is
 * drawn, so a capture shows the stickers alone.
 */
public class StickerViewMyPic extends View {

    /**
     * Icon types, used as the corner the icon sits at.
     */
    public static final int LEFT_TOP = 0, RIGHT_TOP = 1, RIGHT_BOTTOM = 3;
    public static final int FLIP_HORIZONTALLY = 1, FLIP_VERTICALLY = 2;
    public static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ICON = 2;
    /**
     * Two taps on a sticker closer together than this (ms) are a double tap.
     */
    public static final long DOUBLE_TAP_TIME = 200;

    public final List<Sticker> stickers = new ArrayList<>();
    public final List<StickerIcon> icons = new ArrayList<>();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float[] bounds = new float[8];
    public final float[] corners = new float[8];
    public final float[] point = new float[2];
    public final float[] tmp = new float[2];
    public final PointF midPoint = new PointF();
    public final Matrix downMatrix = new Matrix();
    public final Matrix moveMatrix = new Matrix();
    public final int touchSlop;

    public Sticker handlingSticker;
    public StickerIcon currentIcon;
    public int mode = MODE_NONE;
    public float downX, downY, oldDistance, oldRotation;
    public boolean zoomed;
    /**
     * When the last tap on a sticker ended; the start value keeps the first tap from being a double.
     */
    public long lastClickTime = -DOUBLE_TAP_TIME;
    public boolean locked;
    public boolean constrained;
    public OnStickerOperationListener onStickerOperationListener;

    public StickerViewMyPic(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        iconPaint.setColor(Color.DKGRAY);

        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel), LEFT_TOP);
        deleteIcon.setTouchListener(new StickerRemoveAction());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_always_landscape_portrait), RIGHT_TOP);
        flipIcon.setTouchListener(new StickerFlipAction());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_rotate), RIGHT_BOTTOM);
        zoomIcon.setTouchListener(new StickerZoomAction());
        icons.add(deleteIcon);
        icons.add(flipIcon);
        icons.add(zoomIcon);
        for (StickerIcon icon : icons) {
            icon.radius = 12 * getResources().getDisplayMetrics().density;
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * Constrained stickers cannot be dragged with their centre out of the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public void addSticker(Sticker sticker) {
        addSticker(sticker, 1);
    }

    /**
     * Adds the sticker in the centre (position 1, the only position used), scaled to fit half the
     * view, and makes it the current one. Before the first layout the add waits for it.
     */
    public void addSticker(final Sticker sticker, final int position) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker, position);
                }
            });
            return;
        }
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2;
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        if (handlingSticker == null) {
            return;
        }
        Sticker removed = handlingSticker;
        stickers.remove(removed);
        handlingSticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(removed);
        }
        invalidate();
    }

    /**
     * Mirrors the current sticker about its centre; direction holds FLIP_HORIZONTALLY and/or
     * FLIP_VERTICALLY. The flip flag keeps the corner order, so the icons stay at their corners.
     */
    public void flipCurrentSticker(int direction) {
        if (handlingSticker == null) {
            return;
        }
        PointF center = new PointF();
        handlingSticker.getCenterPoint(center);
        if ((direction & FLIP_HORIZONTALLY) != 0) {
            handlingSticker.getMatrix().preScale(-1, 1, center.x, center.y);
            handlingSticker.setFlippedHorizontally(!handlingSticker.isFlippedHorizontally());
        }
        if ((direction & FLIP_VERTICALLY) != 0) {
            handlingSticker.getMatrix().preScale(1, -1, center.x, center.y);
            handlingSticker.setFlippedVertically(!handlingSticker.isFlippedVertically());
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(handlingSticker);
        }
        invalidate();
    }

    /**
     * Scales and turns the current sticker about its centre, following the finger from where it
     * went down: the distance to the centre sets the scale, the angle the rotation.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        float newDistance = distance(midPoint.x, midPoint.y, event.getX(), event.getY());
        float newRotation = rotation(midPoint.x, midPoint.y, event.getX(), event.getY());
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(newDistance / oldDistance, newDistance / oldDistance, midPoint.x, midPoint.y);
        moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
        handlingSticker.setMatrix(moveMatrix);
        zoomed = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null || locked) {
            return;
        }
        // Mapped corners in the order top-left, top-right, bottom-left, bottom-right.
        handlingSticker.getBoundPoints(bounds);
        handlingSticker.mapPoints(corners, bounds);
        canvas.drawLine(corners[0], corners[1], corners[2], corners[3], borderPaint);
        canvas.drawLine(corners[0], corners[1], corners[4], corners[5], borderPaint);
        canvas.drawLine(corners[2], corners[3], corners[6], corners[7], borderPaint);
        canvas.drawLine(corners[4], corners[5], corners[6], corners[7], borderPaint);
        float angle = rotation(corners[4], corners[5], corners[6], corners[7]);
        for (StickerIcon icon : icons) {
            switch (icon.getType()) {
                case LEFT_TOP:
                    placeIcon(icon, corners[0], corners[1], angle);
                    break;
                case RIGHT_TOP:
                    placeIcon(icon, corners[2], corners[3], angle);
                    break;
                default:
                    placeIcon(icon, corners[6], corners[7], angle);
                    break;
            }
            icon.drawIcon(canvas, iconPaint);
        }
    }

    /**
     * Centres the icon on (x, y), sized to its circle and turned with the sticker.
     */
    public final void placeIcon(StickerIcon icon, float x, float y, float angle) {
        icon.setCx(x);
        icon.setCy(y);
        float scale = 2 * icon.getRadius() / Math.max(icon.getWidth(), icon.getHeight());
        Matrix matrix = icon.getMatrix();
        matrix.reset();
        matrix.postTranslate(-icon.getWidth() / 2f, -icon.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        matrix.postTranslate(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                zoomed = false;
                downX = event.getX();
                downY = event.getY();
                currentIcon = findTouchedIcon();
                if (currentIcon != null) {
                    mode = MODE_ICON;
                } else {
                    handlingSticker = findTouchedSticker();
                    if (handlingSticker != null) {
                        mode = MODE_DRAG;
                    }
                }
                if (handlingSticker == null) {
                    // Nothing hit: the selection is dropped and the touch goes to the views below.
                    invalidate();
                    return false;
                }
                downMatrix.set(handlingSticker.getMatrix());
                handlingSticker.getMappedCenterPoint(midPoint, tmp, point);
                oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
                oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerTouchedDown(handlingSticker);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG && handlingSticker != null) {
                    moveMatrix.set(downMatrix);
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    handlingSticker.setMatrix(moveMatrix);
                    if (constrained) {
                        constrainSticker(handlingSticker);
                    }
                } else if (mode == MODE_ICON && currentIcon != null) {
                    currentIcon.onTouchMove(this, event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                boolean tap = Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop;
                if (mode == MODE_ICON && currentIcon != null) {
                    if (tap) {
                        currentIcon.onTap(this, event);
                    }
                    currentIcon.onTouchUp(this, event);
                    if (zoomed && handlingSticker != null && onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                    }
                } else if (mode == MODE_DRAG && handlingSticker != null && onStickerOperationListener != null) {
                    if (tap) {
                        onStickerOperationListener.onStickerClicked(handlingSticker);
                        if (SystemClock.uptimeMillis() - lastClickTime < DOUBLE_TAP_TIME) {
                            onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                        }
                        lastClickTime = SystemClock.uptimeMillis();
                    } else {
                        onStickerOperationListener.onStickerDragFinished(handlingSticker);
                    }
                }
                mode = MODE_NONE;
                currentIcon = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * The icon whose circle (with a margin of one radius) holds the down point; icons exist only
     * around a current sticker.
     */
    public final StickerIcon findTouchedIcon() {
        if (handlingSticker == null) {
            return null;
        }
        for (StickerIcon icon : icons) {
            float dx = icon.getCx() - downX;
            float dy = icon.getCy() - downY;
            float reach = 2 * icon.getRadius();
            if (dx * dx + dy * dy <= reach * reach) {
                return icon;
            }
        }
        return null;
    }

    /**
     * The topmost sticker under the down point, or null.
     */
    public final Sticker findTouchedSticker() {
        float[] down = new float[]{downX, downY};
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).containsPoint(down)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Moves the sticker back until its centre is inside the view.
     */
    public final void constrainSticker(Sticker sticker) {
        PointF center = new PointF();
        sticker.getMappedCenterPoint(center, tmp, point);
        float dx = 0, dy = 0;
        if (center.x < 0) {
            dx = -center.x;
        } else if (center.x > getWidth()) {
            dx = getWidth() - center.x;
        }
        if (center.y < 0) {
            dy = -center.y;
        } else if (center.y > getHeight()) {
            dy = getHeight() - center.y;
        }
        sticker.getMatrix().postTranslate(dx, dy);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Angle in degrees of the line from (x1, y1) to (x2, y2).
     */
    public static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * What happens to stickers. onStickerIconTapped (the zoom icon tapped) has an empty default,
     * since only the icon action calls it.
     */
    public interface OnStickerOperationListener {

        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        default void onStickerIconTapped(Sticker sticker) {
        }
    }
}
