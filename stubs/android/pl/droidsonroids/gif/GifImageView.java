// Stand-in for android-gif-drawable's GifImageView (the library's native decoder runs on Android devices only): an ImageView that shows a GIF file as a GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A GIF becomes a playing GifDrawable; anything else is shown as ImageView shows it. */
    @Override
    public void setImageURI(Uri uri) {
        if (uri != null) {
            try {
                setImageDrawable(new GifDrawable(getContext().getContentResolver(), uri));
                return;
            } catch (IOException ignored) {
            }
        }
        super.setImageURI(uri);
    }
}
