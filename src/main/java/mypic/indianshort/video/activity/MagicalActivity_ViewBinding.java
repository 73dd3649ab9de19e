/*
 * Binds eight of MagicalActivity's views for ButterKnife. The constructor looks each one up by id
 * in source and assigns it to the matching activity field, failing on a missing view or a wrong
 * type. unbind sets every one of those fields and its own target back to null. It may run only
 * once, because the check on target makes a second call throw.
 */
package mypic.indianshort.video.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mypic.indianshort.video.R;
import mypic.indianshort.video.exomedia.ui.widget.VideoView;

public class MagicalActivity_ViewBinding implements Unbinder {
  private MagicalActivity target;

  public MagicalActivity_ViewBinding(MagicalActivity target, View source) {
    this.target = target;

    // This VideoView is the one from the imported exomedia.ui.widget package, not
    // android.widget.VideoView.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'mVideoView'", VideoView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layoutProgress, "field 'layoutProgress'", LinearLayout.class);
    // The txtProgress field is filled from the view with id txtProgressSubTitle, so the field name
    // and the id differ.
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgressSubTitle, "field 'txtProgress'", TextView.class);

    target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layoutImage, "field 'layoutImage'", LinearLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.pickSongLayout = Utils.findRequiredViewAsType(source, R.id.pickSongLayout, "field 'pickSongLayout'", LinearLayout.class);
    target.btnExport = Utils.findRequiredViewAsType(source, R.id.btnExport, "field 'btnExport'", ImageView.class);
    target.txtSelectedSong = Utils.findRequiredViewAsType(source, R.id.txtSelectedSong, "field 'txtSelectedSong'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MagicalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.layoutProgress = null;
    target.txtProgress = null;

    target.layoutImage = null;
    target.imgBack = null;
    target.pickSongLayout = null;
    target.btnExport = null;
    target.txtSelectedSong = null;
  }
}
