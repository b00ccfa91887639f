/*
 * Shows a paged list for a detail page, built from a subclass's adapter, parser and PagingRequest.
 * It drives three kinds of DataLoader request through the shared mLoadMoreRequest: the first page
 * (ListDataCallback), load-more pages appended at the end (LoadMoreCallback), and pull-to-refresh
 * data prepended at the top (PullRefreshCallback). onViewCreated builds the request at start index
 * 0 and loads at once unless isLazyLoad is true, in which case lazyLoadData does it. First-page
 * and load-more responses add their item counts to the request, which loadMoreListData consults
 * through hasMore. A failed first load replaces the list with a wifi-only, empty or error tip, and
 * the error and wifi-only tips retry after a network check.
 */
package cn.zenrevik.tingshu.ui.album.program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.uilib.pulltorefresh.PullToRefreshBase;
import cn.zenrevik.base.uilib.pulltorefresh.PullToRefreshRecyclerView;
import cn.zenrevik.core.observers.DetailPageObserver;
import cn.zenrevik.mod.startheme.base.LazyLoadFragment;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;
import cn.zenrevik.tingshu.ui.widget.KwRecyclerLinearLayoutManager;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.quku.ConnectCallback;
import core.app.ui.common.LoginChecker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.core.base.http.HttpResponse;
import lib.app.base.stat.psrc.PsrcInfo;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import common.app.tingshu.content.detail.helper.LocationHelper;
import common.app.tingshu.content.detail.request.DataLoader;
import common.app.tingshu.content.detail.request.HeadInfoParser;
import common.app.tingshu.content.detail.request.PagingRequest;
import common.app.tingshu.content.detail.request.ResultCallback;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.List;

/**
 * 详情页内容Fragment
 */
public abstract class DetailPageContentFragment<T extends DownloadModel> extends LazyLoadFragment implements DownloadPresenter {

    public static final String KEY_PSRC = "key_psrc";
    public static final String KEY_PSRC_INFO = "KEY_PSRC_INFO";
    private KwTipView mTipView;
    private CommonLoadingView mLoadingView;
    private View mContentView;
    protected PullToRefreshRecyclerView mPullToRefreshView;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter mAdapter;

    /**
     * Created anew on each failed first load and bound to the root and tip views. It is detached
     * before being replaced and in onDestroyView.
     */
    private LocationHelper mLocationHelper;

    protected PsrcInfo mPsrcInfo;

    //网络参数
    private PagingRequest mLoadMoreRequest;

    /**
     * The top tip button reloads the first page as a reconnect. The bottom button does nothing.
     */
    private KwTipView.OnButtonClickListener mButtonClickListener = new KwTipView.OnButtonClickListener() {
        @Override
        public void onTopButtonClick(View v) {
            showWifiLimitDialog();
        }

        @Override
        public void onBottomButtonClick(View v) {

        }
    };

    /**
     * 懒加载时需重写
     */
    protected boolean isLazyLoad() {
        // With the default false, the first page is requested from onViewCreated and lazyLoadData
        // does nothing.
        return false;
    }

    /**
     * 创建内容解析器
     */
    protected abstract HeadInfoParser<T> createContentParser();

    /**
     * 获取请求参数
     */
    protected abstract PagingRequest getRequestInfo(int startIndex);

    //创建列表适配器
    protected abstract BaseQuickAdapter getAdapter();

    //创建吸顶布局
    protected void onCreateStickyView(LayoutInflater inflater, FrameLayout contentStickyRoot) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_page_content, container, false);
        // Called before the other views are looked up, so a subclass can fill the sticky root from
        // the freshly inflated layout.
        onCreateStickyView(inflater, rootView.findViewById(R.id.content_sticky_root));
        mLoadingView = (CommonLoadingView) rootView.findViewById(R.id.content_loading_view);
        mTipView = (KwTipView) rootView.findViewById(R.id.content_tip_view);
        mTipView.setOnButtonClickListener(mButtonClickListener);
        mContentView = rootView.findViewById(R.id.content_view);
        mPullToRefreshView = rootView.findViewById(R.id.content_recycler_view);
        mRecyclerView = mPullToRefreshView.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new KwRecyclerLinearLayoutManager(getContext()));

        //添加适配器
        mAdapter = getAdapter();
        // The adapter gets the custom footer and is bound to this recycler. Its load-more listener
        // then calls loadMoreListData when the list asks for more rows.
        mAdapter.setLoadMoreView(new DetailLoadMoreView());
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreListData();
            }
        }, mRecyclerView);
        mPullToRefreshView.setOnRefreshListener(new PullRefreshListener());
        // Mode 4 is the value setPullToRefreshEnable uses for false, so pull-to-refresh starts off
        // until a subclass enables it.
        mPullToRefreshView.setMode(4);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, rootView);
        return rootView;
    }

    @Override
    public void notifyAdapter() {
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置网络请求参数
        this.mLoadMoreRequest = getRequestInfo(0);

        if (!isLazyLoad()) {
            loadListData(false);
        }
    }

    @Override
    public void onDestroyView() {
        if (mLocationHelper != null) {
            mLocationHelper.detach(getView());
        }
        super.onDestroyView();
    }

    @Override
    public void lazyLoadData() {
        // Loads only in lazy mode. Otherwise the first request already went out from
        // onViewCreated, and loading here would send it twice.
        if (isLazyLoad()) {
            loadListData(false);
        }
    }

    /**
     * 设置列表数据
     */
    protected void setListData(T data) {
        // Before the view exists, or without a request, the response is dropped and the paging
        // counts stay unchanged.
        if (data == null || mRecyclerView == null || mLoadMoreRequest == null) {
            return;
        }
        List curTimeData = data.getList();

        // start 设置网络参数
        mLoadMoreRequest.setTotal(data.getTotalCount());
        mLoadMoreRequest.addLoadedCount(curTimeData == null ? 0 : curTimeData.size());
        // end 设置网络参数

        if (curTimeData == null || curTimeData.isEmpty()) {
            showEmptyView();
            return;
        }

        //设置列表数据
        mContentView.setVisibility(View.VISIBLE);
        mPullToRefreshView.setVisibility(View.VISIBLE);
        setAdapterData(curTimeData);
    }

    /**
     * 设置适配器数据
     */
    protected void setAdapterData(List data) {
        if(mAdapter != null){
            // setNewData replaces every row, unlike addData in the load-more and refresh paths.
            mAdapter.setNewData(data);
        }
    }

    protected void setPullToRefreshEnable(boolean enable) {
        // true maps to mode 1 and false to mode 4, the same mode set when the view is created.
        mPullToRefreshView.setMode(enable ? 1 : 4);
    }

    /**
     * First-page callback. onStart shows the loading view, and success or failure hide it and hand
     * off to the overridable handlers. onCancel and onTimeout do nothing here.
     */
    private class ListDataCallback implements DataLoader.Callback<T> {

        @Override
        public T parseResult(String json) throws Exception {
            // A new parser from the subclass is created for every response; the same applies in
            // the other two callbacks.
            return createContentParser().parse(json);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onTimeout() {
        }

        @Override
        public void onSuccess(T data) {
            hideLoadingView();
            onLoadListDataSuccess(data);
        }

        @Override
        public void onFailed(int errorCode) {
            hideLoadingView();
            onLoadListDataFailed(errorCode);
        }

        @Override
        public void onStart() {
            showLoadingView();
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onResponse(HttpResponse response) {

        }
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Hides the list and tip while showing the content container, so a reload replaces whatever
     * list or tip was on screen.
     */
    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.VISIBLE);
        mPullToRefreshView.setVisibility(View.GONE);
        mTipView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        // Unlike the error and wifi-only tips, this tip's button jumps to tab 0 instead of
        // retrying.
        mTipView.showListTip(R.drawable.list_empty, R.string.album_empty, R.string.search_list_empty_go_home);
        mTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginLauncher.jumpToTab(0);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        mTipView.setTopTextTipColor(R.color.black40);
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        // The retry button goes through onReconnected, so the page reloads only after the network
        // check.
        mTipView.showListTip(R.drawable.list_error, R.string.album_net_error, R.string.redo);
        mTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReconnected();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        mTipView.setTopTextTipColor(R.color.black40);
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
    }

    private void showOnlyWifiView() {
        mTipView.showListTip(R.drawable.list_error, R.string.list_onlywifi, R.string.redo);
        mTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReconnected();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mTipView.setTopTextTipColor(R.color.black40);
    }

    /**
     * 重连网络
     */
    private void onReconnected() {
        // loadListData(true) runs only if the check calls onClickConnect, so a check that never
        // calls it leaves the tip on screen.
        LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
            @Override
            public void onClickConnect() {
                loadListData(true);
            }
        });
    }

    /**
     * 重新加载列表数据
     */
    private void showWifiLimitDialog() {
        // Shows no dialog; it reloads the first page directly as a reconnect.
        loadListData(true);
    }

    /**
     * 获取当前列表所有数据
     */
    @Override
    public List getListAllData() {
        // Null before the view, and so the adapter, has been created.
        if(mAdapter == null){
            return null;
        }
        return mAdapter.getData();
    }

    /**
     * 设置当前列表所有数据
     *
     * @param listData 所有数据
     */
    @Override
    public void setListAllData(List listData) {
        // After replacing the rows, the request's start index is rewound to 0 and the new list's
        // size is added to its loaded count. A null list adds 0.
        setAdapterData(listData);
        // start 设置网络参数
        if (mLoadMoreRequest != null) {
            mLoadMoreRequest.setStartIndex(0);
            mLoadMoreRequest.addLoadedCount(listData != null ? listData.size() : 0);
        }
        // end 设置网络参数
    }

    /**
     * 拉取首次列表数据
     */
    protected void loadListData(boolean isReconnect) {
        if (isReconnect) {
            // Observers registered under the reconnection key are told before anything else, even
            // when the request then turns out to be null.
            ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_DETAILPAGE_RECONNECTION, new ObserverManager.ObserverCallback<DetailPageObserver>() {
                @Override
                public void call() {
                    ob.onReconnection();
                }
            });
        }
        if (mLoadMoreRequest == null) {
            showErrorView();
            return;
        }
        // Each load uses a fresh DataLoader with the request's current URL and parameters, and a
        // ListDataCallback to route the result.
        new DataLoader<T>().load(mLoadMoreRequest.getRequestUrl(), mLoadMoreRequest.getRequestParams(), new ListDataCallback());
    }

    protected void forceLoadListData() {
        // Builds a new request at index 0 and replaces the shared one. Unlike loadListData, this
        // skips the reconnect notice and the null check.
        forceLoadListData(getRequestInfo(0));
    }

    protected void forceLoadListData(int startIndex) {
        forceLoadListData(getRequestInfo(startIndex));
    }

    protected void forceLoadListData(PagingRequest request) {
        this.mLoadMoreRequest = request;
        new DataLoader<T>().load(mLoadMoreRequest.getRequestUrl(), mLoadMoreRequest.getRequestParams(), new ListDataCallback());
    }

    /**
     * 加载更多列表数据
     */
    protected void loadMoreListData() {
        // Without a request, the footer is switched to its failed state rather than being left
        // loading.
        if (mLoadMoreRequest == null) {
            loadMoreError();
            return;
        }
        // When hasMore reports false, the footer is ended without sending a request.
        if (!mLoadMoreRequest.hasMore()) {
            loadMoreFinish();
            return;
        }
        new DataLoader<T>().load(mLoadMoreRequest.getRequestUrl(), mLoadMoreRequest.getRequestParams(), new LoadMoreCallback());
    }

    /**
     * 加载更多回调
     */
    private class LoadMoreCallback extends ResultCallback<T> {

        @Override
        public T parseResult(String json) throws Exception {
            return createContentParser().parse(json);
        }

        @Override
        public void onSuccess(T data) {
            // The rows are appended first, and only then is the loaded count raised. For example,
            // 30 loaded plus a 20-item page gives 50 for the next hasMore check.
            onLoadMoreDataSuccess(data);
            List curListData = data.getList();
            // 重新设置网络参数
            mLoadMoreRequest.addLoadedCount(curListData == null ? 0 : curListData.size());
        }

        @Override
        public void onFailed(int errorCode) {
            // Code 6 ends the footer as the end of the list, and any other code shows the failed
            // footer. On a first load, the same code 6 shows the empty tip instead.
            if (6 == errorCode) {//已经到达全部列表的尾部
                loadMoreFinish();
            } else {
                loadMoreError();
            }
        }
    }

    /**
     * 加载更多的数据成功
     */
    protected void onLoadMoreDataSuccess(T data) {
        addListData(data);
    }

    /**
     * 加载更多失败
     */
    private void loadMoreError() {
        if (mAdapter != null) {
            mAdapter.loadMoreFail();
        }
    }

    /**
     * 加载更多完成，没有更多数据
     */
    protected void loadMoreFinish() {
        if (mAdapter != null) {
            // Passing true to loadMoreEnd ends paging, so the listener stops asking for more rows.
            mAdapter.loadMoreEnd(true);
        }
    }

    /**
     * 追加更多列表数据
     */
    protected void addListData(T data) {
        // With a null list, load-more is ended so the footer does not stay in loading.
        if (mAdapter == null || mRecyclerView == null) {
            return;
        }
        if (data.getList() == null) {
            loadMoreFinish();
            return;
        }
        // The rows are appended, the footer is reset from loading so a later page can be
        // requested, and any fling in progress is stopped.
        mAdapter.addData(data.getList());
        mAdapter.loadMoreComplete();
        mRecyclerView.stopScroll();
    }

    /**
     * 加载列表数据成功
     */
    protected void onLoadListDataSuccess(T data) {
        setListData(data);
    }

    /**
     * 加载列表数据失败
     */
    protected void onLoadListDataFailed(int errorCode) {
        // The helper is tied to the root and tip views. It is detached in onDestroyView, and the
        // one from an earlier failure is detached here.
        if (mLocationHelper != null) {
            mLocationHelper.detach(getView());
        }
        // A new helper is bound to the current root and tip views on every failure.
        mLocationHelper = new LocationHelper();
        mLocationHelper.attach(getView(), mTipView);
        // Code 1 shows the wifi-only tip, codes 4 and 6 show the empty tip, and every other code
        // shows the error tip.
        switch (errorCode) {
            case 1://wifi limit
                showOnlyWifiView();
                break;
            case 4://没有内容
            case 6:
                showEmptyView();
                break;
            default:
                showErrorView();
                break;
        }
    }

    /**
     * 下拉刷新回调
     */
    private class PullRefreshCallback extends ResultCallback<T> {

        @Override
        public T parseResult(String json) throws Exception {
            return createContentParser().parse(json);
        }

        @Override
        public void onSuccess(T data) {
            onPullToRefreshDataSuccess(data);
        }

        @Override
        public void onFailed(int errorCode) {
            mPullToRefreshView.onRefreshComplete();
        }
    }

    private class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {

        @Override
        public void onRefresh(int mode) {
            // When the request reports that no refresh is possible, nothing is sent.
            if (!mLoadMoreRequest.canRefresh()) {
                return;
            }
            // Uses the request's refresh URL with the same parameters as paging.
            new DataLoader<T>().load(mLoadMoreRequest.getRefreshUrl(), mLoadMoreRequest.getRequestParams(), new PullRefreshCallback());
        }
    }

    /**
     * 下拉刷新加载数据成功
     */
    protected void onPullToRefreshDataSuccess(T data) {
        addRefreshData(data);
    }

    /**
     * 新增下拉刷新数据
     */
    protected void addRefreshData(T data) {
        if (mAdapter == null || mRecyclerView == null || data.getList() == null) {
            return;
        }

        // New rows are inserted at index 0, and the list scrolls to the top so they are visible.
        mAdapter.addData(0, data.getList());
        mRecyclerView.scrollToPosition(0);
        mPullToRefreshView.onRefreshComplete();

        // The request is told the refresh is done. If it then reports that no further refresh is
        // possible, pull-to-refresh is switched off with mode 4.
        mLoadMoreRequest.onRefreshDone();

        if (!mLoadMoreRequest.canRefresh()) {
            mPullToRefreshView.setMode(4);
        }
    }

    /**
     * DetailPageContentFragment 默认加载更多布局
     */
    private static class DetailLoadMoreView extends LoadMoreView {
        @Override
        public int getLayoutId() {
            return R.layout.layout_base_quick_load_more;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.load_more_load_end_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }
    }
}
