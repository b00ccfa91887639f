/*
 * Turns an ordered map of tab titles to fragments into the pages of a fragment pager. The keys and
 * values are copied into two lists, so that position i in each list refers to the same tab.
 */
package cn.zenrevik.tingshu.ui.album.tab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The tabs of a detail page: each title's page, in the map's order. */
public class DetailPagerAdapter extends FragmentPagerAdapter {
    private final List<CharSequence> mTitles;
    private final List<Fragment> mPages;

    public DetailPagerAdapter(FragmentManager fm, LinkedHashMap<CharSequence, Fragment> pages) {
        super(fm);
        // A LinkedHashMap gives its keys and its values in insertion order, so the title at index
        // i belongs to the fragment at index i.
        mTitles = new ArrayList<>(pages.keySet());
        mPages = new ArrayList<>(pages.values());
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        // The count is taken from the pages alone. The titles list always has the same size,
        // because both lists come from the same map.
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
