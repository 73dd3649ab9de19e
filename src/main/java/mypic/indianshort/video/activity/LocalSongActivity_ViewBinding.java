/*
 * Binds LocalSongActivity's views for ButterKnife. The constructor finds the toolbar, back icon,
 * song list and no-song text in source by id and writes them into the activity's fields, failing
 * if a view is missing or of another type. unbind clears those fields and the stored target.
 */
package mypic.indianshort.video.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mypic.indianshort.video.R;

public class LocalSongActivity_ViewBinding implements Unbinder {
  private LocalSongActivity target;

  public LocalSongActivity_ViewBinding(LocalSongActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.listSong = Utils.findRequiredViewAsType(source, R.id.listSong, "field 'listSong'", RecyclerView.class);
    target.txtNoSong = Utils.findRequiredViewAsType(source, R.id.txtNoSong, "field 'txtNoSong'", TextView.class);
  }

  @Override
  public void unbind() {
    LocalSongActivity target = this.target;
    // A second unbind finds target already null and throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgBack = null;
    target.listSong = null;
    target.txtNoSong = null;
  }
}
