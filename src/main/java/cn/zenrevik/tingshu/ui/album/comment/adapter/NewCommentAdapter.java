/*
 * Adapter for comment lists built on BaseMultiItemQuickAdapter. Its constructor registers each
 * comment item type with the value returned by that provider's create(). Every row, whatever its
 * type, is bound by the shared CommentViewBinder, which receives the holder, the item, this
 * adapter and the reply-page flag. Each item's getItemType result must match one of the registered
 * codes below.
 */
package cn.zenrevik.tingshu.ui.album.comment.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.module.ui.album.comment.adapter.provider.BoldTitleReplyProvider;
import app.module.ui.album.comment.adapter.provider.CommentMainDelegate;
import app.module.ui.album.comment.adapter.provider.CommentViewBinder;
import app.module.ui.album.comment.adapter.provider.CurrentDeleteItemProvider;
import app.module.ui.album.comment.adapter.provider.MoreRecommendProvider;
import app.module.ui.album.comment.adapter.provider.NoReplyProvider;
import app.module.ui.album.comment.adapter.provider.ReplyProvider;
import app.module.ui.album.comment.adapter.provider.TitleProvider;
import app.module.ui.album.comment.adapter.provider.TitleReplyProvider;

import java.util.List;

public class NewCommentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Type codes returned by the entities' getItemType; each registered code selects how its rows
     * are built.
     */
    public static final int NEW_COMMENT_MAIN = 10010;
    public static final int NEW_COMMENT_REPLY = 10011;
    public static final int NEW_COMMENT_TITLE = 10012;
    public static final int NEW_COMMENT_TITLE_REPLY = 10013;
    public static final int NEW_COMMENT_NO_REPLY = 10014;
    public static final int NEW_COMMENT_MORE_RECOMMEND = 10015;
    public static final int NEW_COMMENT_MESS_AD = 10016;
    public static final int NEW_COMMENT_CURRENT_DELETE = 10017;
    public static final int NEW_COMMENT_BOLD_TITLE_REPLAY = 10018;
    /**
     * Read on every bind. Changing it does not rebind rows already shown, so set it before data is
     * displayed.
     */
    private boolean isReplyPage;

    public NewCommentAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(NEW_COMMENT_MAIN, CommentMainDelegate.create());
        addItemType(NEW_COMMENT_REPLY, ReplyProvider.create());
        addItemType(NEW_COMMENT_TITLE, TitleProvider.create());
        addItemType(NEW_COMMENT_TITLE_REPLY, TitleReplyProvider.create());
        addItemType(NEW_COMMENT_NO_REPLY, NoReplyProvider.create());
        addItemType(NEW_COMMENT_MORE_RECOMMEND, MoreRecommendProvider.create());
        addItemType(NEW_COMMENT_CURRENT_DELETE, CurrentDeleteItemProvider.create());
        addItemType(NEW_COMMENT_BOLD_TITLE_REPLAY, BoldTitleReplyProvider.create());
    }

    public void setReplyPage(boolean replyPage) {
        isReplyPage = replyPage;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The binder decides how to render the item by its type and the flag; this adapter keeps
        // no per-type logic.
        CommentViewBinder.getInstance().convert(helper, item, this, isReplyPage);
    }
}
