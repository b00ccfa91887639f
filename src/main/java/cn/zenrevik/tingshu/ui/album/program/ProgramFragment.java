/*
 * Shows an album's chapter list in pages of PAGE_SIZE rows, with a sticky bar for sort order,
 * group choosing, batch download, play-all, an optional list ad, an unlock entry and a reward-ad
 * entry. Each page the base fragment loads is first passed to the presenter's handleData, and only
 * then added to the adapter. This applies to the first page, to earlier pages pulled in by
 * pull-to-refresh and to later pages from load-more. The presenter is created and registered in
 * onCreate and asked for the first page in onViewCreated, once the recent-play header is built;
 * onDestroy releases it. mFirstVisiblePage and mTotal map loaded rows back to absolute chapter
 * positions for the group chooser.
 */
package cn.zenrevik.tingshu.ui.album.program;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.base.utils.permission.PermissionCallback;
import cn.zenrevik.base.utils.permission.PermissionUtils;
import cn.zenrevik.base.utils.permission.helper.ActivityPermissionHelper;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.bean.RecentBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.dialog.AlertUnlockDialog;
import cn.zenrevik.tingshu.ui.dialog.UnlockConfirmDialog;
import cn.zenrevik.tingshu.utils.router.AdJumper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.mod.manager.UserManager;
import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import app.core.tingshu.album.detail.bean.AlbumAds;
import lib.app.data.net.api.bean.AlbumInfo2;
import app.core.tingshu.album.data.model.ProgramGroupModel;
import app.core.tingshu.album.detail.bean.UnlockInfo;
import common.app.tingshu.content.detail.request.HeadInfoParser;
import common.app.tingshu.content.detail.request.PagingRequest;
import app.core.tingshu.prefs.SortPreferences;
import app.core.tingshu.recent.RecentHelper;

import java.util.List;

public class ProgramFragment extends DetailPageContentFragment<DownloadModel<List<ChapterBean>>>
        implements View.OnClickListener, ProgramContract.View {

    /**
     * Used both as the request page size and to turn mFirstVisiblePage into an absolute row offset
     * in chooseProgram.
     */
    public static final int PAGE_SIZE = 50;
    private static final String ALBUM_INFO_KEY = "album_info_key";

    /**
     * States given through setPlayAllState; only PLAY_STATE_PLAYING switches the button to the
     * pause icon, and the stored state is handed back to the presenter on a play-all tap.
     */
    public static final int PLAY_STATE_PLAYING = 1;
    public static final int PLAY_STATE_PAUSE = 2;
    public static final int PLAY_STATE_CONTINUE = 3;
    public static final int PLAY_STATE_PLAY_ALL = 4;

    private View mHeaderView;
    private View mStickyView;

    private ProgramPopupWindow mPopupWindow;
    private ProgramCallback mCallback;
    private ProgramPresenter mPresenter;

    private ImageView mIvGroupArrow;
    private ImageView mIvPlayAll;
    private TextView mTvPlayAll;
    private TextView mTvSort;
    private ImageView mIvSort;

    private View mRewordAdEntryV;

    /**
     * Total chapter count from the last full list load; the descending branch of chooseProgram
     * counts back from it.
     */
    private int mTotal;
    /**
     * 1 is descending and 3 is ascending; -1 lets the first loaded page choose the order.
     */
    private int mCurrentSortType;
    private RecentBean mRecentBean;
    /**
     * Page index of the first loaded row. It is set from the chooser, reset by a sort change, or
     * set from the last pull-to-refresh page that was added.
     */
    private int mFirstVisiblePage;
    private int mCurrentPlayState;
    private AlbumInfo2 mInfo;
    private PagingRequest mPagingRequest;
    /**
     * Makes auto-play fire at most once per fragment, even though a sort change or group pick
     * reloads the list through onLoadListDataSuccess again.
     */
    private boolean mAutoPlayFinished;

    private AlbumAds.AlbumTopAd mAd;
    private SimpleDraweeView mIvListAd;
    private View unlockPayContentContainer;

    /**
     * The album is stored in the arguments as well as the field, so onCreate can read it back when
     * the fragment is recreated; the psrc info is only set on the field.
     */
    public static ProgramFragment newInstance(AlbumInfo2 info, PsrcInfo psrcInfo) {
        ProgramFragment fragment = new ProgramFragment();
        fragment.mInfo = info;
        fragment.mPsrcInfo = psrcInfo;
        Bundle args = new Bundle();
        args.putSerializable(ALBUM_INFO_KEY, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HeadInfoParser<DownloadModel<List<ChapterBean>>> createContentParser() {
        return new ChapterListParser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unRegister();
        mPresenter.detachView();
    }

    @Override
    protected PagingRequest getRequestInfo(int page) {
        mPagingRequest = new PagingRequest(page, PAGE_SIZE) {
            @Override
            public String buildUrl(int page, int area) {
                return UrlUtils.getProgramListUrl(mInfo.getId(), page, area, mCurrentSortType,mInfo.getListParam());
            }
        };
        return mPagingRequest;
    }

    @Override
    protected void onLoadListDataSuccess(DownloadModel<List<ChapterBean>> model) {
        mTotal = model.getTotalCount();
        // Only an undecided order (-1) takes the server's value. A server value of 1 or 3 is kept,
        // and any other value falls back to 1; for example, a server value of 2 yields descending.
        if (mCurrentSortType == -1) {
            int sortType = model.getSortType();
            if (sortType == 3 || sortType == 1) {
                updateSortType(sortType);
            } else {
                updateSortType(1);
            }
        }
        // Rows appear only after the presenter accepts the chapters; a rejection goes down the
        // base failure path with code 6.
        mPresenter.handleData(model.getList(), new ProgramContract.Callback() {
            @Override
            public void onSuccess() {
                setListData(model);
                if (mCallback != null) {
                    mCallback.onCountChanged(model.getTotalCount());
                }
                // Auto-play needs both the album flag and no earlier auto-play in this fragment.
                if (!mAutoPlayFinished) {
                    if (mInfo.isAutoPlay()) {
                        mPresenter.autoPlay(mPsrcInfo);
                        mAutoPlayFinished = true;
                    }
                }
            }

            @Override
            public void onFailure() {
                onLoadListDataFailed(6);
            }
        });

    }

    @Override
    protected void onPullToRefreshDataSuccess(DownloadModel<List<ChapterBean>> model) {
        // The page is read before the presenter call, so the callback records the page of this
        // refresh. Because refresh prepends that earlier page, it becomes the new first loaded
        // page.
        final int refreshPage = mPagingRequest.getPage();
        mPresenter.handleData(model.getList(), new ProgramContract.Callback() {
            @Override
            public void onSuccess() {
                mFirstVisiblePage = refreshPage;
                addRefreshData(model);
            }

            @Override
            public void onFailure() {
                // A rejected refresh only stops the spinner and adds no rows.
                mPullToRefreshView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onLoadMoreDataSuccess(DownloadModel<List<ChapterBean>> model) {
        mPresenter.handleData(model.getList(), new ProgramContract.Callback() {
            @Override
            public void onSuccess() {
                addListData(model);
            }

            @Override
            public void onFailure() {
                // A rejected load-more only ends the loading state, so later pages can still be
                // asked for.
                loadMoreFinish();
            }
        });
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is built once, and one handler serves both row taps and child-view taps.
        if (mAdapter == null) {
            mAdapter = new ProgramAdapter(null);
            ItemClickHandler itemClickHandler = new ItemClickHandler();
            mAdapter.setOnItemClickListener(itemClickHandler);
            mAdapter.setOnItemChildClickListener(itemClickHandler);
            mRecyclerView.setItemViewCacheSize(0);
        }
        return mAdapter;
    }

    @Override
    protected void onCreateStickyView(LayoutInflater inflater, FrameLayout parent) {
        // With attachToRoot set to true, inflate returns the parent, so mStickyView is the
        // FrameLayout itself; the lookups below still find the inflated children inside it.
        mStickyView = inflater.inflate(R.layout.layout_album_program_list_sticky, parent, true);
        mStickyView.findViewById(R.id.ll_sort).setOnClickListener(this);
        mStickyView.findViewById(R.id.ll_batch).setOnClickListener(this);
        mStickyView.findViewById(R.id.ll_choose).setOnClickListener(this);
        mStickyView.findViewById(R.id.ll_play_all).setOnClickListener(this);

        mIvGroupArrow = mStickyView.findViewById(R.id.iv_group_arrow);
        mIvListAd = mStickyView.findViewById(R.id.iv_list_ad);
        mTvSort = mStickyView.findViewById(R.id.tv_sort);
        mIvSort = mStickyView.findViewById(R.id.iv_sort);
        mTvPlayAll = mStickyView.findViewById(R.id.tv_play_all);
        mIvPlayAll = mStickyView.findViewById(R.id.iv_play_all);

        // The label follows the order loaded in onCreate; any value other than 1, including -1,
        // shows the ascending text and icon.
        mTvSort.setText(mCurrentSortType == 1 ? R.string.program_list_order_desc : R.string.program_list_order_asc);
        if (mCurrentSortType == 1) {
            mIvSort.setImageResource(R.drawable.icon_program_list_sort_desc);
        } else {
            mIvSort.setImageResource(R.drawable.icon_program_list_sort_asc);
        }


        unlockPayContentContainer = mStickyView.findViewById(R.id.unlock_pay_content_container);
        unlockPayContentContainer.setOnClickListener(this);

        mRewordAdEntryV = mStickyView.findViewById(R.id.rl_reword_ad_entry);
        mRewordAdEntryV.setOnClickListener(this);
        // Called here because earlier calls return early while the entry view is still null.
        refreshRewordAdEntry();
    }

    /**
     * Toggles the order and reloads from the first page. mFirstVisiblePage goes back to 0 and
     * pull-to-refresh is turned off, since no page comes before the first one.
     */
    private void sortList() {
        // toggle between descending (1) and ascending (3)
        int newSortType = mCurrentSortType == 1 ? 3 : 1;
        updateSortType(newSortType);
        mFirstVisiblePage = 0;
        setPullToRefreshEnable(false);
        forceLoadListData();
    }

    /**
     * Keeps the field, the album info, the sticky bar and the per-album stored preference in step;
     * both the first-load decision and sortList go through here.
     */
    private void updateSortType(int newSortType) {
        mCurrentSortType = newSortType;
        mInfo.setSortType(newSortType);
        mTvSort.setText(mCurrentSortType == 1 ? R.string.program_list_order_desc : R.string.program_list_order_asc);
        if (mCurrentSortType == 1) {
            mIvSort.setImageResource(R.drawable.icon_program_list_sort_desc);
        } else {
            mIvSort.setImageResource(R.drawable.icon_program_list_sort_asc);
        }
        SortPreferences.getInstance().saveSortType(mInfo.getId(), newSortType, "show_sort_type");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sort:
                sortList();
                break;
            case R.id.ll_choose:
                chooseProgram();
                break;
            case R.id.ll_batch:
                mPresenter.onBatch(mPsrcInfo);
                break;
            case R.id.ll_play_all:
                // Passes the current button state and the rows loaded so far, not the whole album.
                mPresenter.onPlayAll(mCurrentPlayState, mAdapter.getData(), mPsrcInfo);
                break;
            case R.id.fl_continue:
                mPresenter.onContinuePlay(mPsrcInfo);
                break;
            case R.id.iv_list_ad:
                // mAd is set by setListAd, which is also what attaches this listener, so it is
                // filled in whenever this case runs.
                PsrcInfo psrcInfo = PsrcUtils.append(mPsrcInfo, mAd.getAdId(), -1);
                AdJumper.jump(mAd.getJumpTarget(), psrcInfo);
                break;
            case R.id.unlock_pay_content_container:
                alertUnlockDialog(new UnlockInfo(-1, null));
                break;
            case R.id.rl_reword_ad_entry:
                UserManager.getInstance().showRewardAd();
                break;
        }
        // Every click is reported to the event collector after it is handled, including ids no
        // case matches.
        EventCollector.getInstance().onViewClicked(v);
    }

    /**
     * A row tap plays the loaded rows starting at the tapped adapter position. A tap on the
     * download icon asks for storage permission first and downloads only once it is granted.
     */
    private class ItemClickHandler implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            mPresenter.playChapters(mInfo.toSubscribeInfo(), mAdapter.getData(), mPsrcInfo, position, 0);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            if (view.getId() == R.id.iv_download) {
                PermissionUtils.requestPermissions(MainActivity.getInstance(), 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                    @Override
                    public void onSuccess(int requestCode) {
                        // The row is looked up when permission is granted, not when the icon was
                        // tapped.
                        ChapterBean bean = (ChapterBean) mAdapter.getItem(position);
                        mPresenter.download(bean, mPsrcInfo);
                    }

                    @Override
                    public void onFail(int requestCode, String[] deniedPermissions, int[] results) {
                        ToastUtils.show("无法获取存储权限！");
                    }
                }, new ActivityPermissionHelper(MainActivity.getInstance()));

            }

        }

    }

    /**
     * A header is added only when a recent-play record exists for this album, and it shows that
     * record's note. mRecentBean is left null otherwise and is passed on to loadFirstPage either
     * way.
     */
    private void buildHeaderView() {
        mRecentBean = RecentHelper.getInstance().getRecent((int) mInfo.getId());
        if (mRecentBean == null) {
            return;
        }
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_program_list_recent, null);
        mAdapter.addHeaderView(mHeaderView);
        mHeaderView.setOnClickListener(this);
        TextView tvRecent = mHeaderView.findViewById(R.id.tv_recent);
        tvRecent.setText(mRecentBean.mNote);
    }

    private void chooseProgram() {
        if (mPopupWindow == null) {
            mPopupWindow = new ProgramPopupWindow();
        }
        Rect firstVisibleRect = new Rect();
        // The list's visible height becomes the popup height.
        mRecyclerView.getLocalVisibleRect(firstVisibleRect);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Converts the last visible row into an absolute chapter index for the presenter to mark
        // the current group. In ascending order with first page 2 and last visible position 10,
        // step is 10 + 2*50 = 110. In descending order with mTotal 300, it is 300 - 10 - 100 =
        // 190.
        int step = 0;
        boolean asc = mCurrentSortType == 3;
        if (asc) {
            step = linearLayoutManager.findLastVisibleItemPosition() + mFirstVisiblePage * PAGE_SIZE;
        } else {
            step = mTotal - linearLayoutManager.findLastVisibleItemPosition() - mFirstVisiblePage * PAGE_SIZE;
        }
        List<ProgramGroupModel> groups = mPresenter.getGroups(mTotal, step, asc);
        mPopupWindow.show(getContext(), groups, firstVisibleRect.height());
        mPopupWindow.setAnchor(mStickyView);
        mPopupWindow.setOnGroupSelectListener(new ProgramPopupWindow.OnGroupSelectListener() {
            @Override
            public void onGroupSelected(int index) {
                // The picked group index is used directly as the page to load, and pull-to-refresh
                // is allowed only when there is an earlier page to pull.
                mFirstVisiblePage = index;
                forceLoadListData(index);
                setPullToRefreshEnable(index > 0);
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvGroupArrow.setImageResource(R.drawable.icon_program_list_down);
            }
        });
        // The arrow points up while the popup is open; the dismiss listener above turns it back
        // down.
        mIvGroupArrow.setImageResource(R.drawable.icon_program_list_up);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildHeaderView();
        mPresenter.loadFirstPage(mInfo, mRecentBean);

    }

    public void setCallback(ProgramCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the album back from the arguments, so it survives recreation without newInstance.
        mInfo = (AlbumInfo2) getArguments().getSerializable(ALBUM_INFO_KEY);
        mPresenter = new ProgramPresenter();
        mPresenter.attachView(this);
        // Paired with unRegister and detachView in onDestroy.
        mPresenter.register();

        // The stored order is applied to the album info before any request builds its URL.
        mCurrentSortType = SortPreferences.getInstance().getSortType(mInfo.getId(), "show_sort_type");
        mInfo.setSortType(mCurrentSortType);
    }

    @Override
    public boolean isViewAttached() {
        // Lets the presenter skip view updates once the fragment has left its activity.
        return getActivity() != null && isAdded();
    }

    @Override
    public void setPlayAllState(String text, int state) {
        mCurrentPlayState = state;
        mTvPlayAll.setText(text);
        if (PLAY_STATE_PLAYING == state) {
            mIvPlayAll.setImageResource(R.drawable.icon_program_list_pause_all);
        } else {
            mIvPlayAll.setImageResource(R.drawable.icon_program_list_play_all);
        }

    }

    private void alertUnlockDialog(UnlockInfo unlockInfo) {
        // Without the main activity no dialog is shown.
        if (MainActivity.getInstance() == null)
            return;

        AlertUnlockDialog dialog = new AlertUnlockDialog(MainActivity.getInstance(), unlockInfo, mPsrcInfo);
        dialog.show();
    }

    @Override
    public void showUnlockPayContentContainer(boolean show) {
    }

    @Override
    public void hideListHeader() {
        mAdapter.removeHeaderView(mHeaderView);
    }

    public void setListAd(AlbumAds.AlbumTopAd ad) {
        // If the sticky bar does not exist yet, the ad is dropped and not kept for later.
        if (mIvListAd != null) {
            mAd = ad;
            ImageConfig imageConfig = new ImageConfig.ImageConfigBuilder()
                    .roundRadius(DensityUtil.dp(8.0F))
                    .scaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            mIvListAd.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(mIvListAd, ad.getImageUrl(), imageConfig);
            mIvListAd.setOnClickListener(this);
        }
    }

    public void updatePsrcInfo(PsrcInfo psrcInfo) {
        mPsrcInfo = psrcInfo;
    }

    /**
     * Type 0 with an Item plays its chapters from its start index, and type 1 with a ChapterBean
     * downloads that chapter. Any other type, or data of another class, is ignored.
     */
    private void doUnlockFollowUp(UnlockInfo unlockInfo) {
        if (unlockInfo == null) {
            return;
        }
        Object data = unlockInfo.getData();
        switch (unlockInfo.getType()) {
            case 0:
                if (data instanceof UnlockInfo.Item) {
                    if (mPresenter != null) {
                        UnlockInfo.Item item = (UnlockInfo.Item) data;
                        mPresenter.playChapters(item.getChapters(), item.getStartIndex(), mPsrcInfo, item.getPayType(), item.getPlayMode());
                    }
                }
                break;
            case 1:
                if (data instanceof ChapterBean) {
                    if (mPresenter != null) {
                        mPresenter.download((ChapterBean) data,mPsrcInfo);
                    }
                }
                break;
        }
    }


    @Override
    public void showUnlockConfirmDialog(final UnlockInfo unlockInfo) {
        if (MainActivity.getInstance() == null)
            return;
        UnlockConfirmDialog dialog = new UnlockConfirmDialog(MainActivity.getInstance(), unlockInfo);

        // The follow-up runs whenever the dialog is dismissed, whatever way it closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                doUnlockFollowUp(unlockInfo);
            }
        });
        dialog.show();
    }

    @Override
    public void refreshRewordAdEntry() {
        if (mRewordAdEntryV == null)
            return;

        // When the entry is shown, the ad config's page-view flag is cleared.
        boolean show = UserManager.getAdConfig().shouldShowRewardEntry(false);
        if (show) {
            UserManager.getAdConfig().putBoolean("ad_reward_entrance_pv", false);
            mRewordAdEntryV.setVisibility(View.VISIBLE);
        } else {
            mRewordAdEntryV.setVisibility(View.GONE);
        }
    }
}
