/*
 * Builds a horizontal row of text tabs, one per fragment, and keeps it in step with a ViewPager.
 * initialize installs the adapter, rebuilds the tabs, sends each tab's click to setCurrentItem and
 * registers a page listener that calls selectTab. selectTab restyles every tab in the shared tabs
 * list. Each call to initialize registers one more listener on the pager.
 */
package mypic.indianshort.video.spaceLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.pager.FragmentListAdapter;

/**
 * Bottom tab bar over a ViewPager: one tab per fragment. Tapping a tab shows its page, and the
 * selected tab follows the pager.
 */
public class SpaceTabLayout extends LinearLayout {
    public static final int COLOR_BAR = 0xFF263238;
    public static final int COLOR_SELECTED = Color.WHITE;
    public static final int COLOR_UNSELECTED = 0xFF90A4AE;

    public ViewPager viewPager;
    public final List<TextView> tabs = new ArrayList<>();

    public SpaceTabLayout(Context context) {
        this(context, null);
    }

    public SpaceTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
        setBackgroundColor(COLOR_BAR);
    }

    /**
     * Gives the pager an adapter over fragments and builds one tab for each, titled after the
     * fragment's class: CreationFragment shows "Creation", MyEventFragment "My Event".
     */
    public void initialize(ViewPager pager, FragmentManager fragmentManager, final List<Fragment> fragments) {
        viewPager = pager;
        viewPager.setAdapter(new FragmentListAdapter(fragmentManager, fragments));

        // Clearing both the views and the list keeps list indices equal to fragment positions when
        // initialize runs again.
        removeAllViews();
        tabs.clear();
        // 12 dp converted to pixels; at density 2.0 this is 24 px of top and bottom padding.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < fragments.size(); i++) {
            // The listener captures this final copy, so each tab keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titleOf(fragments.get(i)));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextSize(14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the bar equally; three tabs each get a third.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabs.add(tab);
        }

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Styles the starting tab directly, since only later page changes reach the listener.
        selectTab(viewPager.getCurrentItem());
    }

    public final void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            // A position outside 0 to size-1 leaves every tab unselected.
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * The class name without its "Fragment" suffix, with a space before each inner capital.
     */
    public static String titleOf(Fragment fragment) {
        // The anchored pattern strips only a trailing suffix, so "FragmentHost" stays unchanged
        // and "HDVideoFragment" gives "HDVideo", with no space between two capitals.
        String name = fragment.getClass().getSimpleName().replaceAll("Fragment$", "");
        return name.replaceAll("([a-z])([A-Z])", "$1 $2");
    }
}
