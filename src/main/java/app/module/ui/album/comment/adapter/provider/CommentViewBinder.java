/*
 * Binds a comment list row by its item's class. CommentInfo rows go to a new CommentMainDelegate,
 * and CommentTitle rows put their text into a view chosen by item type. One shared instance serves
 * every caller and holds no state.
 */
package app.module.ui.album.comment.adapter.provider;

import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.core.data.comment.bean.CommentInfo;
import cn.zenrevik.tingshu.ui.album.comment.adapter.NewCommentAdapter;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentTitle;

/** Binds a comment list's rows by their kind: comments and replies, headings and lines. */
public final class CommentViewBinder {
    private static final CommentViewBinder INSTANCE = new CommentViewBinder();

    private CommentViewBinder() {
    }

    public static CommentViewBinder getInstance() {
        return INSTANCE;
    }

    public void convert(BaseViewHolder helper, MultiItemEntity item, BaseQuickAdapter adapter, boolean replyPage) {
        // Items of any other class are left unbound.
        if (item instanceof CommentInfo) {
            new CommentMainDelegate(replyPage).bindView(helper, (CommentInfo) item);
        } else if (item instanceof CommentTitle) {
            int type = item.getItemType();
            // The more-recommend type writes tv_more_recommend, the no-reply and deleted types
            // write tv_comment_line, and any other title type writes tv_comment_title.
            int id = type == NewCommentAdapter.NEW_COMMENT_MORE_RECOMMEND ? R.id.tv_more_recommend
                    : type == NewCommentAdapter.NEW_COMMENT_NO_REPLY || type == NewCommentAdapter.NEW_COMMENT_CURRENT_DELETE
                    ? R.id.tv_comment_line : R.id.tv_comment_title;
            helper.setText(id, ((CommentTitle) item).getText());
            // Only the more-recommend row registers a child click, so the adapter's child-click
            // listener receives it.
            if (id == R.id.tv_more_recommend) {
                helper.addOnClickListener(R.id.tv_more_recommend);
            }
        }
    }
}
