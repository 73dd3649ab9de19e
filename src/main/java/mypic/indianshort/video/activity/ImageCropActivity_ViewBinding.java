/*
 * Connects each annotated view field of ImageCropActivity to its view in the inflated layout and
 * clears those fields again. The constructor resolves every view by id from the given root, and
 * unbind undoes that once, releasing the activity and its views.
 */
package mypic.indianshort.video.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import butterknife.internal.Utils;

import mypic.indianshort.video.R;

public class ImageCropActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  public ImageCropActivity target;

  public ImageCropActivity_ViewBinding(ImageCropActivity target, View source) {
    this.target = target;

    // Each lookup fails at binding time if the id is missing from the layout or the view is of
    // another type, and the quoted field name labels that failure.
    target.imgCropView = Utils.findRequiredViewAsType(source, R.id.imgCropView, "field 'imgCropView'", ImageCropView.class);
    target.layoutFull = Utils.findRequiredViewAsType(source, R.id.layoutFull, "field 'layoutFull'", LinearLayout.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.layoutBlur = Utils.findRequiredViewAsType(source, R.id.layoutBlur, "field 'layoutBlur'", FrameLayout.class);
    target.imgViewBg = Utils.findRequiredViewAsType(source, R.id.imgViewBg, "field 'imgViewBg'", ImageView.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgDone = Utils.findRequiredViewAsType(source, R.id.imgDone, "field 'imgDone'", ImageView.class);
    target.btnCrop = Utils.findRequiredViewAsType(source, R.id.btnCrop, "field 'btnCrop'", AppCompatTextView.class);
    target.btnFull = Utils.findRequiredViewAsType(source, R.id.btnFull, "field 'btnFull'", AppCompatTextView.class);
    target.mSeekBarBlur = Utils.findRequiredViewAsType(source, R.id.mSeekBarBlur, "field 'mSeekBarBlur'", SeekBar.class);
  }

  @Override
  public void unbind() {
    ImageCropActivity target = this.target;
    // A second unbind throws rather than silently doing nothing, because the target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer holds on to
    // the activity.
    this.target = null;

    target.imgCropView = null;
    target.layoutFull = null;
    target.constraintLayout = null;
    target.layoutBlur = null;
    target.imgViewBg = null;
    target.imgView = null;
    target.imgBack = null;
    target.imgDone = null;
    target.btnCrop = null;
    target.btnFull = null;
    target.mSeekBarBlur = null;
  }
}
