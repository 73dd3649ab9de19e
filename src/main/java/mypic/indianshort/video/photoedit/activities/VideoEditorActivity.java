/*
 * Runs a video editing screen that loops the chosen video, lets the user lay stickers, text
 * bitmaps and a GIF effect over it, then builds an FFmpeg-style command string and passes it on to
 * CreateVideoActivity. onCreate wires the views and player, and a single onClick sends each button
 * to its panel or action. Effect choices go through LoadEffectTask, which sets overlayPath, while
 * effectApplied tells renderVideo whether to use that GIF. At render time the sticker layer is
 * captured into a 720x1280 PNG and becomes one of four command inputs.
 */
package mypic.indianshort.video.photoedit.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.effect.EffectConfig;
import ui.editor.adapters.EffectAdapter;
import ui.editor.adapters.StickerAdapter;
import app.sticker.touch.DrawableSticker;
import app.sticker.touch.Sticker;
import app.effect2.AppFlags;
import app.effect2.EffectPaths;
import app.effect2.GestureClickListener;
import app.effect.EventItem;
import app.core.base.player.listener.OnCompletionListener;
import app.core.base.player.listener.OnPreparedListener;
import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.exomedia.ui.widget.VideoView;
import mypic.indianshort.video.photoedit.stickers.StickerViewMyPic;
import mypic.indianshort.video.utils.CustomMethods;

import pl.droidsonroids.gif.GifImageView;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The activity is its own click listener, so every toolbar button registered in setClickListeners
 * is handled by the one onClick switch on view id.
 */
public class VideoEditorActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton, nextButton, downButton, closeButton, effectButton, textButton, stickerButton,
            previewButton, moreButton, playButton;
    /**
     * Source video taken from the "path" extra; it is played here and becomes input 0 of the
     * render command.
     */
    public String videoPath;
    public ConstraintLayout topToolbar, bottomNav, listPanel;
    public RecyclerView toolList;
    public StickerAdapter stickerAdapter;
    public GestureClickListener stickerClick;
    public EffectAdapter effectAdapter;
    public StickerViewMyPic stickerView;
    public String[] stickerAssets;
    /**
     * Holds one preview file per effect folder; showEffectList clears and rebuilds it each time
     * the effect list opens.
     */
    public List<File> effectFiles=new ArrayList<>();
    public EventItem mediaList;
    public VideoView videoView;
    public GifImageView gifView;
    /**
     * Written by LoadEffectTask in the background and read by onPostExecute for the preview and by
     * renderVideo as input 1 when an effect is applied.
     */
    public String overlayPath;
    /**
     * Chooses input 1 of the render command: false gives the transparent placeholder PNG, true
     * gives the GIF at overlayPath.
     */
    public boolean effectApplied = false;
    /**
     * Drawable currently shown in gifView; the play button and LoadEffectTask start and stop it so
     * it keeps pace with the video.
     */
    public GifDrawable gifDrawable;
    /**
     * Read from the "duration" extra with a default of 0, then passed unchanged to the -t option
     * and on to CreateVideoActivity.
     */
    public long duration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        // initViews must run before setClickListeners, because the listeners are attached to
        // button fields that initViews assigns; the other order would hit null fields.
        initViews();
        setClickListeners();
    }

    public final void initViews() {
        // Each new screen starts with no effect, so a render sends the transparent placeholder as
        // input 1 until an effect is picked.
        effectApplied=false;
        // read the intent extras
        mediaList = (EventItem) getIntent().getSerializableExtra("mList");
        videoPath = getIntent().getStringExtra("path");
        duration= getIntent().getLongExtra("duration",0);
        //initialize widgets
        videoView= findViewById(R.id.mVideoView);
        topToolbar = findViewById(R.id.toolbar_trans);
        bottomNav = findViewById(R.id.vEdit_cl_bottomNav);
        listPanel = findViewById(R.id.vEdit_cl_list);
        stickerView = findViewById(R.id.sticker_view);
        // Unlocked so stickers can be moved while editing; saveStickerCapture locks the view again
        // just before capture.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        gifView=findViewById(R.id.gifView);
        // sticker operations need no handling here
        stickerView.setOnStickerOperationListener(new StickerViewMyPic.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerClicked(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }
        });
        // initialize imageViews
        backButton = findViewById(R.id.vEdit_iv_back);
        nextButton = findViewById(R.id.vEdit_iv_next);
        downButton = findViewById(R.id.vEdit_iv_down);
        closeButton = findViewById(R.id.vEdit_iv_close);
        effectButton = findViewById(R.id.vEdit_iv_effect);
        textButton = findViewById(R.id.vEdit_iv_text);
        stickerButton = findViewById(R.id.vEdit_iv_sticker);
        previewButton = findViewById(R.id.vEdit_iv_preview);
        playButton = findViewById(R.id.vEdit_iv_play);
        moreButton = findViewById(R.id.vEdit_iv_more);
        // initialize recyclerview and set layout direction
        toolList = findViewById(R.id.vEdit_rv_list);
        // One horizontal list is shared by the effect and sticker panels; each panel swaps in its
        // own adapter.
        toolList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // setup is called before a path is set, and the path is set before the prepared listener
        // that starts playback.
        videoView.setup();
        videoView.setVideoPath(videoPath);
        // Playback starts as soon as the player is prepared, so the screen opens already playing.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        });
        // Restarting on completion loops the video, matching the GIF overlay that loops during
        // preview.
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                videoView.restart();
            }
        });
    }

    public final void setClickListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        CustomMethods.logDebug("ExoMediaPlayer", "onStop\t"+ MyPicApplication.isReady);
    }

    @Override
    public void onPause(){
        CustomMethods.logInfo("ExoMediaPlayer", "onPause");
        super.onPause();
        // Playback is paused here and nothing in onResume starts it again; the play button or
        // onActivityResult restarts it.
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CustomMethods.logInfo("ExoMediaPlayer", "onDestroy");
        // Release happens after super.onDestroy, and releasePlayer nulls videoView so a second
        // call does nothing.
        releasePlayer();
    }

    public final void releasePlayer() {
        CustomMethods.logInfo("ExoMediaPlayer", "Release Player");
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release();
            videoView = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vEdit_iv_back:
                onBackPressed();
                break;
            case R.id.vEdit_iv_next:
                // With AppFlags.enabled a dialog lets the user choose, and its render button
                // renders with the watermark; otherwise the render runs at once with no watermark.
                if (AppFlags.enabled){
                    showRenderDialog(this);
                }else{
                    renderVideo(false);
                }

                break;
            case R.id.vEdit_iv_close:
                showBottomNav();
                break;
            case R.id.vEdit_iv_down:
                showEditPanel();
                break;
            case R.id.vEdit_iv_effect:
                showEffectList();
                break;
            case R.id.vEdit_iv_text:
                // Request code 33 is matched in onActivityResult, where the returned text bitmap
                // is added as a sticker.
                Intent i= new Intent(this,TextActivity.class);
                startActivityForResult(i, 33);
                break;
            case R.id.vEdit_iv_sticker:
                showStickerList();
                break;
            case R.id.vEdit_iv_preview:
                hideEditPanel();
                break;
            case R.id.vEdit_iv_play:
                // Toggles the video and the GIF overlay together, and the icon then shows the
                // action the next tap will perform.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    if (gifDrawable!=null){
                        gifDrawable.stop();
                    }
                    playButton.setImageResource(R.mipmap.ic_play);
                } else {
                    videoView.start();
                    if (gifDrawable!=null){
                        gifDrawable.start();
                    }
                    playButton.setImageResource(R.mipmap.ic_pause);
                }
                break;
            case R.id.vEdit_iv_more:
                openEffectStore();
                break;
        }
    }

    /**
     * Builds a borderless centered dialog with a transparent background, offering render or close.
     */
    public final void showRenderDialog(Activity context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_render);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps cannot close the dialog; only its two image buttons dismiss it.
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The wrap-content attributes are applied after show, so they replace the match-parent
        // width set by setLayout above.
        dialog.show();
        window.setAttributes(layoutParams);

        ImageView render = dialog.findViewById(R.id.imgRender);
        ImageView upload = dialog.findViewById(R.id.imgWatch);

        render.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(dialog);
                // The dialog is dismissed first, then the render runs with the watermark image as
                // input 3.
                renderVideo(true);
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button only closes the dialog and starts no render.
                dismissDialog(dialog);
            }
        });
    }

    /**
     * Static helper that cancels only a non-null dialog that is still showing, so calling it twice
     * is harmless.
     */
    public static void dismissDialog(Dialog dialog) {
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public final void openEffectStore() {
        // Request code 18 is matched in onActivityResult, where a returned effect path is loaded.
        startActivityForResult(new Intent(this, MyPicEffectStoreActivity.class), 18);
    }

    // All Animations
    public Animation slideDownAnimation() {
        return AnimationUtils.loadAnimation(this, R.anim.slide_down);
    }

    public Animation slideDownUpAnimation() {
        return AnimationUtils.loadAnimation(this, R.anim.slide_down_up);
    }

    public Animation slideUpAnimation() {
        return AnimationUtils.loadAnimation(this, R.anim.slide_up);
    }

    public Animation slideUpDownAnimation() {
        return AnimationUtils.loadAnimation(this, R.anim.slide_up_down);
    }

    /**
     * Draws the view at its measured size, then scales it to cover 720x1280 while keeping aspect
     * ratio, centered and cropped. Example: for 1080x2000, scaleX=0.667 and scaleY=0.64, so
     * scale=0.667, the height becomes 1333 and dy=-26.7, which trims about 27px from the top and
     * bottom.
     */
    public Bitmap captureViewBitmap(View view) {
        // Create a bitmap the size of the view
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        // Create a canvas backed by the bitmap
        Canvas canvas = new Canvas(bitmap);

        // Draw the view on the canvas
        view.draw(canvas);
        // These target sizes match the scale=720:1280 used for the video and overlay in the render
        // filter, so the capture lines up with them at 0:0.
        int targetWidth=720, targetHeight=1280;
        // Scale the bitmap so it covers the target size, centered
        float scaleX = (float) targetWidth / bitmap.getWidth();
        float scaleY = (float) targetHeight / bitmap.getHeight();
        // Taking the larger factor makes the image cover the whole target, never letterbox it; any
        // overflow lands at negative offsets and is clipped.
        float scale = Math.max(scaleX, scaleY);

        float dx = (targetWidth - scale * bitmap.getWidth()) / 2;
        float dy = (targetHeight - scale * bitmap.getHeight()) / 2;

        RectF targetRect = new RectF(dx, dy, scale * bitmap.getWidth() + dx,
                scale * bitmap.getHeight() + dy);

        Bitmap scaledBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
                bitmap.getConfig());

        Canvas scaleCanvas = new Canvas(scaledBitmap);
        // A null source rect draws the whole bitmap, stretched into targetRect with no paint.
        scaleCanvas.drawBitmap(bitmap, null, targetRect, null);
        // Return the scaled bitmap
        return scaledBitmap;
    }


    /**
     * Enters preview mode by sliding both toolbars away and showing the down and play buttons;
     * showEditPanel undoes each of these steps.
     */
    public final void hideEditPanel() {
        bottomNav.startAnimation(slideDownAnimation());
        bottomNav.setVisibility(View.GONE);
        topToolbar.startAnimation(slideUpDownAnimation());
        topToolbar.setVisibility(View.GONE);
        downButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the effect or sticker list and brings back the bottom navigation along with its close
     * button.
     */
    public final void showBottomNav() {
        listPanel.startAnimation(slideDownAnimation());
        listPanel.setVisibility(View.GONE);
        bottomNav.setVisibility(View.VISIBLE);
        bottomNav.startAnimation(slideUpAnimation());
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Swaps the bottom navigation for the list panel; the store button is shown for effects only.
     */
    public final void showListPanel(boolean showMoreButton) {
        listPanel.setVisibility(View.VISIBLE);
        listPanel.startAnimation(slideUpAnimation());
        bottomNav.startAnimation(slideDownAnimation());
        bottomNav.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        if (showMoreButton) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    public final void showEditPanel() {
        bottomNav.setVisibility(View.VISIBLE);
        bottomNav.startAnimation(slideUpAnimation());
        topToolbar.setVisibility(View.VISIBLE);
        topToolbar.startAnimation(slideDownUpAnimation());
        downButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
    }

    public final void showEffectList() {
        showListPanel(true);
        // Clearing first stops repeat openings from adding the same effects again.
        if (effectFiles!=null && effectFiles.size()>0){
            effectFiles.clear();
        }
        // Effects live in app-private storage; creating the folder when it is missing means a
        // fresh install lists an empty folder.
        File file=new File(getFilesDir().getAbsolutePath()+"/.MyPicVideoAssets/effects");
        if (!file.exists()){
            file.mkdirs();
        }
        File[] files=file.listFiles();
        Log.e("VideoEditorActivity", "showEffectList: "+ file.getAbsolutePath()+ " : "+files.length);
        if (files!=null && files.length>0){
            String folderPath;
            for (int j = 0; j < files.length; j++) {
                // Each effect is a subfolder, and its preview file sits inside under
                // EffectConfig.previewFileName; the entry is added whether or not that file exists
                // yet.
                folderPath= getFilesDir().getAbsolutePath()+ "/.MyPicVideoAssets/effects" + File.separator+files[j].getName()+ File.separator+EffectConfig.previewFileName;
                effectFiles.add(new File(folderPath));
                System.gc();
            }
        }
        effectAdapter = new EffectAdapter(this, effectFiles, new EffectAdapter.OnEffectSelectedListener() {
            @Override
            public void onEffectSelected(int position, File effectFile) {

                String effect;
                // The parent folder path ends with the effect name. For .../effects/rain/<preview>
                // the substring after the last "/" is "rain", which LoadEffectTask uses to find
                // rain's GIF.
                effect  = effectFile.getParentFile().getAbsolutePath();
                if(effect != null && !effect.equals("")){
                    effectApplied=true;
                    new LoadEffectTask(effect.substring(effect.lastIndexOf("/") + 1), false, true, true).execute();
                }
            }
        });
        toolList.setAdapter(effectAdapter);
        // Removes the sticker tap listener so taps in the effect list do not add stickers.
        toolList.removeOnItemTouchListener(stickerClick);
    }

    public final void showStickerList() {
        showListPanel(false);
        try {
            // Lists the file names in the "stickers" assets folder; on IOException the previous
            // array, possibly null, is left in place.
            stickerAssets = getAssets().list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stickerAssets != null) {
            List<String> list = new ArrayList<>();
            for (String a : stickerAssets) {
                // Prefixes each name, e.g. "a.png" becomes "stickers/a.png", so getBitmapFromAsset
                // can open it from the asset root.
                list.add("stickers/" + a);
            }
            stickerAssets = list.toArray(new String[list.size()]);

            stickerAdapter = new StickerAdapter(stickerAssets, this);
            toolList.setAdapter(stickerAdapter);
            // The old listener is removed before a new one is added, so reopening the panel leaves
            // only one tap handler on the list.
            toolList.removeOnItemTouchListener(stickerClick);
            toolList.addOnItemTouchListener(stickerClick = new GestureClickListener(getApplicationContext(), new GestureClickListener.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Bitmap bitmap = ImageEditMyPicActivity.getBitmapFromAsset(VideoEditorActivity.this, stickerAssets[position]);
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    stickerView.addSticker(new DrawableSticker(drawable), 1);
                }
            }));
        }
    }

    /**
     * Locks the sticker view and returns the path of the saved 720x1280 PNG of its contents; only
     * initViews sets it back to unlocked.
     */
    public String saveStickerCapture() {
        // Lock the sticker view before capturing it
        stickerView.setLocked(true);
        // Main code to save
        return saveBitmap(captureViewBitmap(stickerView));
    }

    public final void renderVideo(boolean showWatermark) {
        String sticker = saveStickerCapture();
        Log.e("VideoEditorActivity", "renderAndNext: " + sticker);

        // A two-digit numbered image sequence pattern, used as input 3 when the watermark is
        // shown.
        String imgFolder = Environment.getExternalStorageDirectory() +
                File.separator +
                ".MyPicLogo" +
                File.separator +
                "img%02d.png";
        String outPut = CustomMethods.getOutputPath(this);
        // Placeholder image used for input 1 or input 3 when no effect or watermark applies, so
        // there are always four inputs and the filter stream indices stay fixed.
        String transparent = Environment.getExternalStorageDirectory() +
                File.separator +
                ".MyPicTemps" +
                File.separator +
                "transparent.png";
        CustomMethods.logDebug("VideoEditorActivity","Vid : "+videoPath+"\nimgFolder: "+imgFolder+ "OutPut: "+outPut);

        // command
        StringBuilder command = new StringBuilder();
        // -y lets the command overwrite an existing file at the output path.
        command.append("-y ");
        command.append("-i ");
        command.append(videoPath);
        // Input 1 is either the placeholder or the effect GIF; -ignore_loop 0 makes the GIF follow
        // its own loop setting and not stop after one pass.
        if (!effectApplied){
            command.append(" -i ");
            command.append(transparent);
        } else {
            command.append(" -ignore_loop 0");
            command.append(" -i ");
            command.append(overlayPath);
        }

        // Input 2 is the sticker capture; it is always present, even when no stickers were added.
        command.append(" -i ");
        command.append(sticker);
        // Input 3 is the watermark sequence looped with -loop 1, or the placeholder image.
        if (showWatermark){
            command.append(" -loop 1");
            command.append(" -i ");
            command.append(imgFolder);
        }else {
            command.append(" -i ");
            command.append(transparent);
        }

        // Scales the video and input 1 to 720x1280 and overlays them, then overlays the sticker
        // capture at 0:0 without scaling, since it is already 720x1280. Input 3 is scaled to
        // 300x119 and placed flush with the right edge.
        command.append(" -filter_complex [0:v]scale=720:1280[ovr1];[1:v]scale=720:1280[ovr2];[3:v]scale=300:119[ovr5];[ovr1][ovr2]overlay=0:0[ovr3];[ovr3][2:v]overlay=0:0[ovr4];[ovr4][ovr5]overlay=x=(main_w-overlay_w):y=(main_h-overlay_h)/(main_h-overlay_h)");
        // Looping inputs have no end of their own, so -t is what limits the output length.
        command.append(" -t "+ duration);
        command.append(" -preset ultrafast ");
        command.append(outPut);

        // The finished command, output path, media list and duration are handed over as extras;
        // this activity is not finished and stays on the back stack.
        Intent i = new Intent(this, CreateVideoActivity.class);
        i.putExtra("mList", mediaList);
        i.putExtra("command",command.toString());
        i.putExtra("out_path",outPut);
        i.putExtra("duration",duration);
        startActivity(i);
    }

    /**
     * Writes the bitmap as a full-quality PNG named by the current millisecond time and returns
     * the path; an IOException is only printed, and the path is still returned.
     */
    public String saveBitmap(Bitmap bmp) {
        if (!new File(EffectPaths.stickersDir).exists()) {
            new File(EffectPaths.stickersDir).mkdirs();
        }
        String path = EffectPaths.stickersDir
                + File.separator
                + System.currentTimeMillis() + ".png";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases restart playback, because onPause paused the video while the other activity
        // covered this one.
        switch (requestCode) {
            case 18:
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
                if (data != null) {
                    String effectPath = data.getStringExtra("effectPath");
                    data.getStringExtra("effectName");
                    // Rebuilds the effect list so that it matches the effects folder after the
                    // store screen closes.
                    showEffectList();
                    if(effectPath != null && !effectPath.equals("")){
                        effectApplied=true;
                        // As with a tap in the list, the effect name is the last path segment, and
                        // the task then loads and previews its GIF.
                        new LoadEffectTask(effectPath.substring(effectPath.lastIndexOf("/") + 1), false, true, true).execute();
                    }
                }
                break;
            case 33:
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
                // Text comes back as an encoded byte array that is decoded into a bitmap and added
                // as a movable sticker.
                if (resultCode == RESULT_OK && data!=null){

                    byte[] arr=  data.getByteArrayExtra("textBmp");
                    Bitmap bmp=  BitmapFactory.decodeByteArray(arr,0,arr.length);

                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
                    stickerView.addSticker(new DrawableSticker(drawable));
                }
                break;
            }
    }

    /**
     * Stops any running GIF, works out the effect's GIF path off the main thread, then shows it in
     * gifView on the main thread.
     */
    public class LoadEffectTask extends AsyncTask<Void, Void, Void>{

        public String effectName;
        public boolean showPreview;

        /**
         * Only the effect name and the preview flag are kept; both call sites pass showPreview as
         * true.
         */
        public LoadEffectTask(String effectName, boolean hasEffectDir, boolean showPreview, boolean removeTransparent) {
            this.effectName = effectName;
            this.showPreview = showPreview;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The old overlay is stopped and cleared before the new one loads, so two GIFs never
            // run at once.
            if (gifDrawable != null && gifDrawable.isPlaying()) {
                    gifDrawable.stop();
                    gifDrawable = null;
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Builds effects/<name>/<name> plus EffectPaths.gifExtension, e.g. effects/rain/rain
            // followed by that extension.
            overlayPath = getFilesDir().getAbsolutePath() + "/.MyPicVideoAssets/effects"+ File.separator + effectName + File.separator + effectName + EffectPaths.gifExtension;

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (showPreview) {
                gifView.setImageURI(Uri.fromFile(new File(overlayPath)));
                // The cast depends on gifView having decoded the file at overlayPath as a GIF.
                gifDrawable = (GifDrawable) gifView.getDrawable();
                // A paused video keeps its overlay paused too, so the play button later starts
                // both together.
                if (!videoView.isPlaying()) {
                    gifDrawable.stop();
                }
            }
        }
    }
}
