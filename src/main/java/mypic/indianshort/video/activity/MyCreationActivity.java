/*
 * Lists the rendered videos in the app's DCIM folder as a scrolling list of EventItems. onCreate
 * sets up the toolbar and RecyclerView, then calls populateList. populateList gets file names from
 * loadCreationFiles, which also fills creationDates in the same order, builds one item per file,
 * sorts them, and shows either the adapter or the empty placeholder. The list is built once per
 * onCreate.
 */
package mypic.indianshort.video.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;

import app.ads.FontStyle;
import app.effect.EventItem;
import app.magical.video.adapter.VideoAdapter;

public class MyCreationActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ArrayList<EventItem> creationItems = new ArrayList<EventItem>();
    public RecyclerView creationList;
    public ArrayList<String> creationDates = new ArrayList<String>();


    public final ArrayList<String> loadCreationFiles() {
        ArrayList<String> arrayFilesFound = new ArrayList<String>();

        String playFromPath = CustomMethods.getDcimFolder(this);


        File f = new File(playFromPath);

        // Creating the folder when it is missing means a first visit lists an empty directory
        // instead of failing.
        if (!f.exists()) {
            if (f.mkdirs()) {
                CustomMethods.logDebug("VideoEditActivity", "Folder Created : " + playFromPath);
            }
        }

        // listFiles returns null if the path is not a readable directory, which lists as empty.
        File[] files = f.listFiles();
        if (files == null) {
            files = new File[0];
        }

        // creationDates is rebuilt alongside the returned names; entry i of each refers to the
        // same file, and populateList relies on that pairing.
        creationDates.clear();

        for (File inFile : files) {

            // Only plain files count; subdirectories are left out of both lists.
            if (inFile.isFile()) {
                System.out.println(inFile.getAbsolutePath());

                arrayFilesFound.add(inFile.getName());
                // The date is kept as Date.toString text in the device's default time zone, not as
                // a sortable value.
                creationDates.add(new Date(inFile.lastModified()).toString());
                CustomMethods.logInfo("ListVideo", "Video File:" + inFile.getName() + "\tDate:" + new Date(inFile.lastModified()).toString());
            }
        }
        CustomMethods.logInfo("ListVideo", "totalVideo------------------------------------------" + arrayFilesFound.size());
        return arrayFilesFound;
    }

    public final void populateList() {

        ArrayList<String> videoFiles = new ArrayList<>();
        videoFiles = loadCreationFiles();
        creationItems.clear();
        for (int i = 0; i < videoFiles.size(); i++) {
            String name = videoFiles.get(i);
            // The full path is rebuilt from the DCIM folder and the bare name, and the same path
            // is used for both playing and sharing.
            String path = CustomMethods.getDcimFolder(this)+ File.separator + videoFiles.get(i);
            String date = creationDates.get(i);

            EventItem event_item;
            event_item = new EventItem();

            event_item.setSongName(name);
            event_item.setVideoPath(path);
            event_item.setSharePath(path);
            event_item.setCreatedDate(date);
            // Each item gets type 3 and starts unselected.
            event_item.setType(3);
            event_item.setSelected(false);

            creationItems.add(event_item);
        }
        // Sorting runs after every item already holds its date, so names and dates stay paired.
        Collections.sort(creationItems, new Comparator<EventItem>() {
            @Override
            public int compare(EventItem o1, EventItem o2) {
                // descending by song name
                return o2.getSongName().compareTo(o1.getSongName());
            }
        });
        LinearLayout noVideo = findViewById(R.id.noVideo);
        if (creationItems.size() == 0) {
            noVideo.setVisibility(View.VISIBLE);
            creationList.setVisibility(View.GONE);
        } else {
            noVideo.setVisibility(View.GONE);
            creationList.setVisibility(View.VISIBLE);
            // A fresh adapter is set on each call, with a listener whose body is empty.
            VideoAdapter videoAdapter = new VideoAdapter(this, creationList, creationItems,new VideoAdapter.OnItemActionListener() {});
            creationList.setAdapter(videoAdapter);
            videoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        FontStyle.REGULAR.applyToViewTree(this, findViewById(android.R.id.content));

        CustomMethods.showAdsForProvider(this, null);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(getString(R.string.creation));

        creationList = findViewById(R.id.listVideo);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        creationList.setLayoutManager(llm);
        creationList.setHasFixedSize(true);

        try {
            // Any error while listing or building items is only logged, and the screen stays as
            // laid out.
            populateList();
        } catch (Exception err) {
            Log.w("Exception", "Error: " + err.getMessage());
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w("GiraffePlayer", "Release Player : MyCreationActivity(onDestory)");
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

}
