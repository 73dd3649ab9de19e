package app.ads;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import mypic.indianshort.video.utils.MenuTypeFace;

/**
 * Fonts used in the app, managing lazy loading and application to views.
 */
public class FontStyle {

    // Define font styles used in the app
    public static final FontStyle SEMIBOLD = new FontStyle("NUNITO-SEMIBOLD.TTF");
    public static final FontStyle REGULAR = new FontStyle("NUNITO-REGULAR.TTF");

    public final String assetName;
    /**
     * Volatile, so a thread that reads a non-null value outside the lock also sees a fully built
     * Typeface. Null until the first apply call.
     */
    public volatile Typeface typeface;  // Cache for the typeface

    // Initializes the FontStyle with the asset font file name
    public FontStyle(String assetName) {
        this.assetName = assetName;
    }

    /**
     * Applies the selected font to the given EditText view.
     * @param context The context of the view.
     * @param view The EditText to apply the font to.
     */
    public void applyToEditText(Context context, EditText view) {
        initTypeface(context);
        view.setTypeface(typeface);
    }

    /**
     * Applies the selected font to the given TextView.
     * @param context The context of the view.
     * @param view The TextView to apply the font to.
     */
    public void applyToTextView(Context context, TextView view) {
        initTypeface(context);
        view.setTypeface(typeface);
    }

    /**
     * Applies the selected font to a MenuItem.
     * @param context The context of the view.
     * @param menuItem The MenuItem to apply the font to.
     */
    public void applyToMenuItem(Context context, MenuItem menuItem) {
        initTypeface(context);
        SpannableString sString = new SpannableString(menuItem.getTitle());
        // The span covers the whole title. Inclusive at both ends, so text inserted at either edge
        // also takes the typeface.
        sString.setSpan(new MenuTypeFace("", typeface), 0, sString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(sString);
    }

    /**
     * Recursively applies the font style to all TextViews in the view tree.
     * @param context The context of the view.
     * @param rootView The root view to start applying the font.
     */
    public void applyToViewTree(Context context, View rootView) {
        // Each recursive call catches its own exceptions, so a failing view skips only its own
        // subtree and its siblings are still styled.
        try {
            // EditText and Button subclasses are TextViews, so they are styled by the second
            // branch.
            if (rootView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) rootView;
                for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                    applyToViewTree(context, viewGroup.getChildAt(i));
                }
            } else if (rootView instanceof TextView) {
                applyToTextView(context, (TextView) rootView);
            }
        } catch (Exception ignored) { }
    }

    // Initializes and caches the typeface from assets if not already initialized
    private void initTypeface(Context context) {
        // Double-checked locking: the unsynchronized read skips the lock once the typeface is
        // loaded, and the second check inside the lock stops two threads from both loading it.
        if (typeface == null) {
            synchronized (this) {
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetName);
                }
            }
        }
    }
}
