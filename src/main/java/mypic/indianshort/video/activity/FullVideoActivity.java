/*
 * Plays one EventItem's video full screen in portrait. onCreate takes the item from the "mList"
 * intent extra and plays the local sample.mp4 in its download folder when CustomMethods reports it
 * downloaded, or the item's remote video URL otherwise. It then fills the controls overlay and
 * wires the listeners: each prepared event starts playback and reports a view through countView,
 * while completion or the close button calls onBackPressed. onPause pauses the player and
 * onDestroy frees it through releasePlayer. The static helpers walk Context wrappers to reach the
 * activity's window, hide the action bar and set the fullscreen flag.
 */
package mypic.indianshort.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;

import java.io.File;

import app.ads.AppConstants;
import app.effect.EventItem;
import app.core.base.player.listener.OnCompletionListener;
import app.core.base.player.listener.OnPreparedListener;
import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.exomedia.ui.widget.VideoView;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

public class FullVideoActivity extends AppCompatActivity {

    public RelativeLayout relativeLayout;

    /**
     * Static flags shared by every instance and read on each setFullScreen call, so changing them
     * affects later screens too.
     */
    public static boolean hideActionBar = true;
    public static boolean fullScreen = true;

    public VideoView videoView;
    public ImageView closeButton;
    public EventItem entry;
    public String videoPath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full);
        // Runs after setContentView with this activity as context, so getAppCompatActivity returns
        // it at once without unwrapping.
        FullVideoActivity.setFullScreen(this);

        // If the extra is missing, entry is null and the next line throws a NullPointerException.
        entry = (EventItem) getIntent().getSerializableExtra("mList");

        // The downloaded check and the folder lookup both key on the download URL, while the
        // fallback plays the separate video URL.
        if (CustomMethods.isDownloaded(this, entry.getDownloadUrl())) {
            videoPath = CustomMethods.getDownloadFolder(this, entry.getDownloadUrl()) + File.separator + "sample.mp4";
        } else {
            videoPath = entry.getVideoUrl();
        }

        CustomMethods.setupActivity(this, null);
        closeButton = findViewById(R.id.imgClose);
        relativeLayout = findViewById(R.id.layoutRelative);
        videoView = findViewById(R.id.mVideoView);
        videoView.setup();

        // Shared-element transitions match views by this name, so a transition into this screen
        // must use the same string.
        ViewCompat.setTransitionName(relativeLayout, "detail:header:image");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.getVideoControls().setSongName(entry.getSongName());
        // Only screen type 1 shows the social row with formatted view, share and use counts; every
        // other type hides the row and sets all three counts to "0".
        if (entry.getScreenType() == 1) {
            videoView.getVideoControls().getSocialLayout().setVisibility(View.VISIBLE);
            videoView.getVideoControls().setViewCount(CustomMethods.formatCount(entry.getViewCount()));
            videoView.getVideoControls().setShareCount(CustomMethods.formatCount(entry.getShareCount()));
            videoView.getVideoControls().setUseCount(CustomMethods.formatCount(entry.getUseCount()));
        } else {
            videoView.getVideoControls().getSocialLayout().setVisibility(View.GONE);
            videoView.getVideoControls().setViewCount(String.valueOf(0));
            videoView.getVideoControls().setShareCount(String.valueOf(0));
            videoView.getVideoControls().setUseCount(String.valueOf(0));

        }

        // Starts playback, then sends a view stat through countView. This repeats each time
        // the player reports prepared.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Goes through the static accessors to reach the outer instance's fields from the
                // anonymous listener.
                FullVideoActivity.getVideoView(FullVideoActivity.this).start();
                FullVideoActivity activity = FullVideoActivity.this;
                FullVideoActivity.countView(activity, FullVideoActivity.getEntry(activity));
            }
        });

        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                onBackPressed();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Reports a view only for screen type 1 items that have a video URL. A downloaded item is
     * reported by the string read from the KEY_VIDEO_PATH preference, looked up with the computed
     * local path, and an online item by its id. isSecondary picks sendSecondaryStat over sendStat
     * in both branches.
     */
    public final void countView(EventItem entry) {
        if (entry.getScreenType() == 1 && entry.getVideoUrl() != null) {
            if (CustomMethods.isDownloaded(this, entry.getDownloadUrl())) {
                String path = CustomMethods.getDownloadFolder(this, entry.getDownloadUrl()) + File.separator + "sample.mp4";
                String file = Preferences.getString(Preferences.KEY_VIDEO_PATH, path);

                if (entry.isSecondary()) {
                    CustomMethods.sendSecondaryStat(this, file, AppConstants.KEY_VIEW);
                } else {
                    CustomMethods.sendStat(this, file, AppConstants.KEY_VIEW);
                }
                // Logs the preference value beside the computed path so the two can be compared.
                CustomMethods.printLog("ViewEntry_Download", file + " == " + path);
            } else {
                if (entry.isSecondary()) {
                    CustomMethods.sendSecondaryStat(this, entry.getId(), AppConstants.KEY_VIEW);
                } else {
                    CustomMethods.sendStat(this, entry.getId(), AppConstants.KEY_VIEW);
                }
                CustomMethods.debugLog("ViewEntry_Online", entry.getId() + " == " + entry.getVideoUrl());
            }
        }
    }

    // Unwraps theme wrappers until the hosting AppCompatActivity is found
    public static AppCompatActivity getAppCompatActivity(Context context) {
        // Only the androidx ContextThemeWrapper is unwrapped; any other wrapper, or a plain
        // non-activity context, yields null.
        if (context == null) {
            return null;
        }
        if ((context instanceof AppCompatActivity)) {
            return (AppCompatActivity) context;
        }
        if ((context instanceof ContextThemeWrapper)) {
            return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Prefers the AppCompat unwrapping, then falls back to getActivity, which follows any
     * ContextWrapper. If neither finds an activity, getActivity returns null and the getWindow
     * call throws.
     */
    public static Window getContextWindow(Context context) {
        if (getAppCompatActivity(context) != null) {
            return getAppCompatActivity(context).getWindow();
        }
        return getActivity(context).getWindow();
    }

    @SuppressLint("RestrictedApi")
    public static void setFullScreen(Context context) {
        // The action bar is hidden only when the flag is set and the context resolves to an
        // AppCompatActivity; a missing support action bar is skipped.
        if ((hideActionBar) && (getAppCompatActivity(context) != null)) {
            ActionBar actionBar = getAppCompatActivity(context).getSupportActionBar();
            if (actionBar != null) {
                // Turning off the show/hide animation makes the hide take effect at once. This
                // restricted API is why the method carries SuppressLint.
                actionBar.setShowHideAnimationEnabled(false);
                actionBar.hide();
            }
        }
        if (fullScreen) {
            // Passing FLAG_FULLSCREEN as both value and mask sets that flag alone and leaves the
            // other flags untouched.
            getContextWindow(context).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Recurses down the base-context chain until it finds an Activity or reaches a context that is
     * not a wrapper.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if ((context instanceof Activity)) {
            return (Activity) context;
        }
        if ((context instanceof ContextWrapper)) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Nulling videoView makes a second call do nothing. It also clears the application-wide
     * currentView.
     */
    public final void releasePlayer() {
        CustomMethods.debugLog("ExoMediaPlayer", "Release Player");
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release();
            videoView = null;
            MyPicApplication.currentView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CustomMethods.debugLog("ExoMediaPlayer", "onDestroy");
        releasePlayer();
    }

    @Override
    public void onPause() {
        CustomMethods.debugLog("ExoMediaPlayer", "onPause");
        super.onPause();
        // Pauses without releasing, so playback can go on from the same player after the activity
        // resumes.
        videoView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logs the application's isReady flag; playback is left as onPause left it.
        CustomMethods.printLog("ExoMediaPlayer", "onStop\t" + MyPicApplication.isReady);
    }

    /**
     * Static accessors through which the anonymous prepared listener reads the player and item and
     * calls countView.
     */
    public static VideoView getVideoView(FullVideoActivity fullVideoActivity) {
        return fullVideoActivity.videoView;
    }

    public static EventItem getEntry(FullVideoActivity fullVideoActivity) {
        return fullVideoActivity.entry;
    }

    public static void countView(FullVideoActivity fullVideoActivity, EventItem entry) {
        fullVideoActivity.countView(entry);
    }
}
