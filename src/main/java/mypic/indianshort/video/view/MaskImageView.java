/*
 * Shows a source image cut to the shape of a mask bitmap, with an optional frame drawn on top, and
 * lets the user drag, pinch-scale and rotate the source inside the mask. The images come from the
 * image, mask and frame attributes or from setBitmaps and setBitmapsWithFrame. Each touch event
 * updates matrix; then applyMatrix redraws workBitmap through matrix into sourceBitmap, and
 * composeMask merges sourceBitmap, mask and frame into the displayed resultBitmap.
 */
package mypic.indianshort.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;

@SuppressLint("AppCompatCustomView")
public class MaskImageView extends ImageView implements View.OnTouchListener {
    /**
     * The transform from workBitmap to sourceBitmap. savedMatrix holds its value at the start of a
     * gesture, so each move is applied to that snapshot instead of being compounded.
     */
    public Matrix matrix = new Matrix();
    public Bitmap maskBitmap;
    /**
     * The scaled but untransformed image that every redraw starts from. sourceBitmap is the same
     * object until the first applyMatrix.
     */
    public Bitmap workBitmap;
    public Bitmap sourceBitmap;
    public Bitmap frameBitmap;
    public Bitmap resultBitmap;
    public int sourceResId = 0;
    public int maskResId = 0;
    public boolean hasFrame = false;
    public int frameResId = 0;
    public boolean transformEnabled = false;
    public Matrix savedMatrix = new Matrix();
    public float currentRotation = 0.0f;
    /**
     * The transformed image's corners: [0,1] top-left, [2,3] top-right, [4,5] bottom-left and
     * [6,7] bottom-right.
     */
    public float[] corners = null;
    /**
     * 0 means no gesture, 1 a one-finger drag and 2 a two-finger pinch.
     */
    public int touchMode = 0;
    public PointF startPoint = new PointF();
    public PointF midPoint = new PointF();
    public float startDistance = 1.0f;
    public float startRotation = 0.0f;
    /**
     * Holds x0, x1, y0, y1 from POINTER_DOWN and is cleared on DOWN and when a pointer lifts.
     */
    public float[] touchPoints = null;
    public TypedArray attributes;

    @SuppressLint({"ResourceType"})
    public MaskImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The array is recycled at the end of the constructor.
        this.attributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.MaskImageView, 0, 0);
        this.sourceResId = this.attributes.getResourceId(R.styleable.MaskImageView_image, 0);
        this.maskResId = this.attributes.getResourceId(R.styleable.MaskImageView_mask, 0);
        this.frameResId = this.attributes.getResourceId(R.styleable.MaskImageView_frame, 0);
        // Bitmaps are decoded only when both image and mask are given, so a frame alone is ignored
        // and the view stays empty.
        if (this.sourceResId != 0 && this.maskResId != 0) {
            this.workBitmap = BitmapFactory.decodeResource(getResources(), this.sourceResId);
            this.sourceBitmap = this.workBitmap;
            this.maskBitmap = BitmapFactory.decodeResource(getResources(), this.maskResId);
            if (this.frameResId != 0) {
                this.frameBitmap = BitmapFactory.decodeResource(getResources(), this.frameResId);
                this.hasFrame = true;
            }
            composeMask();
        }
        setOnTouchListener(this);
        this.attributes.recycle();
    }

    public final void composeMask() {
        // Until a mask is set, by the attributes or by setBitmaps, there is nothing to compose.
        if (this.maskBitmap == null) {
            return;
        }
        // The result takes the mask's size, and the source is drawn at the origin, so any part of
        // it beyond the mask's edges is cropped.
        Bitmap result = Bitmap.createBitmap(this.maskBitmap.getWidth(), this.maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the already drawn source only where the mask is opaque, scaling the
        // source's alpha by the mask's alpha, so the mask's shape becomes the visible area.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        if (this.hasFrame) {
            canvas.drawBitmap(this.frameBitmap, 0.0f, 0.0f, null);
        }
        if (this.transformEnabled && this.corners != null) {
            Paint paint2 = new Paint();
            paint2.setColor(Color.RED);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(3.0f);
            paint2.setPathEffect(new DashPathEffect(new float[]{5.0f, 10.0f, 15.0f, 20.0f}, 0.0f));
            // The four lines run top-left, top-right, bottom-right, bottom-left and back to
            // top-left, outlining where the moved image now lies.
            canvas.drawLine(this.corners[0], this.corners[1], this.corners[2], this.corners[3], paint2);
            canvas.drawLine(this.corners[2], this.corners[3], this.corners[6], this.corners[7], paint2);
            canvas.drawLine(this.corners[6], this.corners[7], this.corners[4], this.corners[5], paint2);
            canvas.drawLine(this.corners[4], this.corners[5], this.corners[0], this.corners[1], paint2);
        }
        setImageBitmap(result);
        setScaleType(ImageView.ScaleType.FIT_XY);
        this.resultBitmap = result;
    }

    public void updateCorners(Bitmap bitmap) {
        this.corners = new float[9];
        float[] matrixValues = new float[9];
        this.matrix.getValues(matrixValues);
        // Each corner (x, y) maps to x' = v0·x + v1·y + v2 and y' = v3·x + v4·y + v5; for example,
        // a translation by (20,30) of a 100×50 bitmap gives (20,30), (120,30), (20,80) and
        // (120,80).
        this.corners[0] = (matrixValues[0] * 0.0f) + (matrixValues[1] * 0.0f) + matrixValues[2];
        this.corners[1] = (matrixValues[3] * 0.0f) + (matrixValues[4] * 0.0f) + matrixValues[5];
        this.corners[2] = (matrixValues[0] * bitmap.getWidth()) + (matrixValues[1] * 0.0f) + matrixValues[2];
        this.corners[3] = (matrixValues[3] * bitmap.getWidth()) + (matrixValues[4] * 0.0f) + matrixValues[5];
        this.corners[4] = (matrixValues[0] * 0.0f) + (matrixValues[1] * bitmap.getHeight()) + matrixValues[2];
        this.corners[5] = (matrixValues[3] * 0.0f) + (matrixValues[4] * bitmap.getHeight()) + matrixValues[5];
        this.corners[6] = (matrixValues[0] * bitmap.getWidth()) + (matrixValues[1] * bitmap.getHeight()) + matrixValues[2];
        this.corners[7] = (matrixValues[3] * bitmap.getWidth()) + (matrixValues[4] * bitmap.getHeight()) + matrixValues[5];
    }

    // Scales the source so that it covers the mask, keeping its aspect ratio plus a small margin.
    public Bitmap scaleToMask(Bitmap source, Bitmap mask) {
        // A null mask returns the source unscaled. With integer division, a 300×600 source on a
        // 200×200 mask becomes 210×420. A 100×120 source on a 200×300 mask first gives 210×252,
        // which is too short, so the height becomes 310 and the width 210·310/252 = 258.
        if (mask == null) {
            return source;
        }
        int scaledWidth = mask.getWidth();
        int maskHeight = mask.getHeight();
        int scaledHeight;
        if (source.getWidth() < source.getHeight()) {
            scaledWidth = scaledWidth + 10;
            scaledHeight = (source.getHeight() * scaledWidth) / source.getWidth();
            if (scaledHeight < maskHeight) {
                maskHeight = maskHeight + 10;
                scaledWidth = (scaledWidth * maskHeight) / scaledHeight;
                scaledHeight = maskHeight;
            }
        } else {
            scaledHeight = maskHeight + 10;
            int widthForHeight = (source.getWidth() * scaledHeight) / source.getHeight();
            if (widthForHeight < scaledWidth) {
                scaledWidth = scaledWidth + 10;
                scaledHeight = (scaledHeight * scaledWidth) / widthForHeight;
            } else {
                scaledWidth = widthForHeight;
            }
        }
        CustomMethods.log("BitMap2Argu", "Width : " + scaledWidth + "\tHeight:" + scaledHeight);
        return Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
    }

    public final void applyMatrix() {
        try {
            // The output keeps sourceBitmap's size, which always equals workBitmap's size, so the
            // canvas never grows and anything moved past it is lost.
            int width = this.sourceBitmap.getWidth();
            int height = this.sourceBitmap.getHeight();
            Bitmap transformedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Drawing workBitmap instead of the previous sourceBitmap applies the whole matrix to
            // the original pixels once, rather than resampling an already transformed image on
            // every event.
            new Canvas(transformedBitmap).drawBitmap(this.workBitmap, this.matrix, null);
            this.sourceBitmap = transformedBitmap;
            updateCorners(transformedBitmap);
        } catch (Exception e) {
            // On failure, for example when no image is set, the error is printed and sourceBitmap
            // and corners keep their old values.
            e.printStackTrace();
        }
    }

    public final float angle(MotionEvent motionEvent) {
        // Returns the angle in degrees, from −180 to 180, of the line from the second pointer to
        // the first.
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }

    public final float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public final void midPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    public void setBitmaps(Bitmap bitmap, Bitmap mask) {
        // The matrix is not reset, so the next touch applies the existing transform to the new
        // image; hasFrame is left unchanged, so an earlier frame is still drawn.
        this.workBitmap = scaleToMask(bitmap, mask);
        this.sourceBitmap = this.workBitmap;
        this.maskBitmap = mask;
        composeMask();
        // Reattaching the listener re-enables touch after setTransformation(false).
        setOnTouchListener(this);
    }

    public void setBitmapsWithFrame(Bitmap bitmap, Bitmap mask, Bitmap frame) {
        this.workBitmap = scaleToMask(bitmap, mask);
        this.sourceBitmap = this.workBitmap;
        this.maskBitmap = mask;
        this.frameBitmap = frame;
        this.hasFrame = true;
        // Unlike setBitmaps, this does not register the touch listener.
        composeMask();
    }

    public Bitmap getBitmap() {
        return this.resultBitmap;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.savedMatrix.set(this.matrix);
                this.startPoint.set(motionEvent.getX(), motionEvent.getY());
                this.touchMode = 1;
                this.touchPoints = null;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any pointer ends the gesture, and a finger left down does nothing until
                // a new DOWN starts a drag.
                this.touchMode = 0;
                this.touchPoints = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == 1) {
                    // The matrix is reset to the snapshot and then shifted by the total offset
                    // from the start; for example, a start of (100,100) and a current point of
                    // (130,90) shift it by (30, −10).
                    this.matrix.set(this.savedMatrix);
                    this.matrix.postTranslate(motionEvent.getX() - this.startPoint.x, motionEvent.getY() - this.startPoint.y);
                } else if (this.touchMode == 2) {
                    float distance = spacing(motionEvent);
                    // Spacings of 10 px or less are ignored; POINTER_DOWN applies the same limit before
                    // startDistance is used as a divisor.
                    if (distance > 10.0f) {
                        this.matrix.set(this.savedMatrix);
                        // The scale is the current spacing over the spacing at POINTER_DOWN,
                        // applied about the midpoint; for example, 100 px growing to 150 px gives
                        // 1.5.
                        float scale = distance / this.startDistance;
                        this.matrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                    }
                    // Rotation is added when touchPoints is set and two pointers are down, or
                    // whenever three are down. It turns by the angle change since POINTER_DOWN,
                    // about the matrix translation plus the x scale times half the view size.
                    if (this.touchPoints != null && motionEvent.getPointerCount() == 2 || motionEvent.getPointerCount() == 3) {
                        this.currentRotation = angle(motionEvent);
                        float rotation = this.currentRotation - this.startRotation;
                        float[] rotationValues = new float[9];
                        this.matrix.getValues(rotationValues);
                        float rotationX = rotationValues[2];
                        float rotationY = rotationValues[5];
                        float xScale = rotationValues[0];
                        float xOffset = xScale * (view.getWidth() / 2);
                        float yOffset = xScale * (view.getHeight() / 2);
                        this.matrix.postRotate(rotation, rotationX + xOffset, rotationY + yOffset);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.startDistance = spacing(motionEvent);
                // Pinch mode, with its snapshot and midpoint, is set only for pointers more than
                // 10 px apart; touchPoints and startRotation are recorded either way.
                if (this.startDistance > 10.0f) {
                    this.savedMatrix.set(this.matrix);
                    midPoint(this.midPoint, motionEvent);
                    this.touchMode = 2;
                }
                this.touchPoints = new float[4];
                this.touchPoints[0] = motionEvent.getX(0);
                this.touchPoints[1] = motionEvent.getX(1);
                this.touchPoints[2] = motionEvent.getY(0);
                this.touchPoints[3] = motionEvent.getY(1);
                this.startRotation = angle(motionEvent);
                break;
        }
        // Every event, even one that changed nothing, redraws through the matrix and recomposes
        // the mask, which allocates two full-size bitmaps.
        applyMatrix();
        composeMask();
        System.gc();
        return true;
    }

    public void setTransformation(boolean enabled) {
        if (enabled) {
            setOnTouchListener(this);
        } else {
            setOnTouchListener(null);
        }
        this.transformEnabled = enabled;
        // Recomposing right away shows or hides the dashed outline without waiting for a touch.
        composeMask();
    }
}
