/*
 * Builds a text-styling screen in which the user picks a font, text color, shadow color, shadow
 * radius and background color for an EditText, then returns the rendered text as PNG bytes. After
 * view binding, initLists sets up four grid pickers whose selection callbacks restyle etText
 * directly. The shadow seek bar and the shadow color list share the shadowRadius and shadowColor
 * fields, so each keeps the value last chosen by the other. onViewClicked switches between the
 * panels through showPanel. On "done" it captures etText into a bitmap and finishes with
 * RESULT_OK; back finishes with RESULT_CANCELED.
 */
package mypic.indianshort.video.photoedit.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mypic.indianshort.video.R;
import mypic.indianshort.video.photoedit.methods.MyPicTextView;

import ui.editor.adapters.ColorAdapter;
import ui.editor.adapters.FontAdapter;
import app.effect2.GridSpacingDecoration;

public class TextActivity extends AppCompatActivity {
    public Activity activity;
    /**
     * Color list shared by the text-color and shadow grids; whichever setup method runs first
     * loads it, and both adapters then hold the same array.
     */
    public int[] fontColors;
    /**
     * Background colors: one entry longer than the resource array, with Color.TRANSPARENT at index
     * 0.
     */
    public int[] bgColors;
    public ColorAdapter fontColorAdapter, shadowAdapter, bgAdapter;
    public FontAdapter fontAdapter;
    /**
     * Asset-relative font paths such as "fonts/x.ttf"; setupFontList appends to this list rather
     * than replacing it.
     */
    public List<String> fontPaths = new ArrayList<>();

    @BindView(R.id.rvFontList)
    public RecyclerView rvFontList;
    @BindView(R.id.rvFontColorList)
    public RecyclerView rvFontColorList;
    @BindView(R.id.rvShadowList)
    public RecyclerView rvShadowList;
    @BindView(R.id.rvBgList)
    public RecyclerView rvBgList;

    @BindView(R.id.ivFont)
    public AppCompatImageView ivFont;
    @BindView(R.id.tvFont)
    public MyPicTextView tvFont;
    @BindView(R.id.llFont)
    public LinearLayout llFont;
    @BindView(R.id.ivColor)
    public AppCompatImageView ivColor;
    @BindView(R.id.tvColor)
    public MyPicTextView tvColor;
    @BindView(R.id.llColor)
    public LinearLayout llColor;
    @BindView(R.id.ivShadow)
    public AppCompatImageView ivShadow;
    @BindView(R.id.tvShadow)
    public MyPicTextView tvShadow;
    @BindView(R.id.llShadow)
    public LinearLayout llShadow;
    @BindView(R.id.ivBackground)
    public AppCompatImageView ivBackground;
    @BindView(R.id.tvBackground)
    public MyPicTextView tvBackground;
    @BindView(R.id.llBackground)
    public LinearLayout llBackground;
    @BindView(R.id.ivOpacity)
    public AppCompatImageView ivOpacity;
    @BindView(R.id.tvOpacity)
    public MyPicTextView tvOpacity;
    @BindView(R.id.llOpacity)
    public LinearLayout llOpacity;
    @BindView(R.id.llEditText)
    public LinearLayout llEditText;
    @BindView(R.id.etText)
    public EditText etText;
    @BindView(R.id.llShadowOpacity)
    public LinearLayout llShadowOpacity;
    @BindView(R.id.sbShadow)
    public SeekBar sbShadow;


    /**
     * Reached from the system back key and from the ivLoveBack button; the caller gets
     * RESULT_CANCELED and no bitmap.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_text);
        // Binding must come before initLists, because initLists uses the bound fields and its
        // llFont.performClick only works once the click listener is attached.
        ButterKnife.bind(this);
        activity = this;
        initLists();

    }

    public final void initLists() {

        // Fonts use a 4-column grid and every color list a 5-column grid, all with the same 8sdp
        // spacing.
        rvFontList.setLayoutManager(new GridLayoutManager(activity, 4));
        rvFontList.addItemDecoration(new GridSpacingDecoration(4, (int) getResources().getDimension(R.dimen._8sdp), true));

        rvFontColorList.setLayoutManager(new GridLayoutManager(activity, 5));
        rvFontColorList.addItemDecoration(new GridSpacingDecoration(5, (int) getResources().getDimension(R.dimen._8sdp), true));

        rvShadowList.setLayoutManager(new GridLayoutManager(activity, 5));
        rvShadowList.addItemDecoration(new GridSpacingDecoration(5, (int) getResources().getDimension(R.dimen._8sdp), true));

        rvBgList.setLayoutManager(new GridLayoutManager(activity, 5));
        rvBgList.addItemDecoration(new GridSpacingDecoration(5, (int) getResources().getDimension(R.dimen._8sdp), true));


        setupFontList();
        // Goes through the bound click listener to onViewClicked, so the screen opens on the font
        // panel with the font icon highlighted.
        llFont.performClick();

        setupFontColorList();

        setupShadowList();

        setupBgList();


        // Seek bar progress is used directly as the shadow blur radius with zero offset, e.g.
        // progress 20 gives setShadowLayer(20, 0, 0, shadowColor), using the last picked shadow
        // color.
        sbShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowEdited = true;

                shadowRadius = progress;
                etText.setShadowLayer(progress, 0,
                        0, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    public final void setupFontList() {

        try {
            // Every file under assets/fonts becomes one entry; if listing throws IOException,
            // rvFontList is left without an adapter.
            String[] fontsName = getAssets().list("fonts");
            for (int i = 0; i < fontsName.length; i++) {
                fontPaths.add("fonts/" + fontsName[i]);
            }
            fontAdapter = new FontAdapter(activity, fontPaths, new FontAdapter.OnFontSelectedListener() {
                @Override
                public void onFontSelected(int position, String path) {

                    try {

                        // A font that fails to load is only logged, and etText keeps its previous
                        // typeface.
                        Typeface font = Typeface.createFromAsset(activity.getAssets(), path);
                        etText.setTypeface(font);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            rvFontList.setAdapter(fontAdapter);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public final void setupFontColorList() {

        // Loads the resource colors only when none are cached; ta.getColor falls back to 0 (fully
        // transparent) for any entry that is not a color.
        if (fontColors == null || fontColors.length == 0) {
            TypedArray ta = getResources().obtainTypedArray(R.array.colorListArray);
            fontColors = new int[ta.length()];

            for (int i = 0; i < ta.length(); i++) {
                fontColors[i] = ta.getColor(i, 0);
            }
            // The TypedArray must be recycled once the colors are copied out.
            ta.recycle();
        }

        fontColorAdapter = new ColorAdapter(activity, fontColors, new ColorAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int position, int color) {
                etText.setTextColor(color);
            }
        });
        rvFontColorList.setAdapter(fontColorAdapter);

    }

    public final void setupShadowList() {

        // Same lazy load as setupFontColorList, so the shadow grid shows exactly the text-color
        // palette.
        if (fontColors == null || fontColors.length == 0) {
            TypedArray ta = getResources().obtainTypedArray(R.array.colorListArray);
            fontColors = new int[ta.length()];

            for (int i = 0; i < ta.length(); i++) {
                fontColors[i] = ta.getColor(i, 0);
            }
            ta.recycle();
        }


        shadowAdapter = new ColorAdapter(activity, fontColors, new ColorAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int position, int color) {

                shadowColor = color;
                // Applies the new color with the current shadowRadius, which is 15 until the seek
                // bar has been moved.
                etText.setShadowLayer(shadowRadius, 0, 0, color);

            }
        });
        rvShadowList.setAdapter(shadowAdapter);

    }

    public final void setupBgList() {

        if (bgColors == null || bgColors.length == 0) {
            TypedArray ta = getResources().obtainTypedArray(R.array.colorListArray);
            // Shifts the resource colors by one to make room for transparent, e.g. a 10-color
            // resource gives 11 entries, and bgColors[5] holds resource color 4.
            bgColors = new int[ta.length() + 1];

            // The first entry lets the user clear the background
            bgColors[0] = Color.TRANSPARENT;

            for (int i = 1; i <= ta.length(); i++) {
                bgColors[i] = ta.getColor(i - 1, 0);
            }
            ta.recycle();
        }


        bgAdapter = new ColorAdapter(activity, bgColors, new ColorAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int position, int color) {

                etText.setBackgroundColor(color);

            }
        });
        rvBgList.setAdapter(bgAdapter);

    }

    @OnClick({R.id.ivLoveBack, R.id.llFont, R.id.llColor, R.id.llShadow, R.id.llOpacity, R.id.llBackground, R.id.llDone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivLoveBack:
                onBackPressed();
                break;

            case R.id.llFont:

                // showPanel resets every icon, so the selected icon has to be set after it, not
                // before.
                showPanel(rvFontList);
                ivFont.setImageDrawable(getResources().getDrawable(R.mipmap.ic_font_selected));

                break;
            case R.id.llColor:

                showPanel(rvFontColorList);
                ivColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_color_selected));

                break;
            case R.id.llShadow:

                showPanel(rvShadowList);
                ivShadow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_shadow_selected));

                break;
            case R.id.llBackground:

                showPanel(rvBgList);
                ivBackground.setImageDrawable(getResources().getDrawable(R.mipmap.ic_background_selected));

                break;
            case R.id.llOpacity:

                // The opacity tab opens the shadow seek-bar panel rather than a color grid.
                showPanel(llShadowOpacity);
                ivOpacity.setImageDrawable(getResources().getDrawable(R.mipmap.ic_opacity_selected));

                break;

            case R.id.llDone:

                // Render the edited text to a PNG and hand it back to the caller
                etText.setCursorVisible(false);
                etText.buildDrawingCache();
                // Copies the drawing cache into a new bitmap, so the result does not depend on the
                // view's cache after this point.
                Bitmap bitmap = Bitmap.createBitmap(etText.getDrawingCache());
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect, and a transparent
                // background stays transparent in the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] textBmp = byteArrayOutputStream.toByteArray();
                // The caller reads the PNG bytes from the "textBmp" extra.
                setResult(RESULT_OK, new Intent().putExtra("textBmp", textBmp));
                finish();

                break;
        }
    }

    /**
     * Hides all five panels and then shows only the one given; a null argument leaves every panel
     * hidden. It always ends by drawing every tab icon in its unselected state.
     */
    public final void showPanel(View panel) {

        rvFontList.setVisibility(View.GONE);
        rvFontColorList.setVisibility(View.GONE);
        rvShadowList.setVisibility(View.GONE);
        rvBgList.setVisibility(View.GONE);
        llShadowOpacity.setVisibility(View.GONE);

        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }

        resetIcons();

    }

    /**
     * Sets all five tab icons to their unselected drawables; callers highlight the active one
     * afterwards.
     */
    public final void resetIcons() {

        ivFont.setImageDrawable(getResources().getDrawable(R.mipmap.ic_font_b));
        ivColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_color_b));
        ivShadow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_shadow_b));
        ivBackground.setImageDrawable(getResources().getDrawable(R.mipmap.ic_background_b));
        ivOpacity.setImageDrawable(getResources().getDrawable(R.mipmap.ic_opacity_b));
    }


    /**
     * Set to true by the first seek-bar change; nothing in this activity resets it.
     */
    public boolean shadowEdited;
    /**
     * Starting blur radius, used when a shadow color is picked before the seek bar has been
     * touched.
     */
    public int shadowRadius = 15;
    /**
     * Starting shadow color, used when the seek bar is moved before any shadow color is picked.
     */
    public int shadowColor = Color.BLACK;

}
