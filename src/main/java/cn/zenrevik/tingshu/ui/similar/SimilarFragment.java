/*
 * Loads pages of similar albums for one book from UrlUtils.getSimilarAlbumUrl, parses them with
 * RecommendParser and shows them through SimilarAdapter. Tapping an item opens the album and
 * reports the click. Tapping its button calls SubscribeManager, and the row changes only when the
 * subscribe observer reports back and the matching item is updated and redrawn. The observer is
 * attached in onCreate and detached in onDestroy. When there is no list, createEmptyView shows a
 * Wi-Fi-only, empty or error tip by status, and an exposure logger built on the first successful
 * load is flushed on each onStop.
 */
package cn.zenrevik.tingshu.ui.similar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.core.observers.SubscribeObserverBase;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.program.ProgramListResult;
import cn.zenrevik.tingshu.ui.album.recommend.RecommendParser;
import cn.zenrevik.tingshu.ui.fragment.BaseSimpleListFragment;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.KwTitleBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.stat.report.StatReporter;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.common.stat.log.exposure.ExposureLogger;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import cn.zenrevik.mod.subscribe.SubscribeManager;
import cn.zenrevik.mod.subscribe.SubscribeObserver;
import lib.app.data.net.api.bean.AlbumInfo2;
import common.app.tingshu.content.detail.request.PagingRequest;
import common.base.ui.module.RecommendAdModule;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.List;

public class SimilarFragment extends BaseSimpleListFragment<ProgramListResult<List<AlbumInfo2>>> {
    /**
     * Used both as the title bar text and as the segment appended to the source path in onCreate.
     */
    private static final String TITLE = "";
    /**
     * Argument keys shared with SimilarDialog, which builds its arguments with the same keys.
     */
    static final String BOOK_ID_KEY = "book_id_key";
    static final String PSRC_INFO_KEY = "psrc_info_key";
    /**
     * Protected so that SimilarDialog's factory can set them directly.
     */
    protected int bookId;
    protected PsrcInfo psrcInfo;

    private KwTipView mKwTipView;
    private FrameLayout mRecommendContainer;
    private SimilarAdapter similarAdapter;


    public static SimilarFragment getInstance(int bookId, PsrcInfo bookDetailPsrcInfo) {
        SimilarFragment fragment = new SimilarFragment();
        fragment.psrcInfo = bookDetailPsrcInfo;
        fragment.bookId = bookId;
        Bundle args = new Bundle();
        args.putInt(BOOK_ID_KEY, bookId);
        args.putSerializable(PSRC_INFO_KEY, bookDetailPsrcInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created in a field initializer, so it already exists when onCreate attaches it.
     */
    private SubscribeObserverBase mSubscribeObserver = new SubscribeObserver() {
        @Override
        public void onSubscribeChanged(int isSubscribe, long namespace) {
            // Any value other than 1 is treated as unsubscribed.
            if (isSubscribe == 1) {
                notifySubscribeAdapter(namespace, true);
            } else {
                notifySubscribeAdapter(namespace, false);
            }
        }
    };

    /**
     * Matches albums by id against the namespace from the observer and stops at the first match.
     * It does nothing before createAdapter has run.
     */
    private void notifySubscribeAdapter(long id, boolean isSubscribe) {
        if (similarAdapter == null) return;
        List<AlbumInfo2> data = similarAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            AlbumInfo2 info = data.get(i);
            if (info.getId() == id) {
                info.setSubscribed(isSubscribe);
                similarAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null, so only instances built through a factory can reach
        // this line safely.
        bookId = getArguments().getInt(BOOK_ID_KEY);
        psrcInfo = (PsrcInfo) getArguments().getSerializable(PSRC_INFO_KEY);
        // The appended path replaces the one passed in, and clicks, subscriptions and exposure
        // logging all use it.
        psrcInfo = PsrcUtils.append(psrcInfo, TITLE);
        // It is detached in onDestroy with the same observer instance, which is why it is held in
        // a field.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_SUBSCRIBE, mSubscribeObserver);
    }

    @Override
    public void onDestroy() {
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_SUBSCRIBE, mSubscribeObserver);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        mTitleBar.setMainTitle(TITLE);
        mTitleBar.setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                FragmentNavigator.getInstance().back();
            }
        });
    }


    @Override
    protected ProgramListResult<List<AlbumInfo2>> parserData(String data) throws Exception {
        return RecommendParser.parse(data);
    }

    @Override
    protected BaseQuickAdapter createAdapter(List mData) {
        similarAdapter = new SimilarAdapter(mData);
        similarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getItem(position);
                if (object instanceof AlbumInfo2) {
                    AlbumInfo2 info = (AlbumInfo2) object;
                    // Extends the page's source path with the album name and its row position for
                    // both the album launch and the click report.
                    PsrcInfo itemPsrcInfo = PsrcUtils.append(psrcInfo, info.getName(), position);
                    AccountLoginLauncher.openAlbum(info, itemPsrcInfo);
                    StatReporter.reportClick(info.getName(), info.getId(), 2, itemPsrcInfo);
                }
            }
        });
        similarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getItem(position);
                if (object instanceof AlbumInfo2) {
                    AlbumInfo2 info = (AlbumInfo2) object;
                    // The item's flag is not changed here; the row updates only when
                    // SubscribeManager's change comes back through mSubscribeObserver.
                    if (info.isSubscribed()) {
                        SubscribeManager.getInstance().unsubscribe(info.getId(), psrcInfo);
                    } else {
                        SubscribeManager.getInstance().subscribe(info.toSubscribeInfo(), psrcInfo);
                    }
                }
            }
        });

        return similarAdapter;
    }

    @Override
    protected PagingRequest getPagingRequest() {
        // bookId is read each time a URL is built, so it must already be set when loading starts.
        return new PagingRequest(1, 30) {
            @Override
            public String buildUrl(int start, int limit) {
                return UrlUtils.getSimilarAlbumUrl(bookId, start, limit);
            }
        };
    }

    @Override
    protected View createEmptyView(ViewGroup container, int errorStatus) {
        // With attachToRoot set to true, inflate adds the layout to container and returns
        // container itself, so the lookups and the returned view are both the container.
        View empty = getLayoutInflater().inflate(R.layout.fragment_empty_with_recommend, container, true);
        mKwTipView = (KwTipView) empty.findViewById(R.id.tip_view);
        // The tip image's layout params are changed in place to a 160dp square.
        ViewGroup.LayoutParams p = mKwTipView.getImageTip().getLayoutParams();
        p.width = DensityUtil.dp(160);
        p.height = DensityUtil.dp(160);
        mRecommendContainer = empty.findViewById(R.id.bottom_recommend_container);
        // Status 1 shows the Wi-Fi-only tip, 4 and 6 show the empty tip with an ad, and every
        // other value shows the error tip.
        switch (errorStatus) {
            case 1:
                showOnlyWifiView();
                break;
            case 4:
            case 6:
                showEmptyView();
                break;
            default:
                showErrorView();
                break;
        }

        return empty;
    }

    private void showOnlyWifiView() {
        mKwTipView.showListTip(R.drawable.list_error, R.string.list_onlywifi, R.string.redo);
        mKwTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying reloads through the base class's requestData.
                requestData();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        mKwTipView.setTopTextTipColor(R.color.black40);
    }

    private ExposureLogger mLogger;

    @Override
    protected void onLoadListDataSuccess(ProgramListResult<List<AlbumInfo2>> data) {
        super.onLoadListDataSuccess(data);
        // Only the first successful result creates the logger, so it is given that result's list
        // together with mRecyclerView.
        if (mLogger == null) {
            mLogger = new ExposureLogger(mRecyclerView, data.getList(), psrcInfo);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nothing is flushed if no load has succeeded yet.
        if (mLogger != null) {
            mLogger.flush();
        }
    }

    private void showErrorView() {
        mKwTipView.showListTip(R.drawable.list_error, R.string.album_net_error, R.string.redo);
        mKwTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        mKwTipView.setTopTextTipColor(R.color.black40);
    }

    private void showEmptyView() {
        mKwTipView.showListTip(R.drawable.list_empty, R.string.bought_list_empty, R.string.search_list_empty_go_home);
        mKwTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty tip's button leads to tab 0 instead of retrying.
                AccountLoginLauncher.jumpToTab(0);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        mKwTipView.setTopTextTipColor(R.color.black40);

        // Only the empty case builds the ad module; its view is added to the bottom container and
        // then loaded.
        RecommendAdModule recommendAdView = new RecommendAdModule(getContext(), "down",
                R.layout.tingshuweb_ad_view_recent, PsrcUtils.withPosition(psrcInfo, -1)
        );
        mRecommendContainer.addView(recommendAdView.view);
        recommendAdView.load();
    }
}
