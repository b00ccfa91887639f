/*
 * Shows the replies under one root comment and tracks which comment a newly typed reply will
 * target. The root arrives either as a CommentInfo passed to newInstance, or as a bare id, in
 * which case it is picked out of the loaded data by its item type. resetCommentInfo hands the root
 * to the ReplyCommentPresenter and builds a clone whose parent is the root and whose reply-to id
 * is 0, the default reply target. Tapping a row retargets the reply to that row instead.
 */
package cn.zenrevik.tingshu.ui.album.comment.mvp.reply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.ui.album.comment.adapter.NewCommentAdapter;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentParams;
import cn.zenrevik.tingshu.ui.album.comment.mvp.base.PagingCommentListFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import app.core.data.comment.bean.CommentInfo;
import app.module.ui.album.comment.adapter.provider.CommentMainDelegate;
import app.core.tingshu.album.detail.util.CommentCloner;

import java.util.List;

/**
 * 自评论详情 也叫回复列表
 */
public class CommentReplyFragment extends PagingCommentListFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Set by the first newInstance, or later by buildAdapter when the loaded list contains the
     * root item.
     */
    private CommentInfo mCommentInfo; //根评论
    /**
     * Used only when mCommentInfo is null, to give the presenter a root id.
     */
    private long mCommentId;//根评论id
    private BaseViewHolder mHolder;
    private CommentMainDelegate mNewCommentMainDelegate;

    private View buildCommentSubjectView() {
        if (mCommentInfo != null) {
            View headerView = LayoutInflater.from(getContext()).inflate(CommentMainDelegate.create(), null);
            mNewCommentMainDelegate = new CommentMainDelegate(true);
            mHolder = new BaseViewHolder(headerView);
            mNewCommentMainDelegate.bindView(mHolder, mCommentInfo);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了子评论父亲
                    setReplyCommentInfoAndRefresh(mCloneCommentInfo);
                    EventCollector.getInstance().onViewClicked(v);
                }
            });
            return headerView;
        }
        return null;
    }

    /**
     * A copy of the root used as the default reply target, so changing its ids never touches the
     * displayed root.
     */
    private CommentInfo mCloneCommentInfo;//根评论的克隆

    private ReplyCommentPresenter mPresenter;

    public static CommentReplyFragment newInstance(CommentParams commentParams, CommentInfo info) {
        CommentReplyFragment fragment = new CommentReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment_params_key",commentParams);
        // Stored on the field rather than in the arguments Bundle, unlike the params.
        fragment.mCommentInfo = info;
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CommentReplyFragment newInstance(CommentParams commentParams, long commentId) {
        CommentReplyFragment fragment = new CommentReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment_params_key",commentParams);
        fragment.mCommentId = commentId;
        fragment.setArguments(bundle);
        return fragment;
    }

    private void resetCommentInfo() {
        //防御性编程
        if (mCommentInfo != null) {
            // Any exception while passing the root on or cloning it is printed and swallowed,
            // leaving the previous clone in place.
            try {
                mPresenter.setCommentInfo(mCommentInfo);
                //根评论的克隆
                mCloneCommentInfo = CommentCloner.copy(mCommentInfo);
                // Parent is the root's id and reply-to is 0, so the default reply goes to the root
                // itself. For a root with id 42, the clone has parentId 42 and replyToId 0.
                mCloneCommentInfo.setParentId(mCommentInfo.getId());
                mCloneCommentInfo.setReplyToId(0L);
                setParentReplyCommentInfo(mCloneCommentInfo);
                // The clone becomes both the parent context and the current reply target.
                setReplyCommentInfoAndRefresh(mCloneCommentInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected BaseQuickAdapter buildAdapter(List<MultiItemEntity> dataList) {
        // The cast assumes the base class builds a NewCommentAdapter.
        NewCommentAdapter adapter = (NewCommentAdapter)super.buildAdapter(dataList);
        adapter.setReplyPage(true);
        if(dataList != null && !dataList.isEmpty()){
            //在列表中查找根评论
            for (Object data : dataList) {
                if(data instanceof CommentInfo){
                    // The first CommentInfo whose item type equals 10010 is taken as the root; the
                    // loop stops there.
                    if(((CommentInfo)data).getItemType() == 10010){
                        mCommentInfo = (CommentInfo)data;
                        resetCommentInfo();
                        break;
                    }
                }
            }
        }

        if((mCloneCommentInfo != null)){
            List<CommentInfo> replies = mCloneCommentInfo.getReplies();
            // When the root has no replies yet, the soft keyboard opens so the user can start one.
            if(replies == null || replies.isEmpty()){
                showSoftKeyborad();
            }
        }
        return adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For newInstance(params, 42L), mCommentInfo is null and the presenter gets 42; otherwise
        // the passed root's own id wins.
        long rootCommentId = mCommentInfo == null ? mCommentId : mCommentInfo.getId();
        mPresenter = new ReplyCommentPresenter(mCommentParams,rootCommentId);
        mPresenter.attachView(this);
        mPresenter.register();

    }

    @Override
    public void onDestroy() {
        mPresenter.unRegister();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (mCommentInfo != null) {
            if (item instanceof CommentInfo) {
                CommentInfo commentInfo = (CommentInfo) item;
                // This changes the adapter's own item: its parent becomes the root, and it becomes
                // the reply target itself.
                commentInfo.setParentId(mCommentInfo.getId());
                commentInfo.setReplyToId(commentInfo.getId());
                //现在是点击了评论列表条目
                setReplyCommentInfoAndRefresh(commentInfo);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        //加载更多
        mPresenter.setLoadMore(true);
        mPresenter.loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs again once the view exists, so a root passed through newInstance is wired up before
        // any data loads.
        resetCommentInfo();
    }

    public void refreshHeader() {
        // The delegate is non-null only after buildCommentSubjectView has made the header; it then
        // rebinds the current mCommentInfo.
        if(mNewCommentMainDelegate != null){
            mNewCommentMainDelegate.bindView(mHolder, mCommentInfo);
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        mPresenter.loadData();
    }

}
