/*
 * Shows the comment list for one album and an emoji/text input bar for writing comments, as the
 * view side of a presenter pairing. onCreate rebuilds CommentParams from the arguments and hands
 * them to a NormalCommentPresenter; lazyLoadData asks it to load, and it answers through
 * showCommentList, showTipsView, the onLoadMore callbacks and refreshTitle. The adapter is built
 * on the first list delivery and reused after that, and paging runs through the adapter's
 * load-more listener into presenter.loadMore. The input controller is created once the view exists
 * and resizes the comment root when the keyboard or emoji board opens. onCreate switches the
 * window to adjust-resize, and onDestroy puts back the saved mode.
 */
package cn.zenrevik.tingshu.ui.album.comment.mvp.album;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.emoji.EmojiBoardParams;
import cn.zenrevik.base.uilib.emoji.InputController;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.comment.adapter.NewCommentAdapter;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentParams;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import cn.zenrevik.tingshu.ui.album.comment.mvp.normal.NormalCommentPresenter;
import cn.zenrevik.tingshu.ui.album.comment.mvp.normal.contract.CommentListView;
import cn.zenrevik.mod.startheme.base.LazyLoadFragment;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.quku.ConnectCallback;
import core.app.ui.common.LoginChecker;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.AndroidBugWorkaround;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import app.core.data.comment.bean.CommentInfo;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import app.core.mod.manager.UserManager;
import app.core.message.observer.ObserverManager;
import common.app.tingshu.content.detail.helper.LocationHelper;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.List;

/**
 * The fragment is its own listener for item clicks, child clicks, load-more requests and the
 * write-comment button, so all these events land in the methods below.
 */
public class AlbumCommentFragment extends LazyLoadFragment
    implements CommentListView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * newInstance stores the serialized CommentParams under this key and onCreate reads them back
     * with it, so both sides must keep using the same constant.
     */
    private static final String COMMENT_PARAMS_KEY = "comment_params_key";

    /**
     * Null until the first showCommentList call builds it through buildAdapter; callbacks that
     * touch it before then rely on the presenter calling in that order.
     */
    private BaseQuickAdapter mAdapter;
    private CommentParams mCommentParams;
    private InputController mInputController;
    private CommonLoadingView mLoadingView;
    private NormalCommentPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private KwTipView mKwTipView;
    /**
     * Container whose height setInputLayoutParams shrinks while the keyboard or emoji board is
     * open and restores when it closes.
     */
    private View mCommentRoot;
    private View mInputLayout;
    /**
     * Shown together with the list and hidden while loading or while a tip view is shown.
     */
    private View mStickyView;
    /**
     * newInstance sets it directly, and onCreate sets it again from the arguments, so it is
     * restored when the fragment is recreated from its Bundle.
     */
    private AlbumInfo2 mInfo;
    private PsrcInfo mPsrcInfo;
    private AlbumCommentCallback mCallback;
    private TextView mTvCommentCount;

    /**
     * 软键盘bug规避
     */
    private AndroidBugWorkaround mWorkaround = null;
    /**
     * Window mode captured in onCreate before it is overwritten with adjust-resize; onDestroy
     * writes it back so the host activity gets its old behaviour again.
     */
    private int mOriginalSoftInputMode;

    /**
     * 键盘弹起时需要减掉的标题栏高度
     */
    private int mTitleBarHeightDP;

    /**
     * comment root 可用高度(已减去迷你播放控制栏高度)
     */
    private int mCommentRootHeight;

    /**
     * Created in showTipsView and detached from the root view in onDestroyView.
     */
    private LocationHelper mLocationHelper;

    /**
     * Builds CommentParams with empty title, content and remark, the album id, type "13" and the
     * source info, and stores them in the arguments so they survive recreation.
     */
    public static AlbumCommentFragment newInstance(AlbumInfo2 info, PsrcInfo psrcInfo) {
        AlbumCommentFragment fragment = new AlbumCommentFragment();
        fragment.mInfo = info;
        fragment.mPsrcInfo = psrcInfo;
        CommentParams params = new CommentParams();
        params.setTitle("");
        params.setContent("");
        params.setId(info.getId());
        params.setType("13");
        params.setPsrcInfo(psrcInfo);
        params.setRemark("");
        params.setAlbumInfo(info);
        Bundle args = new Bundle();
        args.putSerializable(COMMENT_PARAMS_KEY, params);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires item and child click handling only; the load-more listener is attached later, when the
     * presenter calls setOnLoadMoreListener.
     */
    private BaseQuickAdapter buildAdapter(List<MultiItemEntity> data) {
        mAdapter = new NewCommentAdapter(data);
        mAdapter.setLoadMoreView(new SimpleLoadMoreView());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    /**
     * Re-applies adjust-resize each time the fragment resumes, because the activity window is
     * shared and its mode may have been changed while this fragment was away; without it the
     * keyboard would cover the input bar.
     */
    @Override
    public void Resume() {
        super.Resume();
        if (getActivity() == null) {
            return;
        }
        Window window = getActivity().getWindow();
        if (window.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * The presenter can use this to skip callbacks once the fragment has left its activity.
     */
    @Override
    public boolean isViewAttached() {
        return isAdded() && getActivity() != null;
    }

    /**
     * Uses mPresenter, which is created in onCreate, so this must run only after onCreate.
     */
    @Override
    public void lazyLoadData() {
        mPresenter.loadData();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwards the result to the input controller; if the emoji board is not showing afterwards,
     * it posts a task that sends the pending comment, with a delay argument of 200 to
     * ObserverManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mInputController.onActivityResult(requestCode, resultCode, data);
        if (!mInputController.isEmojiShowing()) {
            ObserverManager.Task task = new ObserverManager.Task() {
                @Override
                public void call() {
                    mInputController.sendComment();
                }
            };
            ObserverManager.getInstance().post(200, task);
        }
    }

    @Override
    public void onClick(View v) {
        // The write-comment bar shares sendComment with the input's send button and with the
        // empty-list tip.
        if (v.getId() == R.id.fl_write_comment) {
            sendComment();
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    /**
     * The arguments are read before the presenter is built, because the presenter is constructed
     * from mCommentParams.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCommentParams = (CommentParams) args.getSerializable(COMMENT_PARAMS_KEY);
            mInfo = mCommentParams.getAlbumInfo();
        }
        mPsrcInfo = PsrcUtils.append(mPsrcInfo, "");
        // The current mode is saved before it is overwritten, so onDestroy can restore it.
        mOriginalSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mPresenter = new NormalCommentPresenter(mCommentParams);
        mPresenter.attachView(this);
        // Paired with unRegister in onDestroy.
        mPresenter.register();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_comment, container, false);
        mCommentRoot = view.findViewById(R.id.comment_root);
        mKwTipView = view.findViewById(R.id.kw_tip_view);
        mRecyclerView = view.findViewById(R.id.comment_list);
        mLoadingView = view.findViewById(R.id.commentlist_loading);
        mInputLayout = view.findViewById(R.id.emoticon_input_normal);
        mTvCommentCount = view.findViewById(R.id.tv_comment_count);
        // Lets a drag on the list close an open emoji board.
        mRecyclerView.addOnScrollListener(mScrollListener);
        mStickyView = view.findViewById(R.id.fl_sticky_layout);
        view.findViewById(R.id.fl_write_comment).setOnClickListener(this);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    /**
     * Unregisters and detaches the presenter first, so no further callbacks reach a fragment being
     * destroyed, and then restores the saved soft-input mode.
     */
    @Override
    public void onDestroy() {
        mPresenter.unRegister();
        mPresenter.detachView();
        getActivity().getWindow().setSoftInputMode(mOriginalSoftInputMode);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Saves the unsent draft under key_comment_draft as "id,parentId,draft" before the
        // controller is released. For example, id 123, parent id 0 and draft "hi" are stored as
        // "123,0,hi".
        if (mInputController != null) {
            String draft = mInputController.getDraft();
            ConfigStore.setString(
                "",
                "key_comment_draft",
                mCommentParams.getId() + "," + mCommentParams.getParentId() + "," + draft,
                false);
            mInputController.hide();
            mInputController.release();
        }
        if (mWorkaround != null) {
            mWorkaround.release();
        }
        if (mLocationHelper != null) {
            mLocationHelper.detach(getView());
        }
        super.onDestroyView();
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the more-recommend child view reacts; other child clicks are ignored.
        if (view.getId() == R.id.tv_more_recommend) {
            AccountLoginLauncher.openRecommend(mCommentParams);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the reply page only for CommentInfo rows; any other MultiItemEntity row does
        // nothing.
        Object item = adapter.getItem(position);
        if (item instanceof CommentInfo) {
            AccountLoginLauncher.openCommentReply(mCommentParams, (CommentInfo) item);
        }
    }

    /**
     * Back is consumed while the input is showing and closes the emoji board; returning false in
     * every other case leaves the key to the host.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mInputController != null && mInputController.isShowing()) {
                mInputController.hideEmoji();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLoadMoreFail(int loadStatusType) {
        // 2: 没有更多数据, 0: 加载失败
        if (loadStatusType == 2) {
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreEnd(true);
        } else if (loadStatusType == 0) {
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMore();
    }

    @Override
    public void onLoadMoreSuccess(List<MultiItemEntity> commentDetailList, boolean isLastPage) {
        // The footer is reset before the page is appended, so the next scroll to the bottom can
        // request another page.
        mAdapter.loadMoreComplete();
        mAdapter.addData(commentDetailList);
    }

    /**
     * Hides the list, sticky header and tip view so that only the loading view shows while the
     * request runs.
     */
    @Override
    public void onStartRequest() {
        mLoadingView.setVisibility(View.VISIBLE);
        mKwTipView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mStickyView.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initInputController();
        refreshTitle(mInfo.getCommentCount());
    }

    /**
     * Does nothing while no callback is set, so a callback attached after onViewCreated misses the
     * initial count.
     */
    @Override
    public void refreshTitle(int count) {
        if (mCallback != null) {
            mCallback.onTitleChanged(count);
        }
    }

    public void setAlbumCommentCallback(AlbumCommentCallback albumCommentCallback) {
        mCallback = albumCommentCallback;
    }

    @Override
    public void setOnLoadMoreListener() {
        if (mAdapter != null) {
            mAdapter.setOnLoadMoreListener(AlbumCommentFragment.this);
        }
    }

    @Override
    public void showCommentList(List<MultiItemEntity> commentDetailList) {
        mLoadingView.setVisibility(View.GONE);
        mKwTipView.setVisibility(View.GONE);
        mStickyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are built on the first delivery, or when the
        // RecyclerView holds a different adapter; after that the data is replaced in place, which
        // keeps the listeners and load-more state.
        if (mAdapter == null || mRecyclerView.getAdapter() != mAdapter) {
            LinearLayoutManager msgLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(msgLayoutManager);
            mAdapter = buildAdapter(commentDetailList);
            mAdapter.bindToRecyclerView(mRecyclerView);
        } else {
            onLoadCommentsSuccess();
            mAdapter.replaceData(commentDetailList);
        }
    }

    @Override
    public void showTipsView(int commentListStatus) {
        // A new LocationHelper is attached to the tip view on each call.
        mLocationHelper = new LocationHelper();
        mLocationHelper.attach(getView(), mKwTipView);
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mStickyView.setVisibility(View.GONE);
        // 0: 无网络, 1: 仅WiFi, 2: 空列表
        switch (commentListStatus) {
            case 0:
                showNoNetView();
                break;
            case 1:
                showOnlyWifiView();
                break;
            case 2:
                showEmptyView();
                break;
        }
    }

    /**
     * 更新来源信息
     */
    public void updatePsrcInfo(PsrcInfo psrcInfo) {
        this.mPsrcInfo = PsrcUtils.append(psrcInfo, "");
    }

    private void initInputController() {
        // The emoji board params mirror the comment params, so the input posts to the same target
        // id, parent and type as the list.
        EmojiBoardParams params = new EmojiBoardParams();
        params.setId(mCommentParams.getId());
        params.setCallback(AlbumCommentFragment.this);
        params.setParentId(mCommentParams.getParentId());
        params.setAllowEmoji(true);
        params.setType(mCommentParams.getType());
        mInputController = new InputController(getActivity(), mInputLayout, params);
        mInputController.setBoardVisibilityListener(new InputController.BoardVisibilityListener() {
            @Override
            public void onEmojiBoardVisibleChange(boolean emojiVisible) {
                // The emoji board passes height 0, so the root only loses the status bar and
                // split-line heights. The floating window is hidden while the board is open and
                // shown again when it closes.
                setInputLayoutParams(0, emojiVisible);
                if (emojiVisible) {
                    if (MainActivity.getInstance() != null
                        && MainActivity.getInstance().getFloatManager() != null) {
                        MainActivity.getInstance().getFloatManager().hideFlow();
                    }
                } else {
                    if (MainActivity.getInstance() != null
                        && MainActivity.getInstance().getFloatManager() != null) {
                        MainActivity.getInstance().getFloatManager().showFlow();
                    }
                }
            }

            @Override
            public void onSoftKeyBoardVisibleChange(int softKeyboardHeight, boolean visible) {
                // The keyboard's height is subtracted from the root so the input bar stays above
                // the keyboard.
                setInputLayoutParams(softKeyboardHeight, visible);
            }
        });
        mInputController.setSendListener(new InputController.SendListener() {
            @Override
            public void onSendClick(View view) {
                sendComment();
                // The input is closed after every send click, including when sendComment only
                // opened the keyboard or redirected to login.
                mInputController.hide();
            }
        });
    }

    /**
     * 点击写评论
     */
    private void sendComment() {
        UserInfo user;
        // A login status of MODE_ZERO is treated as logged out, so user stays null.
        if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ZERO) {
            user = UserManager.getUserInfoMgr().getUserInfo();
        } else {
            user = null;
        }
        if (user != null && user.getUserLevel() > 0) {
            if(TextUtils.isEmpty(mInputController.getDraft())){
                mInputController.showSoftKeyboard();
            }else {
                mInputController.sendComment();
            }
        } else {
            AccountNavigator.jumpToLogin("21", "");
            mInputController.hide();
            ToastUtils.show("请登录后评论");
        }
    }

    private void onLoadCommentsSuccess() {
    }

    /**
     * For example, a 1200 px root with a 150 px mini panel caches 1050. With a 600 px keyboard, a
     * 60 px status bar and 5 dp that comes to 15 px, the root becomes 1050 - 600 - 60 - 15 = 375;
     * hiding restores it to 1050.
     */
    private void setInputLayoutParams(int softKeybordHeight, boolean show) {
        if (mCommentRootHeight <= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mTitleBarHeightDP = DensityUtil.getStatusBarHeight();
            }
            mCommentRootHeight = mCommentRoot.getHeight() - (int) getResources().getDimension(
                R.dimen.mini_playcontrol_panel_height);
        }
        ViewGroup.LayoutParams layoutParams = mCommentRoot.getLayoutParams();
        if (show) {
            //外层分割线高度
            float splitLineHeight = 5.0F;
            layoutParams.height = mCommentRootHeight
                - softKeybordHeight
                - mTitleBarHeightDP
                - DensityUtil.dp(splitLineHeight);
            // The callback hears only the opening, and only while the fragment is visible to the
            // user, so a background tab does not trigger it.
            if (mCallback != null && getUserVisibleHint()) {
                mCallback.onInputVisibilityChanged(true);
            }
        } else {
            layoutParams.height = mCommentRootHeight;
        }
        mCommentRoot.setLayoutParams(layoutParams);
        // The input layout's visibility follows the same flag, so the bar disappears whenever the
        // root goes back to full height.
        mInputLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置RecyclerView背景色
     */
    private void setRecyclerViewBackground(int color) {
        if (mRecyclerView != null) {
            mRecyclerView.setBackgroundColor(color);
        }
    }

    /**
     * The empty-list tip's button starts writing a comment through the same login check as the
     * write bar.
     */
    private void showEmptyView() {
        if (mKwTipView != null) {
            mKwTipView.showListTip(R.drawable.list_empty, R.string.commentlist_empty, R.string.comment_write);
            mKwTipView.setJumpButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendComment();
                    EventCollector.getInstance().onViewClicked(v);
                }
            });
            mKwTipView.setTopTextTipColor(R.color.black40);
        }
    }

    /**
     * Retry first runs the network check, and lazyLoadData reloads only when its connect callback
     * fires.
     */
    private void showNoNetView() {
        if (mKwTipView != null) {
            mKwTipView.showListTip(R.drawable.list_error, R.string.album_net_error, R.string.redo);
            mKwTipView.setJumpButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                        @Override
                        public void onClickConnect() {
                            lazyLoadData();
                        }
                    });
                    EventCollector.getInstance().onViewClicked(v);
                }
            });
            mKwTipView.setTopTextTipColor(R.color.black40);
        }
    }

    /**
     * Same retry path as the no-network tip, but with the wifi-only message.
     */
    private void showOnlyWifiView() {
        if (mKwTipView != null) {
            mKwTipView.showListTip(R.drawable.list_error, R.string.list_onlywifi, R.string.redo);
            mKwTipView.setJumpButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                        @Override
                        public void onClickConnect() {
                            lazyLoadData();
                        }
                    });
                    EventCollector.getInstance().onViewClicked(v);
                }
            });
            mKwTipView.setTopTextTipColor(R.color.black40);
        }
    }

    private void smoothToRecyclerViewTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Starting a drag closes the input, but only while the emoji board is showing; a plain soft
     * keyboard is left open.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (mInputController != null && mInputController.isEmojiShowing()) {
                    mInputController.hide();
                }
            }
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
}
