/*
 * A CardView whose height is derived from its own measured width and trimmed by about 18%, so its
 * shape depends on the width alone.
 */
package mypic.indianshort.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class CustomCardView extends CardView {
    public CustomCardView(Context context) {
        super(context);
    }

    public CustomCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomCardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is the width minus width/5.5 truncated to an int, and the height spec is
        // ignored; for example, a width of 550 gives 550 − 100 = 450.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() - ((int) (getMeasuredWidth() / 5.5d)));
    }
}
