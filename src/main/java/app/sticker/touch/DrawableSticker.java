/*
 * Sticker that draws a Drawable at its intrinsic size, transformed by the sticker's matrix.
 */
package app.sticker.touch;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

    public Drawable drawable;
    public Rect bounds;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // Bounds are fixed from the intrinsic size at construction, so a drawable whose size later
        // changes keeps the old rectangle.
        bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the sticker's matrix from affecting whatever the canvas draws
        // next.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}
