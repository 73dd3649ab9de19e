/*
 * Binds seven views from a root view to GallaryActivity's fields using ButterKnife's Utils lookup,
 * and clears them again on unbind. The constructor requires each id to be present in the given
 * view with a compatible type. unbind nulls the target first and then every bound field, so the
 * views can be collected after unbinding.
 */
package mypic.indianshort.video.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mypic.indianshort.video.R;

public class GallaryActivity_ViewBinding implements Unbinder {
    public GallaryActivity target;

    public GallaryActivity_ViewBinding(GallaryActivity gallaryActivity, View view) {
        this.target = gallaryActivity;
        // The quoted field description is used only in the error raised when a required view is
        // missing or of the wrong type.
        gallaryActivity.gridViewAlbum = Utils.findRequiredViewAsType(view, R.id.gridViewAlbum, "field 'gridViewAlbum'", RecyclerView.class);
        gallaryActivity.gridViewListAlbum = Utils.findRequiredViewAsType(view, R.id.gridViewListAlbum, "field 'gridViewListAlbum'", RecyclerView.class);
        gallaryActivity.horizontalScrollView = Utils.findRequiredViewAsType(view, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
        gallaryActivity.txtTotalImage = Utils.findRequiredViewAsType(view, R.id.txtTotalImage, "field 'txtTotalImage'", TextView.class);
        gallaryActivity.btnDone = Utils.findRequiredViewAsType(view, R.id.btnDone, "field 'btnDone'", AppCompatImageView.class);
        gallaryActivity.layoutListItemSelect = Utils.findRequiredViewAsType(view, R.id.layoutListItemSelect, "field 'layoutListItemSelect'", LinearLayout.class);
        gallaryActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local and nulling it first makes a repeated unbind find null and
        // return quietly, without an exception.
        GallaryActivity gallaryActivity = this.target;
        if (gallaryActivity != null) {
            this.target = null;
            gallaryActivity.gridViewAlbum = null;
            gallaryActivity.gridViewListAlbum = null;
            gallaryActivity.horizontalScrollView = null;
            gallaryActivity.txtTotalImage = null;
            gallaryActivity.btnDone = null;
            gallaryActivity.layoutListItemSelect = null;
            gallaryActivity.toolbar = null;
        }
    }

}
