/*
 * Pairs a NewCommentAdapter that shows a simple load-more footer with the base fragment's list
 * flow, and asks for data once the view exists. Load-more results arrive through onLoadMoreSuccess
 * and onLoadMoreFail and become adapter footer states. setOnLoadMoreListener works only after the
 * first showCommentList has built the adapter.
 */
package cn.zenrevik.tingshu.ui.album.comment.mvp.base;

import android.os.Bundle;
import android.view.View;

import cn.zenrevik.tingshu.ui.album.comment.adapter.NewCommentAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.List;

public class PagingCommentListFragment extends BaseNewCommentListFragment
    implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

  /**
   * After buildAdapter this holds the same instance as the base class's private adapter field.
   */
  private NewCommentAdapter mAdapter;

  @Override
  protected BaseQuickAdapter buildAdapter(List<MultiItemEntity> data) {
    NewCommentAdapter commentAdapter = new NewCommentAdapter(data);
    mAdapter = commentAdapter;
    commentAdapter.setLoadMoreView(new SimpleLoadMoreView());
    commentAdapter.setOnItemClickListener(this);
    return mAdapter;
  }

  @Override
  protected void requestData() {
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super so that the title bar and input controller are ready before any results
    // arrive.
    requestData();
  }

  @Override
  public void onLoadMoreRequested() {
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
  }

  /**
   * 请求数据成功 加载完成 刷新列表
   */
  @Override
  public void onLoadMoreSuccess(List<MultiItemEntity> data, boolean isFinish) {
    // 加载成功 加完刷新
    mAdapter.loadMoreComplete(); // not end
    // The new page is appended after the footer is reset to its idle state.
    mAdapter.addData(data);
  }

  /**
   * 加载状态切换
   */
  @Override
  public void onLoadMoreFail(int loadMoreState) {
    if (mAdapter == null) {
      return;
    }
    // State 0 shows the failure footer. State 2 re-enables load-more and then marks the end. Any
    // other value changes nothing.
    switch (loadMoreState) {
      case 0: // 加载失败
        mAdapter.loadMoreFail();
        break;
      case 2: // 请求结束
        mAdapter.setEnableLoadMore(true);
        mAdapter.loadMoreEnd();
        break;
      default:
        break;
    }
  }

  /**
   * 设置 loadMoreListener
   */
  @Override
  public void setOnLoadMoreListener() {
    // Without an adapter the call is silently dropped, so it must come after the first list
    // delivery.
    if (mAdapter != null) {
      mAdapter.setOnLoadMoreListener(this);
    }
  }
}
