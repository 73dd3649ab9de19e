/*
 * A CardView kept square: after the normal measure pass, its height is set to its measured width,
 * whatever height the parent offered.
 */
package mypic.indianshort.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SquareCardView extends CardView {
    public SquareCardView(Context context) {
        super(context);
    }

    public SquareCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareCardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a measured width of 320 gives a 320×320 card.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
