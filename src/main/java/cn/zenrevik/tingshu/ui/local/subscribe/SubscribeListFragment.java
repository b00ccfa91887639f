/*
 * Shows the user's subscribed albums as a paged list, built from a subscription URL whose offset
 * is the number of rows already loaded. The response is parsed by SubscribeListPresenter, which
 * also pushes later additions and removals back through the SubscribeListContract.View methods
 * notifyItemAdd and notifyItemRemoved. An empty list is not shown with the tip view. Instead, a
 * placeholder row with mType -1 is put at the top, and a recommendation footer is fetched while
 * the list holds five or fewer rows. Tapping a row clears its downloaded flag and opens the album.
 * A child click asks the user to confirm before unsubscribing. The presenter is attached in
 * onCreate and released in reverse order in onDestroy.
 */
package cn.zenrevik.tingshu.ui.local.subscribe;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.program.ProgramListResult;
import cn.zenrevik.tingshu.ui.fragment.BaseSimpleListFragment;
import cn.zenrevik.tingshu.ui.local.mylistenrecommend.MyListenRecommendView;
import cn.zenrevik.tingshu.ui.local.mylistenrecommend.callback.MyListenRecommendCallback;
import cn.zenrevik.tingshu.ui.widget.KwRecyclerLinearLayoutManager;
import cn.zenrevik.tingshuweb.bean.FavEntity;
import cn.zenrevik.tingshuweb.ui.dialog.TsDialog;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.KwTitleBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.base.stat.report.StatReporter;
import lib.app.data.net.api.bean.AlbumInfo2;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import common.app.tingshu.content.detail.request.PagingRequest;
import lib.app.net.request.HttpRequestManager;
import cn.zenrevik.mod.subscribe.SubscribeManager;
import cn.zenrevik.mod.subscribe.SubscribeObserver;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅列表
 *
 */

public class SubscribeListFragment  extends BaseSimpleListFragment<ProgramListResult<List<FavEntity>>>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, SubscribeListContract.View {

    /**
     * Stays null until createAdapter or buildAdapter runs, which is why every use below checks for
     * null first.
     */
    private SubscribeListAdapter mAdapter;


    private PsrcInfo mPsrcInfo;

    /**
     * Only newInstanceInVp sets this. initView then drops the title bar and the rounded
     * background.
     */
    private boolean inViewPager;  //是否作为viewPager的子页面

    /**
     * Inflated once and reused on every later createEmptyView call.
     */
    private View mEmptyView;

    private FrameLayout mRecommendContainer;

    private SubscribeListPresenter mPresenter;

    private KwTipView mKwTipView;


    /**
     * Replaced each time createAdapter runs, so it always points at the current adapter's footer.
     */
    private MyListenRecommendView myListenRecommendView;
    /**
     * Set to true in createEmptyView and never reset in this class. The recommend callback uses it
     * to redraw the list once recommendations arrive.
     */
    private boolean isShowEmptyOrErrorView;

    public static SubscribeListFragment newInstance(PsrcInfo psrcInfo) {
        SubscribeListFragment fragment = new SubscribeListFragment();
        fragment.mPsrcInfo = psrcInfo;
        return  fragment;
    }


    //    与viewpager使用
    public static SubscribeListFragment newInstanceInVp(PsrcInfo psrcInfo) {
        SubscribeListFragment fragment = new SubscribeListFragment();
        fragment.mPsrcInfo = psrcInfo;
        fragment.inViewPager = true;
        return fragment;
    }


    //仅在订阅列表无数据时使用
    private void buildAdapter(FavEntity entity) {
        List<FavEntity> list = new ArrayList<>();
        list.add(entity);

        mAdapter = (SubscribeListAdapter) createAdapter(list);
        KwRecyclerLinearLayoutManager mKwRecyclerLayoutManager = new KwRecyclerLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mKwRecyclerLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }


    /**
     * 订阅 通知到具体 更新的item
     *
     * @param position 对应list相关坐标
     */
    private void notifyItemChanged(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }


    /**
     * 显示  底部推荐 或隐藏
     */
    private void showOrHideRecommendView() {
        if (myListenRecommendView != null) {
            // The count includes any placeholder row. For example, 3 rows fetch recommendations, 6
            // rows hide the footer, and with no adapter the count passed is 0.
            if (mAdapter != null && mAdapter.getData() != null) {
                int itemCount = mAdapter.getData().size();
                if (itemCount <= 5) {
                    setRecommendView(itemCount);
                } else {
                    myListenRecommendView.setVisibility(View.GONE);
                }
            } else {
                setRecommendView(0);
            }
        }

    }

    /**
     * The count is captured for the callback. An empty recommendation result shows the empty tip
     * only when the list had no data at all.
     */
    private void setRecommendView(final int count) {
        myListenRecommendView.getDataDefaultByType(
              "liteSub",  new MyListenRecommendCallback() {
                    @Override
                    public void onEmpty() {
                        if (count == 0) {
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Redraws the list so the newly filled footer shows beside the empty or
                        // error state.
                        if (isShowEmptyOrErrorView && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }



    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        mAdapter = new SubscribeListAdapter(list);
        myListenRecommendView = new MyListenRecommendView(getActivity(), mPsrcInfo);
        mAdapter.setFooterView(myListenRecommendView);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    protected View createEmptyView(ViewGroup parent, int tipType) {
        if (mEmptyView == null) {
            // Built on first call only. The image resize below is also done only once.
            mEmptyView = getLayoutInflater().inflate(R.layout.fragment_empty_with_recommend, parent, true);
            mKwTipView = mEmptyView.findViewById(R.id.tip_view);
            mRecommendContainer = mEmptyView.findViewById(R.id.bottom_recommend_container);

            //调整下空试图的大小为 图片控件
            ViewGroup.LayoutParams layoutParams =  mKwTipView.getImageTip().getLayoutParams();
            layoutParams.width = DensityUtil.dp(160.0F);
            layoutParams.height = DensityUtil.dp(160.0F);

        }

        // tipType 4 is also what notifyItemRemoved passes when the last row goes. Both 4 and 6 use
        // the placeholder row, 1 shows the wifi-only tip, and every other value shows the network
        // error tip with a retry button.
        switch (tipType) {
            case 4:
            case 6:
                showTopItemEmptyView();
                break;
            case 1:
                showOnlyWifiView();
                break;
            default:
                showErrorView();
                break;
        }
        isShowEmptyOrErrorView = true;
        return mEmptyView;
    }


    //以列表首项的空占位项展示空页面
    private void showTopItemEmptyView() {
        // The recycler must be visible because this empty state is drawn as a list row, not by the
        // tip view.
        mRecyclerView.setVisibility(View.VISIBLE);

        List<FavEntity> list1 = new ArrayList<>();
        BookBean mEmptyEntity = new BookBean();
        mEmptyEntity.mType = -1;
        FavEntity mBookItem = new FavEntity(mEmptyEntity, 0);
        list1.add(mBookItem);
        //更新ui, 在第一个位置添加空占位项

        notifyItemAdd(0, mBookItem);
    }


    private void showEmptyView() {
        mKwTipView.showListTip(R.drawable.list_empty, R.string.subscribe_list_empty, - 1);

        mKwTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty tip's button switches to tab 0 instead of retrying.
                AccountLoginLauncher.jumpToTab(0);
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        mKwTipView.setTopTextTipColor(R.color.black40);
    }


    private void showErrorView() {
        mKwTipView.showListTip(R.drawable.list_error, R.string.album_net_error, R.string.redo);

        mKwTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the list through the base class.
                requestData();
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        mKwTipView.setTopTextTipColor(R.color.black40);

    }

    private void showOnlyWifiView() {
        mKwTipView.showListTip(R.drawable.list_error, R.string.list_onlywifi, R.string.redo);

        mKwTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        mKwTipView.setTopTextTipColor(R.color.black40);
    }

    @Override
    protected PagingRequest getPagingRequest() {
        // The page number is ignored. The offset is the current row count, so with 30 rows loaded
        // the next URL asks for offset 30 and a page size of 30. refreshData clears the rows first
        // so the offset drops back to 0.
        return new PagingRequest(0, 30) {
            @Override
            public String buildUrl(int page, int pageSize) {
                return UrlUtils.getSubscribeListUrl(mAdapter == null ? 0 : mAdapter.getData().size(), pageSize);
            }
        };
    }

    @Override
    protected void initView() {
        // Inside a ViewPager the host page supplies the chrome, so the title bar and rounded
        // corners are removed here.
        if (inViewPager) {
            mTitleBar.setVisibility(View.GONE);
            mRoundCornerLayout.setRoundEnable(false);
            mRoundCornerLayout.setBackground(null);
            mRecyclerView.setBackgroundResource(R.drawable.bg_album_detail_indicator);
        } else {
            mTitleBar.setMainTitle("");
            mTitleBar.setBackListener(new KwTitleBar.OnBackClickListener() {
                @Override
                public void onBackStack() {
                    FragmentNavigator.getInstance().back();
                }
            });

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPsrcInfo = PsrcUtils.append(mPsrcInfo, "");
        mPresenter = new SubscribeListPresenter();
        // The presenter is attached before it registers and is unregistered before it detaches in
        // onDestroy, so it never holds registrations without a view.
        mPresenter.attachView(this);
        mPresenter.register();
    }

    @Override
    public void onDestroy() {
        mPresenter.unRegister();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // The dialog needs MainActivity as its context, so the click is ignored when there is
        // none.
        if (MainActivity.getInstance() == null) {
            return;
        }
        final FavEntity favEntity = (FavEntity) adapter.getItem(i);
        final TsDialog dialog = TsDialog.create(MainActivity.getInstance(), TsDialog.DEFAULT_STYLE);
        dialog.setContent("", "真的要取消订阅'"
                + favEntity.mTitle + "", "", "");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the unsubscribe request is made here. This handler does not remove the row
                // itself.
                SubscribeManager.getInstance().unsubscribe(favEntity.mBookId, mPsrcInfo);
                dialog.dismiss();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        final Object object = adapter.getItem(i);
        // Clicks that resolve to something other than a FavEntity, and clicks on the placeholder
        // row, do nothing.
        if (!(object instanceof FavEntity)) {
            return;
        }
        final FavEntity item = (FavEntity) object;

        if (item.mType < 0) {
            return;
        }

        // The position is added to the source info so the click report and the album page know
        // where the item came from.
        final PsrcInfo info = PsrcUtils.append(mPsrcInfo, item.mTitle, i);
        StatReporter.reportClick(item.mTitle, item.mBookId, -1, info);

        int albumId = item.mBookId;
        // The flag is cleared in three places: on the entity, on the server when a user is logged
        // in (a request with a null callback), and in SubscribeManager. The row is then redrawn
        // without the badge.
        if (item.mIsDownloaded) {
            item.mIsDownloaded = false;
            final UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
            if (userInfo != null) {
                HttpRequestManager.execute(UrlUtils.getClearDownloadedFlagUrl(userInfo.getUid(),
                        userInfo.getSid(), albumId), null);
            }
            SubscribeManager.getInstance().updateDownloadedFlag(albumId, false);
//            清除标记后刷新该项
            notifyItemChanged(i);

        }

        AlbumInfo2 albumInfo2 = new AlbumInfo2();
        albumInfo2.setId(albumId);
        albumInfo2.setName(item.mTitle);
        AccountLoginLauncher.openAlbum(albumInfo2, info);
    }


    @Override
    protected void onLoadListDataSuccess(ProgramListResult<List<FavEntity>> result) {
        // The base class handles the result first. Subscribe observers then get the loaded page
        // asynchronously, and the footer is re-evaluated for the new row count.
        super.onLoadListDataSuccess(result);

        //通知订阅观察者
        ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_SUBSCRIBE, new ObserverManager.ObserverCallback<SubscribeObserver>() {
            @Override
            public void call() {
                ob.onSubscribeDataLoaded(result.getList());
            }
        });

        showOrHideRecommendView();
    }

    @Override
    protected ProgramListResult<List<FavEntity>> parserData(String content) throws Exception {
        // Parsing is left to the presenter so it owns the response format.
        return mPresenter.parseData(content);
    }


    @Override
    public void notifyItemAdd(int position, FavEntity bean) {
        // Hides any tip view before the row appears.
        showContentView();
        if (mAdapter != null) {
            // A real first row, or an empty list, means insert at the given position. A
            // placeholder first row is overwritten at index 0 whatever the position is, so adding
            // an item to [placeholder] gives [item].
            if (mAdapter.getData() == null || mAdapter.getData().size() <= 0
                    || mAdapter.getData().get(0) == null
                    || mAdapter.getData().get(0).mType >= 0) {
                mAdapter.addData(position, bean);
            } else {
                mAdapter.setData(0, bean);
            }
            // Scrolls so the added row is on screen.
            mRecyclerView.scrollToPosition(position);
        } else {
            // With no adapter yet, a new one is built holding just this entity.
            buildAdapter(bean);
        }
        showOrHideRecommendView();
    }


    @Override
    public void notifyItemRemoved(long bookId) {
        if (mAdapter != null) {
            final List<FavEntity> list = mAdapter.getData();
            // Only the first row with a matching book id is removed. If that leaves the list
            // empty, tipType 4 brings back the placeholder row.
            for (int i = 0; i < list.size(); i++) {
                FavEntity data = list.get(i);
                if (data.mBookId == bookId) {
                    mAdapter.remove(i);
                    if (mAdapter.getData().isEmpty()) {
                        showTipsView(4);
                    }
                    break;
                }
            }
        }
        showOrHideRecommendView();
    }

    @Override
    public void refreshData() {
        if (mAdapter != null) {
            // Clearing the rows resets the offset that getPagingRequest builds into the URL.
            mAdapter.getData().clear();
        }
        super.requestData();
    }

    /**
     * 是否在 页面显示时统计用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The footer's exposure log is sent only when the page becomes visible and a footer
        // exists.
        if (isVisibleToUser) {
            if (myListenRecommendView != null) {
                myListenRecommendView.sendEXPLog();
            }
        }
    }
}
