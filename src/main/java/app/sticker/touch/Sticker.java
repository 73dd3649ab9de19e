package app.sticker.touch;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Base for a sticker placed by matrix inside its container. The scratch arrays are shared by every
 * call, so hit tests and angle reads on one sticker must not overlap across threads.
 */
abstract public class Sticker {

    public final float[] matrixValues = new float[9];
    public final float[] rotatedBoundPoints = new float[8];
    public final float[] rotatedCenter = new float[2];
    public final float[] boundPoints = new float[8];
    public final float[] mappedBoundPoints = new float[8];
    public final RectF mappedBounds = new RectF();

    public final Matrix matrix = new Matrix();

    public boolean flippedHorizontally;
    public boolean flippedVertically;

    abstract public void draw(Canvas canvas);

    abstract public Drawable getDrawable();

    abstract public int getWidth();

    abstract public int getHeight();

    /**
     * Determines if a specified point is in this sticker's bounds.
     * This coordinate is relative to the container.
     *
     * @param pointsToRotate this method doesn't change those coordinate.
     */
    public boolean containsPoint(float[] pointsToRotate) {
        // The test runs in the sticker's unrotated frame. Rotating both the mapped corners and the
        // point by minus the current angle turns the rotated box back into an axis-aligned one, so
        // a plain rectangle check works.
        Matrix moveMatrix = new Matrix();
        moveMatrix.setRotate(-getCurrentAngle());
        getBoundPoints(boundPoints);
        mapPoints(mappedBoundPoints, boundPoints);
        moveMatrix.mapPoints(rotatedBoundPoints, mappedBoundPoints);
        moveMatrix.mapPoints(rotatedCenter, pointsToRotate);
        // mappedBounds is overwritten here and holds the box from the last hit test.
        StickerUtils.computeBoundingRect(mappedBounds, rotatedBoundPoints);
        return mappedBounds.contains(rotatedCenter[0], rotatedCenter[1]);
    }

    /**
     * Gets the corner points of this sticker, taking the flips into account.
     */
    public void getBoundPoints(float[] dst) {
        // Writes four (x, y) corners, in unflipped order top-left, top-right, bottom-left,
        // bottom-right. A flip swaps the values on that axis. Example: 100x50 flipped horizontally
        // gives (100,0), (0,0), (100,50), (0,50). dst needs at least 8 slots.
        if (flippedHorizontally) {
            if (flippedVertically) {
                dst[0] = getWidth();
                dst[1] = getHeight();
                dst[2] = 0;
                dst[3] = getHeight();
                dst[4] = getWidth();
                dst[5] = 0;
                dst[6] = 0;
                dst[7] = 0;
            } else {
                dst[0] = getWidth();
                dst[1] = 0;
                dst[2] = 0;
                dst[3] = 0;
                dst[4] = getWidth();
                dst[5] = getHeight();
                dst[6] = 0;
                dst[7] = getHeight();
            }
        } else {
            if (flippedVertically) {
                dst[0] = 0;
                dst[1] = getHeight();
                dst[2] = getWidth();
                dst[3] = getHeight();
                dst[4] = 0;
                dst[5] = 0;
                dst[6] = getWidth();
                dst[7] = 0;
            } else {
                dst[0] = 0;
                dst[1] = 0;
                dst[2] = getWidth();
                dst[3] = 0;
                dst[4] = 0;
                dst[5] = getHeight();
                dst[6] = getWidth();
                dst[7] = getHeight();
            }
        }
    }

    /**
     * Gets the center point of this {@code Drawable} object relative to the view.
     */
    public void getMappedCenterPoint(PointF dst, float[] tmp, float[] mapPoints) {
        // The centre is taken in local coordinates, then mapped through the matrix. tmp and
        // mapPoints need 2 slots each and are overwritten.
        getCenterPoint(dst);
        mapPoints[0] = dst.x;
        mapPoints[1] = dst.y;
        mapPoints(tmp, mapPoints);
        dst.set(tmp[0], tmp[1]);
    }

    public void getCenterPoint(PointF dst) {
        // Float division keeps odd sizes exact: width 101 gives 50.5.
        float x = getWidth() * 1f / 2;
        float y = getHeight() * 1f / 2;
        dst.set(x, y);
    }

    public void mapPoints(float[] dst, float[] src) {
        matrix.mapPoints(dst, src);
    }

    public float getCurrentAngle() {
        return calculateAngle(matrix);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Caculates the rotate angle without pivot point. The base position is
     * 3 o'clock, which is (1.0).
     */
    public float calculateAngle(Matrix matrix) {
        // Reads scale-x and skew-x. For a matrix made of rotation and uniform scale, their atan2
        // is the rotation with the sign reversed. Example: setRotate(30) stores about 0.866 and
        // -0.5, atan2 gives -30, and the result is 30. The range is -180 to 180.
        final double x = getMatrixValue(matrix, Matrix.MSCALE_X);
        final double y = getMatrixValue(matrix, Matrix.MSKEW_X);
        double rad = Math.atan2(y, x);
        return (float) -Math.toDegrees(rad);
    }

    /**
     * Returns the matrix value of this index.
     * This id is one of the nine matrix indices and it should be one of MSCALE_X, MSKEW_X,
     * MTRANS_X, MSKEW_Y, MSCALE_Y, MTRANS_Y, MPERSP_0, MPERSP_1 and MPERSP_2
     */
    public float getMatrixValue(Matrix matrix, int valueIndex) {
        // All nine values are copied into the shared array on every call.
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    /**
     * Flip flags only change the corner order in getBoundPoints; the matrix is left as it is.
     */
    public Sticker setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
        return this;
    }

    public Sticker setFlippedVertically(boolean flippedVertically) {
        this.flippedVertically = flippedVertically;
        return this;
    }

    public Sticker setMatrix(Matrix matrix) {
        // Values are copied, so later changes to the passed matrix do not move this sticker.
        this.matrix.set(matrix);
        return this;
    }

}
