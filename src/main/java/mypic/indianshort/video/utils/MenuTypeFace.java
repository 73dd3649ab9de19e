/*
 * Attaches one fixed Typeface object to a text range, rather than the font family string given to
 * the superclass.
 */
package mypic.indianshort.video.utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws and measures its text in the given typeface.
 */
public class MenuTypeFace extends TypefaceSpan {
    private final Typeface typeface;

    public MenuTypeFace(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    /**
     * Measuring uses the same typeface as drawing, so line breaks and widths match the glyphs
     * actually drawn.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
