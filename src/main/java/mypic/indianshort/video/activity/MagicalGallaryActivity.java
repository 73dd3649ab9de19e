/*
 * Lets the user fill a row of image slots, one per image in the EffectItem passed in the intent,
 * by picking photos from device albums and cropping them. onCreate builds the slot strip from
 * values saved in Preferences and marks the slot given by "mPos" as current. MediaStoreLoadTask
 * then groups device images into albums, and tapping an album runs FolderImageLoadTask to list
 * that folder's images. Tapping an image goes through AdManager's callback to ImageCropActivity
 * for the current slot, and onActivityResult puts the cropped path into that slot. addButtons,
 * itemViews and selectedPaths are parallel lists indexed by slot, and position is the current-slot
 * index shared by the crop request and its result. The done button writes the slot paths to
 * Preferences and finishes with RESULT_OK.
 */
package mypic.indianshort.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import app.ads.AdManager;
import app.effect.EffectItem;
import app.effect.ImageItem;
import app.shared.core.gallery.ImageFormats;
import app.shared.core.gallery.adapter.AlbumAdapter;
import app.shared.core.gallery.adapter.ImageListAdapter;
import app.shared.core.gallery.listener.OnAlbumClickListener;
import app.shared.core.gallery.listener.OnImageClickListener;
import app.shared.core.gallery.model.MediaItem;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

public class MagicalGallaryActivity extends AppCompatActivity implements View.OnClickListener, OnAlbumClickListener, OnImageClickListener {

    @BindView(R.id.btnDone)
    public AppCompatImageView btnDone;
    @BindView(R.id.gridViewAlbum)
    public RecyclerView gridViewAlbum;
    @BindView(R.id.gridViewListAlbum)
    public RecyclerView gridViewListAlbum;
    @BindView(R.id.layoutListItemSelect)
    public LinearLayout layoutListItemSelect;
    @BindView(R.id.horizontalScrollView)
    public HorizontalScrollView horizontalScrollView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Built in onCreate as an indeterminate "Loading..." dialog; the two load tasks keep their own
     * Dialog fields for their progress.
     */
    public ProgressDialog progressDialog;
    public AlbumAdapter albumAdapter;
    public ImageListAdapter listAdapter;
    /**
     * One entry per device folder that holds at least one image, appended by MediaStoreLoadTask in
     * step with folderPaths.
     */
    public ArrayList<MediaItem> albumItems = new ArrayList<>();
    /**
     * Images of the open album: FolderImageLoadTask appends to it and onBackPressed clears it, and
     * each new ImageListAdapter wraps this same list.
     */
    public ArrayList<MediaItem> listItems = new ArrayList<>();
    /**
     * Read from the "mMagicalData" extra. Its image list sets how many slots onCreate builds and
     * supplies the ImageItem sent to the crop screen for the current slot.
     */
    public EffectItem magicalData;
    /**
     * Both default to 1 and can be replaced by intent extras; they are checked only in onCreate.
     */
    public int maxLimit = 1, minLimit = 1;
    public int imageSize;
    /**
     * Every picked MediaItem is appended here after its index is set to the list size before the
     * add.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    /**
     * Parent paths of the albums, kept parallel to albumItems so that indexOf on a path gives its
     * album's index.
     */
    public ArrayList<String> folderPaths = new ArrayList<>();
    /**
     * The imgAdd icon of each slot, by slot index; a cropped result is drawn into this view.
     */
    public ArrayList<ImageView> addButtons;
    /**
     * The inflated row view of each slot, by slot index.
     */
    public ArrayList<View> itemViews;
    /**
     * One path per slot, by slot index; "Na" or null marks an empty slot. Changes stay in memory
     * until the done button copies them to Preferences.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Set when an image is tapped and cleared when the crop result comes back; while set, further
     * image taps and the done button do nothing.
     */
    public boolean clickLocked = false;
    /**
     * Current slot index: -1 until onCreate reads "mPos", then changed by tapping a slot card.
     */
    public int position=-1;

    /**
     * These static helpers forward to instance members, and the listeners and inner tasks below
     * call them with the activity as argument.
     */
    public static int getPosition(MagicalGallaryActivity activity) {
        return activity.position;
    }

    public static int setPosition(MagicalGallaryActivity activity, int newPosition) {
        return activity.position = newPosition;
    }

    public static void applyLayoutPadding(MagicalGallaryActivity activity, FrameLayout frameLayout, boolean clearOthers) {
        activity.applyPadding(frameLayout, clearOthers);
    }

    public static ProgressDialog getProgressDialog(MagicalGallaryActivity activity) {
        return activity.progressDialog;
    }

    public static boolean isImageFile(MagicalGallaryActivity activity, File file) {
        return activity.isAllowedImage(file);
    }

    public static boolean containsFolder(MagicalGallaryActivity activity, String path, ArrayList list) {
        return activity.isInList(path, list);
    }

    /**
     * Fills the metrics from the window's default display; onCreate uses its heightPixels.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * An empty list gives false at once; otherwise contains compares with equals, so a path must
     * match character for character.
     */
    public final boolean isInList(String path, ArrayList<String> list) {
        return !list.isEmpty() && list.contains(path);
    }


    /**
     * The crop screen starts only inside AdManager's onAdFinished callback. Request code 556 is
     * the one onActivityResult checks, and the URL and ImageItem travel as "mUrl" and "mImgData".
     */
    public final void openImageCrop(final String url,final ImageItem imageData)
    {
        new AdManager().showAd(this, new AdManager.AdCallback() {
            @Override
            public void onAdFinished() {
                Intent intent=new Intent(MagicalGallaryActivity.this,ImageCropActivity.class);
                intent.putExtra("mUrl",url);
                intent.putExtra("mImgData",imageData);
                MagicalGallaryActivity.this.overridePendingTransition(0,0);
                startActivityForResult(intent,556);
            }
        });
    }

    /**
     * The result Intent carries no data; the chosen paths reach the caller through Preferences,
     * written in onClick before this call.
     */
    public final void finishWithResult() {
        setResult(RESULT_OK,new Intent());
        finish();
    }


    /**
     * With mCheck true, every slot frame first loses its color and padding, so only one slot stays
     * highlighted. The given frame then gets colorPrimaryDark and _2sdp padding on all four sides.
     * onCreate passes false because no other slot is highlighted yet.
     */
    public final void applyPadding(FrameLayout frameLayout,boolean mCheck) {

        int paddingBottom=(int)getResources().getDimension(R.dimen._2sdp);
       if(mCheck) { for (View selDeSelView : itemViews) {
            FrameLayout fLay = selDeSelView.findViewById(R.id.frameLayout);
            fLay.setBackgroundColor(Color.TRANSPARENT);
            fLay.setPadding(0, 0, 0, 0);
        }
       }
        frameLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this,R.color.colorPrimaryDark));
        frameLayout.setPadding(paddingBottom,paddingBottom,paddingBottom,paddingBottom);

    }





    /**
     * The index is the count before the add, so the first pick gets 0 and the second 1. position
     * must be a valid index into magicalData's images, or get throws.
     */
    public void addSelectedImage(MediaItem item) {
        item.setIndex(this.selectedItems.size());
        this.selectedItems.add(item);
        CustomMethods.logInfo("SelectImage","Pos : "+position);

        openImageCrop(item.getPath(),magicalData.getImages().get(position));
    }



    /**
     * Null gives false. Anything that is not a regular file, such as a directory or a missing
     * path, gives true, so callers test exists and isDirectory themselves. A regular file fails if
     * its name starts with "." or it has zero length, so ".a.jpg" is rejected before any suffix
     * test. Otherwise it passes if its name ends with any entry of ImageFormats.EXTENSIONS;
     * endsWith is case-sensitive.
     */
    public final boolean isAllowedImage(File file) {
        if (file == null) {
            return false;
        } else if (!file.isFile()) {
            return true;
        } else {
            String name = file.getName();
            if (!name.startsWith(".") && file.length() != 0L) {
                for(int i = 0; i < ImageFormats.EXTENSIONS.size(); ++i) {
                    if (name.endsWith(ImageFormats.EXTENSIONS.get(i))) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }
    }

    public final boolean hasPermission(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the single permission; the answer comes back in onRequestPermissionsResult with the
     * same requestCode.
     */
    public final void requestPermission(String permission, int requestCode) {
        androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    public final void scrollToEnd() {
        // The Handler belongs to the thread that creates it, the UI thread here. The worker only
        // posts back, so the scroll runs later on the UI thread. FOCUS_RIGHT scrolls to the last
        // slot.
        final Handler handler = new Handler();
        (new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MagicalGallaryActivity.this.horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                });
            }
        })).start();
    }


    /**
     * The action bar title becomes the folder's last path segment. A new adapter wraps the shared
     * listItems, and the task fills the list in the background.
     */
    public void openAlbum(String folderPath) {
        String folderName = (new File(folderPath)).getName();
        this.getSupportActionBar().setTitle(folderName);
        this.listAdapter = new ImageListAdapter(this, R.layout.piclist_row_list_album, this.listItems);
        this.listAdapter.setListener(this);
        this.gridViewListAlbum.setAdapter(this.listAdapter);
        // The image list replaces the album grid.
        this.gridViewListAlbum.setVisibility(View.VISIBLE);
        this.gridViewAlbum.setVisibility(View.GONE);
        (new MagicalGallaryActivity.FolderImageLoadTask(folderPath)).execute(new Void[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 556 is the code openImageCrop uses. A cancelled crop leaves the
        // slot unchanged.
        if(requestCode==556 && resultCode==RESULT_OK && data!=null)
        {
            String cropUrl=data.getStringExtra("cropUrl");
            CustomMethods.logInfo("onActivityResult","mUrlList : "+cropUrl+"\tmPos : "+position);
            if(position!=-1)
            {
                final ImageView addButton=addButtons.get(position);
                BitmapFactory.Options options=new BitmapFactory.Options();
                options.inPreferredConfig= Bitmap.Config.ARGB_8888;
                // The cropped file is decoded as ARGB_8888 and handed to Glide as a Bitmap. With
                // memory and disk caching off, a crop saved again under an earlier path still
                // shows its new pixels.
                Bitmap bitmap=BitmapFactory.decodeFile(cropUrl,options);
                Glide.with(this).load(bitmap).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(addButton);
                // Only the in-memory list changes here; Preferences get this path when done is
                // pressed.
                selectedPaths.set(position,cropUrl);
                final ImageView addUserImg = itemViews.get(position).findViewById(R.id.imgAdd);
                final ImageView deleteBtn = itemViews.get(position).findViewById(R.id.imgDelete);
                final int index=position;
                deleteBtn.setVisibility(View.VISIBLE);
                // This replaces the delete listener set in onCreate for this slot. It keeps this
                // slot's index, so it empties this slot even when another one is current by then.
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addUserImg.setImageResource(R.mipmap.ic_add);
                        deleteBtn.setVisibility(View.GONE);
                        selectedPaths.set(index,"Na");
                        Preferences.putString(Preferences.PREFS, Preferences.KEY_SELECTED_IMAGE+index, "Na");
                    }
                });

            }
        }
        else {
            CustomMethods.logInfo("onActivityResult","Canceled.....**\tRequest : "+requestCode+"\tResult : "+resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The lock is released for every result, cancelled or from another request code, so image
        // taps work again.
        clickLocked=false;
    }

    @Override
    public void onBackPressed() {
        CustomMethods.logInfo("onBackPressed","IsVisiblity : "+gridViewListAlbum.getVisibility());
        // A visible image list means one album's images are open. Back returns to the album grid
        // and empties listItems for the next openAlbum.
        if (this.gridViewListAlbum.getVisibility() == View.VISIBLE) {
            CustomMethods.logInfo("onBackPressed","IsVisiblity : True"+"-*********************");
            this.listItems.clear();
            this.listAdapter.notifyDataSetChanged();
            this.gridViewListAlbum.setVisibility(View.GONE);
            this.gridViewAlbum.setVisibility(View.VISIBLE);
            this.getSupportActionBar().setTitle(this.getString(R.string.text_title_activity_album));
        }
        else
        {
            // After the default back handling, finish closes this screen.
            super.onBackPressed();
            finish();
        }

    }


    @Override
    public void onClick(View view) {
        // Taps on other views, and taps while a crop is pending, are ignored.
        if (view.getId() == R.id.btnDone && !clickLocked) {
         // KEY_IMAGE_COUNT sets how many slots are written. selectedPaths holds one entry per
         // slot, so the stored count must not exceed the slot count or get throws
         // IndexOutOfBoundsException.
         int mNumberOfSelectedImage = Preferences.getInt(Preferences.PREFS, Preferences.KEY_IMAGE_COUNT);
            for (int i = 0; i < mNumberOfSelectedImage; i++) {
                final String sImgPath = selectedPaths.get(i);
                Preferences.putString(Preferences.PREFS, Preferences.KEY_SELECTED_IMAGE+i, sImgPath);

            }

            finishWithResult();


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magical_gallary);
        ButterKnife.bind(this);
        // Both the album grid and the image grid use three columns.
        gridViewAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        gridViewListAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        magicalData= (EffectItem) getIntent().getSerializableExtra("mMagicalData");
        // "mPos" picks the current slot; it must lie within the slot range, since
        // addButtons.get(position) below depends on it.
        position=getIntent().getExtras().getInt("mPos");
        CustomMethods.initActivity(this,null);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.maxLimit = extras.getInt("KEY_LIMIT_MAX_IMAGE", this.maxLimit);
            this.minLimit = extras.getInt("KEY_LIMIT_MIN_IMAGE", this.minLimit);
            // finish only schedules the close, so the rest of onCreate still runs. For example,
            // min 3 with max 2, or min 0, both close the screen.
            if (this.minLimit > this.maxLimit) {
                this.finish();
            }

            if (this.minLimit < 1) {
                this.finish();
            }

            CustomMethods.logInfo("MagicalGallaryActivity","limitImageMin = " + this.minLimit);
            CustomMethods.logInfo("MagicalGallaryActivity","limitImageMax = " + this.maxLimit);
        }

        // This is 80% of a quarter of the screen height, with integer steps. For height 2000:
        // 2000/100*25 = 500, 500/100 = 5, 5*80 = 400. For height 1920: 480, then 4, then 320,
        // because the division by 100 drops the remainder.
        this.imageSize = (int)((float)getDisplayMetrics(this).heightPixels / 100.0F * 25.0F) / 100 * 80;
        int scaledImageSize = this.imageSize / 100;
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(this.getString(R.string.text_title_activity_album));
        this.btnDone.setOnClickListener(this);


        addButtons = new ArrayList<>();
        itemViews = new ArrayList<>();

        // One slot is built for each image in this list.
        ArrayList imgList = magicalData.getImages();

        CustomMethods.logDebug("LoadStaticImage","-*************************************Img List Size: :"+imgList.size());

        for(int currentImgSelector=0;currentImgSelector<imgList.size();currentImgSelector++)
        {
            final View selDeSelView= View.inflate(this, R.layout.piclist_row_selected_img, null);
            final FrameLayout frameLayout = selDeSelView.findViewById(R.id.frameLayout);
            final CardView mainCardView = selDeSelView.findViewById(R.id.mainCardView);
            final ImageView itemImage = selDeSelView.findViewById(R.id.imgItemImage);
            final ImageView addUserImg = selDeSelView.findViewById(R.id.imgAdd);
            final ImageView deleteBtn = selDeSelView.findViewById(R.id.imgDelete);
            // The lookup key is the slot index appended to KEY_SELECTED_IMAGE, e.g. slot 2 reads
            // KEY_SELECTED_IMAGE+2.
            String chooseImg= Preferences.getString(Preferences.PREFS, Preferences.KEY_SELECTED_IMAGE+currentImgSelector);
            CustomMethods.logDebug("LoadStaticImage","Choose_ImgPath :"+chooseImg);
            // Missing or "NA" in any case means empty, which also matches the "Na" written by the
            // delete buttons. An empty slot shows its default image and the add icon.
            if(chooseImg==null || chooseImg.equalsIgnoreCase("NA"))
            {
                Glide.with(this).load(Preferences.getString(Preferences.PREFS, Preferences.KEY_DEFAULT_IMAGE+currentImgSelector)).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(itemImage);
                addUserImg.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.GONE);

            }
            else
            {
                Glide.with(this).load(chooseImg).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(itemImage);
                addUserImg.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.VISIBLE);

            }
            layoutListItemSelect.addView(selDeSelView);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);
            selDeSelView.startAnimation(animation);
            // Each new slot scrolls the strip to its right end.
            scrollToEnd();
            final int index=currentImgSelector;
            // All three lists are appended in the same order, so index i names the same slot in
            // each.
            addButtons.add(addUserImg);
            itemViews.add(selDeSelView);
            selectedPaths.add(chooseImg);


            // Highlights the starting slot without clearing, since no slot before it is
            // highlighted.
            if(position==index) applyPadding(frameLayout,false);

            // Tapping a card makes that slot current, so the next crop result lands there.
            mainCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MagicalGallaryActivity.setPosition(MagicalGallaryActivity.this, index);
                    MagicalGallaryActivity.applyLayoutPadding(MagicalGallaryActivity.this, frameLayout, true);
                }
            });
            // Deleting resets the slot to "Na" in memory and in Preferences at once, and shows its
            // default image again.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPaths.set(index, "Na");
                    Preferences.putString(Preferences.PREFS, Preferences.KEY_SELECTED_IMAGE+index, "Na");
                    Glide.with(MagicalGallaryActivity.this).load(Preferences.getString(Preferences.PREFS, Preferences.KEY_DEFAULT_IMAGE+index))
                            .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(itemImage);
                    addUserImg.setImageResource(R.mipmap.ic_add);
                    addUserImg.setVisibility(View.VISIBLE);
                    deleteBtn.setVisibility(View.GONE);
                }
            });
        }

        // Scroll the strip so that the current slot is in view
        final ImageView selectedView = addButtons.get(position);
        // The strip is scrolled by _69sdp per slot, so with position 3 the x offset is three slot
        // widths. post runs after layout, once the strip has its full width, and position is read
        // at that moment.
        final int itemWidth = (int)getResources().getDimension(R.dimen._69sdp);
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.scrollTo(itemWidth * getPosition(MagicalGallaryActivity.this), selectedView.getBottom());
            }
        });
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setMessage("Loading...");
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (MagicalGallaryActivity.getProgressDialog(MagicalGallaryActivity.this) != null && MagicalGallaryActivity.getProgressDialog(MagicalGallaryActivity.this).isShowing()) {
                    MagicalGallaryActivity.getProgressDialog(MagicalGallaryActivity.this).dismiss();
                }

            }
        };

        try {
            Collections.sort(this.albumItems, new Comparator<MediaItem>() {
                @Override
                public int compare(MediaItem first, MediaItem second) {
                    return first.getName().compareToIgnoreCase(second.getName());
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The adapter holds albumItems, but the grid gets it only in
        // MediaStoreLoadTask.onPostExecute, after the list is filled.
        this.albumAdapter = new AlbumAdapter(this, R.layout.piclist_row_album, this.albumItems);
        this.albumAdapter.setListener(this);
        // Without read access the load waits for the permission answer under code 1001.
        if (this.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            (new MagicalGallaryActivity.MediaStoreLoadTask()).execute(new Void[0]);
        } else {
            this.requestPermission("android.permission.READ_EXTERNAL_STORAGE", 1001);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled like back.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {
            // A denial, or an empty result array, closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                (new MagicalGallaryActivity.MediaStoreLoadTask()).execute(new Void[0]);
            } else {
                this.finish();
            }
        } else if (requestCode == 1002 && grantResults.length > 0) {
        }

    }

    @Override
    public void onAlbumClick(int albumIndex) {
        // albumIndex indexes albumItems, whose order is that in which MediaStoreLoadTask found
        // each folder.
        this.openAlbum(this.albumItems.get(albumIndex).getFolderPath());
    }

    @Override
    public void onImageClick(MediaItem item) {
        // The lock keeps a second tap from starting another crop before the first result returns.
        if(!clickLocked) {
            clickLocked = true;
            this.addSelectedImage(item);
        }
    }

    /**
     * An inner task: it reads and updates the enclosing activity's fields.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class FolderImageLoadTask extends AsyncTask<Void, Void, String> {
        public Dialog progressDialog;
        public String folderPath;
        public ArrayList<MediaItem> folderItems = new ArrayList<>();

        public FolderImageLoadTask(String folderPath) {
            this.folderPath = folderPath;
        }

        @Override
        public String doInBackground(Void... params) {
            File folder = new File(this.folderPath);
            // A path that is not a directory, or an empty folder, adds nothing, but onPostExecute
            // still runs and hides the dialog.
            if (folder.isDirectory()) {
                File[] files = folder.listFiles();
                if (files != null && files.length > 0) {
                    // Newest first: second is compared to first, so times 100 and 200 sort as 200,
                    // then 100.
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File first, File second) {
                            return Long.valueOf(second.lastModified()).compareTo(first.lastModified());
                        }
                    });
                    int count = files.length;

                    for(int i = 0; i < count; ++i) {
                        File child = files[i];
                        if (child.exists()) {
                            boolean isImage = isImageFile(MagicalGallaryActivity.this, child);
                            // Directories are dropped here because isImageFile accepts every
                            // non-regular file.
                            if (!child.isDirectory() && isImage) {
                                // Runs on the background thread, so it adds to the task's own list.
                                // onPostExecute moves them into the list the adapter shows.
                                this.folderItems.add(new MediaItem(child.getName(), child.getAbsolutePath(), child.getAbsolutePath()));
                                this.publishProgress(new Void[0]);
                            }
                        }
                    }
                }
            }

            return "";
        }

        @Override
        public void onPostExecute(String result) {
            // Items are appended rather than replacing the list, so the list must be empty when
            // openAlbum starts; onBackPressed clears it.
            MagicalGallaryActivity.this.listItems.addAll(this.folderItems);
            listAdapter.notifyDataSetChanged();
            Log.w("ProgressDialog", "Preogress.. Hidee");
            CustomMethods.dismissDialog(progressDialog);

        }

        @Override
        public void onPreExecute() {

            // The dialog shown here is dismissed in onPostExecute.
            progressDialog = CustomMethods.showProgressDialog(MagicalGallaryActivity.this);
        }

        @Override
        public void onProgressUpdate(Void... values) {

        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public class MediaStoreLoadTask extends AsyncTask<Void, Void, String> {

        public Dialog progressDialog;

        public MediaStoreLoadTask() {
        }

        @Override
        public String doInBackground(Void... params) {
            // Only _data is read. Rows come by _id descending, so the first row seen for a folder
            // has its highest id.
            String[] projection = new String[]{"_data", "bucket_display_name"};
            Cursor cursor = MagicalGallaryActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id DESC");
            if (cursor != null) {
                int dataColumn = cursor.getColumnIndexOrThrow(projection[0]);

                while(cursor.moveToNext()) {
                    String imagePath = cursor.getString(dataColumn);
                    File file = new File(imagePath);
                    if (file.exists()) {
                        boolean isImage = isImageFile(MagicalGallaryActivity.this,file);
                        Log.e("doInBackground: ", "check => " + isImage);
                        Log.e("doInBackground: ", "Check(file.getParent(), pathList) => " + containsFolder(MagicalGallaryActivity.this,file.getParent(), MagicalGallaryActivity.this.folderPaths));
                        // The first image of a new folder creates its album with that image as
                        // cover. folderPaths and albumItems are appended together, so their
                        // indices stay equal.
                        if (!containsFolder(MagicalGallaryActivity.this,file.getParent(), MagicalGallaryActivity.this.folderPaths) && isImage) {
                            MagicalGallaryActivity.this.folderPaths.add(file.getParent());
                            MediaItem itemImages = new MediaItem(file.getParentFile().getName(), imagePath, file.getParent());
                            MagicalGallaryActivity.this.albumItems.add(itemImages);
                        }
                        if (isImage) {
                            // indexOf always finds the folder, because any image has already
                            // passed the check above. The count grows once per image, cover
                            // included: a folder with three images gets three increments.
                            MediaItem album = MagicalGallaryActivity.this.albumItems.get(MagicalGallaryActivity.this.folderPaths.indexOf(file.getParent()));
                            album.setCount(album.getCount() + 1);
                        }
                    }
                }

                cursor.close();
            }

            return "";
        }

        @Override
        public void onPostExecute(String result) {
            // Setting the adapter here shows the list that the background pass has already filled.
            MagicalGallaryActivity.this.gridViewAlbum.setAdapter(MagicalGallaryActivity.this.albumAdapter);

            Log.w("ProgressDialog", "Preogress.. Hidee");
            CustomMethods.dismissDialog(progressDialog);

        }

        @Override
        public void onPreExecute() {

            progressDialog = CustomMethods.showProgressDialog(MagicalGallaryActivity.this);
        }

        @Override
        public void onProgressUpdate(Void... values) {

        }
    }
}
