/*
 * Shows paged search results of one type for the current keyword, with empty and error tips and
 * load-more paging. The type comes from the "type" argument, and the keyword is set through
 * search, which reloads at once only while the view exists. Requests go to the user manager's
 * search manager, and mSearchCallback drops any reply whose keyword or type no longer match, or
 * that arrives outside the view's life. The first page builds a new SearchResultAdapter whose
 * load-more listener requests the next page, and later pages are appended to it. First-page
 * outcomes go to an optional OnDataListener and to dtLogInfo's result code, and step reports are
 * sent only after sendLog.
 */
package cn.zenrevik.tingshu.ui.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.bean.SearchKeyword;
import cn.zenrevik.tingshu.bean.SearchResultItem;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.adapter.RecyclerViewMoreAdapter;
import cn.zenrevik.tingshu.ui.fragment.search.viewadapter.SearchResultAdapter;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.fragment.BaseFragmentV3;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.base.log.Logger;
import lib.app.base.stat.report.StatReporter;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.search.info.DtSearchInfo;
import app.core.mod.manager.UserManager;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.List;

public class TsSearchResultChildFragment extends BaseFragmentV3 {

    private static final byte PAGE_INIT = 0;
    /**
     * Page size for every request. A reply whose size is below this marks the end of the list.
     */
    private static final byte PAGE_COUNT = 10;

    /**
     * Set only by sendLog. It turns on the step 1 report in showContent and the step 2 report in
     * showEmpty.
     */
    private boolean needLog = false;

    private View mTopV;
    private TextView mKeyRecommandTV;
    private TextView mKeyTV;
    private RecyclerView mRecyclerView;
    private View mLoadingV;
    private KwTipView mTipViewKTV;
    @Nullable
    private SearchKeyword mKeyWord = null;
    private String mType = "";
    /**
     * True between executeFollowOnCreateView and onDestroyView. It decides whether search reloads
     * at once, and replies that arrive outside that window count as stale.
     */
    private boolean isInViewLife = false;
    /**
     * Marks a pending next-page request, so the next reply is appended, or reported as a load-more
     * failure, instead of replacing the list.
     */
    private boolean isLoadMore = false;
    private boolean isForceKeyWord = false;
    private OnDataListener mOnDataListener;
    /**
     * Index of the last page shown. refreshLoad resets it to 0, and it grows only when a load-more
     * reply arrives.
     */
    private int mCurPn = 0;

    public PsrcInfo psrcInfo;
    @Nullable
    public DtSearchInfo dtLogInfo;

    public static TsSearchResultChildFragment getInstance(String type) {
        TsSearchResultChildFragment fragment = new TsSearchResultChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isNeedSkin() {
        return false;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, String tag) {
        View contentView = inflater.inflate(R.layout.fragment_search_re_child,
                getContentContainer(), false);
        mTopV = contentView.findViewById(R.id.ll_top_keyword);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        mLoadingV = contentView.findViewById(R.id.loading);
        mKeyRecommandTV = contentView.findViewById(R.id.tv_recommend);
        mKeyTV = contentView.findViewById(R.id.tv_key_word);
        mTipViewKTV = contentView.findViewById(R.id.tip_view);
        mKeyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isForceKeyWord = true;
                refreshLoad();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        return contentView;
    }

    @Override
    protected boolean isPreloadInViewPager() {
        return true;
    }

    @Override
    protected void executeFollowOnCreateView() {
        // The view is inflated and isInViewLife is set before refreshLoad, because refreshLoad
        // touches the views and a reply arriving while the flag is false would be dropped as
        // stale.
        showContentView(onCreateContentView(LayoutInflater.from(getContext()), ""));
        isInViewLife = true;
        refreshLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mType = arg.getString("type", "");
        }
        // The callback lives until onDestroy, which is longer than the view, so isInViewLife is
        // what keeps replies away from destroyed views.
        UserManager.getSearchMgr().addSearchCallback(mSearchCallback);
        isInViewLife = false;
    }

    @Override
    public void onDestroyView() {
        isInViewLife = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        UserManager.getSearchMgr().removeSearchCallback(mSearchCallback);
        super.onDestroy();
    }

    private String getSearchWordStr() {
        return mKeyWord == null ? "" : mKeyWord.getKeyword();
    }

    private final SearchCallback mSearchCallback = new SearchCallback() {

        // A reply is stale when the view is gone, or when its keyword or type differ from the
        // current ones. For example, a late reply for an older keyword is dropped after search
        // switched to a new keyword.
        private boolean isStale(String key, String type) {
            if (!isInViewLife) {
                return true;
            }
            return !getSearchWordStr().equals(key) || !mType.equals(type);
        }

        @Override
        public void onResult(String key, String type, int pn, int size, List<SearchResultItem> results) {
            if (isStale(key, type)) {
                return;
            }
            // Every item gets the current keyword, on the first page and on appended pages alike.
            addParams2SearchResult(results);

            if (isLoadMore) {
                // The page counter grows only on a load-more reply that succeeds, so after a
                // failure the next request asks for the same page again.
                mCurPn++;
                isLoadMore = false;
                RecyclerViewMoreAdapter adapter = getAdapter();
                if (adapter != null) {
                    adapter.addMore(results);
                }
            } else {
                // An empty first page sets result code 0 and tells the listener empty=true. A
                // non-empty first page sets code 1 and tells it empty=false.
                if (results == null || results.size() == 0) {
                    if (dtLogInfo != null) {
                        dtLogInfo.resultCode = 0;
                    }
                    if (mOnDataListener != null) {
                        mOnDataListener.onDataLoaded(mType, true);
                    }

                    showEmpty();
                } else {
                    if (dtLogInfo != null) {
                        dtLogInfo.resultCode = 1;
                    }

                    if (mOnDataListener != null) {
                        mOnDataListener.onDataLoaded(mType, false);
                    }

                    showContent();
                    // A new adapter is built for each first page; showLoading already cleared the
                    // previous one.
                    SearchResultAdapter adapter = new SearchResultAdapter(results, mRecyclerView);
                    adapter.setPsrcInfo(psrcInfo);
                    adapter.setCallback(new RecyclerViewMoreAdapter.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            isLoadMore = true;
                            // Asks for page mCurPn + 1 with the same keyword and type, so page 1
                            // follows the first load.
                            UserManager.getSearchMgr().loadSearchResult(getSearchWordStr(), mType, mCurPn + 1, PAGE_COUNT);
                        }
                    });
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    mRecyclerView.setAdapter(adapter);
                }
            }

            // Runs after both branches and uses the size argument, not the list length. A size of
            // 7 calls moreEnd, while a size of 10 keeps load-more enabled.
            RecyclerViewMoreAdapter adapter = getAdapter();
            if (adapter != null) {
                adapter.getDataSize();
                if (PAGE_COUNT > size) {
                    adapter.moreEnd();
                } else {
                    adapter.moreNormal();
                }
            }
        }

        @Override
        public void onError(String key, String type, int pn, int error) {
            if (isStale(key, type)) {
                return;
            }
            // A failed next page only sets the adapter's load-more state to failed and keeps the
            // list. The listener and the result code are left unchanged.
            if (isLoadMore) {
                RecyclerViewMoreAdapter adapter = getAdapter();
                if (adapter != null) {
                    adapter.moreFail();
                }
                isLoadMore = false;
                return;
            } else {
                // Only a failed first page sets result code -1, calls onFail and replaces the list
                // with the error tip.
                if (dtLogInfo != null) {
                    dtLogInfo.resultCode = -1;
                }
            }

            if (mOnDataListener != null) {
                mOnDataListener.onFail();
            }

            showError(error);
        }

        @Override
        public void onEmpty(String key, String type) {
            if (isStale(key, type)) {
                return;
            }
            // An empty next page puts the adapter back into its normal load-more state. An empty
            // first page shows the error tip with code 3, which gives the generic failure text and
            // a reload button.
            if (isLoadMore) {
                RecyclerViewMoreAdapter adapter = getAdapter();
                if (adapter != null) {
                    adapter.moreNormal();
                }
                isLoadMore = false;
                return;
            }
            showError(3);
        }
    };

    @Nullable
    private SearchResultAdapter getAdapter() {
        if (mRecyclerView == null) {
            return null;
        }
        return (SearchResultAdapter) mRecyclerView.getAdapter();
    }

    /**
     * Clears any pending load-more so the reply replaces the list, shows the loading state, and
     * requests page 0 again.
     */
    private void refreshLoad() {
        isLoadMore = false;
        showLoading();
        mCurPn = 0;
        UserManager.getSearchMgr().loadSearchResult(getSearchWordStr(), mType, mCurPn, PAGE_COUNT);
    }

    private void showLoading() {
        mLoadingV.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mTipViewKTV.setVisibility(View.GONE);
        mTopV.setVisibility(View.GONE);
        // Drops the old results, so getAdapter returns null until the first page arrives.
        mRecyclerView.setAdapter(null);
    }

    private void showContent() {
        mLoadingV.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mTipViewKTV.setVisibility(View.GONE);
        mTopV.setVisibility(View.GONE);

        // If building or sending the report fails, the failure is only logged and the list is
        // unaffected. Every type other than "album" is sent as category 2.
        if (needLog) {
            try {
                StatReporter.ReportBuilder rb = new StatReporter.ReportBuilder("NTS_SERA").setStep(1)
                        .setCategory("album".equals(mType) ? "1" : "2")//1是专辑
                        .putParam("KEY", getSearchWordStr());
                StatReporter.report(rb);
            } catch (Exception e) {
                Logger.debug("BaseFragmentV3", "send NtsLog Exception:" + e);
            }
        }
    }

    private void addParams2SearchResult(List<SearchResultItem> searchItems) {
        if (searchItems == null) {
            return;
        }
        for (SearchResultItem item : searchItems) {
            if (item == null) {
                continue;
            }
            item.setKeyWord(getSearchWordStr());
        }
    }

    private void showEmpty() {
        mLoadingV.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mTipViewKTV.setVisibility(View.VISIBLE);
        mTopV.setVisibility(View.GONE);
        mTipViewKTV.showListTip(R.drawable.list_empty,
                R.string.search_list_empty,
                R.string.search_list_empty_go_home);
        // The top text of the tip is recoloured only when the tip view exposes it.
        TextView tv = mTipViewKTV.getTopTextTip();
        if (tv != null) {
            tv.setTextColor(getResources().getColor(R.color.black40));
        }
        // The empty tip's button jumps to tab 0 instead of retrying.
        mTipViewKTV.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginLauncher.jumpToTab(0);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        // Step 2 sends the keyword passed through StatReporter.encode, unlike step 1. Any
        // exception is swallowed.
        if (needLog) {
            try {
                StatReporter.ReportBuilder rb = new StatReporter.ReportBuilder("NTS_SERA").setStep(2)
                        .setCategory("album".equals(mType) ? "1" : "2")//1是专辑
                        .putParam("KEY", StatReporter.encode(getSearchWordStr()));
                StatReporter.report(rb);
            } catch (Exception e) {

            }
        }
    }

    private void showError(int error) {
        mLoadingV.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mTipViewKTV.setVisibility(View.VISIBLE);
        mTopV.setVisibility(View.GONE);
        // Code 2 shows the Wi-Fi failure text with -1 as the button text. Other codes, including 3
        // from onEmpty, show the generic text with a reload button.
        int tipRes = error == 2 ? R.string.wifi_state_load_failed : R.string.state_load_failed;
        int btnTipRes = error == 2 ? -1 : R.string.action_reload;
        mTipViewKTV.showListTip(R.drawable.list_error,
                tipRes,
                btnTipRes);
        TextView tv = mTipViewKTV.getTopTextTip();
        if (tv != null) {
            tv.setTextColor(getResources().getColor(R.color.black40));
        }
        // Retry restarts from the first page.
        mTipViewKTV.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLoad();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    /**
     * If the view does not exist yet, the stored keyword is loaded later by
     * executeFollowOnCreateView.
     */
    public void search(SearchKeyword keyWord) {
        this.mKeyWord = keyWord;
        if (isInViewLife) {
            refreshLoad();
        }
    }

    public void sendLog() {
        needLog = true;
    }

    /**
     * The listener hears only first-page outcomes: whether the page was empty, or that it failed.
     */
    public void setOnDataSuccess(OnDataListener onDataSuccess) {
        this.mOnDataListener = onDataSuccess;
    }

    public void setPsrcInfo(PsrcInfo psrcInfo) {
        this.psrcInfo = psrcInfo;
    }

    /**
     * onDataLoaded carries this fragment's type and whether the first page was empty. onFail is
     * called only when the first page fails.
     */
    public interface OnDataListener {
        void onDataLoaded(String type, boolean empty);

        void onFail();
    }
}
