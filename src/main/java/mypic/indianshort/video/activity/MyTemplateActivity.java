/*
 * Shows the templates the user saved, one for each folder under the app's .temp/source directory
 * that has a stored record. loadTemplateFolders returns the folder names. populateList looks up
 * each name in the SAVED_ITEMS preferences and rebuilds an EventItem from the stored fields. It
 * then hands the items to a VideoAdapter, or lets CustomMethods handle the empty case. onCreate
 * sets up the toolbar and list before calling populateList, and any error there is logged.
 */
package mypic.indianshort.video.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

import app.ads.FontStyle;
import app.effect.EventItem;
import app.magical.video.adapter.VideoAdapter;

public class MyTemplateActivity extends AppCompatActivity
{
    public RecyclerView templateList;
    public ArrayList<EventItem> templateItems = new ArrayList<EventItem>();

    public final ArrayList<String> loadTemplateFolders()
    {
        ArrayList<String> arrayFilesFound = new ArrayList<String>();

        // Each subfolder name under this path is the suffix that the preference keys in
        // populateList are built from.
        String playFromPath =  CustomMethods.getAppFolderPath(this) + File.separator +".temp/source";
        File f = new File(playFromPath);

        if(!f.exists())
        {
            // Creating the path on first use lets the listing find an empty directory.
            if(f.mkdirs())
            {
                CustomMethods.logDebug("VideoEditActivity","Folder Created : "+playFromPath);
            }
        }

        // listFiles gives null when the path is not a readable directory; the loop below then
        // throws, and onCreate's catch logs it with no adapter set.
        File[] files = f.listFiles();

        for (File inFile : files)
        {

            // Plain files are only printed; only directories become results.
            if(inFile.isFile())
            {
                System.out.println(inFile.getAbsolutePath());
            }
            else if(inFile.isDirectory())
            {
                CustomMethods.logInfo("ListVideo","Directory:"+inFile.getName());
                arrayFilesFound.add(inFile.getName());
            }

        }
        CustomMethods.logInfo("ListVideo","totalVideo------------------------------------------"+arrayFilesFound.size());
        return arrayFilesFound;
    }

    public final void populateList()  {

        ArrayList<String> videoFiles = new ArrayList<>();
        videoFiles = loadTemplateFolders();
        templateItems.clear();

        // Walks the names from last to first, so items appear in the reverse of the order
        // listFiles returned.
        for(int i= videoFiles.size()-1; i >= 0;i--) {
            // Folders without a stored KEY_ID record are skipped; every field is read by its key
            // prefix plus the folder name.
            if (Preferences.contains(Preferences.SAVED_ITEMS, Preferences.KEY_ID + videoFiles.get(i))) {
                String id = Preferences.getString(Preferences.SAVED_ITEMS, Preferences.KEY_ID + videoFiles.get(i));
                String title = Preferences.getString(Preferences.SAVED_ITEMS, Preferences.KEY_SONG_NAME + videoFiles.get(i));
                String thumb = Preferences.getString(Preferences.SAVED_ITEMS, Preferences.KEY_THUMB + videoFiles.get(i));
                String videoPath = Preferences.getString(Preferences.SAVED_ITEMS, Preferences.KEY_VIDEO_PATH + videoFiles.get(i));
                String framePath = Preferences.getString(Preferences.SAVED_ITEMS, Preferences.KEY_FRAME_PATH + videoFiles.get(i));
                String maskPath = Preferences.getString(Preferences.SAVED_ITEMS, Preferences.KEY_MASK_PATH + videoFiles.get(i));
                String sharePath = Preferences.getString(Preferences.SAVED_ITEMS, Preferences.KEY_SHARE_PATH + videoFiles.get(i));
                boolean isFavorite = Preferences.getBoolean(Preferences.SAVED_ITEMS, Preferences.KEY_FAVORITE + videoFiles.get(i));
                String effectJson = Preferences.getString(Preferences.SAVED_ITEMS, Preferences.KEY_EFFECT_JSON + videoFiles.get(i));
                int mPosition = Preferences.getInt(Preferences.SAVED_ITEMS, Preferences.KEY_POSITION + videoFiles.get(i));
                int mViewCount = Preferences.getInt(Preferences.SAVED_ITEMS, Preferences.KEY_VIEW_COUNT + videoFiles.get(i));
                int mShareCount = Preferences.getInt(Preferences.SAVED_ITEMS, Preferences.KEY_SHARE_COUNT + videoFiles.get(i));
                int mUseCount = Preferences.getInt(Preferences.SAVED_ITEMS, Preferences.KEY_USE_COUNT + videoFiles.get(i));
                boolean isLocked = Preferences.getBoolean(Preferences.SAVED_ITEMS, Preferences.KEY_LOCKED + videoFiles.get(i));

                EventItem event_item;
                event_item = new EventItem();

                event_item.setId(id);
                event_item.setSongName(title);
                event_item.setThumb(thumb);
                event_item.setVideoPath(videoPath);
                event_item.setSharePath(sharePath);
                event_item.setFramePath(framePath);
                event_item.setMaskPath(maskPath);
                event_item.setFavorite(isFavorite);
                event_item.setViewCount(mViewCount);
                event_item.setShareCount(mShareCount);
                event_item.setUseCount(mUseCount);
                event_item.setVisible(isLocked);
                event_item.setEffectJson(effectJson);
                // Each item gets type 22 and its stored position, and starts unselected.
                event_item.setType(22);
                event_item.setPosition(mPosition);
                event_item.setSelected(false);

                templateItems.add(event_item);
            }
        }



        // A fresh adapter is set on each call; the empty case is left to CustomMethods, which
        // receives the list view and the items.
        if(templateItems.size() != 0) {
            templateList.setVisibility(View.VISIBLE);
            VideoAdapter videoAdapter = new VideoAdapter(this, templateList, templateItems, new VideoAdapter.OnItemActionListener() {});
            templateList.setAdapter(videoAdapter);
            videoAdapter.notifyDataSetChanged();
        }else {
            CustomMethods.updateNoVideoVisibility(templateList,templateItems,this);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_template);
        FontStyle.REGULAR.applyToViewTree(this, findViewById(android.R.id.content));

        CustomMethods.showAdsForProvider(this, null);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(getString(R.string.mytemplate));

        templateList = findViewById(R.id.listVideo);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        templateList.setLayoutManager(llm);
        templateList.setItemAnimator(new DefaultItemAnimator());
        templateList.setNestedScrollingEnabled(false);
        try {
            // Listing or preference errors are caught and logged, which leaves the list without an
            // adapter.
            populateList();
        } catch (Exception err) {
            Log.w("Exception", "Error: " + err.getMessage());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
