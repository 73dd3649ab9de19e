/*
 * Shows a RecyclerView list of EventItem rows, and downloads either an item's full video or its
 * sample with PRDownloader. One shared progress dialog shows the percentage while a download runs.
 * The constructor takes screenType from the first item, and that value fixes the row layout,
 * whether ad rows and dates appear, and whether a scroll listener asks for more data near the end
 * of the list. Clicks start downloads through downloadVideo, which keeps a registry in
 * downloadingItems keyed by item id plus "D" or "S". onBindViewHolder reads that registry together
 * with the files on disk to choose which buttons to show. The load-more latch only rearms after
 * the caller calls setLoaded.
 */
package app.magical.video.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.downloader.Status;

import app.effect2.AppFlags;
import app.ads.AdManager;
import app.ads.AppConstants;
import app.ads.FileHelper;
import app.ads.FontStyle;
import app.ads.NativeAdHelper;
import app.magical.video.listener.OnLoadMoreListener;
import app.effect.EffectItem;
import app.effect.EventItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.activity.FullVideoActivity;
import mypic.indianshort.video.activity.MagicalActivity;
import mypic.indianshort.video.activity.MultiPhotoActivity;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.apache.commons.io.FileUtils;

/**
 * Holds a reference to the caller's list rather than a copy, so the deletes and favorite removals
 * below change that same list. Each row's kind is chosen per position by getItemViewType.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Row type codes returned by getItemViewType and switched on in onCreateViewHolder; any other
   * code makes onCreateViewHolder return null.
   */
  private static final int VIEW_TYPE_ITEM = 0;
  private static final int VIEW_TYPE_LOADING = 1;
  private static final int VIEW_TYPE_UNIFIED_AD = 2;  // For Google AdMob Unified Native Ads
  private static final int VIEW_TYPE_FB_NATIVE_AD = 3;  // For Facebook Native Ad results
  /**
   * Taken from the first item in the constructor and never changed afterwards. Value 1 turns on
   * load-more, ad rows, dates and the first-row hint. Value 3 uses the local-file layout with
   * WhatsApp, share and delete. Values 21 and 22 use the compact two-line layout.
   */
  private int screenType;
  private OnLoadMoreListener loadMoreListener;
  /**
   * Number of rows before the end at which load-more fires: with 20 items and row 15 as the last
   * one visible, 20 <= 15 + 5 triggers it.
   */
  private int preloadCount= 5;
  /**
   * Written and read only inside the runnable that the scroll listener posts.
   */
  private int totalItemCount, lastVisibleItem;

  /**
   * Latch that stops repeated onLoadMore calls while scrolling. It is set after the first trigger
   * and cleared only by setLoaded.
   */
  private boolean loading;

  /**
   * Highest position that has already played the slide-in animation; starting at -1 lets row 0
   * animate on its first bind.
   */
  private int lastAnimatedPosition = -1;

  /**
   * Needs to be an Activity, because the code calls runOnUiThread, startActivity and builds the
   * dialog with it.
   */
  private Activity context;
  /**
   * A null entry stands for a loading row; other entries are items or ad carriers.
   */
  private ArrayList<EventItem> videoList;
  /**
   * Hidden by the favorite handler once its removals empty the list.
   */
  private RecyclerView recyclerView;

  //Download Progress Variable
  private Dialog progressDialog;
  /**
   * Set only inside createProgressDialog, so setProgressText before the first showProgressDialog
   * throws NullPointerException.
   */
  private TextView progressText;
  private TextView waitText;
  /**
   * Overwritten on every bind of a VideoViewHolder. addToDownloadQueue and the play and favorite
   * click handlers read this field when they run, so they get the most recently bound holder.
   */
  private VideoViewHolder currentHolder;
  /**
   * Each download click adds one entry whose id is the item id plus "D" (full video) or "S"
   * (sample). Its downloadId holds -1 until start returns, then the PRDownloader id, and 0 after
   * an error. Entries are never removed here, so repeated clicks leave duplicate ids;
   * setItemProgress updates all of them and findDownloadId reads the first.
   */
  private ArrayList<EventItem> downloadingItems = new ArrayList<>();

  /**
   * The listener parameter is accepted but not stored.
   */
  public VideoAdapter(Activity context, RecyclerView recyclerView, ArrayList<EventItem> videoList, OnItemActionListener onItemClickListener) {
    this.videoList = videoList;
    this.context = context;
    this.recyclerView = recyclerView;
    // Needs at least one item whose first entry is non-null: an empty list throws
    // IndexOutOfBoundsException and a null first entry throws NullPointerException.
    screenType=videoList.get(0).getScreenType();
    // Clears the sample-path records; onBindViewHolder writes them back for each sample it finds
    // on disk, and a completed sample download adds its own.
    Preferences.clear(context, Preferences.SAMPLE_PATH_PREFS);
    if(screenType==1) {
      // The RecyclerView must already have a LinearLayoutManager (or a subclass of it) when the
      // adapter is built, because the cast and the later position queries depend on it.
      final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          // The counts are read in a runnable posted to the view's queue, which runs after the
          // current onScrolled callback has returned.
          recyclerView.post(new Runnable() {
            @Override
            public void run() {
              totalItemCount = layoutManager.getItemCount();
              lastVisibleItem = layoutManager.findLastVisibleItemPosition();

              // Notify the listener only once until setLoaded() is called
              if (!loading && totalItemCount <= lastVisibleItem + preloadCount) {
                if(loadMoreListener != null) {
                  loadMoreListener.onLoadMore();
                }

                // Set even when no listener is registered, so without a listener the trigger fires
                // once and then stays latched until setLoaded.
                loading = true;
              }
            }
          });
        }
      });
    }
  }

  /**
   * Call this after the next page has been appended, so a later scroll near the end can fire
   * onLoadMore again.
   */
  public void setLoaded() {
    loading = false;
  }

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    this.loadMoreListener = listener;
  }
  /**
   * Empties TEMP_PREFS and deletes the temp processing directory with all its contents before a
   * magical item opens. If deleteDirectory throws IOException, the prefs have already been cleared
   * and the error is only printed.
   */
  private void deleteTempFolder(){
    String filePath = CustomMethods.getTempProcessingDir();
    File file=new File(filePath);
    if (file.exists()) {
      try {
        Preferences.clear(context, Preferences.TEMP_PREFS);
        FileUtils.deleteDirectory(file);
      }  catch (IOException e) {
        e.printStackTrace();
      }
    }else{
      // When the folder is absent, nothing is cleared; the call only logs the path.
      CustomMethods.printLog("TempFolder", "Not Exits TempFolder..\t" + file.getAbsolutePath());
    }
  }


  /**
   * Resets the text to 0% after dismissing, so the next download starts from 0%. Does nothing when
   * the dialog was never created or is already hidden.
   */
  public void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      setProgressText(0);
    }
  }

  /**
   * Creates the dialog once and reuses it for every later download. The adapter has just this one
   * dialog, so downloads running at the same time write into the same text.
   */
  public void showProgressDialog() {
    if (progressDialog == null) {
      progressDialog = createProgressDialog(context);
    }
    if (progressDialog != null && !progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  /**
   * Besides returning it, this assigns the progressDialog field and caches progressText and
   * waitText from the dialog layout.
   */
  private Dialog createProgressDialog(Activity context) {
    progressDialog = new Dialog(context);
    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    progressDialog.setContentView(R.layout.dialog_prog);
    Window window = progressDialog.getWindow();
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.CENTER);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Not cancelable, so back presses do not close it; only completion or error in downloadVideo
    // dismisses it.
    progressDialog.setCancelable(false);
    progressText = progressDialog.findViewById(R.id.txtProgress);
    progressText.setText("Downloading 0%");
    waitText=progressDialog.findViewById(R.id.txtwait);
    LottieAnimationView lottie = progressDialog.findViewById(R.id.lottie);
    // The native ad is requested once per dialog creation, and only while the ads flag is on.
    if(AppFlags.adsEnabled){
      NativeAdHelper.loadNativeAd(this.context, progressDialog);
    }
    // The MATCH_PARENT width set above is overridden: the current attributes are copied, and width
    // and height are both set to WRAP_CONTENT.
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.copyFrom(window.getAttributes());
    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    return progressDialog;
  }

  /**
   * Called on the UI thread from the progress listener, and from dismissProgressDialog to reset
   * the text to 0.
   */
  public void setProgressText(int progress) {
    progressText.setText("Downloading " + progress + "%");
  }

  /**
   * Holder for a normal video row. Which sub-layouts are visible is fixed here from screenType, once
   * per inflated view. onBindViewHolder only toggles the per-item buttons.
   */
  public class VideoViewHolder extends RecyclerView.ViewHolder {
    public TextView songName, songViews, songShare, songUsed, songDate, dotText;
    public ImageView playButton, premiumIcon, thumbnail, whatsappButton, shareVideoButton
            , deleteButton, newVideoBadge, favoriteButton;
    public LinearLayout bottomLayout, normalLayout, downloadLayout;
    public RelativeLayout relativeLayout, normalItemLayout,downloadProgressLayout, shareProgressLayout;
    public ImageView useNowButton, shareNowButton;
    public AppCompatButton downloadButton, shareButton;
    public ProgressBar downloadProgressBar, shareProgressBar;
    public TextView downloadProgressText, shareProgressText;
    public FrameLayout downloadButtonLayout, shareButtonLayout;
    public LinearLayout adsLayout;
    public ImageView adsThumbnail;

    public VideoViewHolder(View view) {
      super(view);
      songName = view.findViewById(R.id.txtSongName);
      songViews = view.findViewById(R.id.txtSongView);
      songShare = view.findViewById(R.id.txtSongShare);
      songUsed = view.findViewById(R.id.txtSongUsed);
      songDate = view.findViewById(R.id.txtSongDate);
      playButton = view.findViewById(R.id.imgPlay);
      premiumIcon = view.findViewById(R.id.itemV_iv_premium);
      dotText = view.findViewById(R.id.txtDot);
      thumbnail = view.findViewById(R.id.imgVideoThumbnail);
      bottomLayout = view.findViewById(R.id.layoutBottom2);
      normalLayout = view.findViewById(R.id.layoutNormal);
      downloadLayout = view.findViewById(R.id.layoutDownload);
      whatsappButton = view.findViewById(R.id.imgWhatsapp);
      shareVideoButton = view.findViewById(R.id.imgShareVideo);
      deleteButton = view.findViewById(R.id.imgDelete);
      newVideoBadge = view.findViewById(R.id.imgNewVideo);
      favoriteButton = view.findViewById(R.id.imgFavorite);
      useNowButton = view.findViewById(R.id.txtUseNow);
      downloadProgressLayout = view.findViewById(R.id.layoutProgress);
      downloadProgressBar = view.findViewById(R.id.progressDownload);
      downloadProgressText = view.findViewById(R.id.txtProgress);
      downloadButton = view.findViewById(R.id.imgDownload);
      downloadButtonLayout = view.findViewById(R.id.layoutDownloadButton);
      shareNowButton = view.findViewById(R.id.txtShareNow);
      shareProgressLayout = view.findViewById(R.id.layoutProgressShare);
      shareProgressBar = view.findViewById(R.id.progressShare);
      shareProgressText = view.findViewById(R.id.txtProgressShare);
      shareButton = view.findViewById(R.id.imgShare);
      shareButtonLayout = view.findViewById(R.id.layoutShareButton);
      relativeLayout = view.findViewById(R.id.layoutRelative);
      normalItemLayout=view.findViewById(R.id.normalLayout);
      adsLayout=view.findViewById(R.id.adsLayout);
      adsThumbnail=view.findViewById(R.id.imgAdsThumbnail);
      // 21 and 22 show the normal layout with a fixed two-line title, and only 21 reveals the
      // favorite button. 3 shows the download layout with its download controls hidden. Any other
      // screenType keeps the visibility set in the layout file.
      if (screenType == 21||screenType == 22) {
        if(screenType == 21) {
          favoriteButton.setVisibility(View.VISIBLE);
        }
        bottomLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        songName.setSingleLine(false);
        songName.setMinLines(2);
        songName.setMaxLines(2);
        songName.setGravity(Gravity.CENTER_VERTICAL);
      } else if (screenType == 3) {
        favoriteButton.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        downloadProgressLayout.setVisibility(View.GONE);
        downloadProgressBar.setVisibility(View.GONE);
        downloadProgressText.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Row created for null list entries; onBindViewHolder binds nothing into it.
   */
  public class ProgressViewHolder extends RecyclerView.ViewHolder {
    public LottieAnimationView progressLottie;

    public ProgressViewHolder(View view) {
      super(view);
      progressLottie = view.findViewById(R.id.progressBar);
    }
  }

  // ViewHolder for Google unified native ads
  public class UnifiedAdViewHolder extends RecyclerView.ViewHolder {
    public UnifiedNativeAdView adView;
    public ViewGroup adSpace, adLayout;

    public UnifiedAdViewHolder(View view) {
      super(view);
      // adSpace is shown as a placeholder and adLayout is hidden until a populate method finds ad
      // content.
      adView = view.findViewById(R.id.ad_view);
      adSpace = adView.findViewById(R.id.adSpace);
      adLayout = adView.findViewById(R.id.adLayout);

      // Set initial visibility
      adSpace.setVisibility(View.VISIBLE);
      adLayout.setVisibility(View.GONE);

      // Set media view
      adView.setMediaView((com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media));

      // Set other ad views
      adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
      // Registering the asset views lets the AdMob view know which child shows which asset.
      adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
      adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
      adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }
  }

  // ViewHolder for Facebook native ads
  public class FbAdViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout adView;
    public ViewGroup adSpace, adLayout;

    public FbAdViewHolder(View view) {
      super(view);
      // Same placeholder setup as the unified holder, for a plain LinearLayout that populateFbAd
      // fills.
      adView = view.findViewById(R.id.ad_view);
      adSpace = adView.findViewById(R.id.adSpace);
      adLayout = adView.findViewById(R.id.adLayout);

      // Set initial visibility
      adSpace.setVisibility(View.VISIBLE);
      adLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    // A null list yields zero rows.
    return videoList == null ? 0 : videoList.size();
  }

  @Override
  public int getItemViewType(int position) {
    // A null entry is always a loading row. Ad rows exist only for screenType 1, and the unified
    // ad wins when an item carries both kinds.
    EventItem eventItem = videoList.get(position);
    if (eventItem == null) {
      return VIEW_TYPE_LOADING;
    } else if (screenType == 1) {
      // instanceof is false for null, so an item without a unified ad falls through to the
      // Facebook check.
      if (eventItem.getUnifiedNativeAd() instanceof UnifiedNativeAd) {
        return VIEW_TYPE_UNIFIED_AD;
      } else if (eventItem.getFbNativeAd() instanceof NativeAd) {
        return VIEW_TYPE_FB_NATIVE_AD;
      }
    }
    return VIEW_TYPE_ITEM;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    switch (viewType) {
      case VIEW_TYPE_ITEM:
        view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(view);
      case VIEW_TYPE_LOADING:
        view=LayoutInflater.from(context).inflate(R.layout.item_more_data, parent, false);
        // The regular font is applied to the loading row's view tree at inflation time.
        FontStyle.REGULAR.applyToViewTree(context, view);
        return new ProgressViewHolder(view);
      case VIEW_TYPE_UNIFIED_AD:
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ad_unified_for_video_item, parent, false);
        return new UnifiedAdViewHolder(view);
      case VIEW_TYPE_FB_NATIVE_AD:
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ad_fb_for_video_item, parent, false);
        return new FbAdViewHolder(view);
      default:
        return null;
    }
  }

  /**
   * Every entry whose id equals the given id gets the value. Callers pass the item id plus "S" or
   * "D", so for "12D" this updates each "12D" entry and leaves "12S" and "112D" alone.
   */
  private void setItemProgress(ArrayList<EventItem> listItem, String id, int progress) {
    Iterator<EventItem> itr = listItem.iterator();
    while (itr.hasNext()) {
      EventItem item = itr.next();
      // Entries with a null id are skipped, so equals is never called on null.
      if (item.getId() != null) {
        if (item.getId().equals(id)) {
          item.setDownloadId(progress);
        }
      }
    }
  }

  /**
   * When isSample is true, the item id is first added to the JSON list of downloaded ids in
   * DOWNLOAD_PREFS, once per id. In either case a "D" entry is registered and downloadVideo is
   * called with isSample false, using currentHolder, the last holder bound.
   */
  public void addToDownloadQueue(EventItem item, boolean isSample, int position) {
    if (isSample) {
      ArrayList<String> previousDownloadedID = new ArrayList<>();
      String countVideo = Preferences.getString(Preferences.DOWNLOAD_PREFS, Preferences.KEY_DOWNLOADED_IDS);
      if (countVideo != null) {
        // The stored string is parsed back into a list of ids with Gson through a TypeToken.
        previousDownloadedID = new Gson().fromJson(countVideo, new TypeToken<ArrayList<String>>() {
        }.getType());
      }
      // The contains check keeps each id in the list at most once.
      if (!previousDownloadedID.contains(item.getId())) {
        previousDownloadedID.add(item.getId());
        Preferences.putString(Preferences.DOWNLOAD_PREFS, Preferences.KEY_DOWNLOADED_IDS, new Gson().toJson(previousDownloadedID));
      }
    }
    EventItem itemNew = new EventItem();
    itemNew.setId(item.getId() + "D");
    itemNew.setDownloadId(-1);
    downloadingItems.add(itemNew);
    downloadVideo(item, currentHolder, false, position);
  }

  /**
   * Returns the stored value of the first entry whose id equals id plus "S" or "D", or -1 when
   * none matches.
   */
  private int findDownloadId(ArrayList<EventItem> listItem, String id, boolean isSample) {
    Iterator<EventItem> itr = listItem.iterator();
    // Uses the same suffixes that callers append when they register entries.
    String isSampleKey = (isSample ? "S" : "D");
    while (itr.hasNext()) {
      EventItem item = itr.next();
      if (item.getId() != null) {
        if (item.getId().equals(id + isSampleKey)) {
          return item.getDownloadId();
        }
      }
    }
    // -1 is also the placeholder stored before start returns, so an entry that has not started yet
    // looks the same as a missing one.
    return -1;
  }

  /**
   * Callers add the "D" or "S" entry first, so the value returned by the request can be stored on
   * it at the end. A stored value equal to Status.RUNNING returns at once. A value equal to
   * Status.PAUSED is passed to PRDownloader.resume, and the method returns without building a new request.
   */
  private void downloadVideo(final EventItem item, final VideoViewHolder holder, final boolean isSample, final int position) {
    // Each status check repeats the lookup in downloadingItems. An entry that is running or paused
    // never reaches the dialog or the new request below.
    if (Status.RUNNING == PRDownloader.getStatus(findDownloadId(downloadingItems, item.getId(), isSample))) {
      return;
    } else if (Status.PAUSED == PRDownloader.getStatus(findDownloadId(downloadingItems, item.getId(), isSample))) {
      PRDownloader.resume(findDownloadId(downloadingItems, item.getId(), isSample));
      return;
    }
    // Shown only for new requests; a resumed download does not show the dialog again.
    showProgressDialog();
    String url;
    String fileName;
    // Each kind has a fixed file name, so only the directory that getDownloadDir builds from the
    // URL keeps items apart. The completion code below rebuilds the same sample path.
    if (isSample) {
      url = item.getSampleUrl();
      fileName = "sample.mp4";
    } else {
      url = item.getVideoUrl();
      fileName = "video.mp4";
    }
    DownloadRequest request = PRDownloader.download(url, CustomMethods.getDownloadDir(context, url), fileName).build();
    request.setOnStartOrResumeListener(new OnStartOrResumeListener() {
      @Override
      public void onStartOrResume() {
      }
    });
    request.setOnPauseListener(new OnPauseListener() {
      @Override
      public void onPause() {
      }
    });
    request.setOnCancelListener(new OnCancelListener() {
      @Override
      public void onCancel() {}
    });
    request.setOnProgressListener(new OnProgressListener() {
      @Override
      public void onProgress(final Progress progress) {
        // Progress is delivered through the library's callback; the UI update is moved onto the
        // main thread before it touches the dialog text.
        context.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Whole percent from progress.currentBytes and progress.totalBytes. 350 of 700 gives
            // 50. Multiplying by 100L before dividing keeps the precision. A totalBytes of 0 throws
            // ArithmeticException.
            long progressPercent = progress.currentBytes * 100L / progress.totalBytes;
            setProgressText((int) progressPercent);
          }
        });
      }
    });
    // The value returned by start is written to all matching entries only after the request starts.
    // Until then those entries still read -1.
    int resultDownloadId = request.start(new OnDownloadListener() {
      @Override
      public void onDownloadComplete() {
        // Switches the holder captured when the download began only while it still shows this
        // position; notifyItemChanged then rebinds the captured position from list and disk state.
        dismissProgressDialog();
        if (isSample) {
          if (holder.getAdapterPosition() == position) {
            holder.shareButton.setVisibility(View.GONE);
            holder.shareProgressLayout.setVisibility(View.GONE);
            holder.shareButtonLayout.setVisibility(View.GONE);
            holder.shareNowButton.setVisibility(View.VISIBLE);
            holder.shareButton.setOnClickListener(null);
          }
          // A finished sample counts a share, opens the share flow for the sample URL, and stores
          // the sample's local path with the item id in SAMPLE_PATH_PREFS.
          CustomMethods.countVideoAction(context, item.getId(), AppConstants.KEY_SHARE);
          CustomMethods.shareVideo(context, item.getSampleUrl());
          String path = CustomMethods.getDownloadDir(context, item.getSampleUrl()) + File.separator + "sample.mp4";
          Preferences.putString(Preferences.SAMPLE_PATH_PREFS, path, item.getId());
          notifyItemChanged(position);
        } else {
          if (holder.getAdapterPosition() == position) {
            holder.downloadButton.setVisibility(View.GONE);
            holder.downloadProgressLayout.setVisibility(View.GONE);
            holder.downloadButtonLayout.setVisibility(View.GONE);
            holder.useNowButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setOnClickListener(null);
          }
          // A finished full video is recorded through saveDownloadedVideo before the row is
          // rebound.
          CustomMethods.saveDownloadedVideo(context, item);
          notifyItemChanged(position);
        }
      }

      @Override
      public void onError(com.downloader.Error error) {
        // On error the dialog closes and the captured holder's bar resets to 0 without any
        // position check. Every matching registry entry then gets 0 in place of its download id.
        dismissProgressDialog();
        if (isSample) {
          holder.shareProgressBar.setProgress(0);
        } else {
          holder.downloadProgressBar.setProgress(0);
        }
        setItemProgress(downloadingItems, item.getId() + (isSample ? "S" : "D"), 0);
      }
    });
    setItemProgress(downloadingItems, item.getId() + (isSample ? "S" : "D"), resultDownloadId);
  }

  /**
   * Chooses the two buttons the first-use hint points at. The first is use-now if the full video
   * is on disk, else download; the second is share-now if the sample is on disk, else share. The
   * boolean tells showFirstHint whether the full video is on disk.
   */
  private void updateDownloadHint(VideoViewHolder holder, EventItem item) {
    if (CustomMethods.isVideoDownloaded(context, item.getVideoUrl())) {
      if (CustomMethods.isSampleDownloaded(context, item.getSampleUrl())) {
        CustomMethods.showFirstHint(context, true, holder.useNowButton, holder.shareNowButton);
      } else {
        CustomMethods.showFirstHint(context, true, holder.useNowButton, holder.shareButton);
      }
      Log.w("SetFirstHint", "Lyrice Renderr............");
    } else {
      if (CustomMethods.isSampleDownloaded(context, item.getSampleUrl())) {
        CustomMethods.showFirstHint(context, false, holder.downloadButton, holder.shareNowButton);
      } else {
        CustomMethods.showFirstHint(context, false, holder.downloadButton, holder.shareButton);
      }
      Log.e("SetFirstHint", "Download..................");
    }
  }

  /**
   * VideoViewHolder rows are filled from the item, files on disk, the prefs and the download
   * registry. Ad rows go to the populate helpers, and loading rows need nothing.
   */
  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if(holder instanceof VideoViewHolder) {
      final EventItem item = videoList.get(position);
      // Assigned before any branch, so even custom-ad rows become currentHolder.
      currentHolder = (VideoViewHolder) holder;
      // Custom-ad rows switch to adsLayout and return early, so none of the listeners below are
      // set on them. The else branch restores normal visibility when a recycled view held an ad
      // before.
      if(item.isCustomAd()) {
        currentHolder.normalItemLayout.setVisibility(View.GONE);
        currentHolder.adsLayout.setVisibility(View.VISIBLE);
        RequestBuilder<Drawable> fullSizeRequest = Glide.with(context).load(item.getAdImageUrl());
        fullSizeRequest.thumbnail(0.6F);
        fullSizeRequest.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(currentHolder.adsThumbnail);
        currentHolder.adsThumbnail.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            try{
              // Opens the ad link with ACTION_VIEW. A missing handler or other failure is caught
              // and only printed.
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getAdLinkUrl()));
              context.startActivity(intent);
            }catch (Exception e){
              e.printStackTrace();
            }
          }
        });
        return;
      }else {
        currentHolder.normalItemLayout.setVisibility(View.VISIBLE);
        currentHolder.adsLayout.setVisibility(View.GONE);
      }


      Log.e("TAG", "onBindViewHolder: WHCHFRAG "+ screenType);
      // For screenType 3, sampleUrl is a local file path: the thumbnail loads from its file URI,
      // and share and delete act on that file.
      if (screenType == 3) {
        currentHolder.songName.setText(item.getName());
        Uri uri = Uri.fromFile(new File(item.getSampleUrl()));
        currentHolder.premiumIcon.setVisibility(View.GONE);
        RequestBuilder<Drawable> fullSizeRequest = Glide.with(context).load(uri);
        fullSizeRequest.thumbnail(0.6F);
        fullSizeRequest.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(currentHolder.thumbnail);
        currentHolder.songName.setText(item.getName());
        currentHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (CustomMethods.isAppInstalled(context, AppConstants.WHATSAPP_PACKAGE)) {
              CustomMethods.shareFile(context, AppConstants.WHATSAPP_PACKAGE, item.getSampleUrl());
            } else {
              Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            }
          }
        });
        currentHolder.shareVideoButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            CustomMethods.shareFile(context, null, item.getSampleUrl());
          }
        });
        currentHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The file's parent folder is rescanned after a delete. The removed index is the
            // position captured at bind time; notifyDataSetChanged rebinds every row so later
            // handlers capture shifted positions.
            File file = new File(item.getSampleUrl());
            String path = file.getParent();
            if (file.exists()) {
              if (file.delete()) {
                Toast.makeText(context, "Successfully Delete", Toast.LENGTH_SHORT).show();
                videoList.remove(position);
                FileHelper.scanFile(context, path);
                notifyDataSetChanged();
              }
            }
          }
        });
      } else {
        currentHolder.songName.setText(item.getName());
        currentHolder.songViews.setText(CustomMethods.formatCount(item.getViewCount()));
        currentHolder.songShare.setText(CustomMethods.formatCount(item.getShareCount()));
        currentHolder.songUsed.setText(CustomMethods.formatCount(item.getUseCount()));
        // Only screenType 1 fills the date and toggles the new-video badge.
        if (screenType == 1) {
          currentHolder.songDate.setText(CustomMethods.formatDate(item.getDate()));
          if(CustomMethods.isNewVideo(item.getDate())) {
                currentHolder.newVideoBadge.setVisibility(View.VISIBLE);
          } else {
                currentHolder.newVideoBadge.setVisibility(View.GONE);
          }
        }

        if (screenType == 22) {
          currentHolder.premiumIcon.setVisibility(View.GONE);
        }

        // Writes the sample path into SAMPLE_PATH_PREFS again on each bind where the sample is on
        // disk, refilling what the constructor cleared.
        if (CustomMethods.isSampleDownloaded(context, item.getSampleUrl())) {
          String path = CustomMethods.getDownloadDir(context, item.getSampleUrl()) + File.separator + "sample.mp4";
          Preferences.putString(Preferences.SAMPLE_PATH_PREFS, path, item.getId());
        }

        // Magical items decide use-now from the path getMagicalVideoPath gives for the video URL.
        // They decide share state with isSampleDownloaded on the video URL.
        if (item.isMagical()) {
          RequestBuilder fullSizeRequest = Glide.with(context).load(item.getThumbnailUrl()).apply(new RequestOptions().centerCrop());
          fullSizeRequest.thumbnail(0.6F);
          fullSizeRequest.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(currentHolder.thumbnail);

          if(CustomMethods.fileExists(CustomMethods.getMagicalVideoPath(context, item.getVideoUrl()))) {
            currentHolder.downloadButton.setVisibility(View.GONE);
            currentHolder.useNowButton.setVisibility(View.VISIBLE);
            Log.e("VideoAdapter", "onBindViewHolder: MAGICAL VISIBLE");
            currentHolder.downloadProgressLayout.setVisibility(View.GONE);
            currentHolder.downloadButton.setOnClickListener(null);
          } else {
            currentHolder.downloadButton.setVisibility(View.VISIBLE);
            currentHolder.useNowButton.setVisibility(View.GONE);
            Log.e("VideoAdapter", "onBindViewHolder: MAGICAL GONE");
            currentHolder.downloadProgressLayout.setVisibility(View.GONE);
          }
          if (CustomMethods.isSampleDownloaded(context, item.getVideoUrl())) {
            currentHolder.shareButton.setVisibility(View.GONE);
            currentHolder.shareNowButton.setVisibility(View.VISIBLE);
            currentHolder.shareProgressLayout.setVisibility(View.GONE);
            currentHolder.shareButton.setOnClickListener(null);
          } else {
            currentHolder.shareButton.setVisibility(View.VISIBLE);
            currentHolder.shareNowButton.setVisibility(View.GONE);
            currentHolder.shareProgressLayout.setVisibility(View.GONE);
          }
        } else {
          RequestBuilder<Drawable> fullSizeRequest = Glide.with(context).load(item.getThumbnailUrl());
          fullSizeRequest.thumbnail(0.6F);
          fullSizeRequest.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(currentHolder.thumbnail);
          ArrayList<String> previousDownloadedID = new ArrayList<>();
          String downloadVideo = Preferences.getString(Preferences.DOWNLOAD_PREFS, Preferences.KEY_DOWNLOADED_IDS);
          if (downloadVideo != null) {
            previousDownloadedID = new Gson().fromJson(downloadVideo, new TypeToken<ArrayList<String>>() {
            }.getType());
          }
          previousDownloadedID.contains(item.getId());
          // For other items, a full video on disk also hides the premium icon and the whole
          // download button layout.
          if (CustomMethods.isVideoDownloaded(context, item.getVideoUrl())) {
            currentHolder.downloadButton.setVisibility(View.GONE);
            currentHolder.premiumIcon.setVisibility(View.GONE);
            currentHolder.useNowButton.setVisibility(View.VISIBLE);
            Log.e("VideoAdapter", "onBindViewHolder: NORMAL VISIBLE");
            currentHolder.downloadProgressLayout.setVisibility(View.GONE);
            currentHolder.downloadButtonLayout.setVisibility(View.GONE);
            currentHolder.downloadButton.setOnClickListener(null);
          } else {
            currentHolder.downloadButton.setVisibility(View.VISIBLE);
            currentHolder.useNowButton.setVisibility(View.GONE);
            Log.e("VideoAdapter", "onBindViewHolder: NORMAL GONE");
            currentHolder.downloadProgressLayout.setVisibility(View.GONE);
            currentHolder.downloadButtonLayout.setVisibility(View.VISIBLE);
          }
          if (CustomMethods.isSampleDownloaded(context, item.getSampleUrl())) {
            currentHolder.shareButton.setVisibility(View.GONE);
            currentHolder.shareProgressLayout.setVisibility(View.GONE);
            currentHolder.shareButtonLayout.setVisibility(View.GONE);
            currentHolder.shareNowButton.setVisibility(View.VISIBLE);
            currentHolder.shareButton.setOnClickListener(null);
          } else {
            currentHolder.shareButton.setVisibility(View.VISIBLE);
            currentHolder.shareNowButton.setVisibility(View.GONE);
            currentHolder.shareProgressLayout.setVisibility(View.GONE);
            currentHolder.shareButtonLayout.setVisibility(View.VISIBLE);
          }
          // Entries in downloadingItems override the on-disk state above. The chain stops at the
          // first match, checking the full video before the sample and Status.RUNNING before
          // Status.COMPLETED.
          if (Status.RUNNING == PRDownloader.getStatus(findDownloadId(downloadingItems, item.getId(), false))) {
            currentHolder.downloadButton.setVisibility(View.GONE);
            currentHolder.useNowButton.setVisibility(View.GONE);
            currentHolder.downloadProgressLayout.setVisibility(View.VISIBLE);
          } else if (Status.RUNNING == PRDownloader.getStatus(findDownloadId(downloadingItems, item.getId(), true))) {
            currentHolder.shareButton.setVisibility(View.GONE);
            currentHolder.shareNowButton.setVisibility(View.GONE);
            currentHolder.shareProgressLayout.setVisibility(View.VISIBLE);
          } else if (Status.COMPLETED == PRDownloader.getStatus(findDownloadId(downloadingItems, item.getId(), false))) {
            currentHolder.useNowButton.setVisibility(View.VISIBLE);
            currentHolder.downloadButton.setVisibility(View.GONE);
            currentHolder.downloadProgressLayout.setVisibility(View.GONE);
            currentHolder.downloadButton.setOnClickListener(null);
          } else if (Status.COMPLETED == PRDownloader.getStatus(findDownloadId(downloadingItems, item.getId(), true))) {
            currentHolder.shareNowButton.setVisibility(View.VISIBLE);
            currentHolder.shareButton.setVisibility(View.GONE);
            currentHolder.shareProgressLayout.setVisibility(View.GONE);
            currentHolder.shareButton.setOnClickListener(null);
          }
        }
        // Set for every non-3 row on each bind, after the visibility choices above.
        currentHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            EventItem itemNew = new EventItem();
            itemNew.setId(item.getId() + "D");
            itemNew.setDownloadId(-1);
            downloadingItems.add(itemNew);
            // Passes this row's own holder, as the share handler below does, so the completion
            // switches this row.
            downloadVideo(item, (VideoViewHolder) holder, false, position);
          }
        });
        currentHolder.shareButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Registers an "S" entry at -1 before downloadVideo reads the registry for it.
            EventItem itemNew = new EventItem();
            itemNew.setId(item.getId() + "S");
            itemNew.setDownloadId(-1);
            downloadingItems.add(itemNew);
            downloadVideo(item, (VideoViewHolder) holder, true, position);
          }
        });
        // Every path records a use first and launches its activity only from onAdFinished. Magical
        // items get a copied EffectItem and open MagicalActivity. Both remaining branches pass the
        // item to MultiPhotoActivity.
        currentHolder.useNowButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (item.isMagical()) {
              CustomMethods.countMagicalAction(context, item.getId(), AppConstants.KEY_USED);
              // The temp processing folder is emptied before the magical data is built and the ad
              // is shown.
              deleteTempFolder();
              final EffectItem data = new EffectItem();
              data.setId(item.getId());
              data.setName(item.getName());
              data.setThumbnailUrl(item.getThumbnailUrl());
              data.setSampleUrl(item.getSampleUrl());
              data.setMagicalAssets(item.getMagicalAssets());
              data.setMagicalLayout(item.getMagicalLayout());
              data.setMagicalParams(item.getMagicalParams());
              data.setVideoUrl(item.getVideoUrl());
              // A new AdManager is created for each click.
              AdManager adManager=new AdManager();
              adManager.showAd(context, new AdManager.AdCallback() {
                @Override
                public void onAdFinished() {

                  Intent i = new Intent(context, MagicalActivity.class);
                  i.putExtra("mMagicalData", data);
                  context.startActivity(i);
                }
              });
            } else {
              CustomMethods.countVideoAction(context, item.getId(), AppConstants.KEY_USED);
              if (item.isMultiPhoto()) {
                AdManager adManager=new AdManager();
                adManager.showAd(context, new AdManager.AdCallback() {
                  @Override
                  public void onAdFinished() {

                    Intent intent = new Intent(context, MultiPhotoActivity.class);
                    intent.putExtra("mList", item);
                    context.startActivity(intent);
                  }
                });


              }else {

                AdManager adManager=new AdManager();
                adManager.showAd(context, new AdManager.AdCallback() {
                  @Override
                  public void onAdFinished() {

                    Intent intent = new Intent(context, MultiPhotoActivity.class);
                    intent.putExtra("mList", item);
                    context.startActivity(intent);
                  }
                });

              }
            }
          }
        });
        currentHolder.shareNowButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Magical items share their video URL; other items share the sample URL.
            if (item.isMagical()) {
              CustomMethods.countMagicalAction(context, item.getId(), AppConstants.KEY_SHARE);
              CustomMethods.shareVideo(context, item.getVideoUrl());
            } else {
              CustomMethods.countVideoAction(context, item.getId(), AppConstants.KEY_SHARE);
              CustomMethods.shareVideo(context, item.getSampleUrl());
            }
          }
        });
      }
      currentHolder.playButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reads currentHolder when clicked, so currentView is the last-bound row's layout.
          // isReady is set just before FullVideoActivity starts.
          MyPicApplication.currentView = currentHolder.relativeLayout;
          AdManager adManager=new AdManager();
          adManager.showAd(context, new AdManager.AdCallback() {
            @Override
            public void onAdFinished() {

              MyPicApplication.isReady = true;
              Intent intent = new Intent(context, FullVideoActivity.class);
              intent.putExtra("mList", item);
              context.startActivity(intent);
            }
          });


        }
      });
      // The favorite flag is keyed by KEY_FAVORITE plus the sample URL's file name. It picks the
      // filled or the plain icon.
      if (Preferences.getBoolean(context, Preferences.FAVORITE_PREFS, Preferences.KEY_FAVORITE + CustomMethods.getFileName(item.getSampleUrl()))) {
        currentHolder.favoriteButton.setImageResource(R.mipmap.icon_favorites_2);
      } else {
        currentHolder.favoriteButton.setImageResource(R.mipmap.icon_favorites);
      }
      currentHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // After toggling, the row is removed on every click. The 300 ms delay lets the removal
          // animation run before the full refresh rebinds the remaining rows with new positions.
          CustomMethods.toggleFavorite(context, item, currentHolder.favoriteButton);
          videoList.remove(position);
          notifyItemRemoved(position);
          Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              notifyDataSetChanged();
              // When the list is empty, the whole RecyclerView is hidden.
              if(videoList.size() == 0) recyclerView.setVisibility(View.GONE);
            }
          }, 300);
        }
      });

      // From here the calling thread's StrictMode policy permits all operations, so its thread
      // checks no longer flag any work done on that thread.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
      // The hint is shown only for the first row, and only on screenType 1.
      if (position == 0 && screenType == 1) {
        updateDownloadHint(currentHolder, item);
      }

      // Here you apply the animation when the view is bound
      if (position > lastAnimatedPosition) {

        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.item_animation_from_right);
        currentHolder.itemView.startAnimation(animation);
        // Because the highest position is recorded, rows that come back into view while scrolling
        // up never animate again.
        lastAnimatedPosition = position;
      }

    } else if (holder instanceof ProgressViewHolder) {
      // Loading rows need no data bound.
      ProgressViewHolder progressHolder = (ProgressViewHolder) holder;

    }else if (holder instanceof UnifiedAdViewHolder) {
      UnifiedAdViewHolder adHolder = (UnifiedAdViewHolder) holder;
      // The same position's item supplies the ad object that made getItemViewType choose this row
      // type.
      populateUnifiedAdView(videoList.get(position).getUnifiedNativeAd(), adHolder.adView);

    }else if (holder instanceof FbAdViewHolder) {
      FbAdViewHolder adHolder = (FbAdViewHolder) holder;
      populateFbAd(videoList.get(position).getFbNativeAd(), adHolder.adView);

    }

  }

  /**
   * Asset views are registered again on each bind as well as in the holder. When nativeAd.getHeadline() is
   * null, nothing is filled in and only adSpace shows.
   */
  private void populateUnifiedAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
    adView.setMediaView((com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media));
    ViewGroup adSpace = adView.findViewById(R.id.adSpace);
    ViewGroup adLayout = adView.findViewById(R.id.adLayout);
    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

    Log.e("VideoAdapter", "populateUnifiedNativeAdView: " +
            "getHeadline => " + nativeAd.getHeadline()

    );

    // A headline is taken to mean the ad has loaded. Absent optional assets go INVISIBLE, not
    // GONE, so the layout keeps its space.
    if (nativeAd.getHeadline() != null) {
      ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
      if (nativeAd.getCallToAction() == null) {
        adView.getCallToActionView().setVisibility(View.INVISIBLE);
      } else {
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
      }
      if (nativeAd.getStarRating() == null) {
        adView.getStarRatingView().setVisibility(View.INVISIBLE);
      } else {
        ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        adView.getStarRatingView().setVisibility(View.VISIBLE);
      }
      if (nativeAd.getAdvertiser() == null) {
        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
      } else {
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        adView.getAdvertiserView().setVisibility(View.VISIBLE);
      }

      // The ad is attached only after every asset view holds its content.
      adView.setNativeAd(nativeAd);


      // The video controller is only used for logging here.
      final VideoController vc = nativeAd.getVideoController();
      if (vc.hasVideoContent()) {
        // Prints vc.getAspectRatio() with two decimals as a ratio to 1; a value of 1.7778 is logged as
        // "1.78:1".
        Log.w("NativeAds", String.format(Locale.getDefault(), "Video status: Ad contains a %.2f:1 video asset.", Float.valueOf(vc.getAspectRatio())));

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
          @Override
          public void onVideoEnd() {
            Log.w("NativeAds", "Video status: Video playback has ended.");
            super.onVideoEnd();

          }

        });

      } else {
        Log.w("NativeAds", "Video status: Ad does not contain a video asset.");

      }


      // Content becomes visible and the placeholder is hidden only in the branch where a headline
      // exists.
      adSpace.setVisibility(View.GONE);
      adLayout.setVisibility(View.VISIBLE);
    } else {
      adSpace.setVisibility(View.VISIBLE);
      adLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Clears any earlier registration of this ad before registerViewForInteraction runs again, as
   * happens when a row is rebound. A non-null advertiser name is taken to mean the ad has loaded.
   */
  private static void populateFbAd(NativeAd nativeAd, LinearLayout adView) {
    nativeAd.unregisterView();

    ViewGroup adSpace = adView.findViewById(R.id.adSpace);
    ViewGroup adLayout = adView.findViewById(R.id.adLayout);
    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
    MediaView nativeAdMedia = adView.findViewById(R.id.ad_media);
    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_sponsored_label);
    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

    if (nativeAd.getAdvertiserName() != null) {
      // The title's visibility follows getSponsoredTranslation, while its text is the advertiser
      // name.
      if (nativeAd.getSponsoredTranslation() == null) {
        nativeAdTitle.setVisibility(View.INVISIBLE);
      } else {
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdTitle.setVisibility(View.VISIBLE);
      }
      // The button stays in the layout even without a call to action, hidden with INVISIBLE, and
      // its text is set either way.
      nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
      nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
      if (nativeAd.getSponsoredTranslation() == null) {
        nativeAdSocialContext.setVisibility(View.INVISIBLE);
      } else {
        nativeAdSocialContext.setText(nativeAd.getSponsoredTranslation());
        nativeAdSocialContext.setVisibility(View.VISIBLE);
      }
      // Only the title and the button are passed as clickable; the media view is passed on its
      // own.
      List<View> clickableViews = new ArrayList<>();
      clickableViews.add(nativeAdTitle);
      clickableViews.add(nativeAdCallToAction);

      nativeAd.registerViewForInteraction(adView, nativeAdMedia, clickableViews);
      // As with unified ads, the placeholder gives way to content only when the ad has an
      // advertiser name.
      adSpace.setVisibility(View.GONE);
      adLayout.setVisibility(View.VISIBLE);
    } else {
      adSpace.setVisibility(View.VISIBLE);
      adLayout.setVisibility(View.GONE);
    }
  }

  public interface OnItemActionListener {
  }


}
