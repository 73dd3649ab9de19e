/*
 * Lets the user fit an image passed in by the caller, either by cropping it or by placing it whole
 * over a blurred copy of itself, then saves the result and returns its path. onCreate reads the
 * image path and ImageItem from the intent, sizes the blur frame to the item's aspect ratio and
 * opens crop mode. The two tab buttons switch modes through updateCropView, and the cropSelected
 * flag they set decides what the done button saves. returnResult sets the activity result and
 * finishes.
 */
package mypic.indianshort.video.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import com.bumptech.glide.Glide;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;

import app.effect.ImageItem;
import app.base.core.util.BitmapUtils;

public class ImageCropActivity extends AppCompatActivity {

    // ==============================================================================================
    // Global Declarations
    // ==============================================================================================

    @BindView(R.id.imgCropView)
    public ImageCropView imgCropView;
    /**
     * The remaining bindings are filled by ButterKnife.bind in onCreate, so none may be used
     * before that call.
     */
    @BindView(R.id.layoutFull)
    public LinearLayout layoutFull;
    @BindView(R.id.constraintLayout)
    public ConstraintLayout constraintLayout;
    @BindView(R.id.layoutBlur)
    public FrameLayout layoutBlur;
    @BindView(R.id.imgViewBg)
    public ImageView imgViewBg;
    @BindView(R.id.imgView)
    public ImageView imgView;
    @BindView(R.id.imgBack)
    public ImageView imgBack;
    @BindView(R.id.imgDone)
    public ImageView imgDone;
    @BindView(R.id.btnCrop)
    public AppCompatTextView btnCrop;
    @BindView(R.id.btnFull)
    public AppCompatTextView btnFull;
    @BindView(R.id.mSeekBarBlur)
    public SeekBar mSeekBarBlur;

    /**
     * Read from the "mUrl" extra; used as the crop view's source file, the blur source and the
     * Glide source.
     */
    public String imagePath;
    /**
     * Read from the "mImgData" extra; its width and height set both the crop aspect ratio and the
     * blur frame ratio, and its name is passed when saving.
     */
    public ImageItem imageData;
    /**
     * blurBitmap is decoded once in onCreate and reused each time the blur is redrawn;
     * croppedBitmap holds whichever bitmap the done button is about to save.
     */
    public Bitmap blurBitmap, croppedBitmap;

    /**
     * Starts true so the screen opens in crop mode; the done button reads it to choose how the
     * output bitmap is produced.
     */
    public boolean cropSelected = true;

    // =============================================================================================
    // Methods
    // =============================================================================================

    public final void updateCropView(boolean showCropView) {
        // Both tabs are first reset to the unselected look so that only the branch below
        // highlights one, otherwise a previous selection would stay highlighted.
        btnFull.setBackgroundResource(R.drawable.background_tab);
        btnFull.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorWhite));
        btnCrop.setBackgroundResource(R.drawable.background_tab);
        btnCrop.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorWhite));

        if (showCropView) {
            btnCrop.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorWhite));
            btnCrop.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimaryDark));

            imgCropView.setVisibility(View.VISIBLE);
            layoutFull.setVisibility(View.GONE);

            // Each switch back to crop mode reloads the file and reapplies the item's ratio, so
            // any crop adjustment made before is not kept.
            imgCropView.setImageFilePath(imagePath);
            imgCropView.setAspectRatio(imageData.getWidth(), imageData.getHeight());
        } else {
            btnFull.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorWhite));
            btnFull.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimaryDark));

            imgCropView.setVisibility(View.GONE);
            layoutFull.setVisibility(View.VISIBLE);

            // Entering full mode redraws the background at a fixed intensity of 5, replacing
            // whatever intensity the seek bar last applied.
            com.jackandphantom.blurimage.BlurImage blur = com.jackandphantom.blurimage.BlurImage.with(getApplicationContext());
            blur.load(blurBitmap);
            blur.intensity(5.0F);
            blur.Async(true);
            blur.into(imgViewBg);
            // The unblurred image is loaded on top of the blurred background inside the same frame
            // that the done button later captures.
            Glide.with(this)
                    .load(imagePath)
                    .into(imgView);
        }
    }

    public final void returnResult(String cropUrl, boolean resetData) {
        Intent intent = new Intent();
        // resetData true returns RESULT_CANCELED with no extras; false returns RESULT_OK with the
        // path under "cropUrl".
        if (!resetData) {
            intent.putExtra("cropUrl", cropUrl);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always reports a cancelled result with no path.
        returnResult(null, true);
    }

    // =============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        // Binding has to follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        CustomMethods.setupActivity(ImageCropActivity.this, null);
        imagePath = getIntent().getStringExtra("mUrl");
        imageData = (ImageItem) getIntent().getSerializableExtra("mImgData");

        // Must run before updateCropView below, which blurs this bitmap if full mode is shown.
        blurBitmap = BitmapUtils.loadBitmap(imagePath);

        androidx.constraintlayout.widget.ConstraintSet set = new androidx.constraintlayout.widget.ConstraintSet();
        set.clone(constraintLayout);
        // Gives the blur frame the item's proportions, for example width 1080 and height 1920 give
        // the ratio string "1080:1920", so the captured full-mode bitmap matches the crop ratio.
        set.setDimensionRatio(layoutBlur.getId(), imageData.getWidth() + ":" + imageData.getHeight());
        set.applyTo(constraintLayout);

        updateCropView(cropSelected);

        btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropSelected = true;
                updateCropView(cropSelected);
            }
        });

        btnFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropSelected = false;
                updateCropView(cropSelected);
            }
        });

        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crop mode takes the crop view's selection, full mode captures the whole blur
                // frame with the image drawn over its background.
                if(cropSelected)
                    croppedBitmap = imgCropView.getCroppedImage();
                else
                    croppedBitmap = CustomMethods.getBitmapFromView(layoutBlur);

                // The string that CustomMethods.saveBitmap returns is handed back to the caller as
                // the crop URL.
                returnResult(
                        CustomMethods.saveBitmap(
                                imageData.getName(),
                                croppedBitmap,
                                imageData), false
                );
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // setMin exists only from API 26, so on older devices the bar can still reach 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mSeekBarBlur.setMin(1);
        }
        // The range is 1 to 25 on newer devices and 0 to 25 on older ones, starting at 10.
        mSeekBarBlur.setMax(25);
        mSeekBarBlur.setProgress(10);
        mSeekBarBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The blur is redrawn only when the user lifts their finger, not on each progress
                // change.
                int progress = seekBar.getProgress();
                CustomMethods.logDebug("Seekbar", "Progress: " + progress);
                com.jackandphantom.blurimage.BlurImage blur = com.jackandphantom.blurimage.BlurImage.with(getApplicationContext());
                blur.load(blurBitmap);
                // A progress of 0, possible only where setMin was skipped, is raised to 1; any
                // other value, such as 14, is used as the intensity unchanged.
                blur.intensity(
                        (progress == 0) ?
                                1 : progress);
                blur.Async(true);
                blur.into(imgViewBg);
            }

        });
    }
}
