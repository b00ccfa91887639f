/*
 * Builds the rows of a comment's reply page on top of the base comment presenter's loading. The
 * first page puts the comment, taken from the answer or else from the one handed in by
 * setCommentInfo, above a replies heading and the replies; later pages only add replies. A flag
 * set by setLoadMore turns the next loadData into a next-page request, once.
 */
package cn.zenrevik.tingshu.ui.album.comment.mvp.reply;

import cn.zenrevik.tingshu.ui.album.comment.adapter.NewCommentAdapter;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentModel;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentParams;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentTitle;
import cn.zenrevik.tingshu.ui.album.comment.mvp.base.BaseCommentPresenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.core.data.comment.bean.CommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment and its replies: the first page is the comment (or a line saying it is gone), the
 * replies' heading and the replies (or a line saying there are none); further pages add replies.
 */
public class ReplyCommentPresenter extends BaseCommentPresenter {
    private final long mCommentId;
    /**
     * Fallback comment for the first page when the server's page carries none.
     */
    private CommentInfo mCommentInfo;
    private boolean mLoadMore;

    public ReplyCommentPresenter(CommentParams params, long commentId) {
        super(params);
        mCommentId = commentId;
    }

    public void setCommentInfo(CommentInfo info) {
        mCommentInfo = info;
    }

    /** The next {@link #loadData} asks for the next page of replies. */
    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
    }

    @Override
    public void loadData() {
        // The flag is cleared before loadMore so that only one call pages on; the following
        // loadData loads the first page again.
        if (mLoadMore) {
            mLoadMore = false;
            loadMore();
        } else {
            super.loadData();
        }
    }

    @Override
    protected String getListName() {
        return "replies";
    }

    @Override
    protected long getCommentId() {
        return mCommentId;
    }

    @Override
    protected List<MultiItemEntity> buildRows(CommentModel.Page page, boolean first) {
        List<MultiItemEntity> rows = new ArrayList<>();
        // A missing list counts as no replies, so the first page still gets its heading and the
        // no-reply row.
        List<CommentInfo> replies = page.list == null ? new ArrayList<CommentInfo>() : page.list;
        for (CommentInfo reply : replies) {
            reply.setItemType(CommentInfo.TYPE_REPLY);
        }
        if (!first) {
            rows.addAll(replies);
            return rows;
        }
        CommentInfo comment = page.comment != null ? page.comment : mCommentInfo;
        // With no comment from either source the page is a single deleted-comment row, with no
        // heading or replies.
        if (comment == null) {
            rows.add(new CommentTitle(NewCommentAdapter.NEW_COMMENT_CURRENT_DELETE, "该评论已删除"));
            return rows;
        }
        comment.setItemType(CommentInfo.TYPE_MAIN);
        comment.setReplies(replies);
        rows.add(comment);
        rows.add(new CommentTitle(NewCommentAdapter.NEW_COMMENT_TITLE_REPLY, "全部回复"));
        // Example: a comment with two replies gives four rows (comment, heading, two replies);
        // with none it gives three, the last being the no-reply row.
        if (replies.isEmpty()) {
            rows.add(new CommentTitle(NewCommentAdapter.NEW_COMMENT_NO_REPLY, "暂无回复"));
        } else {
            rows.addAll(replies);
        }
        return rows;
    }
}
