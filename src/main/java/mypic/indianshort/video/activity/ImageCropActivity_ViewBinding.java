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

import d.b.c_2;

import mypic.indianshort.video.R;

public class ImageCropActivity_ViewBinding implements Unbinder {
  public ImageCropActivity target;

  public ImageCropActivity_ViewBinding(ImageCropActivity target, View source) {
    this.target = target;

    target.imgCropView = c_2.c(source, R.id.imgCropView, "field 'imgCropView'", ImageCropView.class);
    target.layoutFull = c_2.c(source, R.id.layoutFull, "field 'layoutFull'", LinearLayout.class);
    target.constraintLayout = c_2.c(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.layoutBlur = c_2.c(source, R.id.layoutBlur, "field 'layoutBlur'", FrameLayout.class);
    target.imgViewBg = c_2.c(source, R.id.imgViewBg, "field 'imgViewBg'", ImageView.class);
    target.imgView = c_2.c(source, R.id.imgView, "field 'imgView'", ImageView.class);
    target.imgBack = c_2.c(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgDone = c_2.c(source, R.id.imgDone, "field 'imgDone'", ImageView.class);
    target.btnCrop = c_2.c(source, R.id.btnCrop, "field 'btnCrop'", AppCompatTextView.class);
    target.btnFull = c_2.c(source, R.id.btnFull, "field 'btnFull'", AppCompatTextView.class);
    target.mSeekBarBlur = c_2.c(source, R.id.mSeekBarBlur, "field 'mSeekBarBlur'", SeekBar.class);
  }
}
