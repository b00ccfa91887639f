/*
 * Shows a paged list of albums similar to one album, loaded lazily when LazyLoadFragment calls
 * lazyLoadData. requestSimilar starts a fresh page-1 PagingRequest, shows the loading view, parses
 * the reply with RecommendParser and records the total count. The first non-empty page creates the
 * adapter and enables load-more, and later pages from loadMoreSimilar are appended through the
 * same showSuccessView. Load-more stops once the adapter holds at least the total or a page comes
 * back empty, and first-load failures show a tip with retry or go-home actions. A subscribe
 * observer, attached from onCreate to onDestroy, updates the matching row, while taps on a row's
 * button call SubscribeManager.
 */
package cn.zenrevik.tingshu.ui.album.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.core.observers.SubscribeObserverBase;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.program.ProgramListResult;
import cn.zenrevik.mod.startheme.base.LazyLoadFragment;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;
import cn.zenrevik.tingshu.ui.widget.KwRecyclerLinearLayoutManager;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.quku.ConnectCallback;
import core.app.ui.common.LoginChecker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.common.stat.log.exposure.ExposureLogger;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.base.stat.report.StatReporter;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import cn.zenrevik.mod.subscribe.SubscribeManager;
import cn.zenrevik.mod.subscribe.SubscribeObserver;
import lib.app.data.net.api.bean.AlbumInfo2;
import common.app.tingshu.content.detail.helper.LocationHelper;
import common.app.tingshu.content.detail.request.PagingRequest;
import common.app.tingshu.content.detail.request.RequestExecutor;
import common.app.tingshu.content.detail.request.ResultCallback;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.List;

public class AlbumRecommendFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Items asked for per request; passed as num when the page URL is built.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Bundle key for the album, so onCreate can read it back when the system recreates the
     * fragment.
     */
    private static final String ALBUM_INFO_KEY = "album_info_key";

    private RecyclerView mRvSimilar;
    private KwTipView mTipView;
    private CommonLoadingView mLoadingView;
    private LocationHelper mLocationHelper;
    private ExposureLogger mLogger;

    /**
     * Album whose similar list is shown; its id goes into every page URL.
     */
    private AlbumInfo2 mInfo;
    private AlbumRecommendAdapter mAdapter;
    private PsrcInfo mPsrcInfo;
    /**
     * Paging state shared by the first request and every load-more; replaced on each
     * requestSimilar, so a retry starts again from page 1 with a new total.
     */
    private PagingRequest mPagingRequest;

    /**
     * The URL is built from mInfo only when buildUrl is called, so mInfo must be set before
     * getRequestUrl.
     */
    private PagingRequest getPagingRequest() {
        return new PagingRequest(1, PAGE_SIZE) {
            @Override
            public String buildUrl(int page, int num) {
                return UrlUtils.getSimilarAlbumUrl(mInfo.getId(), page, num);
            }
        };
    }

    /**
     * Fetches the URL the current mPagingRequest yields, without resetting it or its total, and
     * reports to the adapter's load-more footer instead of the tip view.
     */
    private void loadMoreSimilar() {
        RequestExecutor<List<AlbumInfo2>> executor = new RequestExecutor<>();
        executor.request(mPagingRequest.getRequestUrl(), new ResultCallback<List<AlbumInfo2>>() {

            @Override
            public List<AlbumInfo2> parseResult(String content) throws Exception {
                ProgramListResult<List<AlbumInfo2>> result = RecommendParser.parse(content);
                return result.getList();
            }

            @Override
            public void onSuccess(List<AlbumInfo2> result) {
                if (result == null || result.isEmpty()) {
                    // An empty later page is treated as end of data, so the footer shows its end
                    // state rather than an error.
                    onFailed(4);
                    return;
                }

                showSuccessView(result);
                // Called after the page is appended so the footer is ready for the next scroll to
                // the bottom.
                mAdapter.loadMoreComplete();
            }

            @Override
            public void onFailed(int error) {
                // 4: no more data
                if (4 == error) {
                    mAdapter.loadMoreEnd(true);
                } else {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * The album goes into the arguments as well, but the source info is kept only in the field and
     * is not restored after recreation.
     */
    public static AlbumRecommendFragment newInstance(AlbumInfo2 info, PsrcInfo psrcInfo) {
        AlbumRecommendFragment fragment = new AlbumRecommendFragment();
        fragment.mInfo = info;
        fragment.mPsrcInfo = psrcInfo;
        Bundle args = new Bundle();
        args.putSerializable(ALBUM_INFO_KEY, info);
        fragment.setArguments(args);
        return fragment;
    }

    private SubscribeObserverBase mSubscribeObserver = new SubscribeObserver() {

        @Override
        public void onSubscribeChanged(int errCode, long id) {
            // Code 1 marks the album subscribed; any other code marks it unsubscribed.
            if (errCode == 1) {
                notifySubscribeAdapter(id, true);
            } else {
                notifySubscribeAdapter(id, false);
            }
        }
    };

    /**
     * Does nothing before the first page creates the adapter; otherwise updates only the first row
     * whose id matches and refreshes just that position.
     */
    private void notifySubscribeAdapter(long id, boolean b) {
        if (mAdapter != null) {
            List<AlbumInfo2> data = mAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                AlbumInfo2 item = data.get(i);
                if (item.getId() == id) {
                    item.setSubscribed(b);
                    mAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    private void requestSimilar() {
        mPagingRequest = getPagingRequest();
        RequestExecutor<List<AlbumInfo2>> executor = new RequestExecutor<>();
        executor.request(mPagingRequest.getRequestUrl(), new ResultCallback<List<AlbumInfo2>>() {

            @Override
            public List<AlbumInfo2> parseResult(String content) throws Exception {
                ProgramListResult<List<AlbumInfo2>> result = RecommendParser.parse(content);
                // The total is stored during parsing, before onSuccess creates the adapter, so
                // onLoadMoreRequested always has it to compare with.
                mPagingRequest.setTotal(result.getTotalCount());
                return result.getList();
            }

            @Override
            public void onSuccess(List<AlbumInfo2> result) {
                if (result == null || result.isEmpty()) {
                    // An empty first page shows the empty-list tip, case 4 below.
                    onFailed(4);
                    return;
                }

                showSuccessView(result);
            }

            @Override
            public void onFailed(int error) {
                showStatusView(error);
            }

            @Override
            public void onStart() {
                showLoadingView();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_recommend_list, container, false);
        mRvSimilar = view.findViewById(R.id.recycler_view);
        mTipView = view.findViewById(R.id.radio_tip_view);
        mLoadingView = view.findViewById(R.id.loading_view);
        // Tells the reporting collector that this fragment's view now exists.
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides the field set by newInstance with the copy from the arguments, so the fragment
        // must be created with arguments holding the album.
        mInfo = (AlbumInfo2) getArguments().getSerializable(ALBUM_INFO_KEY);
        // Attach here pairs with detach in onDestroy, so updates arrive even while the view is
        // gone.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_SUBSCRIBE, mSubscribeObserver);
        mPsrcInfo = PsrcUtils.append(mPsrcInfo, "");
    }

    @Override
    public void onDestroy() {
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_SUBSCRIBE, mSubscribeObserver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // A helper exists only after a status view has been shown.
        if (mLocationHelper != null) {
            mLocationHelper.detach(getView());
        }
        super.onDestroyView();
    }

    /**
     * Loading view, tip view and list are shown one at a time; each show method sets all three.
     */
    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mTipView.setVisibility(View.GONE);
        mRvSimilar.setVisibility(View.GONE);
    }

    private void showStatusView(int status) {
        mLocationHelper = new LocationHelper();
        mLocationHelper.attach(getView(), mTipView);

        mTipView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRvSimilar.setVisibility(View.GONE);
        // Status is the executor's error code, or 4 when the first page was empty.
        switch (status) {
            case 1:
                // blocked by the wifi-only setting
                mTipView.showListTip(R.drawable.list_error, R.string.list_onlywifi,
                        R.string.redo);
                mTipView.setJumpButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is retried only when the connect action of the network check
                        // is chosen.
                        LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                            @Override
                            public void onClickConnect() {
                                requestSimilar();
                            }
                        });
                        EventCollector.getInstance().onViewClicked(v);
                    }
                });
                mTipView.setTopTextTipColor(R.color.black40);
                break;
            // These codes share the network error tip, whose button retries at once.
            case 0:
            case 2:
            case 3:
                // network errors
                mTipView.showListTip(R.drawable.list_error, R.string.album_net_error,
                        R.string.redo);
                mTipView.setJumpButtonClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestSimilar();
                        EventCollector.getInstance().onViewClicked(v);
                    }
                });
                mTipView.setTopTextTipColor(R.color.black40);
                mTipView.setTopTextTipColor(R.color.black40);
                break;
            case 4:
                // empty result
                mTipView.showListTip(R.drawable.list_empty, R.string.album_empty,
                        R.string.search_list_empty_go_home);
                mTipView.setJumpButtonClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The empty-list button leaves this page for the app's first tab.
                        AccountLoginLauncher.jumpToTab(0);
                        EventCollector.getInstance().onViewClicked(v);
                    }
                });
                mTipView.setTopTextTipColor(R.color.black40);
                mTipView.setTopTextTipColor(R.color.black40);
                break;
            // Unknown codes leave whatever tip content and button the view already had.
            default:
                mTipView.setTopTextTipColor(R.color.black40);
                break;
        }
    }

    /**
     * The first call builds the adapter and wires clicks and load-more; later calls only append.
     * E.g. total 45: the first page adds 30, 30 < 45 so load-more runs, the next page adds 15, and
     * 45 ≥ 45 ends paging.
     */
    private void showSuccessView(List<AlbumInfo2> album) {
        if (mAdapter == null) {
            mRvSimilar.setVisibility(View.VISIBLE);
            mTipView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);

            mAdapter = new AlbumRecommendAdapter(album);
            KwRecyclerLinearLayoutManager layoutManager =
                    new KwRecyclerLinearLayoutManager(getContext());
            mRvSimilar.setLayoutManager(layoutManager);
            mRvSimilar.setAdapter(mAdapter);
            ItemClickHandler itemClickHandler = new ItemClickHandler();
            mAdapter.setOnItemClickListener(itemClickHandler);
            mAdapter.setOnItemChildClickListener(itemClickHandler);
            mAdapter.setOnLoadMoreListener(this, mRvSimilar);
        } else {
            mAdapter.addData(album);
        }
        // Counts every shown item, first page included, so the request can move to the next page.
        mPagingRequest.addLoadedCount(album.size());

        // Created once with the first page's list; later pages are not passed to it here.
        if (mLogger == null) {
            mLogger = new ExposureLogger(mRvSimilar, album, mPsrcInfo);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Ends paging without a request once the adapter holds as many items as the server's
        // total.
        if (mAdapter.getData().size() >= mPagingRequest.getTotal()) {
            mAdapter.loadMoreEnd(true);
        } else {
            loadMoreSimilar();
        }
    }

    @Override
    public void lazyLoadData() {
        requestSimilar();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Flushes pending exposure records whenever the fragment stops.
        if (mLogger != null) {
            mLogger.flush();
        }
    }

    /**
     * Used for later clicks and subscribes; an existing ExposureLogger keeps the info it was built
     * with.
     */
    public void updatePsrcInfo(PsrcInfo psrcInfo) {
        mPsrcInfo = PsrcUtils.append(psrcInfo, "");
    }

    /**
     * Row taps open the album; taps on the subscribe button toggle its subscription.
     */
    private class ItemClickHandler implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object o = adapter.getItem(position);
            if (o instanceof AlbumInfo2) {
                AlbumInfo2 item = (AlbumInfo2) o;
                // Extends the source info with this album's name and row position for both the
                // jump and the click report.
                PsrcInfo psrcInfo = PsrcUtils.append(mPsrcInfo, item.getName(), position);
                AccountLoginLauncher.openAlbum(item, psrcInfo);
                StatReporter.reportClick(item.getName(), item.getId(), 2, psrcInfo);
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Object o = adapter.getItem(position);
            if (o instanceof AlbumInfo2) {
                AlbumInfo2 item = (AlbumInfo2) o;
                // The row's flag is not changed here; it changes when the subscribe observer
                // reports the result.
                if (item.isSubscribed()) {
                    SubscribeManager.getInstance().unsubscribe(item.getId(), mPsrcInfo);
                } else {
                    SubscribeManager.getInstance().subscribe(item.toSubscribeInfo(), mPsrcInfo);
                }
            }
        }
    }
}
