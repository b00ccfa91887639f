/*
 * Hosts the home screen's swipeable tabs, whose tab-to-fragment map comes from the presenter
 * handed over through setPresenter and is loaded again whenever rebuildMainPage runs. Selecting a
 * tab reports a load event, pauses the previously shown child, resumes the new one, and asks a
 * WxLoadFragment child to refresh if that tab id was last stamped more than an hour earlier. A
 * start tab can come from setInitPageIndex or from an interest id read from Weex storage, and both
 * are turned into pager positions by matching tab ids. Lifecycle and visibility changes of this
 * fragment are passed on to whichever child is currently shown.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.core.observers.MainTabBarObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.fastjsonbean.MainPageServerJson;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.fragment.search.TsSearchHomeFragment;
import cn.zenrevik.tingshu.utils.InterestUtils;
import cn.zenrevik.tingshuweb.bean.MainPageTab;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.fragment.SimpleParallaxTabFragment;
import cn.zenrevik.ui.weex.fragment.WxLoadFragment;
import cn.zenrevik.ui.widget.indicator.base.IndicatorContainer;
import cn.zenrevik.ui.widget.indicator.ui.extsimple.MainTabContainer;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.search.info.DtSearchInfo;
import lib.app.base.stat.report.StatReporter;
import app.core.message.observer.ObserverManager;
import e.a.f.b.h.AntiTipViewCtrl;
import e.a.i.c.b.MainTabContract;
import e.a.i.c.d.MainTabPresenter;
import e.a.i.h.NavColorManager;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mainpage
 */
public class TsMainTabFragment extends SimpleParallaxTabFragment implements MainTabContract.View, View.OnClickListener {

    private static final String P_SRC = "首页";
    /**
     * Position last handled by aboutLife; -1 means no page has been selected yet, in which case
     * aboutLife pauses position 0 instead.
     */
    private int mPrePageIndex = -1;
    /**
     * Holds a tab id, not a pager position; -1 means none is pending, and onViewCreated clears it
     * after one use.
     */
    private int mInitTabId = -1;
    /**
     * Cached interest tab id; while it is -1, getInterestId goes back to Weex storage.
     */
    private int mInterestId = -1;

    private ImageView mSearch;

    private int nowTitleColor;
    private View status;

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour; reselecting a tab sooner than this after its stamp
     * does not refresh it.
     */
    private static final Long REFRESH_TIME = 60 * 60 * 1000L;//刷新时间避免重复刷新

    private PsrcInfo mPsrcInfo;

    private MainTabContainer tabContainer;

    /**
     * Keyed by tab id; the value is the time of the tab's first selection or of its last refresh.
     */
    private Map<Integer, Long> pageRefreshTime = new HashMap<>();

    /**
     * Set true only after onViewCreated has finished, and reset to false in onCreate.
     */
    private boolean isViewCreated = false;

    //校验
    private AntiTipViewCtrl verifyAntiTipViewCtrl;

    /**
     * Read without a null check by getPageAdapter and rebuildMainPage, so setPresenter must have
     * run before either is called.
     */
    private MainTabContract.Presenter mPresent;

    public static TsMainTabFragment newInstance(PsrcInfo psrcInfo) {
        TsMainTabFragment fragment = new TsMainTabFragment();
        // Kept in a field; it is later given to the presenter and to the search launch.
        fragment.mPsrcInfo = psrcInfo;
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        status = view.findViewById(R.id.v_man_tab_status_hei);
        setStatusBarHeight(status);
        // Example: with mInitTabId 12 on position 3, the pager moves to 3 and onPageSelected(3) is
        // called directly so stats, child lifecycle and refresh stamps run too; exceptions are
        // swallowed, and the id is cleared either way so it applies once.
        if (-1 != mInitTabId) {
            int index = pageIdIndex(mInitTabId);
            if (index >= 0) {
                try {
                    mViewPager.setCurrentItem(index);
                    onPageSelected(index);
                } catch (Exception e) {
                    // nothing
                }
            }
            mInitTabId = -1;
        }

        // Answers at once from the cache or later from storage; because it runs after the
        // initial-tab step, a matching interest tab wins over mInitTabId.
        getInterestId(new InterestUtils.Callback() {
            @Override
            public void onResult(int result) {
                int index = pageIdIndex(result);
                if (mViewPager != null && index >= 0) {
                    mViewPager.setCurrentItem(index);
                }
            }
        });

        // Status bar styling is applied only when a MainActivity instance exists.
        init();
        isViewCreated = true;
    }

    private void init() {
        if (MainActivity.getInstance() == null) {
            return;
        }
        StatusBarUtils.apply(MainActivity.getInstance());
    }

    public boolean isViewCreated() {
        return isViewCreated;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_search) {
            // Search starts from the current tab's keyword; nothing happens when the current
            // position has no page info.
            final MainPageTab tab = getAdapter().getPageInfo(mViewPager.getCurrentItem());
            if (tab != null) {
                String name = tab.getKeyword(false);
                AccountLoginLauncher.launch(mPsrcInfo, name, "", new AccountLoginLauncher.Callback<TsSearchHomeFragment>() {
                    @Override
                    public void onFragment(@NonNull TsSearchHomeFragment fragment) {
                        DtSearchInfo dtSearchInfo = new DtSearchInfo();
                        // The tab id is passed as the search log's source id.
                        dtSearchInfo.setFromId(tab.id);
                        fragment.setDTSearchLogInfo(dtSearchInfo);
                    }
                });
            }
        }
        // Reached for every click, including clicks that are not on the search icon.
        EventCollector.getInstance().onViewClicked(view);
    }

    @Override
    protected void initKwTitleBar(KwTitleBar titleBar) {
        // Both bars are hidden; the header and sticky views supply the top of this page.
        titleBar.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected View onCreateHeaderView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        return inflater.inflate(R.layout.main_tab_header, parent, attachToParent);
    }

    @Override
    protected View onCreateStickyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.layout_main_tab, parent, attachToParent);
        // mIndicator is filled here; rebuildMainPage later calls onDataChanged on it.
        mIndicator = root.findViewById(R.id.indicator);
        mSearch = root.findViewById(R.id.iv_search);
        mSearch.setOnClickListener(this);

        //校验
        verifyAntiTipViewCtrl = new AntiTipViewCtrl();
        // updateAntiStatus later forwards status strings to the controller bound to this
        // container.
        FrameLayout warnTipContainer = root.findViewById(R.id.warn_tip_container);
        verifyAntiTipViewCtrl.bind(warnTipContainer);
        return root;
    }

    @Override
    protected IndicatorContainer getIndicatorContainer() {
        tabContainer = new MainTabContainer(getContext()) {
            @Override
            protected CharSequence getTabTitle(int position) {
                // Titles come from the tab adapter once it holds pages; before that the
                // container's own default is used.
                if (mTabAdapter != null && mTabAdapter.getCount() > 0) {

                    return mTabAdapter.getPageTitle(position);
                }
                return super.getTabTitle(position);
            }
        };
        tabContainer.setTextSize(16.0f);
        tabContainer.setRightFade(1.0f);
        tabContainer.setTabMode(2);
        return tabContainer;
    }


    @Override
    protected BaseTabAdapter getPageAdapter() {
        // Built from the presenter's current page map.
        return new TabPageAdapter(getChildFragmentManager(), mPresent.getPages());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment keeps no reference to this object and reaches the presenter only through
        // mPresent, which setPresenter fills.
        new MainTabPresenter(this, mPsrcInfo);//实例化
        View view = super.onCreateView(inflater, container, savedInstanceState);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Warms mInterestId with no callback, so the later call in onViewCreated can answer from
        // the cache if storage has already replied.
        getInterestId(null);//获取tab的位置
        isViewCreated = false;
    }


    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        if (mTabAdapter != null) {
            // Without page info the method returns early and aboutLife is skipped as well.
            MainPageTab pageInfo = getAdapter().getPageInfo(position);
            if (pageInfo == null) {
                return;
            }
            StatReporter.report(new StatReporter.ReportBuilder("NTS_LOAD").setType(2).setPageName(pageInfo.name).setLevel(1).setPageId(pageInfo.id));
            int pageId = pageInfo.id;
            // The type match ignores case, and both branch hooks have empty bodies.
            if (MainPageServerJson.DataBean.MainPageTabParasBean.FRAGMENT_TYPE_SHOW.equalsIgnoreCase(pageInfo.type)) {
                selectedShowPage();
            } else {
                selectedOtherPage();
            }
            /**
             * 对的页面进行刷新处理
             */
            long time = System.currentTimeMillis();
            // Example for tab id 5: first selection at time t stores t with no refresh;
            // reselecting at t+30 min does nothing and keeps t; reselecting at t+61 min refreshes
            // and stores the new time.
            if (pageRefreshTime.get(pageInfo.id) == null) {
                pageRefreshTime.put(pageId, time);
            } else if ((time - pageRefreshTime.get(pageInfo.id)) > REFRESH_TIME) {
                refreshPage();
                pageRefreshTime.put(pageId, time);
            }

        }

        // Also reached when mTabAdapter is null, in which case aboutLife does nothing.
        aboutLife(position);
    }

    private void selectedShowPage() {
    }

    private void selectedOtherPage() {
    }

    @Override
    protected void onPageScrollStart() {
        super.onPageScrollStart();
    }

    @Override
    protected void onPageScrollEnd() {
        super.onPageScrollEnd();
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void setTabBackScroll(int nextPosition, int currColor, float positionOffset) {
    }

    @Override
    public void setTabBackColor(int position, int color) {
    }

    @Override
    public void setTitleAndTextColor(int position, MainTabBarObserver.ColorInfo colorInfo) {
    }


    @Override
    public void rebuildMainPage(LinkedHashMap<MainPageTab, Fragment> pages) {
        // The pages argument is not read; the adapter reloads from the presenter's getPages.
        mTabAdapter.rebuildData(mPresent.getPages());
        mIndicator.onDataChanged();
        // After a rebuild the first tab is shown, its nav color entry is selected with offset 0
        // and disabled, and onPageSelected(0) is called explicitly.
        mViewPager.setCurrentItem(0);
        int realPageIndex = 0;
        int id = getAdapter().getPageId(realPageIndex);
        NavColorManager.getInstance().select(id);
        NavColorManager.getInstance().setOffset(id, 0);
        NavColorManager.getInstance().setEnabled(id, false);
        onPageSelected(realPageIndex);

        // The refresh of the current page is queued with a 500 delay on ObserverManager instead of
        // running inside the rebuild.
        ObserverManager.getInstance().post(500, new ObserverManager.Task() {
            @Override
            public void call() {
                refreshPage();
            }
        });

    }

    /**
     * Reads the "personalChoose" item and parses its "data" entry as an int. A missing value or a
     * parse failure leaves -1, which is passed on to the callback. When no storage adapter exists,
     * the callback is never called. Once a value is cached, later calls answer synchronously.
     */
    private void getInterestId(final InterestUtils.Callback callback) {
        if (mInterestId == -1) {
            if (WXSDKManager.getInstance().getIWXStorageAdapter() != null) {
                WXSDKManager.getInstance().getIWXStorageAdapter().getItem("personalChoose", new IWXStorageAdapter.OnResultReceivedListener() {
                    @Override
                    public void onReceived(Map<String, Object> data) {
                        try {
                            Object value = data.get("data");
                            if (value != null) {
                                mInterestId = Integer.parseInt(value.toString());
                            }
                        } catch (Exception e) {
                            // nothing
                        }
                        if (callback != null) {
                            callback.onResult(mInterestId);
                        }
                    }
                });
            }
        } else {
            if (callback != null) {
                callback.onResult(mInterestId);
            }
        }
    }


    /**
     * pageInfo is ordered like the pager positions, so list indexes and pager positions line up.
     */
    private static class TabPageAdapter extends BaseTabAdapter<MainPageTab> {

        private TabPageAdapter(FragmentManager fm, LinkedHashMap<MainPageTab, Fragment> pages) {
            super(fm, pages);
        }


        private MainPageTab getPageInfo(int index) {
            // Returns null when there is no list or the index is out of range.
            if (pageInfo != null && index >= 0 && index < pageInfo.size()) {
                return pageInfo.get(index);
            }
            return null;
        }

        /**
         * Returns 0 when there is no page info at that index.
         */
        private int getPageId(int index) {
            MainPageTab info = getPageInfo(index);
            if (info != null) {
                return info.id;
            }
            return 0;
        }

        /**
         * Linear scan that returns the first position whose id matches, or -1 when none does.
         */
        private int indexOfPageId(int id) {
            for (int i = 0; i < pageInfo.size(); i++) {
                if (id == pageInfo.get(i).id) {
                    return i;
                }
            }
            return -1;
        }

    }

    /**
     * Despite its name, the value is matched as a tab id in onViewCreated, so it only takes effect
     * if set before the view is created.
     */
    public void setInitPageIndex(int index) {
        mInitTabId = index;
    }

    private TabPageAdapter getAdapter() {
        return (TabPageAdapter) mTabAdapter;
    }

    /**
     * Returns -1 when there is no adapter or no tab has this id.
     */
    public int pageIdIndex(int id) {
        int result = -1;
        TabPageAdapter adapter = getAdapter();
        if (adapter != null) {
            result = adapter.indexOfPageId(id);
        }
        return result;
    }

    public void selectPage(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwarded only to the current child when it is an added BaseFragment, which also gets
        // onResume or onPause called directly to match.
        super.setUserVisibleHint(isVisibleToUser);
        TabPageAdapter adapter = getAdapter();
        if (adapter != null && mViewPager != null && adapter.getCount() > 0) {
            int viewPageIdx = mViewPager.getCurrentItem();
            Fragment fragment = adapter.getItem(viewPageIdx);
            if (fragment instanceof BaseFragment) {
                if (fragment.isAdded()) {
                    fragment.setUserVisibleHint(isVisibleToUser);
                    if (isVisibleToUser) {
                        fragment.onResume();
                    } else {
                        fragment.onPause();
                    }
                }
            }
        }
    }

    /**
     * Pauses the previous page, or page 0 on the first selection, and then resumes the current
     * one; reselecting the same position pauses and resumes the same child.
     */
    private void aboutLife(int currentPosition) {
        if (mTabAdapter != null) {
            if (mPrePageIndex >= 0) {
                Fragment preFragment = mTabAdapter.getItem(mPrePageIndex);
                if (preFragment instanceof BaseFragment) {
                    ((BaseFragment) preFragment).Pause();
                }
            } else {
                Fragment preFragment = mTabAdapter.getItem(0);
                if (preFragment instanceof BaseFragment) {
                    ((BaseFragment) preFragment).Pause();
                }
            }

            mPrePageIndex = currentPosition;
            Fragment currFragment = mTabAdapter.getItem(currentPosition);
            if (currFragment instanceof BaseFragment) {
                ((BaseFragment) currFragment).Resume();
            }
        }
    }

    @Override
    public void Pause() {
        // Besides pausing the current child, this saves whether the status bar uses dark font, as
        // "black" or "white", under main_tab_status.
        super.Pause();
        TabPageAdapter adapter = getAdapter();
        if (adapter != null && mViewPager != null) {
            int viewPageIdx = mViewPager.getCurrentItem();
            Fragment fragment = adapter.getCurrentFragment(viewPageIdx);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).Pause();
            }
        }
        //缓存statasbar状态颜色
        ConfigStore.setString("", "main_tab_status", (StatusBarUtils.isDarkFont) ? "black" : "white", false);
    }

    @Override
    public void Resume() {
        super.Resume();
        TabPageAdapter adapter = getAdapter();
        if (adapter != null && mViewPager != null) {
            int viewPageIdx = mViewPager.getCurrentItem();
            Fragment fragment = adapter.getCurrentFragment(viewPageIdx);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).Resume();
            }
        }

    }

    /**
     * Grows the view's height by the converted status bar height and gives it the same top
     * padding; since the height is added to rather than set, each call increases it again.
     */
    private void setStatusBarHeight(View statusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getView() != null) {
            if (statusBar != null) {
                ViewGroup.LayoutParams params = statusBar.getLayoutParams();
                int statusHeight = DensityUtil.dp(DensityUtil.getStatusBarHeight());
                params.height += statusHeight;
                statusBar.setPadding(0, statusHeight, 0, 0);
                statusBar.setLayoutParams(params);
            }
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        TabPageAdapter adapter = getAdapter();
        // Returns null when there is no adapter or pager, or when there are no pages.
        if (adapter != null && mViewPager != null && adapter.getCount() > 0) {
            int viewPageIdx = mViewPager.getCurrentItem();
            Fragment fragment = adapter.getItem(viewPageIdx);
            return fragment;
        }
        return null;
    }

    public int getCurrentFragmentId() {
        // Stays -1 when the adapter or pager is missing or has no pages; it is 0 when the current
        // position has no page info.
        int pageId = -1;
        TabPageAdapter adapter = getAdapter();
        if (adapter != null && mViewPager != null && adapter.getCount() > 0) {
            int viewPageIdx = mViewPager.getCurrentItem();
            pageId = adapter.getPageId(viewPageIdx);
        }
        return pageId;
    }

    private void refreshPage() {
        int viewPageIdx = mViewPager.getCurrentItem();
        Fragment fragment = getAdapter().getCurrentFragment(viewPageIdx);
        // Only WxLoadFragment children are refreshed; other child types are left alone.
        if (fragment instanceof WxLoadFragment) {
            WxLoadFragment wxLoadFragment = (WxLoadFragment) fragment;
            wxLoadFragment.refresh(null);
        }
    }

    @Override
    public void updateAntiStatus(String status) {
        if (verifyAntiTipViewCtrl != null) {
            verifyAntiTipViewCtrl.update(status);
        }
    }

    @Override
    public void setPresenter(MainTabContract.Presenter presenter) {
        mPresent=presenter;
        // Storing the presenter immediately triggers its onCreate.
        mPresent.onCreate();
    }

}
