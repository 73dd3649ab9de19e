/*
 * Previews an effect template's video and lets the user swap the template's images and add a song,
 * then renders a new video with FFmpeg. The template's command string is rewritten step by step:
 * renderVideo swaps file names for absolute paths, addWatermarkToCommand may add a logo input and
 * overlay, and addAudioToCommand may add the chosen song as an input. The finished command is
 * split on spaces and run. State shared between these steps lives in fields: the item lists,
 * audioMode, trimTimes, audioPath, watermarkEnabled and processing. The gallery and song picker
 * return through onActivityResult with request codes 687 and 852, and dialogs set the fields that
 * the next export reads.
 */
package mypic.indianshort.video.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.effect2.AppFlags;
import app.effect.EffectItem;
import app.effect.ImageItem;
import app.effect.SongItem;
import app.effect.StaticItem;
import app.media.core.model.StaticsData;
import app.core.base.player.listener.OnCompletionListener;
import app.core.base.player.listener.OnPreparedListener;
import app.ads.AdManager;
import app.ads.AppConstants;
import app.ads.FileHelper;
import app.ads.NativeAdHelper;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.exomedia.ui.widget.VideoView;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

/**
 * Activity whose fields carry state between the UI callbacks, the dialogs, the two child
 * activities and the render pipeline, so the order in which they are set matters more than any
 * single method.
 */
public class MagicalActivity extends AppCompatActivity {
    @BindView(R.id.mVideoView)
    public VideoView mVideoView;
    @BindView(R.id.imgBack)
    public ImageView imgBack;
    @BindView(R.id.btnExport)
    public ImageView btnExport;
    @BindView(R.id.layoutProgress)
    public LinearLayout layoutProgress;
    @BindView(R.id.pickSongLayout)
    public LinearLayout pickSongLayout;
    @BindView(R.id.layoutImage)
    public LinearLayout layoutImage;
    @BindView(R.id.txtSelectedSong)
    public AppCompatTextView txtSelectedSong;
    @BindView(R.id.txtProgress)
    public TextView txtProgress;
    public String outputPath;
    /**
     * Template read from the launching intent; its folder, command, item lists and duration drive
     * both the preview and the render. Its duration is in seconds, since it is multiplied by 1000
     * before it is compared with the song's milliseconds.
     */
    public EffectItem magicalData;
    /**
     * Assigned in onCreate and again in renderVideo; startExport refuses to render while it is
     * null.
     */
    public ArrayList<ImageItem> imageItems;
    /**
     * Assigned only in renderVideo, yet both command helpers read its size, so they must run after
     * that assignment.
     */
    public ArrayList<StaticItem> audioItems;
    public FFmpeg ffmpeg;
    public String videoUrl = null;
    /**
     * Taken from the tapped thumbnail's view id, which onCreate sets to the image's loop index.
     */
    public int selectedImageIndex = -1;
    /**
     * Holds only the "add" overlay views, one per image item in the same order, so index i here
     * matches the preference key KEY_IMAGE_PREFIX + i.
     */
    public ArrayList<ImageView> imageViews = new ArrayList<>();
    /**
     * Static, so it outlives this activity instance; onActivityResult reads it when the song
     * picker returns and ignores the result while it is null.
     */
    public static SongItem selectedSong;
    public int audioMode = 1;   //1. Default   2. Trimmed     3.Repeat  4.Mute
    /**
     * Filled only by the trim dialog's Apply button and read only when audioMode is 2.
     */
    public String[] trimTimes = new String[2];
    /**
     * Song file path from the picker result's "mAudioPath" extra; the trim dialog plays it and the
     * render adds it as an FFmpeg input.
     */
    public String audioPath = null;
    /**
     * Decides whether renderVideo adds the logo input; both export paths set it before they call
     * startExport.
     */
    public boolean watermarkEnabled = true;
    /**
     * Preview player for the trim dialog; each dialog replaces it, and stopPlayer releases it and
     * sets it to null.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * While true, onBackPressed ignores the back key so the activity is not closed mid-render.
     * Only a failure, reported or thrown, clears it. On success the activity finishes instead.
     */
    public boolean processing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magical);

        // Binding has to come first, because the @BindView fields stay null until it runs and
        // later lines use them.
        ButterKnife.bind(MagicalActivity.this);
        // Set before loadNativeAd, which is passed this static reference.
        MyPicApplication.currentActivity = MagicalActivity.this;


        CustomMethods.showAdsForProvider(this, null);

        NativeAdHelper.loadNativeAd(MyPicApplication.currentActivity, null);

        txtSelectedSong.setSelected(true);

        // Loading starts as soon as the screen opens so the binary has time to be ready before an
        // export; its outcome is only logged.
        loadFfmpeg();

        Intent intent = getIntent();
        // The activity needs this extra: without it magicalData is null and the calls on it below
        // throw.
        magicalData = (EffectItem) intent.getSerializableExtra("mMagicalData");
        CustomMethods.readProjectJson(this, magicalData.getFolder(), magicalData);


        // A local copy of the source video is preferred; otherwise the file name itself is parsed
        // as the video URI.
        if (CustomMethods.hasSourceFile(this, magicalData.getFolder(), magicalData.getFileName())) {
            videoUrl = CustomMethods.getSourceFileAbsolutePath(this, magicalData.getFolder(), magicalData.getFileName());
        } else {
            videoUrl = magicalData.getFileName();
        }

        mVideoView.setup();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mVideoView.setVideoURI(Uri.parse(videoUrl));

        mVideoView.getVideoControls().setSongName(magicalData.getTitle());

        mVideoView.getVideoControls().getSocialLayout().setVisibility(View.GONE);

        // Playback starts each time the player reports it is prepared, and each preparation also
        // sends a view request for the item.
        mVideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                mVideoView.start();

                CustomMethods.sendUsedViewRequest(MagicalActivity.this, magicalData.getItemId(), AppConstants.KEY_VIEW);

            }
        });
        // Restarting on completion makes the preview loop without end.
        mVideoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                mVideoView.restart();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // When AppFlags.enabled is true the user picks between a watermarked render and an
        // ad-gated one without a watermark; otherwise the export runs at once without a watermark.
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppFlags.enabled) {
                    showRenderDialog();
                } else {
                    watermarkEnabled = false;
                    startExport();
                }
            }
        });

        pickSongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSongPicker();
            }
        });

        //Set image array
        int imgSize = (int) getResources().getDimension(R.dimen._60sdp);
        // One shared LayoutParams instance sizes every card as a square, with equal margins on the
        // left and right.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imgSize, imgSize);
        int margin = (int) getResources().getDimension(R.dimen._3sdp);
        imageParams.setMargins(CustomMethods.dpToPx(margin), 0, CustomMethods.dpToPx(margin), 0);

        imageItems = this.magicalData.getImageItems();
        // The count and the per-index paths stored below are saved in preferences, keyed by image
        // position.
        Preferences.putInt(Preferences.PREF_NAME, Preferences.KEY_COUNT, imageItems.size());

        // For each template image this builds a card holding a frame, with the thumbnail at the
        // bottom and an "add" overlay on top; the two child views share position i.
        for (int i = 0; i < imageItems.size(); i++) {

            CardView card = new CardView(MagicalActivity.this);
            card.setLayoutParams(imageParams);
            card.setRadius(CustomMethods.dpToPx(5));
            card.setElevation(CustomMethods.dpToPx(1));
            card.setPreventCornerOverlap(false);

            layoutImage.addView(card);

            FrameLayout mFrameLayout = new FrameLayout(MagicalActivity.this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mFrameLayout.setLayoutParams(layoutParams);

            card.addView(mFrameLayout);

            final ImageView thumbView = new ImageView(MagicalActivity.this);
            // The view id doubles as the image index, which the click handler reads back into
            // selectedImageIndex.
            thumbView.setId(i);
            CardView.LayoutParams params = new CardView.LayoutParams(CardView.LayoutParams.MATCH_PARENT, CardView.LayoutParams.MATCH_PARENT);
            thumbView.setLayoutParams(params);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbView.setImageResource(R.mipmap.piclist_icon_default);

            String filePathInSource = CustomMethods.getFilePathInSource(MagicalActivity.this, magicalData.getFolder(), imageItems.get(i).getFileName());
            CustomMethods.logInfo("LoadStaticImage", "VideoEdit_ImgPath :" + filePathInSource);
            // getFilePathInSource gives "NA" when there is no file to show, and then the default
            // placeholder stays.
            if (filePathInSource.equalsIgnoreCase("NA")) {
                thumbView.setImageResource(R.mipmap.piclist_icon_default);
            } else {
                // Memory and disk caching are both off, so a file replaced at the same path is
                // read again instead of served from cache.
                Glide.with(this)
                        .load(filePathInSource)
                        .apply(new RequestOptions().skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(thumbView);

            }

            mFrameLayout.addView(thumbView);

            // This path is stored under KEY_PATH_PREFIX, a key distinct from the KEY_IMAGE_PREFIX
            // key that renderVideo and onActivityResult read.
            Preferences.putString(Preferences.PREF_NAME, Preferences.KEY_PATH_PREFIX + i, filePathInSource);

            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedImageIndex = thumbView.getId();
                    openGallery(magicalData, selectedImageIndex);
                }
            });

            // Added after the thumbnail, so it draws on top; onActivityResult later swaps its
            // content for the chosen image.
            ImageView imgAdd = new ImageView(this);
            imgAdd.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            imgAdd.setImageResource(R.mipmap.ic_add);
            mFrameLayout.addView(imgAdd);

            imageViews.add(imgAdd);
        }
    }

    //Add Audio to FfmpegCommand
    public final String addAudioToCommand(String command) {
        // The song input goes after all template inputs, so its index is the image count plus the
        // audio count, plus one for the logo when a watermark is added. For example, 3 images, 1
        // audio item and a watermark give index 5. Each replace only works if the template command
        // holds the exact text " -filter_complex" and " -map [final] -map N:a", with N as the
        // image count; when the text is absent, replace leaves the command as it was. In every
        // branch that adds a song, " -c:a copy" is removed so that FFmpeg encodes the new audio
        // stream.
        int totalChild = imageItems.size();

        int audioIndex = audioItems.size() + imageItems.size();

        CustomMethods.logDebug("AddAudio", "*************************************");

        if (watermarkEnabled) {
            audioIndex++;
        }
        // Trim mode: -ss and -t placed before -i are input options for the song alone, so only the
        // chosen window is read. -shortest ends the output at the shorter of the video and that
        // audio.
        if (audioMode == 2) {
            command = command.replace(" -filter_complex", " -ss " + trimTimes[0] + " -t " + trimTimes[1] + " -i " + audioPath + " -filter_complex")
                    .replace(" -map [final] -map " + totalChild + ":a", " -map [final] -map " + audioIndex + ":a -shortest")
                    .replace(" -c:a copy", "");

        } else if (audioMode == 3) {
            // The song's length in whole seconds, in integer maths. For example, effect 30 s and
            // song 12000 ms give 12, and the loop count is 30 / 12 + 3 = 5. The song must last at
            // least one second, because its whole-second length is the divisor.
            int songDur = selectedSong.getDuration() / 1000;
            int loopCount = magicalData.getDuration() / songDur + 3;
            CustomMethods.logInfo("AudioRepeat", "Song Duration : " + songDur + "\tLooping : " + loopCount);

            // Builds one concat filter that lists the song input loopCount times. For index 5 and
            // 3 loops this gives "[5][5][5]concat=n=3:v=0:a=1[repeataudio];". Its trailing
            // semicolon joins it to the front of the template's filter graph.
            String strRepeat = "";

            for (int i = 0; i < loopCount; i++) {
                strRepeat = strRepeat + "[" + audioIndex + "]";
            }

            strRepeat = strRepeat + "concat=n=" + loopCount + ":v=0:a=1[repeataudio];";
            CustomMethods.logError("AudioRepeat", "**********StrRepeat : " + strRepeat);

            // This pattern carries a trailing space, so the repeat chain goes right after the flag
            // and before the template's own graph; -shortest cuts the looped audio to the video's
            // length.
            command = command.replace(" -filter_complex ", " -i " + audioPath + " -filter_complex " + strRepeat)
                    .replace(" -map [final] -map " + totalChild + ":a", " -map [final] -map [repeataudio] -shortest")
                    .replace(" -c:a copy", "");

        } else if (audioMode == 4) {
            // This branch adds the song and maps it as is, with no trimming and no -shortest.
            command = command.replace(" -filter_complex", " -i " + audioPath + " -filter_complex")
                    .replace(" -map [final] -map " + totalChild + ":a", " -map [final] -map " + audioIndex + ":a")
                    .replace(" -c:a copy", "");
        }


        return command;
    }

    public final String addWatermarkToCommand(String command) {
        // The logo is added right before -filter_complex while the command still holds only the
        // template inputs, so its index equals the image count plus the audio count.
        int totalChild = audioItems.size() + imageItems.size();

        CustomMethods.logInfo("AddWaterMark", "*************************************");

        String logoPath = CustomMethods.getLogoFolder(this, false);

        // The second replace adds a scale chain for the logo and an overlay at the bottom-right
        // corner, 10 pixels in from each edge. The overlay's output is labelled [final] again, so
        // " -map [final] -map N:a" still matches in addAudioToCommand. The filter text has no
        // spaces, because runFfmpegCommand splits the command on single spaces.
        command = command.replace(" -filter_complex", " -i " + logoPath + " -filter_complex")
                .replace(" -map [final]", ";[" + totalChild + "]" + CustomMethods.getScaleFilter(magicalData.getScale()) + "[watermark];[final][watermark]overlay=x=(main_w-overlay_w-10):y=(main_h-overlay_h-10)[final] -map [final]");

        return command;
    }

    //Load Ffmpeg
    public final void loadFfmpeg() {
        // The library instance comes from getInstance, and loadBinary reports back through the
        // callbacks below. Success and failure are only logged, and nothing later waits on them or
        // checks them before executing.
        ffmpeg = FFmpeg.getInstance(MagicalActivity.this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    CustomMethods.logInfo("FfMpegLoad", "onSuccess()");
                }

                @Override
                public void onFailure() {
                    CustomMethods.logInfo("FfMpegLoad", "onFailure()");
                }

                @Override
                public void onFinish() {
                    CustomMethods.logInfo("FfMpegLoad", "onFinish()");
                }

                @Override
                public void onStart() {
                    CustomMethods.logInfo("FfMpegLoad", "onStart()");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // This exception means the library cannot run on this device; it is logged and the
            // activity carries on.
            CustomMethods.logDebug("FfMpegLoad", "==> " + e.getMessage());
        }

    }

    //Render Video
    public final void renderVideo() {
        // Each render asks for a fresh output path; the success callback later renames this file
        // into its final name.
        outputPath = CustomMethods.createOutputVideoPath(MagicalActivity.this);
        audioItems = magicalData.getAudioItems();

        String strCommand = magicalData.getCommand();

        Log.e("MagicalActivity", "MakeVideo: MAGE_DATA_ICOMMAND: " + strCommand);

        for (int i = 0; i < audioItems.size(); i++) {
            // String.replace rewrites every occurrence of the name, including any inside longer
            // text, so template file names must not contain one another.
            strCommand = strCommand.replace(audioItems.get(i).getFileName(), CustomMethods.getSourceFolder(this, magicalData.getFolder()) + "/" + audioItems.get(i).getFileName());
            CustomMethods.logDebug("StatisData", audioItems.get(i).getFileName());
        }


        imageItems = magicalData.getImageItems();

        for (int i = 0; i < imageItems.size(); i++) {
            // An image counts as replaced only when its preference path is set and not "NA" and
            // getProcessingFile does not return "NA" for it. Such an image is read from the temp
            // processing folder; any other image is read from the template's source folder.
            String preImagePath = Preferences.getString(Preferences.PREF_NAME, Preferences.KEY_IMAGE_PREFIX + i);

            if (preImagePath == null || preImagePath.equalsIgnoreCase("NA") || CustomMethods.getProcessingFile(imageItems.get(i).getFileName()).equalsIgnoreCase("NA")) {
                strCommand = strCommand.replace(imageItems.get(i).getFileName(), CustomMethods.getSourceFolder(this, magicalData.getFolder()) + "/" + imageItems.get(i).getFileName());
            } else {
                strCommand = strCommand.replace(imageItems.get(i).getFileName(), CustomMethods.getTempProcessingDir() + "/" + imageItems.get(i).getFileName());
            }

            CustomMethods.logDebug("ImageData", imageItems.get(i).getFileName());
        }

        // -y overwrites an existing output file. " -c:a copy" copies the template audio as it is;
        // addAudioToCommand removes it whenever a song replaces that audio.
        strCommand = strCommand + " -y " + "-threads 8" + " -c:a copy" + " " + outputPath;

        CustomMethods.logInfo("MyCommand", "BEfore Watermaek : >> " + strCommand);


        //Watermark Add ..
        if (watermarkEnabled) {
            // The watermark has to be added before the audio, because both helpers insert an input
            // before -filter_complex. Doing it in this order puts the logo before the song, which
            // is the order the audio index arithmetic assumes.
            strCommand = addWatermarkToCommand(strCommand);
        }

        //Add Audio to Ffmpeg command ..
        strCommand = addAudioToCommand(strCommand);

        CustomMethods.logInfo("MyCommand", "**********\nFinal : >> " + strCommand + "\n*******************");

        runFfmpegCommand(strCommand);
    }

    //Open Image From Gallery at particular index
    public final void openGallery(EffectItem mData, int pos) {
        // The gallery opens from the ad callback; request code 687 and the "mPos" index tell
        // onActivityResult and the gallery which slot is being edited.
        AdManager adManager = new AdManager();
        adManager.showAd(this, new AdManager.AdCallback() {
            @Override
            public void onAdFinished() {
                Intent intent = new Intent(MagicalActivity.this, MagicalGallaryActivity.class);
                intent.putExtra("mMagicalData", mData);
                intent.putExtra("mPos", pos);

                overridePendingTransition(0, 0);
                startActivityForResult(intent, 687);
            }
        });
    }

    //onActivity Result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every overlay is refreshed from preferences, not only the slot that was edited, so the
        // strip stays in line with all stored choices.
        if (requestCode == 687 && resultCode == RESULT_OK && data != null) {
            for (int i = 0; i < imageViews.size(); i++) {
                String prefImagePath = Preferences.getString(Preferences.PREF_NAME, Preferences.KEY_IMAGE_PREFIX + i);

                if (prefImagePath != null && !prefImagePath.equalsIgnoreCase("NA")) {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // decodeFile returns null for a file it cannot read, and setImageBitmap(null)
                    // then leaves that overlay empty.
                    Bitmap bitmap = BitmapFactory.decodeFile(prefImagePath, bmOptions);
                    imageViews.get(i).setImageBitmap(bitmap);
                } else {
                    imageViews.get(i).setImageResource(R.mipmap.ic_add);
                }
                imageViews.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else if (requestCode == 852 && resultCode == RESULT_OK && data != null) {
            CustomMethods.logInfo("SelectedSong", "mSongData >>" + selectedSong + "<<");
            if (selectedSong != null) {
                audioPath = data.getStringExtra("mAudioPath");
                CustomMethods.logInfo("SelectedSong", "mAudioPath >>" + audioPath + "<<");

                // The effect's seconds are turned into milliseconds to match the song's length.
                // For example, 30 s against a 25000 ms song gives 30000 > 25000, so the song is
                // too short and the mute/repeat dialog opens. Songs of equal or greater length go
                // to the trim dialog.
                if (magicalData.getDuration() * 1000 > selectedSong.getDuration()) {
                    showMuteRepeatDialog();
                } else {
                    showSongTrimDialog(audioPath);
                }

                CustomMethods.logInfo("SelectedSong", "Name : " + selectedSong.getName()
                        + "\t" + selectedSong.getPath() + "\t" + audioPath + "\nDuration : " + selectedSong.getDuration() + "\tEffect : " + magicalData.getDuration() * 1000);
            }

        } else {
            CustomMethods.logInfo("onActivityResult", "Canceled.....**\tRequest : " + requestCode + "\tResult : " + resultCode);
        }
        // The superclass is called for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //run FFmpeg Command
    public final void runFfmpegCommand(String command) {
        CustomMethods.logInfo("RunCommand", command);
        // The command is split on single spaces, so no path or filter expression may contain a
        // space; two spaces in a row would produce an empty argument.
        String[] cmd = command.split(" ");

        // The preview is paused so it does not play while the render runs.
        mVideoView.pause();

        txtProgress.setVisibility(View.VISIBLE);
        layoutProgress.setVisibility(View.VISIBLE);
        txtProgress.setText("Please Wait...");
        try {
            // Set before execute so the back key is already blocked when the call returns; onStart
            // sets it again.
            processing = true;
            Log.e("TAG", "RunFFMpeg: " + magicalData.getDuration());
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFinish() {
                    CustomMethods.logInfo("RunCommand", "onFinish");
                }

                @Override
                public void onFailure(String message) {
                    // On failure the back key works again and the FFmpeg message is written to the
                    // progress text.
                    processing = false;
                    layoutProgress.setVisibility(View.GONE);
                    CustomMethods.logInfo("RunCommand", "onFailure : " + message);

                    txtProgress.setText("onFailure(): " + message);
                }

                @Override
                public void onProgress(String message) {
                    // The percentage is derived from the progress line and the effect duration; a
                    // 0 result leaves the last text in place.
                    int mPercent = CustomMethods.parseFfmpegProgress(message, magicalData.getDuration());

                    CustomMethods.logInfo("RunCommand", "***>> mPercent : " + mPercent + "\tonProgress : " + message);

                    if (mPercent != 0) {
                        txtProgress.setText(String.format(getString(R.string.progress_title2), mPercent + "%"));
                    }

                }

                @Override
                public void onSuccess(String message) {
                    CustomMethods.logInfo("RunCommand", "onSuccess : " + message);

                    // The temp-named file in the DCIM folder is renamed to the output name without
                    // its temp suffix, and the path passed on is that of the rename target.
                    File from = new File(CustomMethods.getDcimFolder(MagicalActivity.this), CustomMethods.getFileName(outputPath, true));
                    File to = new File(CustomMethods.getDcimFolder(MagicalActivity.this), CustomMethods.stripTempSuffix(outputPath));

                    from.renameTo(to);

                    String newPath = to.getAbsolutePath();

                    txtProgress.setVisibility(View.GONE);
                    layoutProgress.setVisibility(View.GONE);

                    StaticsData mListItem = new StaticsData();
                    mListItem.setItemId(magicalData.getItemId());
                    mListItem.setVideoPath(newPath);
                    mListItem.setTitle(magicalData.getTitle());
                    mListItem.setThumb(magicalData.getThumb());
                    mListItem.setMask(magicalData.getMask());
                    mListItem.setFolder(magicalData.getFolder());
                    // The item is built from the template plus the new video path, with type -1,
                    // and is passed to the preview activity.
                    mListItem.setType(-1);

                    FileHelper.scanFile(MagicalActivity.this, newPath);

                    AdManager adManager = new AdManager();

                    // processing stays true on success, so back remains blocked until the ad
                    // finishes and this activity finishes.
                    adManager.showAd(MagicalActivity.this, new AdManager.AdCallback() {
                        @Override
                        public void onAdFinished() {
                            Intent previewIntent = new Intent(MagicalActivity.this, MultiPhotoActivity.class);
                            previewIntent.putExtra("mList", mListItem);
                            startActivity(previewIntent);
                            finish();
                        }
                    });

                }

                @Override
                public void onStart() {
                    CustomMethods.logInfo("RunCommand", "onStart");
                    processing = true;
                }
            });
        } catch (Exception e) {
            CustomMethods.logDebug("FfmpegRun", "======> " + e.getMessage());
            // As on failure, the back key works again.
            processing = false;
            layoutProgress.setVisibility(View.GONE);
        }
    }

    //open SongPicker Activity
    public final void openSongPicker() {
        // The song picker opens after the ad callback; request code 852 sends its result to the
        // song branch of onActivityResult.
        AdManager adManager = new AdManager();

        adManager.showAd(this, new AdManager.AdCallback() {
            @Override
            public void onAdFinished() {
                Intent intent = new Intent(MagicalActivity.this, LocalSongActivity.class);
                overridePendingTransition(0, 0);
                startActivityForResult(intent, 852);
            }
        });
    }


    //Show Dialog for Mute or Repeat
    public final void showMuteRepeatDialog() {
        // The dialog cannot be dismissed with back or an outside tap, so the user must choose
        // either mute or repeat.
        Dialog dialog = new Dialog(MagicalActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_music_confirmation);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        // The copied attributes only change width and height to full width and wrapped content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        dialog.show();

        TextView btnMute = dialog.findViewById(R.id.btnMute);
        TextView btnRepeat = dialog.findViewById(R.id.btnRepeat);

        btnMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSelectedSong.setText(selectedSong.getName() + "(Muted)");
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                // Mode 4 makes addAudioToCommand add the song and map it without trimming.
                audioMode = 4;
            }
        });

        btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                txtSelectedSong.setText(selectedSong.getName() + "(Repeat)");
                // Mode 3 makes addAudioToCommand loop the song with a concat filter.
                audioMode = 3;
            }
        });
    }

    //Show Dialog for Render Requirment
    public final void showRenderDialog() {
        // The render dialog offers two exports: watching an ad first clears the watermark, and
        // rendering directly keeps it.
        Dialog dialog = new Dialog(MagicalActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_render);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Here the dialog is shown before its attributes are applied, with width and height both
        // set to wrap content.
        dialog.show();

        window.setAttributes(lp);

        ImageView imgRender = dialog.findViewById(R.id.imgRender);
        ImageView imgWatch = dialog.findViewById(R.id.imgWatch);

        imgWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // The export runs from the ad callback, so it starts only once the ad flow reports
                // that it has finished.
                AdManager adManager = new AdManager();
                adManager.showAd(MagicalActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        watermarkEnabled = false;
                        startExport();
                    }
                });
            }
        });

        imgRender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                watermarkEnabled = true;
                startExport();
            }
        });
    }

    //Show Dialog for Trim Song
    public final void showSongTrimDialog(String audioPath) {
        // Opens a full-screen, non-cancelable dialog that plays the song and offers a range
        // seekbar in whole seconds, from which Apply takes the trim window.
        Dialog dialog = new Dialog(MagicalActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_song_trim);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        dialog.show();

        TextView txtSongName = dialog.findViewById(R.id.txtSongName);
        TextView txtStartTime = dialog.findViewById(R.id.txtEffectStartTime);
        TextView txtSongEndTime = dialog.findViewById(R.id.txtEffectEndTime);

        TextView txtStartTime1 = dialog.findViewById(R.id.txtStartDuration);
        TextView txtSongEndTime1 = dialog.findViewById(R.id.txtEndDuration);

        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        TextView txtApply = dialog.findViewById(R.id.txtApply);

        CrystalRangeSeekbar seekbar = dialog.findViewById(R.id.mSeekBar);

        txtSongName.setText(selectedSong.getName());

        // Each dialog creates a new player in the shared field; Apply and Cancel both release it
        // through stopPlayer.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        txtStartTime1.setText(CustomMethods.formatDuration(0L));
        txtSongEndTime1.setText(CustomMethods.formatDuration(selectedSong.getDuration()));
        txtStartTime.setText(CustomMethods.formatDuration(0L));
        txtSongEndTime.setText(CustomMethods.formatDuration(magicalData.getDuration() * 1000));

        // The seekbar uses whole seconds. For example, a 200000 ms song gives a range of 0 to 200,
        // and the right thumb starts at the effect's length, such as 30, so the first range
        // matches the effect.
        int sDuration = selectedSong.getDuration() / 1000;

        seekbar.setMinValue(0);
        seekbar.setMaxValue(sDuration);
        seekbar.setMaxStartValue(magicalData.getDuration());
        seekbar.apply();

        seekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                CustomMethods.logInfo("FinalSeekBar", CustomMethods.formatDuration(minValue.longValue() * 1000L) + " == " + CustomMethods.formatDuration(maxValue.longValue() * 1000L));
                // The cast applies before the multiply, so the seek position is an int in
                // milliseconds; a left thumb at 15 seeks to 15000 ms.
                mediaPlayer.seekTo((int) minValue.longValue() * 1000);
                mediaPlayer.start();
            }
        });

        seekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                CustomMethods.logInfo("valueChanged", CustomMethods.formatDuration(minValue.longValue() * 1000L) + " == " + CustomMethods.formatDuration(maxValue.longValue() * 1000L));

                // Both labels follow the thumbs while they are dragged, while playback only moves
                // when the drag ends.
                txtStartTime.setText(CustomMethods.formatDuration(minValue.longValue() * 1000L));
                txtSongEndTime.setText(CustomMethods.formatDuration(maxValue.longValue() * 1000L));

            }
        });

        txtApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioMode = 2;
                // The selected range is stored as h:m:s strings: its start for -ss and its length
                // for -t.
                trimTimes[0] = CustomMethods.formatTimeHms(seekbar.getSelectedMinValue().longValue() * 1000L);
                // For example, thumbs at 10 and 40 give a start of 10000 ms and a length of 30000
                // ms.
                trimTimes[1] = CustomMethods.formatTimeHms((seekbar.getSelectedMaxValue().longValue() - seekbar.getSelectedMinValue().longValue()) * 1000L);

                txtSelectedSong.setText(selectedSong.getName());
                stopPlayer();
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves audioMode as it was, so the chosen song is not used unless an
                // earlier mode already asks for it.
                stopPlayer();
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
    }

    //Start exporting the video
    public final void startExport() {
        // A render already running keeps its output path, so a second tap starts none.
        if (processing) {
            return;
        }
        // renderVideo reads the image list straight away, so export needs onCreate to have filled
        // it.
        if (imageItems != null) {
            renderVideo();
        } else {
            Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    public final void stopPlayer() {
        // The null check makes repeated calls harmless; once released, the field stays null until
        // the next trim dialog creates a player.
        if (mediaPlayer != null) {
            CustomMethods.logDebug("MediaPlayer", "StopPlayer..");
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While a render runs, the key press is only logged and the activity stays open.
        if (processing) {
            CustomMethods.logDebug("FFMPEG", "Process is Running...\t" + processing);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CustomMethods.logInfo("ExoMediaPlayer", "onDestroy");
        // Releasing here frees the preview player when the activity goes away.
        releasePlayer();
    }

    public final void releasePlayer() {
        CustomMethods.logInfo("ExoMediaPlayer", "Release Player");
        // The null check lets this run more than once; afterwards mVideoView is null, which onStop
        // checks for.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release();
            mVideoView = null;
            // The application-wide view reference is cleared together with the player.
            MyPicApplication.currentView = null;
        }
    }

    @Override
    public void onPause() {
        CustomMethods.logInfo("ExoMediaPlayer", "onPause");
        super.onPause();
        // The preview pauses whenever the activity leaves the foreground.
        mVideoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomMethods.logDebug("ExoMediaPlayer", "onResume\t");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The view may already be released and null, and pausing is only needed while it plays.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        CustomMethods.logDebug("ExoMediaPlayer", "onStop\t");
    }
}
