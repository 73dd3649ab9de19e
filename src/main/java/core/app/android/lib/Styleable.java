package core.app.android.lib;

import mypic.indianshort.video.R;

/**
 * Attribute set of MaskImageView: frame, image, mask (indexes 0, 1, 2).
 */
public class Styleable {
    public static final int[] MASK_IMAGE_VIEW = R.styleable.MaskImageView;
}
