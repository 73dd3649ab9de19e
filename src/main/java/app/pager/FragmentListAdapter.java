package app.pager;

import androidx.fragment.app.Fragment;

import c.m.a.f_2;
import c.m.a.i_2;

import java.util.List;

/**
 * Pages are read straight from the given list, so later changes to it show up on later calls. A
 * position outside the list throws.
 */
public class FragmentListAdapter extends i_2 {

    public List<Fragment> fragments;

    public FragmentListAdapter(f_2 fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int e() {
        return this.fragments.size();
    }

    @Override
    public Fragment u(int position) {
        return this.fragments.get(position);
    }
}
