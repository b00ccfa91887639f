package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshuweb.bean.TabKey;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.widget.indicator.base.IndicatorContainer;
import cn.zenrevik.ui.widget.indicator.base.KwIndicator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of tabs: under its title bar a header, a sticky row that holds the tab indicator, and the
 * tabs' pages in a pager. The layout (the plain one unless the subclass gives its own) holds the
 * title bar {@code title_bar} (in the tool bar {@code toolbar_layout} when there is one), the
 * header, sticky and content holders {@code header_container}, {@code sticky_container},
 * {@code content_container} and the loading view {@code loading}; the subclass gives the header
 * and sticky views (the sticky one sets {@link #mIndicator}) and the pages; the content is a pager
 * unless the subclass gives its own, which sets {@link #mViewPager}.
 */
public abstract class SimpleParallaxTabFragment extends BaseFragment {

    /** The pages of a tab page in order, each under its key, whose title is the tab's. */
    public static class BaseTabAdapter<T> extends FragmentPagerAdapter {

        protected final List<T> pageInfo = new ArrayList<>();
        private final List<TabKey> keys = new ArrayList<>();
        private final List<Fragment> fragments = new ArrayList<>();
        private long idBase;

        public BaseTabAdapter(FragmentManager fm, LinkedHashMap<? extends TabKey, ? extends Fragment> pages) {
            super(fm);
            addPages(pages);
        }

        @SuppressWarnings("unchecked")
        public void addPages(LinkedHashMap<? extends TabKey, ? extends Fragment> pages) {
            for (Map.Entry<? extends TabKey, ? extends Fragment> page : pages.entrySet()) {
                keys.add(page.getKey());
                pageInfo.add((T) page.getKey());
                fragments.add(page.getValue());
            }
            notifyDataSetChanged();
        }

        /** The pages become these. */
        public void rebuildData(LinkedHashMap<? extends TabKey, ? extends Fragment> pages) {
            idBase += fragments.size();
            keys.clear();
            pageInfo.clear();
            fragments.clear();
            addPages(pages);
        }

        public Fragment getCurrentFragment(int position) {
            return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            return idBase + position;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = fragments.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return keys.get(position).title;
        }
    }

    protected KwIndicator mIndicator;
    protected ViewPager mViewPager;
    protected BaseTabAdapter<?> mTabAdapter;
    protected ViewGroup mStickyFL;
    protected View mLoadingView;
    protected View mToolbar;

    protected int getContentLayoutResId() {
        return R.layout.fragment_simple_parallax_tab;
    }

    protected abstract void initKwTitleBar(KwTitleBar titleBar);

    protected abstract View onCreateHeaderView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent);

    protected abstract View onCreateStickyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent);

    protected abstract BaseTabAdapter<?> getPageAdapter();

    /** The content under the sticky row: a pager. */
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        mViewPager = new ViewPager(inflater.getContext());
        mViewPager.setId(R.id.pager);
        return mViewPager;
    }

    /** How the indicator shows its tabs. */
    protected IndicatorContainer getIndicatorContainer() {
        return new IndicatorContainer(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getContentLayoutResId(), container, false);
        mToolbar = root.findViewById(R.id.toolbar_layout);
        initKwTitleBar((KwTitleBar) root.findViewById(R.id.title_bar));
        ViewGroup header = root.findViewById(R.id.header_container);
        header.addView(onCreateHeaderView(inflater, header, false));
        mStickyFL = root.findViewById(R.id.sticky_container);
        mStickyFL.addView(onCreateStickyView(inflater, mStickyFL, false));
        ViewGroup content = root.findViewById(R.id.content_container);
        content.addView(onCreateContentView(inflater, content, false));
        mLoadingView = root.findViewById(R.id.loading);
        mTabAdapter = getPageAdapter();
        mViewPager.setAdapter(mTabAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                SimpleParallaxTabFragment.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                SimpleParallaxTabFragment.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    onPageScrollStart();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    onPageScrollEnd();
                }
            }
        });
        if (mIndicator != null) {
            mIndicator.setContainer(getIndicatorContainer());
            mIndicator.bind(mViewPager);
        }
        return root;
    }

    /** Adds these pages after the ones there. */
    protected void addMoreFragments(LinkedHashMap<? extends TabKey, ? extends Fragment> pages) {
        if (mTabAdapter == null) {
            return;
        }
        mTabAdapter.addPages(pages);
        if (mIndicator != null) {
            mIndicator.onDataChanged();
        }
    }

    /** The page of the tab shown. */
    public Fragment getCurrentFragment() {
        if (mTabAdapter == null || mViewPager == null || mTabAdapter.getCount() == 0) {
            return null;
        }
        return mTabAdapter.getCurrentFragment(mViewPager.getCurrentItem());
    }

    protected void onPageSelected(int position) {
    }

    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    protected void onPageScrollStart() {
    }

    protected void onPageScrollEnd() {
    }
}
