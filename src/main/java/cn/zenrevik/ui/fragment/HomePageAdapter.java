/*
 * Feeds a fixed list of fragments to a FragmentPagerAdapter and can forward pause and resume calls
 * to every listed fragment that is currently added.
 */
package cn.zenrevik.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HomePageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public HomePageAdapter(FragmentManager sfm, List<Fragment> list) {
        super(sfm);
        mFragments = list;
    }

    /**
     * Calls onPause directly on each non-null, added fragment; fragments that are not added are
     * skipped.
     */
    public void Pause() {
        for (Fragment frag : mFragments) {
            if (frag != null && frag.isAdded()) {
                frag.onPause();
            }
        }
    }

    public void Resume() {
        for (Fragment frag : mFragments) {
            if (frag != null && frag.isAdded()) {
                frag.onResume();
            }
        }
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    public Fragment getFragment(int position) {
        if (mFragments != null) {
            return mFragments.get(position);
        }
        return null;
    }

    /**
     * Reads the list directly, so it needs a non-null list, unlike getFragment and getCount.
     */
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * Matches by reference, not equals, and skips null entries.
     */
    public boolean isMainTab(Fragment frag) {
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                if (frag == fragment) {
                    return true;
                }
            }
        }
        return false;
    }
}
