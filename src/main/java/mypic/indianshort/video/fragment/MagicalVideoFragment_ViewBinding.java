/*
 * Fills MagicalVideoFragment's three view fields from an inflated layout, and unbind sets them
 * back to null. Each lookup is required and cast to the field's type, so a missing view or one of
 * the wrong type fails at bind time.
 */
package mypic.indianshort.video.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mypic.indianshort.video.R;

public class MagicalVideoFragment_ViewBinding implements Unbinder {
    public MagicalVideoFragment target;

    public MagicalVideoFragment_ViewBinding(MagicalVideoFragment target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'",
                RecyclerView.class);
        target.txtNoVideo = Utils.findRequiredViewAsType(source, R.id.txtNoVideo,
                "field 'txtNoVideo'", TextView.class);
        target.fabMoveUp = Utils.findRequiredViewAsType(source, R.id.fabMoveUp,
                "field 'fabMoveUp'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        MagicalVideoFragment target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.txtNoVideo = null;
        target.fabMoveUp = null;
    }
}
