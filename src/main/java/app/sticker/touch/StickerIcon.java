/*
 * Icon that is itself a drawable sticker and forwards tap, move and up events to an optional
 * StickerTouchListener, such as a remove or flip action. Its centre (cx, cy) and radius describe a
 * circle drawn behind the drawable, and type is an integer tag given at construction.
 */
package app.sticker.touch;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import mypic.indianshort.video.photoedit.stickers.StickerViewMyPic;

public class StickerIcon extends DrawableSticker implements StickerTouchListener{

    /**
     * Radius, in canvas units, of the circle drawn behind the icon; defaults to 20.
     */
    public float radius = 20f;

    public float cx;
    public float cy;
    public int type = 0;

    public StickerTouchListener touchListener;

    public StickerIcon(Drawable drawable, int type) {
        super(drawable);
        this.type = type;
    }

    public void setTouchListener(StickerTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setCx(float cx) {
        this.cx = cx;
    }

    public void setCy(float cy) {
        this.cy = cy;
    }

    /**
     * Events are passed on only when a listener is set; without one the icon ignores touches.
     */
    @Override
    public void onTap(StickerViewMyPic stickerView, MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTap(stickerView, event);
        }
    }

    @Override
    public void onTouchMove(StickerViewMyPic stickerView, MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouchMove(stickerView, event);
        }
    }

    @Override
    public void onTouchUp(StickerViewMyPic stickerView, MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouchUp(stickerView, event);
        }
    }

    /**
     * Draws the circle at (cx, cy) in plain canvas coordinates, then the drawable through
     * DrawableSticker.draw, which applies this icon's matrix. cx and cy do not move the drawable,
     * so the matrix must place it over the circle.
     */
    public void drawIcon(Canvas canvas, Paint paint) {
        canvas.drawCircle(cx, cy, radius, paint);
        super.draw(canvas);
    }

    public float getRadius() {
        return radius;
    }

    public int getType() {
        return type;
    }

    public float getCx() {
        return cx;
    }

    public float getCy() {
        return cy;
    }
}
