/*
 * Lets the user arrange, edit and remove the chosen photos before a video is rendered. The list
 * comes from GallaryActivity.selectedImages and is shown in a two-column grid whose adapter
 * reports delete and edit actions back here. Edits go to an image editor and return through
 * onActivityResult under request code 9. On start, the template's effect JSON becomes an
 * EffectConfig. renderVideo uses its slot count to pick images, repeating them when there are too
 * few, and hands them to RenderActivity with the template and a watermark flag.
 */
package mypic.indianshort.video.photoedit.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import mypic.indianshort.video.R;
import mypic.indianshort.video.activity.GallaryActivity;
import mypic.indianshort.video.edit.editimage.EditImageActivity;
import mypic.indianshort.video.utils.CustomMethods;

import app.video.maker.media.AppStorage;
import app.video.maker.media.editor.EditorIntentBuilder;
import app.effect.EffectConfig;
import app.effect.EventItem;
import app.effect.FrameSize;
import app.effect2.AppFlags;
import app.effect2.ReorderTouchCallback;
import app.ads.AdManager;
import ui.editor.adapters.DragAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwipeMyPicActivity extends AppCompatActivity {

    public DragAdapter adapter;
    public LinearLayout nextBtn;
    public ImageView backBtn;
    public RecyclerView recyclerView;
    /**
     * renderVideo replaces this list with a fresh one, so the intent value read in setupRecycler
     * is not what gets rendered.
     */
    public ArrayList<String> processingImages = new ArrayList<>();
    /**
     * Static reference set in initView and used for ads, dialogs and the editor launch. onCreate
     * shows ads through it, so initView must run before that call.
     */
    public static Activity sActivity;
    public ProgressBar progressBar;

    /**
     * Working list of image paths in display order; edits replace entries in place, and deletes
     * shrink it.
     */
    public ArrayList<String> lstEditedImages = new ArrayList<>();
    public EventItem mList;
    public EffectConfig editParams;

    /**
     * Index of the image sent to the editor, and -1 until an edit starts; onImageEdited writes the
     * result back at this index.
     */
    public int selectedPos = -1;
    /**
     * Sent to RenderActivity as "isWaterMArk"; it is set on each render path just before
     * renderVideo runs.
     */
    public boolean isWaterMArk = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe);
        initView(SwipeMyPicActivity.this);


        CustomMethods.showAdsForProvider(sActivity, null);


        clickListener();

        setupRecycler();
    }

    private void initView(Activity context) {
        sActivity = context;
        nextBtn = findViewById(R.id.crd_dragNxt);
        backBtn = findViewById(R.id.img_dreg_Back);
        recyclerView = findViewById(R.id.recycle_dregimg);
        progressBar = findViewById(R.id.ProgressBarsaveData);

    }

    private void clickListener() {

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With AppFlags.enabled the user chooses in a dialog; otherwise rendering starts
                // at once without a watermark.
                if (AppFlags.enabled) {
                    showRenderDialog(sActivity);
                } else {
                    isWaterMArk = false;
                    renderVideo();
                }

            }
        });

    }


    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
    }


    /**
     * Two outcomes. Render closes the dialog, keeps the watermark and starts at once. Watch closes
     * the dialog, shows an ad, and renders without the watermark only when the ad callback fires.
     */
    public final void showRenderDialog(Activity context) {
        final Dialog dialogRenderNow = new Dialog(context);
        dialogRenderNow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRenderNow.setContentView(R.layout.dialog_render);
        Window window = dialogRenderNow.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRenderNow.setCancelable(true);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialogRenderNow.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;

        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogRenderNow.show();
        dialogRenderNow.getWindow().setAttributes(wlp);
        ImageView btnRender = dialogRenderNow.findViewById(R.id.imgRender);
        ImageView btnWatch = dialogRenderNow.findViewById(R.id.imgWatch);

        btnRender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismissDialog(dialogRenderNow);
                isWaterMArk = true;
                progressBar.setVisibility(View.GONE);
                renderVideo();
            }
        });

        btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dismissDialog(dialogRenderNow);

                AdManager adManager = new AdManager();
                adManager.startCountdown();

                adManager.showAd(sActivity, new AdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        isWaterMArk = false;
                        renderVideo();
                    }
                });
            }
        });
    }

    public static void dismissDialog(Dialog dialogRenderNow) {

        if (dialogRenderNow != null && dialogRenderNow.isShowing()) {
            dialogRenderNow.cancel();
        }
    }

    /**
     * Only successful results are handled. Code 9 matches the request code passed to
     * EditImageActivity.start in onEdit; any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of the single image editor
                case 9:

                    onImageEdited(data);

                    break;
            }
        }
    }

    /**
     * If the editor reports no change, the source path is written back instead. For example,
     * editing the image at position 2 without changes puts its original path back at index 2.
     */
    public final void onImageEdited(Intent data) {
        String editedImagePath = data.getStringExtra("output_path");

        final boolean isImageEdited = data.getBooleanExtra("is_image_edited", false);

        if (!isImageEdited) {

            editedImagePath = data.getStringExtra("source_path");

        }

        lstEditedImages.set(selectedPos, editedImagePath);

        adapter.notifyDataSetChanged();
    }


    /**
     * Builds the grid from the gallery selection, wires delete and edit, attaches drag handling,
     * and parses the template last. That parse may finish the screen.
     */
    public final void setupRecycler() {
        this.mList = (EventItem) getIntent().getSerializableExtra("mList");
        this.processingImages = (ArrayList) getIntent().getSerializableExtra("processingImages");


        GridLayoutManager linearLayoutManager = new GridLayoutManager(SwipeMyPicActivity.this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        for (int i = 0; i < GallaryActivity.selectedImages.size(); i++) {
            this.lstEditedImages.add(GallaryActivity.selectedImages.get(i).getPath());
        }

        this.adapter = new DragAdapter(SwipeMyPicActivity.this, this.lstEditedImages, new DragAdapter.OnDragActionListener() {
            @Override
            public void onDelete(int pos) {
                /* will be called when a list item is deleted */
                if (lstEditedImages.size() > 2) {
                    lstEditedImages.remove(pos);
                    adapter.notifyDataSetChanged();
                } else
                    Toast.makeText(SwipeMyPicActivity.this, "Minimum 2 Photos", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onEdit(final int pos) {
                // The position is saved before the ad runs, so the editor's result can later be
                // matched to the right entry.
                selectedPos = pos;
                final String path = lstEditedImages.get(pos);
                final File folder = AppStorage.getImageFolder();
                AdManager adManager = new AdManager();

                adManager.showAd(sActivity, new AdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        try {
                            // The editor writes into the app image folder with text, paint,
                            // filter, rotate and crop enabled and portrait forced. Any failure
                            // while building or starting it ends in a toast instead.
                            EditorIntentBuilder builder = new EditorIntentBuilder(sActivity, path, folder.getAbsolutePath());
                            builder.enableText();
                            builder.enablePaint();
                            builder.enableFilter();
                            builder.enableRotate();
                            builder.enableCrop();
                            builder.setForcePortrait(true);

                            Intent imageEdit = builder.build();
                            EditImageActivity.start(sActivity, imageEdit, 9);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(sActivity, R.string.not_selected, Toast.LENGTH_SHORT).show();
                        }
                    }
                });


            }
        });

        // The adapter is handed to ReorderTouchCallback, and the resulting ItemTouchHelper is
        // attached to the grid.
        ReorderTouchCallback callback = new ReorderTouchCallback(this.adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);

        this.adapter.notifyDataSetChanged();
        touchHelper.attachToRecyclerView(this.recyclerView);

        this.recyclerView.setAdapter(this.adapter);

        parseEffectJson(this.mList);
    }


    /**
     * Builds editParams from the "seconddetails" array. It makes one FrameSize per entry with its
     * two colours and effect, and durations holds the gap before each entry's second.
     */
    public final void parseEffectJson(EventItem visData) {
        String effectJson = visData.getEffectJson();

        CustomMethods.logWarn("EffectJsonParsing", effectJson);
        try {
            JSONObject jsonObject = new JSONObject(effectJson);
            editParams = new EffectConfig();
            editParams.templateId = visData.getTemplateId();
            // isSameOverlay is true only when "overlaytype" equals "same", ignoring case.
            editParams.isSameOverlay = jsonObject.getString("overlaytype")
                    .equalsIgnoreCase("same");

            JSONArray details = jsonObject.getJSONArray("seconddetails");
            editParams.frameSizes = new FrameSize[details.length()];

            int secondsLength = details.length();
            int[] seconds = new int[secondsLength];

            int sum = 0;
            int currentSecond = 0;

            for (int sec = 0; sec < details.length(); sec++) {
                JSONObject details_obj = details.getJSONObject(sec);

                FrameSize sData = new FrameSize();
                // A non-numeric "sec" makes parseInt throw NumberFormatException, which the catch
                // below handles as a parse error.
                String temp = details_obj.getString("sec");

                sData.color1 = details_obj.getString("color1");
                sData.color2 = details_obj.getString("color2");
                sData.effect = details_obj.getString("effect");

                editParams.frameSizes[sec] = sData;

                // Gap in seconds between this effect and the previous one
                seconds[sec] = Integer.parseInt(temp) - currentSecond - 1;
                // With sec values 3 and 7 the gaps are 3-0-1 = 2 and 7-3-1 = 3, so totalDuration
                // becomes 5 and lastIndex becomes 1.
                sum += seconds[sec];

                currentSecond = Integer.parseInt(temp);

            }

            editParams.durations = seconds;
            // lastIndex is the entry count minus one; renderVideo adds one back to get the number
            // of image slots.
            editParams.lastIndex = secondsLength - 1;
            editParams.totalDuration = sum;

        } catch (JSONException | NumberFormatException e) {
            // A template that cannot be parsed has no slots to fill: no params are kept, and the
            // screen closes with a message before the user can tap next.
            e.printStackTrace();
            editParams = null;
            Toast.makeText(this, "This template cannot be used", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Fills processingImages with exactly one path per template slot, then starts RenderActivity
     * and finishes, so back from rendering does not return here.
     */
    public final void renderVideo() {
        this.processingImages = new ArrayList<>();

        CustomMethods.logDebug("ImagePAth", "lstEditedImages: " + this.lstEditedImages.size());

        int secondsNeeded = this.editParams.lastIndex + 1;

        // Repeat the images in order until every effect slot has one
        if (this.lstEditedImages.size() < secondsNeeded) {
            int remaining = secondsNeeded - this.lstEditedImages.size();
            // The loop bound equals the slot count. For example, three images a, b, c and five
            // slots wrap indices 3 and 4 by modulo, giving a, b, c, a, b.
            for (int i = 0; i < (remaining + this.lstEditedImages.size()); i++) {
                if (i < this.lstEditedImages.size()) {
                    this.processingImages.add(this.lstEditedImages.get(i));
                } else {
                    this.processingImages.add(this.lstEditedImages.get(i % this.lstEditedImages.size()));
                }
            }
        } else if (this.lstEditedImages.size() >= secondsNeeded) {
            // Images beyond the slot count are dropped; six images and four slots keep only the
            // first four.
            for (int i = 0; i < secondsNeeded; i++) {
                this.processingImages.add(this.lstEditedImages.get(i));
            }
        }

        Intent intent = new Intent(this, RenderActivity.class);
        intent.putExtra("mList", this.mList);
        intent.putExtra("isWaterMArk", this.isWaterMArk);
        intent.putExtra("processingImages", this.processingImages);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
            Log.e("onResume: ", "spider");
        }
        // On every resume the next button is shown and the progress bar is hidden, whatever state
        // they were left in.
        nextBtn.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
