/*
 * Runs a two-level photo picker. First, a background MediaStore scan fills allImages and
 * albumItems. The sorted album grid is attached only once that scan ends. Tapping an album filters
 * allImages into listItems and swaps the album grid for the image grid. Tapping an image raises
 * its count, appends it to the static selectedImages and adds a row to the strip; that row's
 * delete button undoes those steps by index. Done returns the picked paths in pick order.
 */
package mypic.indianshort.video.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.shared.core.gallery.ImageFormats;
import app.shared.core.gallery.adapter.AlbumAdapter;
import app.shared.core.gallery.adapter.ImageListAdapter;
import app.shared.core.gallery.listener.OnAlbumClickListener;
import app.shared.core.gallery.listener.OnImageClickListener;
import app.shared.core.gallery.model.MediaItem;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;

/**
 * Multi-photo picker: albums and images from the MediaStore. Every tap on an image adds it to the
 * strip of picks (the same image may be picked more than once); Done returns the picked paths as
 * "PickImageArray" and leaves the picks in selectedImages.
 */
public class GallaryActivity extends AppCompatActivity implements View.OnClickListener, OnAlbumClickListener, OnImageClickListener {

    /**
     * The picks of the last run, in order. SwipeMyPicActivity reads them after Done.
     */
    public static ArrayList<MediaItem> selectedImages = new ArrayList<>();

    @BindView(R.id.gridViewAlbum)
    public RecyclerView gridViewAlbum;
    @BindView(R.id.gridViewListAlbum)
    public RecyclerView gridViewListAlbum;
    @BindView(R.id.horizontalScrollView)
    public HorizontalScrollView horizontalScrollView;
    @BindView(R.id.txtTotalImage)
    public TextView txtTotalImage;
    @BindView(R.id.btnDone)
    public AppCompatImageView btnDone;
    @BindView(R.id.layoutListItemSelect)
    public LinearLayout layoutListItemSelect;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Both adapters hold albumItems and listItems by reference, so the code changes these lists in
     * place and then calls notify.
     */
    public AlbumAdapter albumAdapter;
    public ImageListAdapter listAdapter;
    public ArrayList<MediaItem> albumItems = new ArrayList<>();
    public ArrayList<MediaItem> listItems = new ArrayList<>();
    /**
     * Holds every scanned image. Each album tap filters from here, so the same MediaItem objects,
     * counts included, come back on every visit.
     */
    public ArrayList<MediaItem> allImages = new ArrayList<>();
    /**
     * Grows in step with albumItems during the scan, so an index in folderPaths is the index of
     * that folder's album.
     */
    public ArrayList<String> folderPaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magical_gallary);
        ButterKnife.bind(this);
        // The list is static and outlives the activity, so it is cleared here to start each run
        // empty. Counts start at zero because the scan makes new MediaItem objects.
        selectedImages.clear();
        CustomMethods.initActivity(this, null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.text_title_activity_album));
        gridViewAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        gridViewListAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        albumAdapter = new AlbumAdapter(this, R.layout.piclist_row_album, albumItems);
        albumAdapter.setListener(this);
        listAdapter = new ImageListAdapter(this, R.layout.piclist_row_list_album, listItems);
        listAdapter.setListener(this);
        gridViewListAlbum.setAdapter(listAdapter);
        // The image grid stays hidden until an album is tapped.
        gridViewListAlbum.setVisibility(View.GONE);
        btnDone.setOnClickListener(this);
        // Shows "Selected: 0" before any pick.
        updateTotal();
        // As in MagicalGallaryActivity: the scan waits for READ_EXTERNAL_STORAGE (request 1001).
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            // Without the permission the scan would not run; a denial ends the picker instead.
            new MediaStoreLoadTask().execute();
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // An empty grantResults, as when the request is cancelled, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new MediaStoreLoadTask().execute();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onAlbumClick(int position) {
        // position comes from AlbumAdapter's getAdapterPosition and indexes albumItems after the
        // sort.
        String folderPath = albumItems.get(position).getFolderPath();
        getSupportActionBar().setTitle(new File(folderPath).getName());
        listItems.clear();
        // A linear pass over every scanned image on each album tap, keeping those whose parent
        // folder matches exactly.
        for (MediaItem image : allImages) {
            if (image.getFolderPath().equals(folderPath)) {
                listItems.add(image);
            }
        }
        listAdapter.notifyDataSetChanged();
        gridViewListAlbum.setVisibility(View.VISIBLE);
        gridViewAlbum.setVisibility(View.GONE);
    }

    @Override
    public void onImageClick(MediaItem item) {
        // Each tap adds one more entry, so one MediaItem can appear several times in
        // selectedImages, and its count equals its number of entries.
        item.setCount(item.getCount() + 1);
        selectedImages.add(item);
        // A full refresh redraws the count badge on the tapped image.
        listAdapter.notifyDataSetChanged();
        addSelectedView(item);
        updateTotal();
    }

    /**
     * Adds one piclist_row_selected_img row for the pick; its delete button drops that pick again.
     */
    public final void addSelectedView(MediaItem item) {
        final View row = View.inflate(this, R.layout.piclist_row_selected_img, null);
        ImageView itemImage = row.findViewById(R.id.imgItemImage);
        ImageView deleteBtn = row.findViewById(R.id.imgDelete);
        row.findViewById(R.id.imgAdd).setVisibility(View.GONE);
        deleteBtn.setVisibility(View.VISIBLE);
        Glide.with(this).load(item.getPath()).into(itemImage);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows and picks are parallel, so the row's place is the pick's place.
                int index = layoutListItemSelect.indexOfChild(row);
                layoutListItemSelect.removeViewAt(index);
                // Removes by index, the pick that matches this row. Example: an image picked at
                // places 0 and 2, deleted from row 2, loses entry 2 and its count goes from 2 to
                // 1, and row 0 stays.
                MediaItem removed = selectedImages.remove(index);
                removed.setCount(removed.getCount() - 1);
                listAdapter.notifyDataSetChanged();
                updateTotal();
            }
        });
        layoutListItemSelect.addView(row);
        // The scroll is posted so it runs after the new row is laid out; right away, fullScroll
        // would use the old width and stop short of the new row.
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    public final void updateTotal() {
        // Called after each add or delete, so the label always matches selectedImages.
        txtTotalImage.setText("Selected: " + selectedImages.size());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnDone) {
            // With nothing picked, Done shows a toast and the picker stays open.
            if (selectedImages.isEmpty()) {
                Toast.makeText(this, "Select at least 1 photo", Toast.LENGTH_SHORT).show();
                return;
            }
            // Keeps pick order and repeats. An image picked twice gives its path twice.
            ArrayList<String> paths = new ArrayList<>();
            for (MediaItem item : selectedImages) {
                paths.add(item.getPath());
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("PickImageArray", paths);
            // selectedImages is left filled for readers after this activity finishes.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With an album open, back returns to the album grid.
        if (gridViewListAlbum.getVisibility() == View.VISIBLE) {
            // Only the view is switched; listItems keeps the last album until another one is
            // tapped.
            gridViewListAlbum.setVisibility(View.GONE);
            gridViewAlbum.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(getString(R.string.text_title_activity_album));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow takes the same two-step path as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hidden and empty files fail; the rest pass when the name ends with one of
     * ImageFormats.EXTENSIONS.
     */
    public final boolean isImage(File file) {
        String name = file.getName();
        // length() is 0 for a missing file as well as an empty one, so both are rejected here.
        if (name.startsWith(".") || file.length() == 0L) {
            return false;
        }
        // endsWith is case-sensitive, so only the exact spellings in the list pass; for example, a
        // name ending in ".Jpg" fails.
        for (String extension : ImageFormats.EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads every image row of the MediaStore, newest first: each existing image is kept for its
     * album, and each folder becomes one album with its newest image as cover.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class MediaStoreLoadTask extends AsyncTask<Void, Void, String> {

        // Shown in onPreExecute and dismissed in onPostExecute, both on the main thread.
        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            progressDialog = CustomMethods.showProgressDialog(GallaryActivity.this);
        }

        @Override
        public String doInBackground(Void... params) {
            // The "_data" column holds each image's file path, which is turned into a File below.
            String[] projection = new String[]{"_data"};
            // Ordered by _id descending, so the first image met in each folder, which becomes the
            // cover, is the one with the highest id.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id DESC");
            // A null cursor leaves both lists empty, and the album grid then shows nothing.
            if (cursor != null) {
                // Throws if the provider lacks the column, which would end the task without a
                // result.
                int dataColumn = cursor.getColumnIndexOrThrow(projection[0]);
                while (cursor.moveToNext()) {
                    String imagePath = cursor.getString(dataColumn);
                    File file = new File(imagePath);
                    // Rows whose file no longer exists, or that isImage rejects, are skipped.
                    if (file.exists() && isImage(file)) {
                        String folder = file.getParent();
                        allImages.add(new MediaItem(file.getName(), imagePath, folder));
                        // A linear search. Because folderPaths and albumItems grow together, a
                        // found index also points at the matching album.
                        int albumIndex = folderPaths.indexOf(folder);
                        if (albumIndex == -1) {
                            folderPaths.add(folder);
                            // The album is named after the folder and uses this first image's path
                            // as its cover.
                            MediaItem album = new MediaItem(file.getParentFile().getName(), imagePath, folder);
                            // The count starts at 1 for the cover image itself. A folder with
                            // three images reaches 1, then 2, then 3.
                            album.setCount(1);
                            albumItems.add(album);
                        } else {
                            MediaItem album = albumItems.get(albumIndex);
                            album.setCount(album.getCount() + 1);
                        }
                    }
                }
                // The cursor is closed only after every row has been read.
                cursor.close();
            }
            // The result string is not used by onPostExecute.
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            // folderPaths is not sorted with the albums; it is only read during the scan.
            Collections.sort(albumItems, new Comparator<MediaItem>() {
                @Override
                public int compare(MediaItem first, MediaItem second) {
                    // Albums are sorted by folder name, ignoring case, so "camera" and "Camera"
                    // sort as equal.
                    return first.getName().compareToIgnoreCase(second.getName());
                }
            });
            // Attached only now, so the list does not change under the grid during the scan.
            gridViewAlbum.setAdapter(albumAdapter);
            // The progress dialog is closed only after the grid has its adapter, so the user never
            // sees an empty grid without the dialog.
            CustomMethods.dismissDialog(progressDialog);
        }
    }
}
