/*
 * Shows search results on two tabbed child pages, album at index 0 and artist at index 1, behind a
 * loading view until both children have reported. search() stores the keyword, passes it with the
 * current log info to any children that already exist, and arms a new CountTrigger with a count of
 * 2. Each child's data or failure callback records whether that child found anything and counts
 * mTrigger down. The trigger callback then picks the tab from the keyword's result type and those
 * flags, reports the shown child's log info, and reveals the pager. getPageAdapter builds both
 * children, runs any keyword already set, and attaches the callbacks that use the mTrigger
 * search() creates.
 */
package cn.zenrevik.tingshu.ui.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.utils.CountTrigger;
import cn.zenrevik.tingshu.bean.SearchKeyword;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshuweb.bean.TabKey;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.SimpleParallaxTabFragment;
import cn.zenrevik.ui.widget.indicator.base.KwIndicator;

import lib.app.base.stat.search.info.DtReporter;
import lib.app.base.stat.search.info.DtSearchInfo;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;

import java.util.LinkedHashMap;

/**
 * @ClassName TsSearchResultFragment
 */
public class TsSearchResultFragment extends SimpleParallaxTabFragment {

    /**
     * Both are null until getPageAdapter runs, so search() and setPsrcInfo skip them before that.
     */
    private TsSearchResultChildFragment mAlbumFragment, mArtistFragment;
    private SearchKeyword mKeyWord;
    /**
     * These are set only by the child callbacks: true when that child loaded non-empty data, false
     * when it loaded empty data or failed. The trigger reads them to choose a tab.
     */
    boolean haveAlbum;
    boolean haveArtist;

    /**
     * Replaced on every search, so counts left over from an earlier keyword drop out with the old
     * instance.
     */
    private CountTrigger mTrigger;

    /**
     * Read only in getPageAdapter, so needSendLog must be called before the adapter is built to
     * have any effect.
     */
    private boolean isNeedSendLog;

    /**
     * Base source info; getPageAdapter and setPsrcInfo append index 0 to it for the album child
     * and index 1 for the artist child.
     */
    private PsrcInfo psrcInfo;

    public static TsSearchResultFragment getInstance() {
        TsSearchResultFragment fragment = new TsSearchResultFragment();
        return fragment;
    }

    @Override
    public boolean isNeedSkin() {
        return false;
    }

    // 监听数据填充情况，无数据的时候切换 indicator
    private void resetResultTabListener(final int count) {
        // Without a keyword no trigger is armed, and the loading state stays unchanged.
        if (mKeyWord == null) {
            return;
        }

        // Hides results while the two children load, so an old tab is not shown for the new
        // keyword.
        showLoadingV();

        int e1 = mKeyWord.getResultType();
        // Non-positive result types count as 1: 0 and -3 become 1, and 2 stays 2.
        final int wordType = e1 <= 0 ? 1 : e1;

        mTrigger = new CountTrigger(count, new CountTrigger.TriggerCallback() {
            @Override
            public void trigger() {
                // Before the pages exist, no tab is chosen and the loading view stays up.
                if (mAlbumFragment == null || mArtistFragment == null || mViewPager == null) {
                    return;
                }
                // For type 1, the artist tab wins only when artists were found and albums were
                // not. With haveArtist true and haveAlbum false the pager goes to page 1; with
                // both true it goes to page 0. For other types, the artist tab is shown whenever
                // artists were found.
                if (wordType == 1) {
                    if (haveArtist && !haveAlbum) {
                        mViewPager.setCurrentItem(1, false);
                    } else {
                        mViewPager.setCurrentItem(0, false);
                    }
                } else {
                    if (!haveArtist) {
                        mViewPager.setCurrentItem(0, false);
                    } else {
                        mViewPager.setCurrentItem(1, false);
                    }
                }
                // Reports the log info of the page actually shown, after the switch above.
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof TsSearchResultChildFragment) {
                    DtSearchInfo searchInfo = ((TsSearchResultChildFragment)currentFragment).dtLogInfo;
                    if (searchInfo != null) {
                        DtReporter.report(searchInfo);
                    }
                }
                showContentV();
            }
        });
    }

    /**
     * Shows the pager and the sticky indicator and hides the loading view. It does nothing before
     * the pager exists.
     */
    private void showContentV() {
        if (mViewPager == null) {
            return;
        }
        mViewPager.setVisibility(View.VISIBLE);
        mStickyFL.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * INVISIBLE rather than GONE, so the pager and indicator keep their layout space while
     * loading.
     */
    private void showLoadingV() {
        if (mViewPager == null) {
            return;
        }
        mViewPager.setVisibility(View.INVISIBLE);
        mStickyFL.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected BaseTabAdapter<?> getPageAdapter() {
        // Log info comes from the search home's static holder and stays null if that holder has
        // none.
        DtSearchInfo searchInfo = null;
        if (TsSearchHomeFragment.getDtSearchInfo() != null) {
            searchInfo = TsSearchHomeFragment.getDtSearchInfo().getLogInfo();
        }
        // LinkedHashMap keeps insertion order, which makes album page 0 and artist page 1, the
        // indices the trigger and the source-info suffixes assume.
        LinkedHashMap<TabKey, Fragment> map = new LinkedHashMap<>();

        mAlbumFragment = TsSearchResultChildFragment.getInstance("album");
        mAlbumFragment.setPsrcInfo(PsrcUtils.append(psrcInfo, "", 0));
        mAlbumFragment.dtLogInfo = searchInfo;
        mArtistFragment = TsSearchResultChildFragment.getInstance("artist");
        mArtistFragment.setPsrcInfo(PsrcUtils.append(psrcInfo, "", 1));
        mArtistFragment.dtLogInfo = searchInfo;

        if (isNeedSendLog) {
            mAlbumFragment.sendLog();
            mArtistFragment.sendLog();
        }

        {
            TabKey key = new TabKey();
            key.title = "";
            map.put(key, mAlbumFragment);
        }
        {
            TabKey key = new TabKey();
            key.title = "";
            map.put(key, mArtistFragment);
        }
        // Covers search() having run before the children existed; that call already armed the
        // trigger with a count of 2.
        if (mKeyWord != null) {
            mAlbumFragment.search(mKeyWord);
            mArtistFragment.search(mKeyWord);
        }

        // Success and failure each count down exactly once per report, so every child report moves
        // the trigger forward.
        mAlbumFragment.setOnDataSuccess(new TsSearchResultChildFragment.OnDataListener() {
            @Override
            public void onDataLoaded(String keywords, boolean isEmptyData) {
                haveAlbum = !isEmptyData;
                mTrigger.countDown();
            }

            @Override
            public void onFail() {
                haveAlbum = false;
                mTrigger.countDown();
            }
        });

        mArtistFragment.setOnDataSuccess(new TsSearchResultChildFragment.OnDataListener() {
            @Override
            public void onDataLoaded(String keywords, boolean isEmptyData) {
                haveArtist = !isEmptyData;
                mTrigger.countDown();
            }

            @Override
            public void onFail() {
                haveArtist = false;
                mTrigger.countDown();
            }
        });

        if (mKeyWord != null) {
            // Sets the initial page from the raw result type: 2 selects the artist page and any
            // other value selects the album page.
            if (mKeyWord.getResultType() == 2) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(1);
                }
            } else {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
            }
        }

        return new BaseTabAdapter<Fragment>(getChildFragmentManager(), map);
    }

    @Override
    protected void initKwTitleBar(KwTitleBar kwTitleBar) {
        if (kwTitleBar != null) {
            kwTitleBar.setVisibility(View.GONE);
        }
    }

    public void needSendLog(boolean needSendLog) {
        isNeedSendLog = needSendLog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateHeaderView(@NonNull LayoutInflater inflater, @NonNull final ViewGroup container, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.layout_zero, container, attachToRoot);
        return view;
    }

    @Override
    protected View onCreateStickyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, boolean attachToRoot) {
        View headerView = inflater.inflate(R.layout.layout_search_result_indicator, container, attachToRoot);
        // Stores the indicator in the inherited mIndicator field.
        mIndicator = (KwIndicator) headerView.findViewById(R.id.indicator);
        return headerView;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_ts_search_result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view starts in the loading state until a search completes.
        showLoadingV();
    }

    public void search(SearchKeyword keyword) {
        // A null keyword is ignored and the previous keyword stays in place.
        if (keyword == null) {
            return;
        }
        mKeyWord = keyword;
        DtSearchInfo searchInfo = null;
        if (TsSearchHomeFragment.getDtSearchInfo() != null) {
            searchInfo = TsSearchHomeFragment.getDtSearchInfo().getLogInfo();
        }

        if (mAlbumFragment != null) {
            mAlbumFragment.dtLogInfo = searchInfo;
            mAlbumFragment.search(mKeyWord);
        }
        if (mArtistFragment != null) {
            mArtistFragment.dtLogInfo = searchInfo;
            mArtistFragment.search(mKeyWord);
        }
        // One count for each child, album and artist.
        int childCount = 2;
        resetResultTabListener(childCount);
    }

    public void setPsrcInfo(PsrcInfo psrcInfo) {
        // Keeps its own appended copy, and the children's indexed infos are derived from that
        // copy, here and again in getPageAdapter.
        this.psrcInfo = PsrcUtils.append(psrcInfo, "");
        if (mAlbumFragment != null){
            mAlbumFragment.setPsrcInfo(PsrcUtils.append(this.psrcInfo, "", 0));
        }
        if (mArtistFragment != null) {
            mArtistFragment.setPsrcInfo(PsrcUtils.append(this.psrcInfo, "", 1));
        }
    }
}
