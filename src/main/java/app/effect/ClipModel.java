package app.effect;

import android.graphics.Bitmap;

/**
 * One clip of the render timeline: its frame, the frame it blends into and its timeline position.
 */
public class ClipModel {
    public Bitmap bitmap;
    public Bitmap nextBitmap;
    public int position;
}
