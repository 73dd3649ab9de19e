package mypic.indianshort.video.photoedit.methods;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The label under each tool of the text screen; a plain TextView.
 */
public class MyPicTextView extends AppCompatTextView {

    public MyPicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
