/*
 * Connects a MyPicEffectStoreActivity to its layout. The constructor finds the back button, the
 * grid and the no-data text in source, stores them in the activity's fields, and routes
 * back-button clicks to onViewClicked through a debouncing listener. unbind reverses this and may
 * run only once.
 */
package mypic.indianshort.video.photoedit.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mypic.indianshort.video.R;

public class MyPicEffectStoreActivity_ViewBinding implements Unbinder {
    public MyPicEffectStoreActivity target;

    /**
     * Kept apart from target.ivLoveBack so unbind can still detach the click listener after it
     * clears the activity's fields.
     */
    public View ivLoveBackView;

    public MyPicEffectStoreActivity_ViewBinding(final MyPicEffectStoreActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivLoveBack, "field 'ivLoveBack' and method 'onViewClicked'");
        target.ivLoveBack = Utils.castView(view, R.id.ivLoveBack, "field 'ivLoveBack'", ImageView.class);
        ivLoveBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.rvLoveEffectsList = Utils.findRequiredViewAsType(source, R.id.rvLoveEffectsList, "field 'rvLoveEffectsList'", RecyclerView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        MyPicEffectStoreActivity target = this.target;
        // A second unbind finds target null and throws, because the first call cleared it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLoveBack = null;
        target.rvLoveEffectsList = null;
        target.tvNoData = null;

        ivLoveBackView.setOnClickListener(null);
        ivLoveBackView = null;
    }
}
