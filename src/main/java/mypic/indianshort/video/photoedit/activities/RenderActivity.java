/*
 * Screen that turns a template and a list of photos into a video in two stages. The intent
 * supplies the project, the image paths and a watermark flag, and the project's effect JSON is
 * parsed into per-photo durations and transition codes. A worker thread builds a timeline of zoom
 * and transition entries in the shared application list. It renders every frame to a numbered JPEG
 * while posting stage-one percentages, then runs an ffmpeg command that overlays the project's
 * video on those frames. Stage-two progress, success and failure come back through the render
 * listener, whose runnables read the fields through the static accessors.
 */
package mypic.indianshort.video.photoedit.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import runner.CommandRunner;

import app.ads.FontStyle;
import app.ads.NativeAdHelper;
import app.effect.EffectConfig;
import app.effect.EffectEntry;
import app.effect.EffectList;
import app.effect.EventItem;
import app.effect.FrameSize;
import app.effect2.AppFlags;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.activity.MultiPhotoActivity;
import mypic.indianshort.video.utils.CustomMethods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenderActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Project from the intent extra "mList". It supplies the effect JSON, song name, video name
     * and video URL, and is passed on to the share screen.
     */
    public EventItem eventItem;
    public Toolbar toolbar;
    public LinearLayout progressLayout;
    public TextView progressMainTitle, progressSubTitle;
    /**
     * Stays null when the template fails to parse, and onCreate then starts no render.
     */
    public EffectConfig effectConfig;
    /**
     * Stage-two percentage. It is reset to 0 when encoding starts and again after success.
     */
    public int progress = 0;

    /**
     * Number of frames stage one writes, at ten per second. It is the divisor for the stage-one
     * percentage.
     */
    public int totalDuration = 0;
    public ArrayList<String> processingImages = new ArrayList<>();
    /**
     * Passed with every saved frame. The "isWaterMArk" extra replaces it, and a missing extra
     * gives true.
     */
    public boolean isWaterMark = false;

    static {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    // Accessors used by the render callback classes and the anonymous runnables.
    public static Toolbar getToolbar(RenderActivity activity) {
        return activity.toolbar;
    }

    public static LinearLayout getProgressLayout(RenderActivity activity) {
        return activity.progressLayout;
    }

    public static int getProgress(RenderActivity activity) {
        return activity.progress;
    }

    public static int setProgress(RenderActivity activity, int progress) {
        activity.progress = progress;
        return progress;
    }

    public static TextView getProgressMainTitle(RenderActivity activity) {
        return activity.progressMainTitle;
    }

    public static TextView getProgressSubTitle(RenderActivity activity) {
        return activity.progressSubTitle;
    }

    public static int getTotalDuration(RenderActivity activity) {
        return activity.totalDuration;
    }

    public static int setTotalDuration(RenderActivity activity, int totalDuration) {
        activity.totalDuration = totalDuration;
        return totalDuration;
    }

    public static EffectConfig getEffectConfig(RenderActivity activity) {
        return activity.effectConfig;
    }

    public static ArrayList getProcessingImages(RenderActivity activity) {
        return activity.processingImages;
    }

    /**
     * Blocks the calling thread through all frame rendering and the launch of encoding. It is
     * called from the worker thread started in initEffectsAndImages.
     */
    public static void startRendering(RenderActivity activity) {
        activity.createImages();
    }

    public static EventItem getProjectInfo(RenderActivity activity) {
        return activity.eventItem;
    }

    /**
     * Left empty so the back key cannot leave the screen mid-render. The toolbar home button also
     * lands here.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_render);
        Thread.setDefaultUncaughtExceptionHandler(new MultiPhotoActivity.CrashHandler());
        initUi();
        // When the template is bad, parseEffectJson (called from initUi) leaves effectConfig null
        // and finishes the activity, so the render starts only after a successful parse.
        if (effectConfig != null)
            initEffectsAndImages();

    }

    /**
     * Stage one. For each timeline entry it prepares the effect, then for each frame posts a
     * percentage update, renders a bitmap and saves it as a JPEG numbered by a running index
     * across all entries. Encoding starts only after the last frame is saved.
     */
    public final void createImages() {
        int k = 0;

        ArrayList<EffectEntry> tempEffectModels = MyPicApplication.getInstance().items;
        for (EffectEntry item : tempEffectModels) {
            item.effect.prepare(item.firstClip, item.secondClip, item.duration);
            for (int i = 0; i < item.duration; i++) {
                // j keeps counting across entries, so after a 40-frame entry the next entry's
                // frames start at 40. ii is the frame within the entry. Both are copied to finals
                // for the posted Runnable.
                final int j = k++;
                final int ii = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With 140 frames in total, frame 70 shows 50%. The update is posted, so
                        // it may appear after later frames are already saved.
                        int mPercent = j * 100 / getTotalDuration(RenderActivity.this);
                        String name = String.format("myPic%02d.jpg", j);
                        CustomMethods.logInfo("CreateImages", name + "\tPercent : " + mPercent + "\ti : " + ii);
                        // Stage 1 goes into the main title here, and stage 2 goes in
                        // runFfmpegCommand.
                        progressMainTitle.setText(String.format(getString(R.string.progress_title), 1));
                        progressSubTitle.setText(String.format(getString(R.string.progress_title1), mPercent + "%"));
                    }
                });
                CustomMethods.logInfo("CreateImages()", "Position : " + i);
                Bitmap bitmap = item.effect.render(item.firstClip, item.secondClip, i);
                CustomMethods.saveBitmapAsJpg(this, eventItem.getVideoName(), bitmap, j, isWaterMark);
            }
        }

        runFfmpegCommand();
    }

    /**
     * Parses the template JSON. An "overlaytype" equal to "same", in any case, sets isSameOverlay.
     * Each "seconddetails" element gives two colors, an effect code and an end second "sec". A
     * photo's duration is the gap from the previous end second minus one, which leaves one second
     * for each transition counted later.
     */
    public final void parseEffectJson(EventItem item) {

        String effectJson = item.getEffectJson();
        CustomMethods.logWarn("EffectJsonParsing", effectJson);
        try {
            JSONObject jsonObj = new JSONObject(effectJson);
            effectConfig = new EffectConfig();
            effectConfig.songName = item.getSongName();
            effectConfig.isSameOverlay = jsonObj.getString("overlaytype").equalsIgnoreCase("same");
            JSONArray jsonArray = jsonObj.getJSONArray("seconddetails");
            effectConfig.frameSizes = new FrameSize[jsonArray.length()];
            int last = 0;
            int total = 0;
            int[] durations = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FrameSize frameSize = new FrameSize();
                String second = jsonObject.getString("sec");
                frameSize.color1 = jsonObject.getString("color1");
                frameSize.color2 = jsonObject.getString("color2");
                frameSize.effect = jsonObject.getString("effect");
                effectConfig.frameSizes[i] = frameSize;

                // A non-numeric "sec" throws NumberFormatException, which the catch below handles
                // as a parse error.
                int sec = Integer.parseInt(second);
                // End seconds 5, 10 and 15 give durations 4, 4 and 4 with a total of 12. An end
                // only one past the previous one gives a duration of zero.
                int duration = sec - last - 1;
                durations[i] = duration;
                total += duration;
                last = Integer.parseInt(second);

            }

            effectConfig.durations = durations;
            // lastIndex + 1 is the number of photos used, and lastIndex is the number of
            // transitions between them.
            effectConfig.lastIndex = durations.length - 1;
            effectConfig.totalDuration = total;


        } catch (JSONException | NumberFormatException err) {
            // A template that cannot be parsed cannot be rendered: no config is kept, and the
            // screen closes with a message instead of starting the render.
            err.printStackTrace();
            effectConfig = null;
            Toast.makeText(this, "This template cannot be used", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows the stage-one overlay on the UI thread. A new thread then resets the shared entry
     * list, builds the timeline and calls startRendering. Every photo except the last gets a zoom
     * entry followed by a transition to the next photo, and the last gets only a zoom entry, so n
     * photos give 2n - 1 entries.
     */
    public final void initEffectsAndImages() {
        CustomMethods.logInfo("RenderActivity", "InitEffectAndImages()......");
        runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                progressLayout.setVisibility(View.VISIBLE);
                // A listener makes the overlay clickable, so taps on it are consumed. The handler
                // only logs.
                progressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomMethods.logInfo("Progress", "Video is Progressing..........");
                    }
                });
                setProgress(RenderActivity.this, 0);
                progressMainTitle.setText(String.format(getString(R.string.progress_title), 1));
                progressSubTitle.setText(String.format(getString(R.string.progress_title1), getProgress(RenderActivity.this) + "%"));
            }
        });
        new Thread(new Runnable() {
            @SuppressLint("DefaultLocale")
            @Override
            public void run() {
                CustomMethods.logInfo("ThreadStarting", "Thread Start....");
                // Photo seconds plus one second per transition, times ten frames. Durations 4, 4
                // and 4 give (12 + 2) * 10 = 140, which matches 40 + 10 + 40 + 10 + 40 frames in
                // the timeline.
                setTotalDuration(RenderActivity.this, (getEffectConfig(RenderActivity.this).totalDuration + getEffectConfig(RenderActivity.this).lastIndex) * 10);
                MyPicApplication.getInstance().initItems();

                int i = 0;
                int j = 0;
                int k = 0;
                int mTotalPickPhotos = getEffectConfig(RenderActivity.this).lastIndex + 1;
                CustomMethods.logInfo("InitEffectAndImages", "Added Effect Model Size: " + MyPicApplication.getInstance().items.size());
                CustomMethods.logInfo("InitEffectAndImages", "mTotalPickPhotos Size: " + mTotalPickPhotos);

                for (; i < mTotalPickPhotos; i++) {
                    if (i != mTotalPickPhotos - 1) {
                        EffectEntry item = new EffectEntry();
                        // The zoom effect is picked at random each time, so two renders of the
                        // same template can differ.
                        item.effect = EffectList.zoomEffects[new Random().nextInt(EffectList.zoomEffects.length)];
                        item.firstClip = CustomMethods.buildFrameData(getProcessingImages(RenderActivity.this), getEffectConfig(RenderActivity.this), i, getEffectConfig(RenderActivity.this).isSameOverlay);
                        item.secondClip = null;
                        // k numbers entries in timeline order, and both clips of a transition
                        // share its number.
                        item.firstClip.position = k;
                        item.duration = getEffectConfig(RenderActivity.this).durations[i] * 10;
                        MyPicApplication.getInstance().addItem(item);
                        k++;

                        //Transition Effect
                        item = new EffectEntry();
                        // j advances once per transition, so it equals i here. The effect code of
                        // photo i picks the transition that leaves that photo.
                        int dynamicEffectPos = Integer.parseInt(getEffectConfig(RenderActivity.this).frameSizes[j].effect);
                        j++;
                        CustomMethods.logInfo("DyanamicEffect", "dynamicEffectPos: " + j + "\tselectedEffect: " + dynamicEffectPos);
                        // Codes from 1 up to the array length pick transitionEffects[code - 1], so
                        // "3" selects the third. 0, or a code past the end, picks a transition at
                        // random.
                        if (dynamicEffectPos != 0 && (dynamicEffectPos - 1) < EffectList.transitionEffects.length) {
                            item.effect = EffectList.transitionEffects[dynamicEffectPos - 1];
                            CustomMethods.logInfo("DyanamicEffect", "Dynamic Effect: " + dynamicEffectPos);
                        } else {
                            item.effect = EffectList.transitionEffects[new Random().nextInt(EffectList.transitionEffects.length)];
                            CustomMethods.logInfo("DyanamicEffect", "Random Effect.....\t" + dynamicEffectPos + " < " + EffectList.transitionEffects.length);
                        }
                        item.firstClip = CustomMethods.buildFrameData(getProcessingImages(RenderActivity.this), getEffectConfig(RenderActivity.this), i, getEffectConfig(RenderActivity.this).isSameOverlay);
                        item.secondClip = CustomMethods.buildFrameData(getProcessingImages(RenderActivity.this), getEffectConfig(RenderActivity.this), i + 1, getEffectConfig(RenderActivity.this).isSameOverlay);
                        item.firstClip.position = k;
                        item.secondClip.position = k;
                        // Ten frames make one second at the encoder's input rate of 10 frames per
                        // second.
                        item.duration = 10;
                        MyPicApplication.getInstance().addItem(item);
                        k++;
                        CustomMethods.logInfo("InitEffectAndImages", "Added Effect Model Size: " + MyPicApplication.getInstance().items.size());
                    } else {
                        EffectEntry item = new EffectEntry();
                        item.effect = EffectList.zoomEffects[new Random().nextInt(EffectList.zoomEffects.length)];
                        item.firstClip = CustomMethods.buildFrameData(getProcessingImages(RenderActivity.this), getEffectConfig(RenderActivity.this), i, getEffectConfig(RenderActivity.this).isSameOverlay);
                        item.secondClip = null;
                        item.firstClip.position = k;
                        item.duration = getEffectConfig(RenderActivity.this).durations[i] * 10;
                        MyPicApplication.getInstance().addItem(item);
                        k++;
                        CustomMethods.logInfo("InitEffectAndImages", "Added Effect Model Size: " + MyPicApplication.getInstance().items.size());
                    }
                }

                CustomMethods.logDebug("InitEffectAndImages", "Final Added Effect Model Size: " + MyPicApplication.getInstance().items.size());

                startRendering(RenderActivity.this);
            }
        }).start();
    }

    /**
     * Reads the intent extras, wires the toolbar and progress views, and parses the template. It
     * must run before onCreate checks effectConfig.
     */
    public final void initUi() {
        eventItem = (EventItem) getIntent().getSerializableExtra("mList");
        isWaterMark = getIntent().getBooleanExtra("isWaterMArk", true);
        processingImages = (ArrayList<String>) getIntent().getSerializableExtra("processingImages");
        Log.e("RenderActivity", "InitUI: processingImages => " + processingImages.size());

        toolbar = findViewById(R.id.toolbar);
        // The toolbar's title view exists only after layout, so the font is applied from a layout
        // listener. The listener removes itself once the first child is a TextView and keeps
        // checking on later layouts until then.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View tv = toolbar.getChildAt(0);

                if (tv != null && tv instanceof TextView) {
                    TextView textView = (TextView) tv;
                    FontStyle.REGULAR.applyToTextView(RenderActivity.this, textView);
                    toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        progressLayout = findViewById(R.id.layoutProgress);
        progressMainTitle = findViewById(R.id.txtProgressMainTitle);
        progressSubTitle = findViewById(R.id.txtProgressSubTitle);
        // setSupportActionBar must come first, because getSupportActionBar returns the bar set
        // here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Lyrical Video Status Maker");

        // This call may finish the activity and clear effectConfig, but initUi still returns
        // normally and the ad load below still runs.
        parseEffectJson(eventItem);
        if (AppFlags.enabled) NativeAdHelper.loadNativeAd(this, null);
    }

    /**
     * Stage two, called on the worker thread after the last frame is saved. It builds one
     * space-separated ffmpeg command that reads the frames as a 10 fps image sequence together
     * with the project's video and encodes H.264 to a new output path.
     */
    public final void runFfmpegCommand() {
        String videoPath = CustomMethods.getVideoPath(this, eventItem.getVideoUrl());
        // The pattern is printf-style, so index 7 maps to myPic07.jpg and 140 to myPic140.jpg.
        String imgFolder = CustomMethods.getImagesDirectory(this, eventItem.getVideoName()) + File.separator + "myPic%02d.jpg";
        String outputVideoPath = CustomMethods.createOutputVideoPath(this);
        CustomMethods.logDebug("RenderActivity", "Vid : " + videoPath +
                "\nimgFolder: " + imgFolder + ", OutPut: " + outputVideoPath);

        // -y overwrites an existing output. Input 0 is the frames and input 1 the video, so [1:v]
        // has near-black pixels keyed out (0x000000, similarity 0.5, blend 0.5) and is drawn over
        // [0:v], while -map 1:a keeps the video's audio.
        final StringBuilder command = new StringBuilder();
        command
                .append("-y ")
                .append("-framerate 10 -i ")
                .append(imgFolder).append(" ")
                .append("-i ")
                .append(videoPath)
                .append(" -filter_complex [1:v]colorkey=0x000000:0.5:0.5[colorOverlay];[0:v][colorOverlay]overlay[output] -map [output] -map 1:a")
                .append(" -c:v libx264 -crf 25")
                .append(" -preset ultrafast ")
                .append(outputVideoPath);

        // Switches the overlay to stage 2 at 0%. Later percentages arrive through
        // OnRenderProgress, which uses the same subtitle string.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress = 0;
                progressMainTitle.setText(String.format(getString(R.string.progress_title), 2));
                progressSubTitle.setText(String.format(getString(R.string.progress_title2), progress + "%"));
            }
        });

        CustomMethods.logDebug("RenderActivity", "Command : " + command.toString());
        // The value from getVideoDuration is multiplied by 1000 in long arithmetic before it goes
        // to the runner.
        long duration = CustomMethods.getVideoDuration(videoPath) * 1000L;
        CustomMethods.logDebug("RenderActivity", "Duration :" + duration + "\tSEc: " + CustomMethods.getSecondsPart(duration));

        command.toString().split(" ");

        try {
            // An exception thrown here is logged and handled as a failed render, which hides the
            // progress layout.
            CommandRunner.execute(command.toString(), duration, new RenderProgressCallback(this, outputVideoPath));
        } catch (Exception e) {
            CustomMethods.logDebug("RenderActivity", "xxxxxxxxx ==> Error: " + e.getMessage());
            // A new listener for the same output path reports the failure, which hides the overlay
            // on the UI thread.
            new RenderProgressCallback(this, outputVideoPath).onFailure();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId(); //getting view id
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home calls the empty onBackPressed, so it does not close the screen, and the result
        // comes from the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
