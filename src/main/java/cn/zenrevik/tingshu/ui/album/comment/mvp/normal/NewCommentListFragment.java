/*
 * Shows the ordinary paged comment list and leaves all loading to a NormalCommentPresenter. The
 * presenter is created, attached and registered in onCreate, and torn down in reverse order in
 * onDestroy. requestData and onLoadMoreRequested both forward to the presenter, and tapping a
 * CommentInfo row opens that comment's reply page.
 */
package cn.zenrevik.tingshu.ui.album.comment.mvp.normal;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.ui.album.comment.model.CommentParams;
import cn.zenrevik.tingshu.ui.album.comment.mvp.base.PagingCommentListFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.core.data.comment.bean.CommentInfo;
import lib.core.ui.page.jump.AccountLoginLauncher;

/**
 * desc   :  普通的评论列表
 */
public class NewCommentListFragment extends PagingCommentListFragment implements BaseQuickAdapter.OnItemClickListener {

    private NormalCommentPresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mCommentParams is a base-class field, so the presenter is built only after
        // super.onCreate has run the base setup.
        mPresenter = new NormalCommentPresenter(mCommentParams);
        mPresenter.attachView(this);
        mPresenter.register();
    }

    @Override
    public void onDestroy() {
        // Unregister and detach run before super.onDestroy, undoing onCreate in reverse so the
        // presenter stops reaching this view while it still exists.
        mPresenter.unRegister();
        mPresenter.detachView();
        super.onDestroy();
    }

    public static NewCommentListFragment newInstance(CommentParams commentParams) {
        NewCommentListFragment fragment = new NewCommentListFragment();
        Bundle bundle = new Bundle();
        // The params travel in the arguments Bundle under comment_params_key, so CommentParams has
        // to be Serializable.
        bundle.putSerializable("comment_params_key",commentParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //子评论点击查看详情
        Object item = adapter.getItem(position);
        // A null from getItem or any non-CommentInfo row fails the instanceof test and is ignored.
        if (item instanceof CommentInfo) {
            AccountLoginLauncher.openCommentReply(mCommentParams, (CommentInfo) item);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        //加载更多
        mPresenter.loadMore();
    }

    @Override
    protected void requestData() {
        //请求数据
        super.requestData();
        // The base class's requestData step runs first, then the presenter starts the first-page
        // load.
        mPresenter.loadData();
    }
}
