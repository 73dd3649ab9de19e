/*
 * Shows the files in the folder given by CustomMethods.getDcimFolder as a list of video items, or
 * a "no video" panel when there are none. onCreateView sets up the RecyclerView and then calls
 * loadVideos once. loadVideos calls listVideoFiles, which fills the returned name list and the
 * shared dates field together, so the two lists line up index by index. The whole load runs inside
 * a try block, so an exception while loading is logged and the view is still returned.
 */
package mypic.indianshort.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import app.magical.video.adapter.VideoAdapter;
import app.effect.EventItem;
import app.ads.FontStyle;
import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;

public class CreationFragment extends Fragment {


    public View rootView;
    /**
     * Cleared and rebuilt by each loadVideos call; this same list object is handed to the adapter.
     */
    public ArrayList<EventItem> videos = new ArrayList<>();
    public RecyclerView recyclerView;
    public Activity activity;

    /**
     * Only regular files count and subfolders are skipped, so the returned names and the entries
     * added to dates always match in order and count.
     */
    public final ArrayList<String> listVideoFiles() {
        ArrayList<String> totalVideo = new ArrayList<String>();
        String folderPath = CustomMethods.getDcimFolder(activity);
        File folder = new File(folderPath);
        if (!folder.exists()) {
            /* if image folder doesn't exist, create it... */
            if (folder.mkdirs()) {
                CustomMethods.logDebug("VideoEditActivity", "Folder Created : " + folderPath);
            }
        }
        // A folder that could not be created is only left unlogged here; the listing still goes
        // ahead, and a folder that cannot be read lists no video.
        File[] listFile = folder.listFiles();


        // Note: Order is not guaranteed. If you need the files in order use File.compareTo();
        dates.clear();
        // dates was cleared just above even when this early return is taken, so a failed listing
        // leaves both lists empty rather than keeping dates from an earlier call.
        if (listFile == null)
            return totalVideo;

        for (File file : listFile) {
            if (file.isFile()) {
                System.out.println(file.getAbsolutePath());
                totalVideo.add(file.getName());
                Date lastModDate = new Date(file.lastModified());
                dates.add(lastModDate.toString());

                CustomMethods.logInfo("ListVideo", "Video File:" + file.getName() + "\t" + "Date:" + lastModDate.toString());
            }
        }
        CustomMethods.logInfo("ListVideo", "totalVideo------------------------------------------" + totalVideo.size());

        return totalVideo;
    }

    /**
     * Modification dates as Date.toString() text, index-aligned with the names listVideoFiles
     * returns; loadVideos reads it right after that call, so nothing should change it in between.
     */
    public ArrayList<String> dates = new ArrayList<>();

    public final void loadVideos() {
        ArrayList<String> totalVideo = listVideoFiles();

        videos.clear();
        String path;
        EventItem item;
        // dates.get(i) relies on the paired fill: for names [a.mp4, b.mp4], dates holds exactly
        // two entries in that same order.
        for (int i = 0; i < totalVideo.size(); i++) {
            String title = totalVideo.get(i);
            String date = dates.get(i);
            // The full path is the listed folder plus the file name, and it also serves as the
            // thumbnail source.
            path = CustomMethods.getDcimFolder(activity) + File.separator + totalVideo.get(i);

            item = new EventItem();
            item.setTitle(title);
            item.setPath(path);
            item.setThumbnailPath(path);
            item.setDate(date);
            item.setType(3);
            item.setSelected(false);

            videos.add(item);
        }


        // Newest first
        Collections.sort(videos, new Comparator<EventItem>() {
            // rhs is compared to lhs, so the sort runs in descending order of the files'
            // modification times.
            public int compare(EventItem lhs, EventItem rhs) {
                return Long.compare(new File(rhs.getSampleUrl()).lastModified(), new File(lhs.getSampleUrl()).lastModified());
            }
        });

        // The empty case hides the list but leaves any earlier adapter in place; only a non-empty
        // result gets a new adapter.
        LinearLayout noVideo = rootView.findViewById(R.id.noVideo);
        if (videos.size() == 0) {
            noVideo.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noVideo.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            VideoAdapter adapterVideo = new VideoAdapter(activity, recyclerView, videos, new VideoAdapter.OnItemActionListener() {
            });


            recyclerView.setAdapter(adapterVideo);
            adapterVideo.notifyDataSetChanged();
        }


    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_creation, container, false);
        // activity must be set before loadVideos, which passes it to getDcimFolder and to the
        // adapter.
        activity = getActivity();

        FontStyle.REGULAR.applyToViewTree(activity, rootView);

        CustomMethods.showAdsForProvider(activity,rootView);
        recyclerView = rootView.findViewById(R.id.listVideo);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        // Runs only after recyclerView is found and given its layout manager, because loadVideos
        // sets its visibility and adapter; catching Exception keeps a failed load from stopping
        // the view from being returned.
        try {
            loadVideos();
        } catch (Exception e) {
            Log.w("Exception", "Error: " + e.getMessage());
        }


        return rootView;
    }
}
