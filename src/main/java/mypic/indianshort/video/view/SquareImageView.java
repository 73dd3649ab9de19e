/*
 * An ImageView kept square: after the normal measure pass, its height is forced to its measured
 * width.
 */
package mypic.indianshort.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Neither the image's aspect ratio nor the height spec affects the final height; a width
        // of 200 gives 200×200.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
