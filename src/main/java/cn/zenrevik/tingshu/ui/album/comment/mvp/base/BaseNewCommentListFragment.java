/*
 * Hosts a comment list screen as an abstract Android fragment that a presenter drives through the
 * CommentListView callbacks, switching between a loading view, a tip view and the list. onCreate
 * reads mCommentParams from the arguments, and onViewCreated later uses it for the title bar and
 * the comment input controller, so the arguments must be set before the fragment is shown.
 * Subclasses supply the adapter and the data request. The adapter is built on the first list
 * delivery, and later deliveries replace its data. While alive the fragment forces the window into
 * adjust-resize soft-input mode and restores the captured mode in onDestroy; it also times the
 * visible span between Resume and Pause for logging and saves the input draft when the view is
 * destroyed.
 */
package cn.zenrevik.tingshu.ui.album.comment.mvp.base;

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
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.emoji.EmojiBoardParams;
import cn.zenrevik.base.uilib.emoji.InputController;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentParams;
import cn.zenrevik.tingshu.ui.album.comment.mvp.normal.contract.CommentListView;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.quku.ConnectCallback;
import core.app.ui.common.LoginChecker;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.AndroidBugWorkaround;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import java.util.List;

import app.core.data.comment.bean.CommentInfo;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import lib.core.ui.page.jump.AccountLoginLauncher;

/**
 * Item child clicks from the adapter come back here, and each CommentListView method switches
 * which of the three views is visible.
 */
public abstract class BaseNewCommentListFragment extends BaseFragment
    implements CommentListView, BaseQuickAdapter.OnItemChildClickListener {

  protected KwTipView mKwTipView;
  protected RecyclerView mRecyclerView;
  private KwTitleBar mKwTitleBar;
  private CommonLoadingView mLoadingView;
  /**
   * Shared by the title bar, the input controller, the draft key, the view-duration log and the
   * recommend jump.
   */
  protected CommentParams mCommentParams;
  /**
   * Stays null until the first showCommentList, and that null check decides whether to build a new
   * adapter or replace the data.
   */
  private BaseQuickAdapter mAdapter;
  private AndroidBugWorkaround mWorkaround = null;
  private InputController mInputController;
  /**
   * Captured in onCreate before it is overridden, so onDestroy can put the host activity's mode
   * back.
   */
  private int mOriginalSoftInputMode;
  protected static final String COMMENT_PARAMS_KEY = "comment_params_key";
  // 评论开始展示时间
  private long mStartShowTime;

  /**
   * Only a user drag hides the input; settling or programmatic scrolls leave the keyboard or emoji
   * board open.
   */
  private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // 列表滚动了隐藏键盘
      if (newState == RecyclerView.SCROLL_STATE_DRAGGING
          && mInputController != null
          && mInputController.isShowing()) {
        mInputController.hide();
      }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
    }
  };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      mCommentParams = ((CommentParams) bundle.getSerializable(COMMENT_PARAMS_KEY));
      String subTitle = mCommentParams.getSubtitle();
      // For example, "null:Chapter 3" becomes "Chapter 3"; only the leading occurrence is removed,
      // and "null:" contains no regex metacharacters.
      if (!TextUtils.isEmpty(subTitle) && subTitle.startsWith("null:")){
        // 修复副标题前边的null
        subTitle = subTitle.replaceFirst("null:","");
        mCommentParams.setSubtitle(subTitle);
      }
    }
    // Read before the override on the next line, otherwise the restored value would be
    // adjust-resize itself.
    mOriginalSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_comment_list_new, container, false);
    View commentRootView = rootView.findViewById(R.id.comment_root);
    mKwTitleBar = rootView.findViewById(R.id.layout_title);
    mKwTipView = rootView.findViewById(R.id.kw_tip_view);
    mRecyclerView = rootView.findViewById(R.id.comment_list);
    mLoadingView = rootView.findViewById(R.id.commentlist_loading);
    FrameLayout frameLayout = rootView.findViewById(R.id.fl_sticky_layout);
    // The returned view is ignored, so subclasses must add their sticky view into the given
    // container themselves.
    onCreateStickyView(inflater, frameLayout);
    setOnTipsClickListener();
    // On older versions mWorkaround stays null, which is why onDestroyView checks it before
    // release.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      mWorkaround = new AndroidBugWorkaround();
      mWorkaround.assist(commentRootView);
    }
    mRecyclerView.addOnScrollListener(mScrollListener);
    // Subclass hook; it runs after the base views are looked up but before the title bar and input
    // controller exist.
    this.initView(rootView);

    AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, rootView);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initTitleBar();
    initInputController(view);
  }

  private void initInputController(View rootView) {
    EmojiBoardParams params = new EmojiBoardParams();
    params.setId(mCommentParams.getId());
    params.setCallback(this);
    params.setType(mCommentParams.getType());
    params.setAllowEmoji(true);
    params.setParentId(mCommentParams.getParentId());
    mInputController = new InputController(getActivity(), rootView, params);
    mInputController.setSendListener(
        new InputController.SendListener() {
          @Override
          public void onSendClick(View view) {
            UserInfo info = null;
            // A user counts as logged out when the status is MODE_ZERO or the user level is 0 or
            // less; the comment is then not sent, the input is hidden and the login page is
            // opened.
            if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ZERO) {
              info = UserManager.getUserInfoMgr().getUserInfo();
            }
            if (info == null || info.getUserLevel() <= 0) {
              AccountNavigator.jumpToLogin("21", "");
              mInputController.hide();
              ToastUtils.show("请登录后评论");
            } else {
              mInputController.sendComment();
            }
          }
        });
  }

  private void initTitleBar() {
    String title = mCommentParams.getTitle();
    String subtitle = mCommentParams.getSubtitle();
    BaseQukuItem qukuItem = mCommentParams.getQukuItem();
    if (!TextUtils.isEmpty(title)) {
      mKwTitleBar.setMainTitle(title);
    }
    // When a quku item is present the subtitle is hidden even if one was given.
    if (qukuItem != null) {
      mKwTitleBar.setSubTitleVisibility(false);
    } else {
      if (!TextUtils.isEmpty(subtitle)) {
        mKwTitleBar.setSubTitle(subtitle);
      }
    }
    mKwTitleBar.setBackListener(
        new KwTitleBar.OnBackClickListener() {
          @Override
          public void onBackStack() {
            FragmentNavigator.getInstance().back();
          }
        });
  }

  protected abstract BaseQuickAdapter buildAdapter(List<MultiItemEntity> data);

  protected abstract void requestData();

  protected View onCreateStickyView(LayoutInflater inflater, FrameLayout container) {
    return null;
  }

  private void setOnTipsClickListener() {
    if (mKwTipView != null) {
      mKwTipView.setOnButtonClickListener(
          new KwTipView.OnButtonClickListener() {
            @Override
            public void onTopButtonClick(View v) {
              // The retry button goes through a network check, and requestData runs only from its
              // connect callback.
              LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                      requestData();
                    }
                  });
            }

            @Override
            public void onBottomButtonClick(View v) {}
          });
    }
  }

  @Override
  public void Resume() {
    super.Resume();
    if (getActivity() == null) {
      return;
    }
    Window window = getActivity().getWindow();
    // Re-applies adjust-resize on each resume if anything changed the window mode while this
    // fragment was paused.
    if (window.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
      window.setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    mStartShowTime = System.currentTimeMillis();
  }

  @Override
  public void Pause() {
    super.Pause();
    // The duration is logged only if a start time was set and the list has items. For example,
    // Resume at 10000 ms and Pause at 25000 ms logs 15000. Resetting to 0 stops a second Pause
    // from logging again.
    if (mStartShowTime > 0) {
      if (mAdapter != null && mAdapter.getItemCount() > 0) {
        long duration = System.currentTimeMillis() - mStartShowTime;
        // 上报评论浏览事件
        core.app.stat.log.comment.report.CommentLogger.logViewDuration(mCommentParams, duration);
      }
      mStartShowTime = 0;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // The first back press only closes the emoji board and consumes the key; otherwise false lets
    // default back handling run.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (mInputController != null && mInputController.isEmojiShowing()) {
        mInputController.hideEmoji();
        return true;
      }
    }

    return false;
  }

  /**
   * 开始请求评论列表
   */
  @Override
  public void onStartRequest() {
    // The list and tips are hidden so that only the loading view shows while a request is pending.
    mLoadingView.setVisibility(View.VISIBLE);
    mKwTipView.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.GONE);
  }

  @Override
  public void onDestroy() {
    getActivity().getWindow().setSoftInputMode(mOriginalSoftInputMode);
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    if (mInputController != null) {
      // The draft is stored under one fixed key as "id,type,draft", for example "123,5,hello".
      // Each destroyed comment page overwrites the previous entry, and the draft is read before
      // release.
      String draft = mInputController.getDraft();
      ConfigStore.setString("", "key_comment_draft", mCommentParams.getId() + "," + mCommentParams.getType() + "," + draft, false);
      mInputController.hide();
      mInputController.release();
    }
    if (mWorkaround != null) {
      mWorkaround.release();
    }
    super.onDestroyView();
  }

  // 重载了Fragment的方法 交给输入框处理回调结果
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Forwards every result to the input controller. If the input is then hidden, showing the
    // keyboard is posted through ObserverManager rather than called directly.
    mInputController.onActivityResult(requestCode, resultCode, data);
    if (!mInputController.isShowing()) {
      ObserverManager.getInstance()
          .post(200, new ObserverManager.Task() {
            @Override
            public void call() {
              mInputController.showSoftKeyboard();
            }
          });
    }
  }

  protected void initView(View view) {

  }

  @Override
  public void refreshTitle(int newCommentCount) {
    // With counting enabled, a title "Comments" and count 12 gives "Comments(12)". A count of 0 or
    // less sets the bare title, clearing any earlier suffix.
    boolean isCountVisiable = mCommentParams.isCountVisible();
    if (mKwTitleBar != null && isCountVisiable){
      String title = mCommentParams.getTitle();
      if (newCommentCount > 0){
        title = title + "(" + newCommentCount + ")";
        mKwTitleBar.setMainTitle(title);
      }else {
        mKwTitleBar.setMainTitle(title);
      }
    }
  }

  /**
   * 评论列表展示
   */
  @Override
  public void showCommentList(List<MultiItemEntity> commentList) {
    mLoadingView.setVisibility(View.GONE);
    mKwTipView.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);

    // On the first delivery the layout manager is set and the adapter is built and bound. Later
    // deliveries call onLoadCommentsSuccess before replacing the data, so that hook never fires on
    // the first load.
    if (mAdapter == null) {
      LinearLayoutManager manager = new LinearLayoutManager(getContext());
      mRecyclerView.setLayoutManager(manager);
      mAdapter = buildAdapter(commentList);
      mAdapter.setOnItemChildClickListener(this);
      mAdapter.bindToRecyclerView(mRecyclerView);
    } else {
      onLoadCommentsSuccess();
      mAdapter.replaceData(commentList);
    }
  }

  /**
   * 新评论列表刷新成功
   */
  protected void onLoadCommentsSuccess() {

  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    // Only the more-recommend child view is handled; clicks on other children are ignored.
    if (view.getId() == R.id.tv_more_recommend) {
      AccountLoginLauncher.openRecommend(mCommentParams);
    }
  }

  /**
   * 刷新列表
   */
  @Override
  public void notifyDataSetChanged() {
    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    }
  }

  protected void setRecyclerViewBackground(int colorId) {
    if (mRecyclerView != null) {
      // The argument is passed straight through as a colour value and is not resolved as a
      // resource.
      mRecyclerView.setBackgroundColor(colorId);
    }
  }

  protected void setParentReplyCommentInfo(CommentInfo parentComment) {
    // These reply setters do nothing before onViewCreated has created the input controller, and
    // they still do nothing after onDestroyView releases it.
    if (mInputController != null) {
      mInputController.setParentReplyCommentInfo(parentComment);
    }
  }

  protected void setReplyCommentInfo(CommentInfo commentInfo) {
    if (mInputController != null) {
      mInputController.setReplyCommentInfo(commentInfo);
    }
  }

  protected void setReplyCommentInfoAndRefresh(CommentInfo commentInfo) {
    if (mInputController != null) {
      mInputController.setReplyCommentInfoAndRefresh(commentInfo);
    }
  }

  /**
   * 显示键盘
   */
  protected void showSoftKeyborad() {
    if (mInputController != null) {
      mInputController.showSoftKeyboard();
    }
  }

  /**
   * 评论列表相关空状态异常
   */
  @Override
  public void showTipsView(int state) {
    mLoadingView.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.GONE);

    // The loading view and the list are already hidden, so an unknown state leaves the tip view in
    // whatever state it had.
    switch (state) {
      case 0:
        showNoNetView();
        break;
      case 1:
        showOnlyWifiView();
        break;
      case 2:
        showEmptyView();
        break;
      default:
        break;
    }
  }

  private void showEmptyView() {
    if (mKwTipView != null) {
      mKwTipView.showTip(-1, R.string.commentlist_empty, -1, -1, -1);
    }
  }

  private void showOnlyWifiView() {
    if (mKwTipView != null) {
      mKwTipView.setTopTextTip(R.string.list_onlywifi);
      mKwTipView.setTopButtonText(R.string.set_net_connection);
      mKwTipView.setVisibility(View.VISIBLE);
    }
  }

  private void showNoNetView() {
    if (mKwTipView != null) {
      mKwTipView.setTopTextTip(R.string.net_error);
      mKwTipView.setTopButtonText(R.string.set_net_connection);
      mKwTipView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean isViewAttached() {
    // The presenter can check this before touching views that may already be detached.
    return isAdded() && getActivity() != null;
  }

  protected void smoothToRecyclerViewTop() {
    if (mRecyclerView != null) {
      // Jumps straight to the first item without animation.
      mRecyclerView.scrollToPosition(0);
    }
  }
}
