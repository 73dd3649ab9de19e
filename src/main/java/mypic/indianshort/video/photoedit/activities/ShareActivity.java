/*
 * Shows a finished video and lets the user share it or move on. initViews reads the "mList" item
 * and the "path" from the launching intent and sets up the toolbar, the share buttons and the
 * creation card. initVideo then loads that path into a VideoView that starts once prepared and
 * restarts on completion, so the clip loops while the screen is open. Every share button sends
 * savedPath, which is copied from the intent path. Back, from either the key or the toolbar arrow,
 * goes to MainActivity and finishes this screen.
 */
package mypic.indianshort.video.photoedit.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;

import java.lang.ref.WeakReference;

import mypic.indianshort.video.R;
import mypic.indianshort.video.activity.MainActivity;
import mypic.indianshort.video.activity.MyCreationActivity;
import mypic.indianshort.video.exomedia.ui.widget.VideoView;
import mypic.indianshort.video.utils.CustomMethods;

import app.effect.EventItem;
import app.effect2.AppFlags;
import app.ads.AdManager;
import app.ads.AppConstants;
import app.ads.FontStyle;
import app.ads.NativeAdHelper;
import app.core.base.player.listener.OnCompletionListener;
import app.core.base.player.listener.OnPreparedListener;

public class ShareActivity extends AppCompatActivity {
    /**
     * Weak reference to the same view as mVideoView; within initVideo it is used only to reach
     * that view's video controls.
     */
    public WeakReference<VideoView> vv;
    public LottieAnimationView whatsappButton;
    public LottieAnimationView facebookButton;
    public LottieAnimationView instagramButton;
    public LinearLayout moreButton;
    public TextView txtSongName;
    public CardView cardCreation;
    public Toolbar toolbar;
    public LinearLayout layoutBottom;
    public VideoView mVideoView;
    public EventItem creation;
    /**
     * Video path from the "path" intent extra; savedPath is set to it before onCreate returns.
     */
    public String mPath;
    public String savedPath = null;
    /**
     * Read from the "isAfterSave" extra and false when that extra is absent; when true the rate
     * dialog opens as soon as the screen is built.
     */
    public boolean isAfterSave = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        initViews();
    }

    /**
     * The intent extras are read first because the song label and initVideo both read creation.
     * savedPath is assigned before onCreate returns, so it is already set by the time any share
     * button can be tapped.
     */
    public final void initViews() {
        creation = (EventItem) getIntent().getSerializableExtra("mList");
        mPath = getIntent().getStringExtra("path");
        toolbar = findViewById(R.id.toolbar);
        // The toolbar title view is looked up after a layout pass rather than here. The listener
        // removes itself only once the first child turns out to be a TextView, so until then it
        // runs on every layout.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {

                     @Override
                     public void onGlobalLayout() {
                         View firstChild = toolbar.getChildAt(0);
                         if (firstChild instanceof TextView) {
                             final TextView titleTextView = (TextView) firstChild;
                             FontStyle.REGULAR.applyToTextView(
                                     ShareActivity.this, titleTextView);
                             toolbar.getViewTreeObserver()
                                     .removeOnGlobalLayoutListener(this);
                         }
                     }
                 }
                );
        txtSongName = findViewById(R.id.txtSongName);
        cardCreation = findViewById(R.id.layoutCreation);
        whatsappButton = findViewById(R.id.imgWhatsapp);
        facebookButton = findViewById(R.id.imgFb);
        instagramButton = findViewById(R.id.imgInsta);
        moreButton = findViewById(R.id.imgMore);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Lyrical Video Status Maker");

        // The native ad loads only while AppFlags.enabled is set; null is passed as the second
        // argument.
        if (AppFlags.enabled)
            NativeAdHelper.loadNativeAd(ShareActivity.this, null);

        setupShareButtons();

        cardCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the creations list waits for the ad callback. The new screen gets an
                // empty EventItem under "mList", and this screen finishes so that back from there
                // does not return here.
                AdManager adManager = new AdManager();


                adManager.showAd(ShareActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {

                        Intent intent = new Intent(
                                ShareActivity.this, MyCreationActivity.class
                        );

                        intent.putExtra("mList", new EventItem());

                        startActivity(intent);
                        finish();
                    }
                });


            }
        });
        // Requires the launching intent to carry "mList"; creation is used without a null check
        // here and in initVideo.
        txtSongName.setText(creation.getSongName());

        initVideo();

        savedPath = mPath;

        if (getIntent() != null && getIntent().hasExtra("isAfterSave")) {
            isAfterSave = getIntent().getBooleanExtra("isAfterSave", false);
        }
        if (isAfterSave) {
            showRateDialog(this);
        }
    }

    /**
     * Needs creation already set, because it reads the song name, the source type and the counts
     * from it.
     */
    public final void initVideo() {

        mVideoView = findViewById(R.id.mVideoView);
        layoutBottom = findViewById(R.id.layoutBottom);
        vv = new WeakReference<>(mVideoView);
        mVideoView.reset();

        mVideoView.setVideoPath(mPath);
        vv.get().getVideoControls().setSongName(creation.getSongName());

        // Real counts and the bottom layout appear only for source type 1. Any other type hides
        // the bottom layout, and all three counts read 0.
        if (creation.getSourceType() == 1) {
            layoutBottom.setVisibility(View.VISIBLE);
            vv.get().getVideoControls().setViewCount(CustomMethods.formatCount(creation.getViewCount()));
            vv.get().getVideoControls().setShareCount(CustomMethods.formatCount(creation.getShareCount()));
            vv.get().getVideoControls().setUseCount(CustomMethods.formatCount(creation.getUseCount()));
        } else {
            layoutBottom.setVisibility(View.GONE);
            vv.get().getVideoControls().setViewCount(String.valueOf(0));
            vv.get().getVideoControls().setShareCount(String.valueOf(0));
            vv.get().getVideoControls().setUseCount(String.valueOf(0));
        }

        // Playback starts itself once the player reports it is ready, so nothing else in this
        // screen calls start.
        mVideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                mVideoView.start();
            }
        });

        mVideoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Restarting on completion makes the clip loop until the screen is paused or
                // destroyed.
                mVideoView.restart();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before initVideo has assigned the view.
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onResume() {


        super.onResume();

    }


    @Override
    public void onPause() {

        super.onPause();
        // Playback stops whenever the screen leaves the foreground.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * Each of the three app buttons checks that its package is installed before sharing savedPath
     * to it, and shows a toast if it is not. The more button passes a null package, so it makes no
     * install check.
     */
    public final void setupShareButtons() {
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CustomMethods.isPackageInstalled(ShareActivity.this, AppConstants.WHATSAPP_PACKAGE)) {
                    CustomMethods.shareVideoFile(ShareActivity.this, AppConstants.WHATSAPP_PACKAGE, savedPath);
                } else {

                    Toast.makeText(ShareActivity.this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                }
            }

        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomMethods.isPackageInstalled(ShareActivity.this, AppConstants.FACEBOOK_PACKAGE)) {
                    CustomMethods.shareVideoFile(ShareActivity.this, AppConstants.FACEBOOK_PACKAGE, savedPath);
                } else {
                    Toast.makeText(ShareActivity.this, "Facebook is not installed", Toast.LENGTH_SHORT).show();
                }
            }

        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CustomMethods.isPackageInstalled(ShareActivity.this, AppConstants.INSTAGRAM_PACKAGE)) {
                    CustomMethods.shareVideoFile(ShareActivity.this, AppConstants.INSTAGRAM_PACKAGE, savedPath);
                } else {
                    Toast.makeText(ShareActivity.this, "Instragam is not installed", Toast.LENGTH_SHORT).show();
                }
            }

        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomMethods.shareVideoFile(ShareActivity.this, null, savedPath);
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        // The toolbar up arrow is routed to onBackPressed, so it takes the same return-to-main
        // path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Does not call super. It returns to MainActivity, clearing the screens above it, and finishes
     * this screen, so no share or main screen is left behind in the back stack.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(ShareActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The window is first sized to full width, then its attributes are copied and set to wrap
     * content on both axes, and that later setting is the one applied. Both buttons close the
     * dialog; the rate button opens the store before closing it.
     */
    public final void showRateDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_us);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        dialog.show();
        final TextView txtRemindLater = dialog.findViewById(R.id.txtRemindLater);
        txtRemindLater.setText(getString(R.string.later));
        ImageView imgRate = dialog.findViewById(R.id.imgRate);
        txtRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissDialog(dialog);
            }
        });
        imgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
                dismissDialog(dialog);
            }
        });

    }

    public final void openPlayStore() {

        // The store link is built from this app's own package name. The flags keep the store page
        // out of history and open it as a separate document in its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app installed: fall back to the web page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Cancels only a dialog that exists and is still showing, so a null dialog or a repeated call
     * does nothing.
     */
    public static void dismissDialog(Dialog dialogVideo) {
        if (dialogVideo != null && dialogVideo.isShowing()) {
            dialogVideo.cancel();
        }
    }
}
