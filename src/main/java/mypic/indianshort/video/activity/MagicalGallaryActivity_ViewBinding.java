/*
 * Binds the six view fields of MagicalGallaryActivity to views of a layout and clears them again.
 * The constructor looks up each id in source and stores the typed view on the target, and unbind
 * nulls those same fields.
 */
package mypic.indianshort.video.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import mypic.indianshort.video.R;

public class MagicalGallaryActivity_ViewBinding implements Unbinder {
    public MagicalGallaryActivity target;

    public MagicalGallaryActivity_ViewBinding(MagicalGallaryActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if an id is missing or its view has another type, so the
        // layout must contain all six views.
        target.gridViewAlbum = Utils.findRequiredViewAsType(source, R.id.gridViewAlbum, "field 'gridViewAlbum'", RecyclerView.class);
        target.gridViewListAlbum = Utils.findRequiredViewAsType(source, R.id.gridViewListAlbum, "field 'gridViewListAlbum'", RecyclerView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", AppCompatImageView.class);
        target.layoutListItemSelect = Utils.findRequiredViewAsType(source, R.id.layoutListItemSelect, "field 'layoutListItemSelect'", LinearLayout.class);
        target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        MagicalGallaryActivity boundTarget = this.target;
        // A second unbind throws IllegalStateException, because the first call sets target to null
        // before clearing the fields.
        if (boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            boundTarget.gridViewAlbum = null;
            boundTarget.gridViewListAlbum = null;
            boundTarget.btnDone = null;
            boundTarget.layoutListItemSelect = null;
            boundTarget.horizontalScrollView = null;
            boundTarget.toolbar = null;
        }
    }
}
