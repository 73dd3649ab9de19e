/*
 * Shows a template or finished-video preview and leads the user on either to photo picking or to
 * sharing. onCreate reads the EventItem passed as "mList", binds the views and starts looping
 * playback in setupVideo. It then branches on screen type. Type -1 is a finished video with share
 * buttons and sharePath set. Any other type parses the item's effect JSON into overlayEffect and
 * wires the camera and favorite buttons. Picked photos come back through onActivityResult, are
 * stretched or trimmed to the number of effect frames, and are sent with the item to
 * SwipeMyPicActivity after an ad. Static accessors let the anonymous listeners reach instance
 * fields, and a nested handler catches uncaught errors for the whole process.
 */
package mypic.indianshort.video.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mypic.indianshort.video.R;
import mypic.indianshort.video.exomedia.ui.widget.VideoView;
import mypic.indianshort.video.photoedit.activities.SwipeMyPicActivity;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

import app.ads.AdManager;
import app.ads.AppConstants;
import app.ads.FontStyle;
import app.ads.NativeAdHelper;
import app.effect.EffectConfig;
import app.effect.EventItem;
import app.effect.FrameSize;
import app.effect2.AppFlags;
import app.core.base.player.listener.OnCompletionListener;
import app.core.base.player.listener.OnPreparedListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiPhotoActivity extends AppCompatActivity {
  static {
    // Lets the main thread do disk and network work without StrictMode reports; as a static
    // initializer it runs once, when the class first loads, and the policy stays in force on that
    // thread afterwards.
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);
  }

  public Toolbar toolbar;
  public EventItem creation;
  public EffectConfig overlayEffect;
  /**
   * Rebuilt from scratch on each picker result, so after a pick it holds exactly one path per
   * effect frame.
   */
  public ArrayList<String> photoPaths = new ArrayList<String>();
  /**
   * sharePath is assigned only for a finished video (screen type -1); in every other mode it stays
   * null, and the share buttons pass that null on.
   */
  public String videoPath = null, sharePath = null;
  public VideoView videoView;
  public ImageView favoriteImage;
  public TextView songNameText;
  public LinearLayout progressLayout;
  public TextView progressTitle;
  public TextView progressSubtitle;
  public LinearLayout shareLayout;
  public CardView creationLayout;
  public LinearLayout imagesLayout;
  public LinearLayout cameraLayout;
  public LinearLayout favoriteLayout;
  public LottieAnimationView whatsappButton;
  public LottieAnimationView facebookButton;
  public LottieAnimationView instagramButton;
  public LinearLayout moreLayout;
  public LinearLayout bottomLayout;
  public WeakReference<VideoView> videoViewRef;
  public boolean locked = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_multiphoto);
    // Sets the process-wide default handler, so it covers every thread. It is installed on the
    // first onCreate only, so that it hands each error on to the handler it replaced just once.
    if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
      Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    initViews();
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
    // Pausing here stops the looping preview while the screen is hidden.
    if (videoView != null) {
      videoView.pause();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (videoView != null) {
      // Release frees the player, so the view must not be used for playback after this.
      videoView.release();
    }
  }

  public final void initViews() {
    // The launching intent must carry the item under "mList", because the code below dereferences
    // it without a null check.
    creation = (EventItem) getIntent().getSerializableExtra("mList");

    toolbar = findViewById(R.id.toolbar);

    toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Treats the toolbar's first child as its title view; until that child is a TextView, the
        // listener stays registered and runs again on every layout pass.
        View child = getToolbar(MultiPhotoActivity.this).getChildAt(0);
        if (child != null && child instanceof TextView) {
          TextView titleTextView = (TextView) child;
          // Apply your custom font here
          FontStyle.REGULAR.applyToTextView(MultiPhotoActivity.this, titleTextView);
          // Remove the listener after applying the font to prevent multiple calls
          getToolbar(MultiPhotoActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      }
    });

    favoriteImage = findViewById(R.id.imgFavorite);
    songNameText = findViewById(R.id.txtSongName);
    progressLayout = findViewById(R.id.layoutProgress);
    progressTitle = findViewById(R.id.txtProgressMainTitle);
    progressSubtitle = findViewById(R.id.txtProgressSubTitle);
    shareLayout = findViewById(R.id.layoutShare);
    creationLayout = findViewById(R.id.layoutCreation);
    imagesLayout = findViewById(R.id.layoutImages);
    cameraLayout = findViewById(R.id.layoutCamera);
    favoriteLayout = findViewById(R.id.layoutFavorite);
    whatsappButton = findViewById(R.id.imgWhatsapp);
    facebookButton = findViewById(R.id.imgFb);
    instagramButton = findViewById(R.id.imgInsta);
    moreLayout = findViewById(R.id.imgMore);

    CustomMethods.showPickHint(this, cameraLayout);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setTitle("Lyrical Video Status Maker");

    // The native ad loads only when the global flag is on.
    if (AppFlags.enabled)
      NativeAdHelper.loadNativeAd(this, null);

    setupButtons();

    creationLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the creations card shows an ad first; only when the ad finishes does it open
        // MyCreationActivity with an empty item and close this screen.
        new AdManager().showAd(MultiPhotoActivity.this, new AdManager.AdCallback() {
          @Override
          public void onAdFinished() {

            Intent returnIntent = new Intent(MultiPhotoActivity.this, MyCreationActivity.class);
            returnIntent.putExtra("mList", new EventItem());
            startActivity(returnIntent);
            finish();
          }
        });
      }
    });

    songNameText.setText(creation.getSongName());

    // setupVideo must run before the screen-type branch, because the -1 branch reuses videoView
    // and replaces the URI that setupVideo set.
    setupVideo();

    // Screen type -1 marks an already rendered video: progress and photo controls are hidden,
    // sharing is shown, and the saved file is both played and shared instead of the template
    // preview.
    if (creation.getScreenType() == -1) {
      progressLayout.setVisibility(View.GONE);
      shareLayout.setVisibility(View.VISIBLE);
      imagesLayout.setVisibility(View.GONE);
      creationLayout.setVisibility(View.VISIBLE);
      File permanentPath = new File(creation.getVideoPath());
      videoView.setVideoURI(Uri.parse(permanentPath.getAbsolutePath()));
      sharePath = creation.getVideoPath();
    } else {
      // Every other type is a template; parsing fills overlayEffect, whose frame count
      // onActivityResult needs, and the camera button is only wired in this branch.
      parseEffect(creation);

      cameraLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          launchPicker(MultiPhotoActivity.this);
        }
      });

      // Favorite state is keyed by KEY_ID plus the folder name of the video path; the filled icon
      // shows that the key is stored.
      if (Preferences.hasKey(this, Preferences.FAVORITES, Preferences.KEY_ID + CustomMethods.getFolderName(creation.getVideoPath()))
      ) {
        favoriteImage.setImageResource(R.mipmap.icon_favorites_2);
      } else
        favoriteImage.setImageResource(R.mipmap.icon_favorites);

      favoriteLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Toggling and the icon swap are left to CustomMethods, which receives the same item and
          // image view.
          CustomMethods.toggleFavorite(MultiPhotoActivity.this, getCreation(MultiPhotoActivity.this),getFavoriteImage(MultiPhotoActivity.this));
        }
     });
    }
  }

  public final void setupVideo() {
    // Prefers a sample.mp4 in the template's source directory when one exists; otherwise it plays
    // the item's own path.
    if(CustomMethods.hasSampleVideo(this,creation.getVideoPath())) {
      videoPath = CustomMethods.getSourceDirectory(this,creation.getVideoPath()) + File.separator + "sample.mp4";
    } else {
      videoPath = creation.getVideoPath();
    }

    videoView = findViewById(R.id.mVideoView);
    bottomLayout = findViewById(R.id.layoutBottom);
    // Later calls go through the weak reference, which still resolves because videoView holds a
    // strong reference to the same view.
    videoViewRef = new WeakReference<>(videoView);
    // Reset clears any earlier source before the new URI is set.
    videoView.reset();
    videoView.setVideoURI(Uri.parse(videoPath));
    videoViewRef.get().getVideoControls().setSongName(creation.getSongName());
    // Only screen type 1 shows the bottom bar with real formatted counts; every other type sets
    // all three counters to "0".
    if (creation.getScreenType() == 1) {
      bottomLayout.setVisibility(View.VISIBLE);
      videoViewRef.get().getVideoControls().setViewCount(CustomMethods.formatCount(creation.getViewCount()));
      videoViewRef.get().getVideoControls().setShareCount(CustomMethods.formatCount(creation.getShareCount()));
      videoViewRef.get().getVideoControls().setUseCount(CustomMethods.formatCount(creation.getUseCount()));
    } else {
      bottomLayout.setVisibility(View.GONE);
      videoViewRef.get().getVideoControls().setViewCount(String.valueOf(0));
      videoViewRef.get().getVideoControls().setShareCount(String.valueOf(0));
      videoViewRef.get().getVideoControls().setUseCount(String.valueOf(0));
    }

    // Starting on prepare and restarting on completion makes the preview loop until it is paused
    // or released.
    videoView.setOnPreparedListener(new OnPreparedListener() {
      @Override
      public void onPrepared() {
        getVideoView(MultiPhotoActivity.this).start();
      }
    });

    videoView.setOnCompletionListener(new OnCompletionListener() {
      @Override
      public void onCompletion() {
        getVideoView(MultiPhotoActivity.this).restart();
      }
    });
  }

  public final void setupButtons() {
    whatsappButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each of the three app buttons shares only if its package is installed and otherwise
        // shows a toast; the file path always comes from sharePath.
        if (CustomMethods.isPackageInstalled(MultiPhotoActivity.this, AppConstants.WHATSAPP_PACKAGE)) {
          CustomMethods.shareVideoFile(MultiPhotoActivity.this, AppConstants.WHATSAPP_PACKAGE, MultiPhotoActivity.getSharePath(MultiPhotoActivity.this));

        } else {
          Toast.makeText(MultiPhotoActivity.this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
      }
    });

    facebookButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (CustomMethods.isPackageInstalled(MultiPhotoActivity.this, AppConstants.FACEBOOK_PACKAGE)) {
          CustomMethods.shareVideoFile(MultiPhotoActivity.this, AppConstants.FACEBOOK_PACKAGE, MultiPhotoActivity.getSharePath(MultiPhotoActivity.this));
        } else {
          Toast.makeText(MultiPhotoActivity.this, "Facebook is not installed", Toast.LENGTH_SHORT).show();
        }
      }
    });
    instagramButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (CustomMethods.isPackageInstalled(MultiPhotoActivity.this, AppConstants.INSTAGRAM_PACKAGE)) {
          CustomMethods.shareVideoFile(MultiPhotoActivity.this, AppConstants.INSTAGRAM_PACKAGE, MultiPhotoActivity.getSharePath(MultiPhotoActivity.this));

        } else {
          Toast.makeText(MultiPhotoActivity.this, "Instragam is not installed", Toast.LENGTH_SHORT).show();
        }
      }
    });
    moreLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // No package is given here, so the target app is not chosen in advance.
        CustomMethods.shareVideoFile(MultiPhotoActivity.this, null, MultiPhotoActivity.getSharePath(MultiPhotoActivity.this));

      }
    });
  }

  public final void parseEffect(EventItem event) {
    // Expects an "overlaytype" string and a "seconddetails" array whose entries each carry "sec",
    // "color1", "color2" and "effect".
    String json = event.getEffectJson();

    CustomMethods.logWarn("EffectJsonParsing", json);
    JSONObject jsonObject;
    try {
      jsonObject = new JSONObject(json);
      overlayEffect = new EffectConfig();
      overlayEffect.eventId = event.getEventId();
      // isSameOverlay is true for "same" in any letter case.
      overlayEffect.isSameOverlay = jsonObject.getString("overlaytype").equalsIgnoreCase("same");

      JSONArray array = jsonObject.getJSONArray("seconddetails");
      overlayEffect.frameSizes = new FrameSize[array.length()];

      int[] durationArray = new int[array.length()];

      int totalDuration = 0;
      int previousVal = 0;

      for (int i = 0; i < array.length(); i++) {
        JSONObject obj = array.getJSONObject(i);
        FrameSize effect = new FrameSize();
        // "sec" must parse as an integer; a non-numeric value throws NumberFormatException, which
        // is not caught in this method.
        String time = obj.getString("sec");
        effect.color1 = obj.getString("color1");
        effect.color2 = obj.getString("color2");
        effect.effect = obj.getString("effect");

        overlayEffect.frameSizes[i] = effect;

        // Each duration runs from one second past the previous mark up to this mark, and the first
        // counts from 1. Marks "3" and "7" give 3-(0+1)=2 and 7-(3+1)=3, so totalDuration is 5.
        durationArray[i] = Integer.parseInt(time) - (previousVal + 1);
        totalDuration += durationArray[i]; // add to totalDuration
        previousVal = Integer.parseInt(time);
      }

      overlayEffect.durations = durationArray;
      // lastIndex is one less than the frame count, so an empty array gives -1.
      overlayEffect.lastIndex = (array.length() - 1);
      overlayEffect.totalDuration = totalDuration;


    } catch (JSONException e) {

      // A JSON error is only logged; fields already assigned keep their values, so overlayEffect
      // may be left partly filled.
      e.printStackTrace();
    }

  }

  public final void pickPhotos() {
    new AdManager().showAd(this, new AdManager.AdCallback() {
      @Override
      public void onAdFinished() {

        Intent imageIntent = new Intent(MultiPhotoActivity.this, GallaryActivity.class);
        overridePendingTransition(0,0);
        // Request code 786 is the one onActivityResult checks for.
        startActivityForResult(imageIntent, 786);
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled picks and other request codes skip the handling, but the result is always passed
    // on to super.
    if (requestCode == 786 && resultCode == RESULT_OK && data != null) {
      photoPaths = new ArrayList<String>();
      ArrayList<String> mPickedPhotos = data.getStringArrayListExtra("PickImageArray");

      CustomMethods.logInfo("ImagePAth", "mUrlList: " + mPickedPhotos.size());

      // The slot count is the number of effect frames, and the picked list is fitted to it.
      int mTotalPhotos = overlayEffect.lastIndex + 1, mPickPhotos = mPickedPhotos.size();

      // Too few photos are cycled to fill the slots: 5 slots with picks a,b give a,b,a,b,a through
      // i % 2. At least one pick is needed here, since the modulo divides by the list size.
      if (mPickPhotos < mTotalPhotos) {
        int repeatCount = mTotalPhotos - mPickPhotos;
        for (int i = 0; i < mPickPhotos + repeatCount; i++) {

          if (i < mPickPhotos)
            photoPaths.add(mPickedPhotos.get(i));
          else
            photoPaths.add(mPickedPhotos.get(i % mPickedPhotos.size()));
        }
      } else if (mPickPhotos >= mTotalPhotos) {
        // Photos beyond the slot count are dropped, and the first ones are kept in pick order.
        for (int i = 0; i < mTotalPhotos; i++) {
          photoPaths.add(mPickedPhotos.get(i));
        }
      }

      CustomMethods.logInfo("addedPhotos", "processingImages Size: " + photoPaths.size() + "\tmTotalPhotos: " + mTotalPhotos + "\tmPickPhotos: " + mPickPhotos);

      new AdManager().showAd(this, new AdManager.AdCallback() {
        @Override
        public void onAdFinished() {
          Intent returnIntent = new Intent(MultiPhotoActivity.this, SwipeMyPicActivity.class);
          // The callback reads the fields when the ad finishes, so it sends the paths built just
          // above.
          returnIntent.putExtra("mList", getCreation(MultiPhotoActivity.this));
          returnIntent.putExtra("processingImages", getPhotoPaths(MultiPhotoActivity.this));
          startActivity(returnIntent);
        }
      });
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // While locked is true, a back press is ignored entirely.
    if (!locked) {
      super.onBackPressed();
      finish();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * These static accessors read fields through the given instance; the anonymous listeners above
   * call them with MultiPhotoActivity.this.
   */
  public static Toolbar getToolbar(MultiPhotoActivity activity) {
    return activity.toolbar;
  }

  public static VideoView getVideoView(MultiPhotoActivity activity) {
    return activity.videoView;
  }

  public static void launchPicker(MultiPhotoActivity activity) {
    activity.pickPhotos();
  }

  public static ArrayList getPhotoPaths(MultiPhotoActivity activity) {
    return activity.photoPaths;
  }

  public static String getSharePath(MultiPhotoActivity activity) {
    return activity.sharePath;
  }

  public static EventItem getCreation(MultiPhotoActivity activity) {
    return activity.creation;
  }

  public static ImageView getFavoriteImage(MultiPhotoActivity activity) {
    return activity.favoriteImage;
  }

  /**
   * On OutOfMemoryError it writes a heap dump to a fixed external path, then prints the stack
   * trace and hands the error on to the default handler it replaced, which ends the process.
   */
  public static class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Captured when the handler is constructed, so it holds whichever default was installed just
     * before onCreate replaced it.
     */
    public final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

      Class<?> exception = throwable.getClass();
      // equals matches OutOfMemoryError itself only, not its subclasses.
      if (exception.equals(OutOfMemoryError.class)) {
        try {
          CustomMethods.logDebug("OutOfMemoryError", "******************************************************************************");
          // Writes the heap dump to a fixed path on external storage; if the write fails it is
          // logged and the crash handling goes on.
          Debug.dumpHprofData("/sdcard/dump.hprof");
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      throwable.printStackTrace();
      // With no earlier handler, handling ends here after the trace is printed.
      if (previousHandler != null) {
        previousHandler.uncaughtException(thread, throwable);
      }
    }
  }

}
