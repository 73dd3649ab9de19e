/*
 * Geometry helper for stickers that computes the axis-aligned bounding rectangle of a flat array
 * of x,y pairs.
 */
package app.sticker.touch;

import android.graphics.RectF;

public class StickerUtils {

    /**
     * Calculates the bounding rectangle which can contain with all given points.
     */
    public static void computeBoundingRect(RectF result, float[] boundPoints) {
        // Starting from the infinities lets the first point set all four edges.
        result.set(Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY);

        // Coordinates come in x,y pairs, so i steps over the y entries and i-1 is the matching x.
        // Each value is rounded to one decimal first; for example, 12.345 becomes 12.3.
        for (int i = 1; i < boundPoints.length; i += 2) {
            float x = Math.round(boundPoints[i - 1] * 10) / 10f;
            float y = Math.round(boundPoints[i] * 10) / 10f;

            result.left = x < result.left ? x : result.left;
            result.top = y < result.top ? y : result.top;
            result.right = x > result.right ? x : result.right;
            result.bottom = y > result.bottom ? y : result.bottom;
        }

        result.sort();
    }
}
