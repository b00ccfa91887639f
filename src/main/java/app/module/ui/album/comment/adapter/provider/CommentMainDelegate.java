/*
 * Fills one comment or reply row from a CommentInfo: the name, time, text and praise count. It
 * shows a reply count only outside the reply page and only when there are replies, and indents
 * reply rows. Each delegate is fixed to one page kind when built.
 */
package app.module.ui.album.comment.adapter.provider;

import android.text.TextUtils;
import android.view.View;

import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseViewHolder;

import app.core.data.comment.bean.CommentInfo;

/**
 * A comment's row: who wrote it, when, its text and praises; outside a reply page also the number
 * of its replies.
 */
public class CommentMainDelegate {
    private final boolean mReplyPage;

    public CommentMainDelegate(boolean replyPage) {
        mReplyPage = replyPage;
    }

    /** The row's layout. */
    public static int create() {
        return R.layout.item_comment_main;
    }

    public void bindView(BaseViewHolder holder, CommentInfo info) {
        // A missing holder or comment leaves the row as it was.
        if (holder == null || info == null) {
            return;
        }
        holder.setText(R.id.tv_comment_user, info.getUserName());
        holder.setText(R.id.tv_comment_time, info.getTime());
        holder.setText(R.id.tv_comment_content, info.getContent());
        holder.setText(R.id.tv_comment_praise, String.valueOf(info.getPraiseNum()));
        // Example: off the reply page with 3 replies the label reads "3条回复"; with 0 replies it is
        // hidden.
        boolean showReplies = !mReplyPage && info.getReplyNum() > 0;
        holder.setGone(R.id.tv_comment_reply_count, showReplies);
        if (showReplies) {
            holder.setText(R.id.tv_comment_reply_count, info.getReplyNum() + "条回复");
        }
        // Only reply rows get the dimension as left padding; every other row is set back to 0,
        // which matters when a holder is reused.
        int indent = info.getItemType() == CommentInfo.TYPE_REPLY ? holder.itemView.getResources()
                .getDimensionPixelSize(R.dimen.comment_reply_indent) : 0;
        holder.itemView.setPadding(indent, holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(),
                holder.itemView.getPaddingBottom());
    }
}
