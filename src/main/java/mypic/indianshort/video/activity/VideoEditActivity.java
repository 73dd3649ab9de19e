/*
 * Lets the user put a picked photo behind a downloaded mask, with an optional decorative frame,
 * shown over a looping template video, and then renders the result to a new video file that can be
 * shared. onCreate calls initViews, which reads the EventItem extra, wires every button and ends
 * in prepareMedia. prepareMedia downloads a missing mask and frame with PRDownloader behind a
 * loading dialog, then starts the player. A picked image arrives through onActivityResult and
 * loadPickedImage, which fills maskView and sets videoWidth and videoHeight; renderVideo reads
 * both. renderVideo builds an FFmpeg-style command, runs it with CommandRunner, and stores
 * outputPath, which the share buttons read later.
 */
package mypic.indianshort.video.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;

import java.io.IOException;

import app.ads.AdManager;
import app.ads.AppConstants;
import app.ads.FontStyle;
import app.effect.EventItem;

import runner.CommandListener;
import runner.CommandRunner;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;
import mypic.indianshort.video.videoPlayer.UniversalMediaController;
import mypic.indianshort.video.videoPlayer.UniversalVideoView;
import mypic.indianshort.video.view.MaskImageView;

public class VideoEditActivity extends AppCompatActivity {
    public static String logTag = "VideoEditActivity";
    /**
     * Several of these layouts are swapped between visible and gone as a group: renderVideo shows
     * the progress layout, and its success and failure callbacks switch to the share or the
     * editing layouts.
     */
    public LinearLayout layoutRenderEdit, layoutRenderMain, imgMore, layoutCamera, layoutRender, layoutProgress, layoutShare, layoutFavorite, layoutImages;
    public TextView txtProgress, txtSongName;
    public ProgressBar progressDownload;
    public Toolbar toolbar;
    public EventItem mediaList;
    public UniversalVideoView videoView;
    /**
     * seekPosition is saved by the player's pause callback. videoWidth and videoHeight hold the
     * unscaled mask's pixel size, set in loadPickedImage and used by renderVideo as the output
     * mask size.
     */
    public int seekPosition, videoWidth, videoHeight;
    public ImageView imgRenderEdit, imgFavorite;
    public MaskImageView maskView;
    /**
     * One id is shared by the mask and frame downloads, so the status checks at the start of
     * either method see whichever request was started last. Each error callback sets it back to 0.
     */
    public int downloadId;
    public Bitmap pickedBitmap;
    public LottieAnimationView imgWhatsapp, imgFacebook, imgInstagram;
    public CardView layoutCreation;
    /**
     * Holds the loading dialog opened by prepareMedia. The download callbacks dismiss it,
     * whichever download finishes last.
     */
    public Dialog dialog = null;

    /**
     * Fits the bitmap inside the screen width by the screen height minus 120 px, keeping its
     * aspect ratio. Example on a 1080x2000 screen, which gives a 1080x1880 area with a ratio of
     * about 1.74: a 1000x500 image has a heightRatio of 0.5, so it becomes 1080x540; a 500x2000
     * image has a heightRatio of 4, so it becomes 470x1880.
     */
    public final Bitmap scaleBitmapToScreen(Bitmap srcBitmap) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        // A fixed pixel allowance for the toolbar; the real toolbar height is not measured.
        int toolbarHeight = 120;

        float srcWidth = srcBitmap.getWidth();
        float srcHeight = srcBitmap.getHeight();
        float scaledWidth = screenWidth;
        float scaledHeight = screenHeight - toolbarHeight;
        float widthRatio = srcWidth / srcHeight;
        float heightRatio = srcHeight / srcWidth;

        // Fit to the screen width, unless the image is taller for its width than the available
        // space, then fit to the height
        if (heightRatio <= scaledHeight / scaledWidth) {
            scaledHeight = scaledWidth * heightRatio;
        } else {
            scaledWidth = scaledHeight * widthRatio;
        }

        // The float sizes are truncated by the int cast. With filter false, scaling uses no
        // bilinear smoothing.
        return Bitmap.createScaledBitmap(srcBitmap, (int) scaledWidth, (int) scaledHeight, false);
    }

    /**
     * If the request under downloadId is running, nothing happens; if it is paused, it is resumed.
     * Otherwise the frame is saved as "frame.png" in the source directory derived from the frame
     * URL. Success closes the loading dialog and starts the player, and failure closes the dialog
     * and finishes the activity.
     */
    public final void downloadFrame() {
        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
            return;
        }

        if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
            PRDownloader.resume(downloadId);
            return;
        }

        DownloadRequest request = PRDownloader.download(mediaList.getFrameUrl(), CustomMethods.getSourceDirectory(this, mediaList.getFrameUrl()), "frame.png")
                .build();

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
            public void onCancel() {
            }
        });

        request.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Long arithmetic gives a whole percent, for example 250 of 1000 bytes gives 25.
                // The value is only logged, not shown.
                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                CustomMethods.logInfo("Progress", "Progress Image:" + progressPercent);
            }
        });
        // start returns the id that the next call's status checks will use.
        downloadId = request.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                CustomMethods.logDebug("DownloadVideo", "Download Complete Successfully");
                CustomMethods.dismissDialog(dialog);
                setupVideoPlayer();

            }

            @Override
            public void onError(Error error) {
                CustomMethods.logInfo("DownloadVideo", "Download Video Error : " + error.toString());
                CustomMethods.dismissDialog(dialog);
                downloadId = 0;
                finish();
            }
        });

    }

    /**
     * The mask download comes first. When it completes, the player starts at once if the item has
     * no frame ("NA") or its frame is already on disk. Otherwise the frame is fetched next, and the
     * frame's own completion starts the player.
     */
    public final void downloadMask() {
        // These checks read the shared downloadId, so a frame download that is still running also
        // makes this call return early.
        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
            return;
        }

        if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
            PRDownloader.resume(downloadId);
            return;
        }

        // Saved as "mask.png" in the source directory derived from the mask URL; hasMaskFile and
        // getMaskPath later find it there.
        DownloadRequest request = PRDownloader.download(mediaList.getMaskUrl(), CustomMethods.getSourceDirectory(this, mediaList.getMaskUrl()), "mask.png")
                .build();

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
            public void onCancel() {
            }
        });

        request.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                CustomMethods.logInfo("Progress", "Progress Image:" + progressPercent);
            }
        });
        downloadId = request.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                CustomMethods.logDebug("DownloadVideo", "Download Complete Successfully");
                // "NA" matched in any letter case means the item has no frame.
                if (mediaList.getFrameUrl().equalsIgnoreCase("NA")) {
                    CustomMethods.dismissDialog(dialog);
                    setupVideoPlayer();

                } else {
                    // In this branch the loading dialog stays open and is closed by the frame
                    // download's own callbacks.
                    if (!CustomMethods.hasFrameFile(VideoEditActivity.this, mediaList.getFrameUrl())) {
                        downloadFrame();
                    } else {
                        CustomMethods.dismissDialog(dialog);
                        setupVideoPlayer();
                    }
                }

            }

            @Override
            public void onError(Error error) {
                CustomMethods.logInfo("DownloadVideo", "Download Video Error : " + error.toString());
                CustomMethods.dismissDialog(dialog);
                downloadId = 0;
                finish();
            }
        });

    }

    /**
     * Set only in onActivityResult, just before loadPickedImage reads it.
     */
    public Uri pickedImageUri = null;

    /**
     * If decoding the picked image throws, nothing changes: the mask view keeps its earlier image,
     * or stays hidden on the first pick.
     */
    public final void loadPickedImage() {
        try {
            // The picked image is read at full size from the content resolver and then fitted to
            // the screen.
            Bitmap original = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedImageUri);
            pickedBitmap = scaleBitmapToScreen(original);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        maskView.setVisibility(View.VISIBLE);
        imgRenderEdit.setVisibility(View.VISIBLE);
        layoutRenderMain.setVisibility(View.VISIBLE);
        // Load the mask; the render size is taken from the unscaled image
        Bitmap mask = BitmapFactory.decodeFile(CustomMethods.getMaskPath(VideoEditActivity.this, mediaList.getMaskUrl()));
        // The mask is fitted with the same function as the picked image, so both fill the same
        // screen area, each with its own aspect ratio.
        Bitmap scaledMask = scaleBitmapToScreen(mask);

        // These unscaled sizes, not the screen-fitted ones, become the size at which renderVideo
        // saves the mask and scales the watermark.
        videoWidth = mask.getWidth();
        videoHeight = mask.getHeight();

        CustomMethods.logInfo("VideoEditing", "Frame:" + mediaList.getFrameUrl());
        if (!mediaList.getFrameUrl().equalsIgnoreCase("NA")) {
            Bitmap decodedFrame = BitmapFactory.decodeFile(CustomMethods.getFramePath(VideoEditActivity.this, mediaList.getFrameUrl()));
            // The frame is stretched to exactly the scaled mask's size, with smoothing, so it
            // lines up with the mask even if its aspect ratio differs.
            Bitmap effect = Bitmap.createScaledBitmap(decodedFrame, scaledMask.getWidth(), scaledMask.getHeight(), true);
            maskView.setBitmapsWithFrame(pickedBitmap, scaledMask, effect);

        } else {
            // Set the bitmaps to MaskImageView
            maskView.setBitmaps(pickedBitmap, scaledMask);

        }

        // Reapplies the current edit mode, so a new pick keeps whatever state the edit toggle is
        // in.
        maskView.setTransformation(transformEnabled);
        // The view shows the composite that maskView builds from the bitmaps just set.
        maskView.setImageBitmap(maskView.getBitmap());


    }

    public final void initAds() {
    }

    /**
     * The three app buttons each check that their fixed package is installed, then share
     * outputPath to it, or else show a toast. The more button shares with no target package.
     * outputPath is read at tap time, so the path from the latest render is used.
     */
    public final void setupShareButtons() {

        imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomMethods.isPackageInstalled(VideoEditActivity.this, AppConstants.WHATSAPP_PACKAGE)) {
                    CustomMethods.shareVideoFile(VideoEditActivity.this, AppConstants.WHATSAPP_PACKAGE, outputPath);
                } else {
                    Toast.makeText(VideoEditActivity.this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomMethods.isPackageInstalled(VideoEditActivity.this, AppConstants.FACEBOOK_PACKAGE)) {
                    CustomMethods.shareVideoFile(VideoEditActivity.this, AppConstants.FACEBOOK_PACKAGE, outputPath);
                } else {
                    Toast.makeText(VideoEditActivity.this, "Facebook is not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomMethods.isPackageInstalled(VideoEditActivity.this, AppConstants.INSTAGRAM_PACKAGE)) {
                    CustomMethods.shareVideoFile(VideoEditActivity.this, AppConstants.INSTAGRAM_PACKAGE, outputPath);
                } else {
                    Toast.makeText(VideoEditActivity.this, "Instragam is not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomMethods.shareVideoFile(VideoEditActivity.this, null, outputPath);
            }
        });

    }

    /**
     * showRenderDialog sets this to true before each render; it chooses between the two filter
     * graphs in renderVideo.
     */
    public boolean watermarkEnabled = true;
    /**
     * Toggled by the edit button. renderVideo turns transformation off on maskView without
     * changing this flag.
     */
    public boolean transformEnabled = true;

    /**
     * Must run after setContentView, since it looks up views by id. It reads the EventItem from
     * the "mList" extra, wires every control, and ends with prepareMedia.
     */
    public final void initViews() {
        mediaList = (EventItem) getIntent().getSerializableExtra("mList");
        toolbar = findViewById(R.id.toolbar);
        final ViewTreeObserver observer = toolbar.getViewTreeObserver();
        // Waits until the toolbar is laid out so its first child exists. The listener removes
        // itself only once that child is a TextView and has been given the regular font; until
        // then it keeps firing on each layout.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View toolbarTitleView = toolbar.getChildAt(0);
                if (toolbarTitleView instanceof TextView) {
                    FontStyle.REGULAR.applyToTextView(VideoEditActivity.this, (TextView) toolbarTitleView);
                    toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        //===== Universal Video Controller =====
        videoView = findViewById(R.id.mVideoView);
        mediaController = findViewById(R.id.media_controller);
        // The controller is attached here and again in setupVideoPlayer, before the video path is
        // set.
        videoView.setMediaController(mediaController);
        // =========Buttons =========
        imgFavorite = findViewById(R.id.imgFavorite);
        txtSongName = findViewById(R.id.txtSongName);
        layoutRenderMain = findViewById(R.id.layoutRenderMain);
        layoutRenderEdit = findViewById(R.id.layoutRenderEdit);
        layoutRender = findViewById(R.id.layoutRender);
        layoutProgress = findViewById(R.id.layoutProgress);
        layoutShare = findViewById(R.id.layoutShare);
        layoutCreation = findViewById(R.id.layoutCreation);
        layoutImages = findViewById(R.id.layoutImages);
        layoutCamera = findViewById(R.id.layoutCamera);
        layoutFavorite = findViewById(R.id.layoutFavorite);
        imgWhatsapp = findViewById(R.id.imgWhatsapp);
        imgFacebook = findViewById(R.id.imgFb);
        imgInstagram = findViewById(R.id.imgInsta);
        imgMore = findViewById(R.id.imgMore);
        imgRenderEdit = findViewById(R.id.imgRenderEdit);
        progressDownload = findViewById(R.id.progressDownload);
        txtProgress = findViewById(R.id.txtProgress);
        maskView = findViewById(R.id.maskView);
        // The home button enabled here is handled in onOptionsItemSelected as a back press.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Lyrical Video Status Maker");


        CustomMethods.showAdsForProvider(VideoEditActivity.this,null);

        setupShareButtons();

        // Flips transformEnabled and passes it to maskView. The done icon shows while
        // transformation is on, and the edit icon while it is off.
        layoutRenderEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transformEnabled){
                    transformEnabled=false;
                    maskView.setTransformation(transformEnabled);
                    imgRenderEdit.setImageResource(R.mipmap.icon_edit);
                }else {
                    transformEnabled = true;
                    maskView.setTransformation(transformEnabled);
                    imgRenderEdit.setImageResource(R.mipmap.icon_done);
                }
            }
        });

        layoutCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the creations screen waits for the ad callback. It then passes an empty
                // EventItem and closes this activity.
                new AdManager().showAd(VideoEditActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent intent = new Intent(VideoEditActivity.this, MyCreationActivity.class);
                        intent.putExtra("mList", new EventItem());
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

        layoutCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });

        layoutRender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showRenderDialog(VideoEditActivity.this);

            }
        });

        // ===========  Favorites ============
        if (Preferences.containsValue(this, Preferences.KEY_FAVORITES, Preferences.PREFIX_FAVORITE + CustomMethods.getFolderName(mediaList.getFolderUrl()))) {
            // The favorite entry is PREFIX_FAVORITE followed by the folder name taken from the
            // item's folder URL, looked up under KEY_FAVORITES. The second icon marks an item
            // already saved.
            imgFavorite.setImageResource(R.mipmap.icon_favorites_2);
        } else {
            imgFavorite.setImageResource(R.mipmap.icon_favorites);
        }
        layoutFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image view is passed in so that toggleFavorite can switch the icon itself.
                CustomMethods.toggleFavorite(VideoEditActivity.this, mediaList, imgFavorite);
            }
        });
        // Runs last, after all views are found, because the download callbacks and
        // setupVideoPlayer use videoView and the dialog field.
        prepareMedia();


    }

    /**
     * Points the player at the local file for the item's video URL. The pause callback records the
     * current position only while the video is playing, and the completion listener restarts
     * playback so the template loops.
     */
    public final void setupVideoPlayer() {
        CustomMethods.logInfo("VideoURl2", ">>>" + mediaList.getVideoUrl());
        String stringVideoUrl = CustomMethods.getVideoFilePath(VideoEditActivity.this, mediaList.getVideoUrl());
        CustomMethods.logInfo("VideoPlay", "Video Url : " + stringVideoUrl);

        videoView.setMediaController(mediaController);
        videoView.setVideoPath(stringVideoUrl);
        videoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onPause(MediaPlayer mediaPlayer) {
                CustomMethods.logInfo("VideoPlay", "onPause : ");

                if (videoView != null && videoView.isPlaying()) {
                    seekPosition = videoView.getCurrentPosition();

                    CustomMethods.logWarn(logTag, "onPause mSeekPosition=" + seekPosition);
                    videoView.pause();
                }
            }

            @Override
            public void onScaleChange(boolean b) {

            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) {
                CustomMethods.logInfo("VideoPlay", "onStart : ");
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start(); // loop the video again
            }
        });
    }

    /**
     * Found in initViews and attached to videoView there and in setupVideoPlayer.
     */
    public UniversalMediaController mediaController;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        // Applies the regular font to the whole content tree before initViews runs, which sets the
        // toolbar title font separately.
        FontStyle.REGULAR.applyToViewTree(this, findViewById(android.R.id.content));
        initAds();
        initViews();
        // Comes after initViews because mediaList is read from the intent there.
        txtSongName.setText(mediaList.getSongName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        videoView.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Playback starts on every onStart, and onPause and onResume below pause and resume it as
        // the activity loses and regains focus.
        videoView.start();
    }

    /**
     * Null until renderVideo runs; it is set before the command starts.
     */
    public String outputPath = null;


    /**
     * Hides the editing and share layouts, shows the progress layout, and turns off maskView
     * transformation so the placement is fixed before the mask is saved. Input 0 is the video,
     * input 1 the saved mask image, and input 2 the watermark when it is enabled.
     */
    public final void renderVideo() {

        layoutRenderMain.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.VISIBLE);
        layoutShare.setVisibility(View.GONE);
        layoutImages.setVisibility(View.GONE);
        layoutCreation.setVisibility(View.GONE);
        maskView.setTransformation(false);

// Define file paths
        String videoPath = CustomMethods.getVideoPath(this, mediaList.getVideoUrl());
        String watermarkImagePath = CustomMethods.getWatermarkPath(this, false);
        // The composite mask is written at the unscaled mask size, videoWidth by videoHeight,
        // rather than at its screen-fitted size.
        String maskImagePath = CustomMethods.saveMaskBitmap(this, maskView.getBitmap(), videoWidth, videoHeight);
        String outputVideoPath = CustomMethods.createOutputVideoPath(this);

        CustomMethods.logDebug(logTag, "Vid : " + videoPath + "\nWater: " + watermarkImagePath + "\nMask: " + maskImagePath + "OutPut: " + outputVideoPath);
        outputPath = outputVideoPath;

// FFmpeg command
        StringBuilder command = new StringBuilder();
        command.append("-i ")
                .append(videoPath)
                .append(" -i ")
                .append(maskImagePath);
        // With a watermark, the mask is overlaid on the video, then the scaled watermark is placed
        // 20 px in from the bottom-right corner. Example: a 720x1280 video with a 200x80 watermark
        // puts it at x=500, y=1180. Without one, input 1 is overlaid on input 0 at the top-left.
        if (watermarkEnabled) {
            command.append(" -i ")
                    .append(watermarkImagePath)
                    .append(" -filter_complex ")
                    .append("[2:v]")
                    .append(CustomMethods.getScaleHorizontalFilter(videoWidth, videoHeight))
                    .append("[water];[0][1]overlay[mask];[mask][water]overlay=x=(main_w-overlay_w-20):y=(main_h-overlay_h-20)");
        } else {
            command.append(" -filter_complex ")
                    .append("overlay");
        }
        command.append(" -preset superfast ")
                .append(outputVideoPath);

        txtProgress.setText("0%");
        progressDownload.setProgress(0);
        // Get the duration of the input video

        long totalDuration = CustomMethods.getVideoDuration(videoPath) * 1000L;

        CustomMethods.logDebug(logTag, "Command : " + command.toString() + "\n Duration :" + totalDuration + "\tSEc:+" + CustomMethods.getSecondsPart(totalDuration));
        // Execute the FFmpeg command
        try {

            // The listener's callbacks are each posted through runOnUiThread before they touch any
            // views.
            CommandRunner.execute(command.toString(), totalDuration, new CommandListener() {
                @Override
                public void onSuccess() {
                    // On success the share and creation layouts appear, and the progress display
                    // is reset for the next render.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            layoutRenderMain.setVisibility(View.GONE);
                            layoutProgress.setVisibility(View.GONE);
                            layoutShare.setVisibility(View.VISIBLE);
                            layoutImages.setVisibility(View.GONE);
                            layoutCreation.setVisibility(View.VISIBLE);

                            txtProgress.setText("0%");
                            progressDownload.setProgress(0);
                        }

                    });

                }

                @Override
                public void onFailure() {
                    // On failure the editing layouts come back, so the user can change the picture
                    // and render again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomMethods.logDebug(logTag, "onFailure()   ==> ");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layoutRenderMain.setVisibility(View.VISIBLE);
                                    layoutProgress.setVisibility(View.GONE);
                                    layoutShare.setVisibility(View.GONE);
                                    layoutImages.setVisibility(View.VISIBLE);
                                    layoutCreation.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onProgress(float progress) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Progress is treated as a fraction: 0.437 becomes 43. Values outside
                            // 0 to 100 are only logged and leave the bar as it was.
                            int progressInt = (int) (progress * 100);
                            if (progressInt >= 0 && progressInt <= 100) {
                                CustomMethods.logDebug(logTag, "onProgress()   ==> " + progressInt + "%");
                                txtProgress.setText(progressInt + "%");
                                progressDownload.setProgress(progressInt);
                            } else {
                                CustomMethods.logInfo(logTag,
                                        "onProgress() ********************" + progressInt + "********************");
                            }

                        }
                    });

                }
            });

        } catch (Exception e) {
            // If execute throws, the error is only logged and the layouts keep the progress state
            // set above.
            CustomMethods.logDebug(logTag, "xxxxxxxxx ==> Error: " + e.getMessage());
        }
    }


    /**
     * Builds a title-less dialog with a transparent background. It cannot be cancelled, so only
     * its two buttons close it.
     */
    public final void showRenderDialog(Activity context) {
        final Dialog renderDialog = new Dialog(context);
        renderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renderDialog.setContentView(R.layout.dialog_render);

        Window window = renderDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        renderDialog.setCancelable(false);
        // These WRAP_CONTENT sizes are applied after show and replace the MATCH_PARENT width set
        // above.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        renderDialog.show();
        window.setAttributes(wlp);

        ImageView imgRender = renderDialog.findViewById(R.id.imgRender);
        ImageView imgWatch = renderDialog.findViewById(R.id.imgWatch);
        imgRender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The render button always turns the watermark on, then starts rendering and
                // closes the dialog.
                watermarkEnabled = true;
                renderVideo();
                dismissDialog(renderDialog);
            }
        });
        imgWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watch button only closes the dialog.
                dismissDialog(renderDialog);
            }
        });


    }

    /**
     * Does nothing for a null dialog or one that is not showing; otherwise it cancels the dialog.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * A missing mask is downloaded first, and the frame after it. When the mask is already on disk
     * but the item's frame is not, only the frame is downloaded. The player starts once both are
     * on disk.
     */
    public final void prepareMedia() {
        CustomMethods.logInfo("MaskUrl", ">>>" + mediaList.getMaskUrl());
        if (!CustomMethods.hasMaskFile(this, mediaList.getMaskUrl())) {
            // The dialog is kept in the field so that the download callbacks can dismiss it.
            dialog = CustomMethods.showLoadingDialog(this);
            downloadMask();
        } else if (!mediaList.getFrameUrl().equalsIgnoreCase("NA") && !CustomMethods.hasFrameFile(this, mediaList.getFrameUrl())) {
            dialog = CustomMethods.showLoadingDialog(this);
            downloadFrame();
        } else {
            // Mask and any needed frame are already on disk, so the player starts with no dialog.
            setupVideoPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or one with no data URI, changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.getData() != null) {
                    // loadPickedImage reads this field rather than taking a parameter, so it must
                    // be set first.
                    pickedImageUri = data.getData();
                    loadPickedImage();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling.
        finish();
    }
}
