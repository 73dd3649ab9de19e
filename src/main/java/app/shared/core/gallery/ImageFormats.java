package app.shared.core.gallery;

import java.util.Arrays;
import java.util.List;

/**
 * File name endings that the gallery accepts as images.
 */
public class ImageFormats {

    public static final List<String> EXTENSIONS = Arrays.asList(".jpg", ".jpeg", ".png", ".webp", ".JPG", ".JPEG", ".PNG", ".WEBP");
}
