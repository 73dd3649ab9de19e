/*
 * Wires TextActivity's annotated fields and its onViewClicked handler to the views of its layout,
 * and later undoes that wiring. The constructor looks up each view by id, casts it to the field's
 * type and assigns it to the target. It also attaches click listeners that forward to
 * onViewClicked on the seven clickable views. Those seven views are kept in fields so that unbind
 * can detach their listeners after clearing every target field. unbind may run only once per
 * instance.
 */
package mypic.indianshort.video.photoedit.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mypic.indianshort.video.R;
import mypic.indianshort.video.photoedit.methods.MyPicTextView;

public class TextActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind nulls it, and it serves as the already-unbound marker.
     */
    public TextActivity target;

    /**
     * Kept only so unbind can remove the click listeners these views received in the constructor.
     */
    public View llFontView;
    public View llColorView;
    public View llShadowView;
    public View llBackgroundView;
    public View llOpacityView;
    public View backView;
    public View llDoneView;

    /**
     * Every lookup is required, so a missing id or a view of the wrong type stops binding with the
     * quoted field or method description.
     */
    public TextActivity_ViewBinding(TextActivity target, View source) {
        this.target = target;

        target.ivFont = Utils.findRequiredViewAsType(source, R.id.ivFont, "field 'ivFont'", AppCompatImageView.class);
        target.tvFont = Utils.findRequiredViewAsType(source, R.id.tvFont, "field 'tvFont'", MyPicTextView.class);
        // Clickable views are found and cast in two steps, because the same uncast View also
        // receives the click listener and is stored for unbind.
        View viewLlFont = Utils.findRequiredView(source, R.id.llFont, "field 'llFont' and method 'onViewClicked'");
        target.llFont = Utils.castView(viewLlFont, R.id.llFont, "field 'llFont'", LinearLayout.class);
        llFontView = viewLlFont;
        // Each click is forwarded with the clicked view, and onViewClicked tells the views apart
        // by id.
        viewLlFont.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivColor = Utils.findRequiredViewAsType(source, R.id.ivColor, "field 'ivColor'", AppCompatImageView.class);
        target.tvColor = Utils.findRequiredViewAsType(source, R.id.tvColor, "field 'tvColor'", MyPicTextView.class);
        View viewLlColor = Utils.findRequiredView(source, R.id.llColor, "field 'llColor' and method 'onViewClicked'");
        target.llColor = Utils.castView(viewLlColor, R.id.llColor, "field 'llColor'", LinearLayout.class);
        llColorView = viewLlColor;
        viewLlColor.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivShadow = Utils.findRequiredViewAsType(source, R.id.ivShadow, "field 'ivShadow'", AppCompatImageView.class);
        target.tvShadow = Utils.findRequiredViewAsType(source, R.id.tvShadow, "field 'tvShadow'", MyPicTextView.class);
        View viewLlShadow = Utils.findRequiredView(source, R.id.llShadow, "field 'llShadow' and method 'onViewClicked'");
        target.llShadow = Utils.castView(viewLlShadow, R.id.llShadow, "field 'llShadow'", LinearLayout.class);
        llShadowView = viewLlShadow;
        viewLlShadow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", AppCompatImageView.class);
        target.tvBackground = Utils.findRequiredViewAsType(source, R.id.tvBackground, "field 'tvBackground'", MyPicTextView.class);
        View viewLlBackground = Utils.findRequiredView(source, R.id.llBackground, "field 'llBackground' and method 'onViewClicked'");
        target.llBackground = Utils.castView(viewLlBackground, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
        llBackgroundView = viewLlBackground;
        viewLlBackground.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivOpacity = Utils.findRequiredViewAsType(source, R.id.ivOpacity, "field 'ivOpacity'", AppCompatImageView.class);
        target.tvOpacity = Utils.findRequiredViewAsType(source, R.id.tvOpacity, "field 'tvOpacity'", MyPicTextView.class);
        View viewLlOpacity = Utils.findRequiredView(source, R.id.llOpacity, "field 'llOpacity' and method 'onViewClicked'");
        target.llOpacity = Utils.castView(viewLlOpacity, R.id.llOpacity, "field 'llOpacity'", LinearLayout.class);
        llOpacityView = viewLlOpacity;
        viewLlOpacity.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // These views are bound as fields only and get no listener.
        target.llEditText = Utils.findRequiredViewAsType(source, R.id.llEditText, "field 'llEditText'", LinearLayout.class);
        target.etText = Utils.findRequiredViewAsType(source, R.id.etText, "field 'etText'", EditText.class);
        target.rvFontList = Utils.findRequiredViewAsType(source, R.id.rvFontList, "field 'rvFontList'", RecyclerView.class);
        target.rvFontColorList = Utils.findRequiredViewAsType(source, R.id.rvFontColorList, "field 'rvFontColorList'", RecyclerView.class);
        target.rvShadowList = Utils.findRequiredViewAsType(source, R.id.rvShadowList, "field 'rvShadowList'", RecyclerView.class);
        target.rvBgList = Utils.findRequiredViewAsType(source, R.id.rvBgList, "field 'rvBgList'", RecyclerView.class);
        target.llShadowOpacity = Utils.findRequiredViewAsType(source, R.id.llShadowOpacity, "field 'llShadowOpacity'", LinearLayout.class);
        target.sbShadow = Utils.findRequiredViewAsType(source, R.id.sbShadow, "field 'sbShadow'", SeekBar.class);
        // ivLoveBack has no field on the activity; it is bound only to route its clicks to
        // onViewClicked.
        View view = Utils.findRequiredView(source, R.id.ivLoveBack, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // This local named backView shadows the field; the field keeps the ivLoveBack view
        // assigned above, and the llDone view is stored in llDoneView.
        View backView = Utils.findRequiredView(source, R.id.llDone, "method 'onViewClicked'");
        llDoneView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Clears the activity's view references and detaches every click listener set by the
     * constructor.
     */
    @Override
    public void unbind() {
        TextActivity target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a failure partway through still marks this
        // binding as unbound.
        this.target = null;

        // Nulls every view field the constructor assigned, so the activity no longer refers to the
        // layout.
        target.ivFont = null;
        target.tvFont = null;
        target.llFont = null;
        target.ivColor = null;
        target.tvColor = null;
        target.llColor = null;
        target.ivShadow = null;
        target.tvShadow = null;
        target.llShadow = null;
        target.ivBackground = null;
        target.tvBackground = null;
        target.llBackground = null;
        target.ivOpacity = null;
        target.tvOpacity = null;
        target.llOpacity = null;
        target.llEditText = null;
        target.etText = null;
        target.rvFontList = null;
        target.rvFontColorList = null;
        target.rvShadowList = null;
        target.rvBgList = null;
        target.llShadowOpacity = null;
        target.sbShadow = null;

        // Removing the listeners drops each view's reference back to the activity through the
        // forwarding listener.
        llFontView.setOnClickListener(null);
        llFontView = null;
        llColorView.setOnClickListener(null);
        llColorView = null;
        llShadowView.setOnClickListener(null);
        llShadowView = null;
        llBackgroundView.setOnClickListener(null);
        llBackgroundView = null;
        llOpacityView.setOnClickListener(null);
        llOpacityView = null;
        backView.setOnClickListener(null);
        backView = null;
        llDoneView.setOnClickListener(null);
        llDoneView = null;
    }
}
