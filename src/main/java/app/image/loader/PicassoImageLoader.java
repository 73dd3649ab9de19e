package app.image.loader;

import android.content.Context;
import android.widget.ImageView;

import e.o.a.t;

import s.a.a.b_2;

/**
 * Keeps no state; each call starts a load of path into imageView.
 */
public class PicassoImageLoader implements b_2 {
    public PicassoImageLoader(Context context) {
    }

    @Override
    public void a(String path, ImageView imageView) {
        t.g().j(path).d(imageView);
    }
}
