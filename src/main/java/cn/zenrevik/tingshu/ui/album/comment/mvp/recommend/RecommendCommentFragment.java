/*
 * Shows the recommended comment list through a RecommendCommentPresenter, with the same lifecycle
 * as the normal list. The presenter is created, attached and registered in onCreate and released
 * in reverse in onDestroy. Paging requests go straight to it, and tapping a CommentInfo row opens
 * that comment's reply page.
 */
package cn.zenrevik.tingshu.ui.album.comment.mvp.recommend;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.ui.album.comment.model.CommentParams;
import cn.zenrevik.tingshu.ui.album.comment.mvp.base.PagingCommentListFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.core.data.comment.bean.CommentInfo;
import lib.core.ui.page.jump.AccountLoginLauncher;

/**
 * desc   : 推荐评论列表
 */
public class RecommendCommentFragment extends PagingCommentListFragment implements BaseQuickAdapter.OnItemClickListener {


    private RecommendCommentPresenter mPresenter;

    public static RecommendCommentFragment newInstance(CommentParams commentParams) {
        RecommendCommentFragment fragment = new RecommendCommentFragment();
        Bundle bundle = new Bundle();
        // CommentParams is stored as a Serializable argument under comment_params_key; nothing
        // else is put in the Bundle.
        bundle.putSerializable("comment_params_key",commentParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter needs mCommentParams from the base class, so it is built after
        // super.onCreate.
        mPresenter = new RecommendCommentPresenter(mCommentParams);
        mPresenter.attachView(this);
        mPresenter.register();
    }

    @Override
    public void onDestroy() {
        // Unregister and detach run before super.onDestroy, so callbacks stop before the fragment
        // goes away.
        mPresenter.unRegister();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //多条子评论点击查看详情
        Object item = adapter.getItem(position);
        if (item instanceof CommentInfo) {
            // Only CommentInfo rows open the reply page; null or other item types do nothing.
            AccountLoginLauncher.openCommentReply(mCommentParams, (CommentInfo) item);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMore();
    }

    @Override
    protected void requestData() {
        // Only the presenter load runs here: unlike the normal list, super.requestData is not
        // called first.
        mPresenter.loadData();
    }

}
