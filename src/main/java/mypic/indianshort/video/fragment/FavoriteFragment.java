/*
 * Shows the items saved as favorites, one for each subfolder of the app folder's .temp/source
 * directory whose name is also recorded in the favorite preferences. listVideoFolders turns that
 * directory into a list of subfolder names. loadFavorites appends each name to the Preferences key
 * constants to read that item's fields, builds EventItems and binds them to the RecyclerView.
 * onResume calls loadFavorites every time the fragment resumes, so changes to the folder or the
 * preferences show up on return. onCreateView must have run before that, since it finds the
 * RecyclerView; the activity field is set in onAttach and cleared in onDetach.
 */
package mypic.indianshort.video.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.magical.video.adapter.VideoAdapter;
import app.effect.EventItem;
import app.ads.FontStyle;
import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

@SuppressLint("ValidFragment")
public class FavoriteFragment extends Fragment {


    public View rootView;
    public ArrayList<EventItem> favorites = new ArrayList<>();
    public RecyclerView recyclerView;
    public Activity activity;

    /**
     * Last value passed to setUserVisibleHint, kept so onActivityCreated can replay it.
     */
    public boolean visible;

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        this.visible = visible;
        // The log fires only while an activity is attached; a hint that arrives before onAttach is
        // replayed from onActivityCreated.
        if (visible && activity != null) {
            Log.e("VisibleFragment", "FavoriteFragment");
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Called because onCreateView turns on setHasOptionsMenu; the three sort actions are
        // hidden whenever this fragment takes part in the menu.
        MenuItem actionSortPopular = menu.findItem(R.id.sort_popular);
        MenuItem actionSortLatest = menu.findItem(R.id.sort_latest);
        MenuItem actionSortRandom = menu.findItem(R.id.sort_random);
        actionSortPopular.setVisible(false);
        actionSortLatest.setVisible(false);
        actionSortRandom.setVisible(false);
    }

    /**
     * Returns only subfolder names; plain files are printed and skipped. The directory is created
     * first if missing, and an empty list comes back when it cannot be listed.
     */
    public final ArrayList<String> listVideoFolders() {
        ArrayList<String> totalVideo = new ArrayList<String>();
        String folderPath = CustomMethods.getAppFolder() + File.separator + ".temp/source";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            /* if image folder doesn't exist, create it... */
            if (folder.mkdirs()) {
                CustomMethods.logDebug("VideoEditActivity", "Folder Created : " + folderPath);
            }
        }
        File[] listFile = folder.listFiles();


        // Note: Order is not guaranteed. If you need the files in order use File.compareTo();
        if (listFile != null) {
            for (File file : listFile) {
                if (file.isFile()) {
                    System.out.println(file.getAbsolutePath());
                } else if (file.isDirectory()) {
                    CustomMethods.logInfo("ListVideo", "Directory:" + file.getName());
                    totalVideo.add(file.getName());
                }
            }
        }
        CustomMethods.logInfo("ListVideo", "totalVideo------------------------------------------" + totalVideo.size());

        return totalVideo;
    }


    public final void loadFavorites() {
        ArrayList<String> totalVideo = listVideoFolders();
        favorites.clear();
        EventItem item;
        // Walks the listing backwards, so for a listing [a, b, c] where a and c have saved ids,
        // the list becomes [c, a]; any other order follows whatever listFiles returned.
        for (int i = totalVideo.size() - 1; i >= 0; i--) {
            Log.w("getVideo", "----------------------- " + i);
            // A folder counts as a favorite only when its KEY_ID entry exists; the other fields
            // are read without their own check, so whatever Preferences returns for a missing key
            // ends up on the item.
            if (Preferences.contains(Preferences.FAVORITE_PREFS, Preferences.KEY_ID + totalVideo.get(i))) {
                Log.e("getVideo", "----------------------- " + i);

                String id = Preferences.getString(Preferences.FAVORITE_PREFS, Preferences.KEY_ID + totalVideo.get(i));
                String title = Preferences.getString(Preferences.FAVORITE_PREFS, Preferences.KEY_TITLE + totalVideo.get(i));
                String description = Preferences.getString(Preferences.FAVORITE_PREFS, Preferences.KEY_DESCRIPTION + totalVideo.get(i));
                String path = Preferences.getString(Preferences.FAVORITE_PREFS, Preferences.KEY_PATH + totalVideo.get(i));
                String subtitle = Preferences.getString(Preferences.FAVORITE_PREFS, Preferences.KEY_SUBTITLE + totalVideo.get(i));
                String author = Preferences.getString(Preferences.FAVORITE_PREFS, Preferences.KEY_AUTHOR + totalVideo.get(i));
                String thumbnailPath = Preferences.getString(Preferences.FAVORITE_PREFS, Preferences.KEY_THUMBNAIL + totalVideo.get(i));
                boolean isFavorite = Preferences.getBoolean(Preferences.FAVORITE_PREFS, Preferences.KEY_FAVORITE + totalVideo.get(i));
                String category = Preferences.getString(Preferences.FAVORITE_PREFS, Preferences.KEY_CATEGORY + totalVideo.get(i));
                int position = Preferences.getInt(Preferences.FAVORITE_PREFS, Preferences.KEY_POSITION + totalVideo.get(i));

                item = new EventItem();
                item.setId(id);
                item.setTitle(title);
                item.setDescription(description);
                item.setPath(path);
                item.setSubtitle(subtitle);
                item.setAuthor(author);
                item.setThumbnailPath(thumbnailPath);
                item.setFavorite(isFavorite);
                item.setCategory(category);
                // Every favorite gets the fixed type 21, where CreationFragment sets 3 for its
                // plain file items.
                item.setType(21);
                item.setPosition(position);
                item.setSelected(false);

                favorites.add(item);
            }
        }

        Log.e("getVideo", "****************************************************** " + favorites.size());
        // A non-empty list gets a new adapter on each load; an empty one skips the adapter
        // entirely and only hands the list and root view to the CustomMethods helper.
        if (favorites.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            VideoAdapter adapterVideo = new VideoAdapter(activity, recyclerView, favorites, new VideoAdapter.OnItemActionListener() {
            });
            recyclerView.setAdapter(adapterVideo);
            adapterVideo.notifyDataSetChanged();
        } else {
            CustomMethods.updateNoVideoVisibilityInView(recyclerView, favorites, rootView);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.w("ActivityLifeCycle", "----------------onResume : FavoriteFragment");
        loadFavorites();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.w("ActivityLifeCycle", "----------------onStop : FavoriteFragment");
        Log.w("GiraffePlayer", "Release Player : FavoriteFragment(onStop)");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays the stored hint now that the activity is attached.
        setUserVisibleHint(visible);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before onCreateView, which needs it for the font pass and the layout manager.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorite, container, false);

        setHasOptionsMenu(true);

        FontStyle.REGULAR.applyToViewTree(activity, rootView);

        recyclerView = rootView.findViewById(R.id.listVideo);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        return rootView;
    }




    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e("ActivityLifeCycle", "----------------onDestroy : FavoriteFragment");
        Log.w("GiraffePlayer", "Release Player : FavoriteFragment(onDestroy)");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }


}
