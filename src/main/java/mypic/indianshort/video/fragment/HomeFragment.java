/*
 * Builds a horizontal tab strip from tab data stored in the TAB_PREFS preferences and shows the
 * selected tab's content in a child container. loadTabs, called from onCreateView, reads each
 * tab's id, title, image and unread count, then selects the tab held in
 * MainActivity.notificationCategoryId. selectTab marks that tab's items as seen, records the
 * position and calls showTabFragment, which swaps in a MagicalVideoFragment or a
 * ListVideoFragment. Because the chosen position lives in a static MainActivity field, a newly
 * created HomeFragment opens on the last selected tab.
 */
package mypic.indianshort.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.magical.video.adapter.TabAdapter;
import app.effect.EventItem;
import mypic.indianshort.video.R;
import mypic.indianshort.video.activity.MainActivity;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

public class HomeFragment extends Fragment {


    public Activity activity;
    public View rootView;

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            Log.w("VisibleFragment", "HomeFragment************");
        }
    }
    public final void loadTabs() {
        // Tab ids are stored by index (KEY_TAB_ID + i); titles, images and unread counters are
        // then keyed by that id.
        int tbTotal = Preferences.getInt(activity, Preferences.TAB_PREFS, Preferences.KEY_TAB_COUNT);
        ArrayList<EventItem> eventItems = new ArrayList<EventItem>();

        for (int i = 0; i < tbTotal; i++) {
            String id = Preferences.getString(activity, Preferences.TAB_PREFS, Preferences.KEY_TAB_ID + i);
            String title = Preferences.getString(activity, Preferences.TAB_PREFS, Preferences.KEY_TAB_TITLE + id);
            String imageUrl = Preferences.getString(activity, Preferences.TAB_PREFS, Preferences.KEY_TAB_IMAGE + id);

            int unReadNew = Preferences.getInt(activity, "UnseenPreference", "unReadNew" + id);
            int unReadOld = Preferences.getInt(activity, "UnseenPreference", "unReadOld" + id);

            // A stored -1 counts as nothing seen: with unReadNew 7 and unReadOld -1 the count is
            // 7, while with 7 and 5 it is 2.
            if (unReadOld == -1) {
                unReadOld = 0;
            }
            int unReadFinal=unReadNew - unReadOld;

            EventItem eventItem = new EventItem();
            // For the tab about to be selected, this count is taken before selectTab marks its
            // items as seen.
            eventItem.setUnreadCount(unReadFinal);
            eventItem.setName(title);
            eventItem.setImageUrl(imageUrl);

            eventItems.add(eventItem);
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.layoutTab1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        final TabAdapter tabAdapter = new TabAdapter(activity, eventItems);
        recyclerView.setAdapter(tabAdapter);
        // Restores the last selected position, which selectTab writes back into the same static
        // field.
        mLayoutManager.scrollToPosition(MainActivity.notificationCategoryId);
        selectTab(tabAdapter, MainActivity.notificationCategoryId);

        tabAdapter.setTabClickListener(new TabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                CustomMethods.logInfo("setOnItemClickListener", "******************************Clcickeddddddddd******************************");
                // eventCategoryId changes only on clicks, not on the initial selection made in
                // loadTabs.
                MainActivity.eventCategoryId = position;
                selectTab(tabAdapter, position);
            }
        });


    }

    public final void selectTab(TabAdapter tabAdapter, int position) {
        tabAdapter.refresh(position);

        // The position maps to an id only because loadTabs built the items in stored index order.
        String id = Preferences.getString(activity, Preferences.TAB_PREFS, Preferences.KEY_TAB_ID + position);

        // Copying this value into unReadOld makes the next loadTabs compute zero unread for this
        // tab until unReadNew grows.
        int unReadNew = Preferences.getInt(activity, "UnseenPreference", "unReadNew" + id);

        // Mark the selected tab's items as seen
        Preferences.putInt(activity, "UnseenPreference", "unReadOld" + id, unReadNew);
        // Stored so the next loadTabs scrolls back to and selects this tab.
        MainActivity.notificationCategoryId = position;
        showTabFragment(position);
    }

    public final void showTabFragment(int position) {
        String id = Preferences.getString(activity, Preferences.TAB_PREFS, Preferences.KEY_TAB_ID + position);
        String title = Preferences.getString(activity, Preferences.TAB_PREFS, Preferences.KEY_TAB_TITLE + id);

        CustomMethods.logInfo("FragmentHOme", position + "\t" + "Selected Frg: " + title);

        // A tab with no stored title gets no content change; otherwise "Magical", matched ignoring
        // case, picks MagicalVideoFragment and any other title shares ListVideoFragment.
        if (title != null) {
            if (title.equalsIgnoreCase("Magical")) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // replace drops whatever the container held, so only one tab's content sits there
                // at a time; the Magical fragment is tagged with its title, the list fragment with
                // the app name.
                ft.replace(R.id.content_main_2, new MagicalVideoFragment().newInstance(id), title);
                ft.commit();
            } else {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.content_main_2, new ListVideoFragment().newInstance(id), getString(R.string.app_name));
                ft.commit();
            }


        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here so loadTabs, run from onCreateView, has the activity for its preference reads;
        // onDetach clears it.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        Log.e("onCreate: ", "HomeFragment");

        loadTabs();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;

    }
}
