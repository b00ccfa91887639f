/*
 * Shows an anchor's header and a paged list of albums, split between this view and
 * AnchorDetailPresenter. onCreate reads the anchor or book id and attribution info from the
 * arguments and attaches the presenter. onCreateView wires the title bar and list, and
 * onViewCreated starts the first load. The presenter answers through the callback methods, which
 * switch between the loading, tip and list views and feed pages into the adapter. The title bar
 * stays transparent over the header and turns opaque once the list scrolls past it; isTitleTrans
 * records the current state so each switch is applied once.
 */
package cn.zenrevik.tingshu.ui.anchordetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.widget.ExpandableTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.ArrayList;
import java.util.List;

public class AnchorDetailFragment extends BaseFragment implements AnchorDetailContract.AnchorDetailView {

    private static final String KEY_ANCHOR_ID = "key_anchor_id";
    private static final String KEY_BOOK_ID = "key_book_id";
    private static final String KEY_PSRC = "";

    private AnchorDetailPresenter mPresenter;

    /**
     * Zero means not given. loadData tries the anchor id first, and falls back to the book id only
     * when the anchor id is not positive.
     */
    private long mAnchorId;
    private long mBookId;
    private boolean isTitleTrans;// 表头部是否透明
    /**
     * Attribution info passed on when an album is opened. onHeadInfoLoaded extends it, so clicks
     * made after the header loads carry the longer path.
     */
    private PsrcInfo mPsrcInfo;

    private KwTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private AnchorDetailAdapter mAdapter;
    private KwTipView mTipView;
    private CommonLoadingView mLoadingView;

    /**
     * Circular avatar config with a default person image, used for the header avatar.
     */
    private ImageConfig mAvatarConfig;

    /**
     * Runs from onCreateView after the views are found and isTitleTrans is set true. The zero
     * colours here match that transparent start, because setTitleBarTransparent does nothing
     * unless the flag actually changes.
     */
    private void initView() {
        mTitleBar.setMainTitleColor(0);
        mTitleBar.setBackgroundColor(0);
        mTitleBar.setBackListener(new KwTitleBar.OnBackClickListener() {

            @Override
            public void onBackStack() {
                close();
            }
        });

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AnchorDetailAdapter(new ArrayList<>());
        mAdapter.setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging always uses mAnchorId. For a screen opened by book id, that id is only
                // known after onArtistInfoLoaded.
                if(mPresenter != null)
                    mPresenter.loadMoreAlbums(mAnchorId);
            }
        }, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem yields null for a position outside the data. Only the id and name are
                // copied into the AlbumInfo2 used to open the album.
                AlbumInfo albumInfo = mAdapter.getItem(position);
                if(albumInfo != null) {
                    AlbumInfo2 album = new AlbumInfo2();
                    album.setId(albumInfo.getId());
                    album.setName(albumInfo.getName());

                    // The click position is added to the attribution info for the opened album.
                    AccountLoginLauncher.openAlbum(album,
                            PsrcUtils.withPosition(mPsrcInfo, position));
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Checked on every scroll event; setTitleBarTransparent filters out the calls that
                // change nothing.
                refreshTitleBarStatus();
            }


        });

    }

    /**
     * Used for the first load and again by the retry button of the error view. If neither id is
     * positive, no request is made and the error view is shown.
     */
    private void loadData() {
        if(mAnchorId > 0) {
            mPresenter.loadAlbumsByAnchor(mAnchorId);
        }else if(mBookId > 0) {
            mPresenter.loadAlbumsByBook(mBookId);
        }else {
            showErrorView();
        }
    }

    /**
     * Only the anchor id is stored. The book id is then read back as 0, the getLong default, so
     * loadData takes the anchor branch.
     */
    public static AnchorDetailFragment newInstance(long anchorId, PsrcInfo psrcInfo) {
        AnchorDetailFragment f = new AnchorDetailFragment();

        Bundle args = new Bundle();
        args.putLong(KEY_ANCHOR_ID, anchorId);
        args.putSerializable(KEY_PSRC, psrcInfo);

        f.setArguments(args);
        return f;
    }

    /**
     * The anchor id is left out and reads as 0, so loadData takes the book branch.
     */
    public static AnchorDetailFragment newInstanceWithBookId(long bookId, PsrcInfo psrcInfo) {
        AnchorDetailFragment f = new AnchorDetailFragment();

        Bundle args = new Bundle();
        args.putLong(KEY_BOOK_ID, bookId);
        args.putSerializable(KEY_PSRC, psrcInfo);
        f.setArguments(args);
        return f;
    }

    private void refreshTitleBarStatus() {
        // Guards calls from the scroll listener and the posted expand callback when the view is
        // not set up.
        if(mTitleBar == null)
            return;

        // Example: once the header is added it sits at position 0. While it is fully visible the
        // bar stays transparent at any offset. After it scrolls away and the offset reaches 150
        // pixels, the bar turns opaque.
        int firstPos = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int offset = mRecyclerView.computeVerticalScrollOffset();

        // 首项完整可见或滚动距离不超过100时，标题栏透明
        setTitleBarTransparent(firstPos == 0 || offset <= 100);

    }

    private void setTitleBarTransparent(boolean trans) {
        // Skipping unchanged states avoids restyling the bar and status bar on every scroll event.
        if(isTitleTrans == trans)
            return;

        isTitleTrans = trans;
        if(isTitleTrans) {
            mTitleBar.setStyleByThemeType(false);
            mTitleBar.setMainTitleColor(0);
            mTitleBar.setBackgroundColor(0);
            StatusBarUtils.setStatusBarLightMode(false);
        }else {
            // Opaque state: the themed style, the title bar background colour and light status bar
            // mode.
            mTitleBar.setStyleByThemeType(true);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.kw_title_bar_bg));
            StatusBarUtils.setStatusBarLightMode(true);
        }
    }

    // -------------------- Override 方法 ------------------------

    @Override
    public void Resume() {
        super.Resume();
        // Each time Resume runs, the main activity's floating view is hidden while this screen is
        // shown.
        MainActivity activity = MainActivity.getInstance();
        if(activity != null) {
            activity.getFloatManager().hideFlow();
        }
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);

    }

    @Override
    public void onAlbumListLoaded(List<AlbumInfo> albumInfos) {
        // Replaces the whole list rather than appending, unlike onLoadMoreSuccess.
        mAdapter.setNewData(albumInfos);
    }

    @Override
    public void onArtistInfoLoaded(ArtistInfo artistInfo) {
        if(artistInfo != null)
            mAnchorId = artistInfo.getId(); // 如果通过bookId来获取的会用到
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args != null) {
            // A missing key reads as 0, which loadData treats as not given.
            mAnchorId = args.getLong(KEY_ANCHOR_ID);
            mBookId = args.getLong(KEY_BOOK_ID);
            mPsrcInfo = (PsrcInfo) args.getSerializable(KEY_PSRC);
        }

        mAvatarConfig = new ImageConfig.ImageConfigBuilder()
                .circle()
                .failureImage(R.drawable.default_people)
                .placeholder(R.drawable.default_people)
                .build();

        // Attached here and detached in onDestroy, so callbacks reach this fragment only between
        // those two calls.
        mPresenter = new AnchorDetailPresenter();
        mPresenter.attach(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_detail, container, false);

        mTitleBar = (KwTitleBar) view.findViewById(R.id.title_bar);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mTipView = (KwTipView) view.findViewById(R.id.content_tip_view);
        mLoadingView = (CommonLoadingView) view.findViewById(R.id.content_loading_view);

        // Reset before initView so the flag agrees with the zero colours applied there.
        isTitleTrans = true;
        initView();

        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached so the presenter no longer calls back into this fragment.
        mPresenter.detach();

        MainActivity main = MainActivity.getInstance();
        if (main != null) {
            // Restores the main activity's status bar after the light mode changes made by
            // setTitleBarTransparent.
            main.resetStatusBarResurce();
        }
    }

    @Override
    public void onHeadInfoLoaded(ArtistInfo artistInfo) {
        // 需要重置mPsrcInfo --- 两层
        mPsrcInfo = PsrcUtils.append(mPsrcInfo, artistInfo.getName());
        mPsrcInfo = PsrcUtils.append(mPsrcInfo, "");

        // The new header is at the top, so the bar returns to its transparent style over it.
        setTitleBarTransparent(true);
        View headView = getLayoutInflater().inflate(R.layout.anchor_detail_head, null);
        SimpleDraweeView sdvAvatar = (SimpleDraweeView) headView.findViewById(R.id.sdv_avatar);
        // Like the album covers, the avatar address comes from getDetailTitle.
        ImageLoader.getInstance().load(sdvAvatar, artistInfo.getDetailTitle(), mAvatarConfig);

        TextView tvName = (TextView) headView.findViewById(R.id.tv_name);
        tvName.setText(artistInfo.getName());
        mTitleBar.setMainTitle(artistInfo.getName());

        ExpandableTextView tvDesc = (ExpandableTextView) headView.findViewById(R.id.tv_desc);
        String desc = artistInfo.getBackgroundUrl(); // 这里的desc保存在backgroundUrl中
        if(TextUtils.isEmpty(desc))
            desc = "这个主播大大很神秘，还没有介绍哦～";

        tvDesc.setText(desc);
        tvDesc.setOnExpandChangedListener(new ExpandableTextView.OnExpandChangedListener() {
            @Override
            public void onExpandChanged(boolean expand) {
                // 展开状态变化后刷新标题栏状态
                if(mRecyclerView != null) {
                    // Posting defers the check until the list has laid out the resized header, so
                    // the scroll offset read is current.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshTitleBarStatus();
                        }
                    });
                }
            }
        });

        // The header becomes position 0 of the list, which refreshTitleBarStatus relies on.
        mAdapter.addHeaderView(headView);
        mTipView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMoreEnd() {
        // Passing true hides the load-more footer once no pages remain.
        mAdapter.loadMoreEnd(true);
    }

    @Override
    public void onLoadMoreFailed() {
        mAdapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreSuccess(List<AlbumInfo> albumInfos) {
        mAdapter.addData(albumInfos);
        // Data is added before completing, so the adapter can request the next page when the new
        // end is reached.
        mAdapter.loadMoreComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the views exist, because every presenter callback touches
        // them.
        loadData();
    }

    @Override
    public void showEmptyView() {
        // Like the other non-list states, this forces the opaque bar, since no header is shown
        // behind it.
        setTitleBarTransparent(false);
        mTipView.setTopTextTip(R.string.list_empty);
        mTipView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        setTitleBarTransparent(false);
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mTipView.showListTip(R.drawable.list_error, R.string.album_net_error, R.string.redo);
        mTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry repeats the same id choice made on the first load.
                loadData();
                EventCollector.getInstance().onViewClicked(view);
            }
        });
        // The tip text colour is set after showListTip has filled in the error content.
        mTipView.setTopTextTipColor(R.color.black40);
    }

    @Override
    public void showLoadingView() {
        // The list and tip are hidden until a presenter callback replaces the loading view.
        setTitleBarTransparent(false);
        mLoadingView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mTipView.setVisibility(View.GONE);
    }

    @Override
    public void showOnlyWifiView() {
        setTitleBarTransparent(false);
        mTipView.setTopTextTip(R.string.list_onlywifi);
        // Besides the message, a button label is set for the network settings prompt.
        mTipView.setTopButtonText(R.string.set_net_connection);
        mTipView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }
}
