package app.module.ui.album.comment.adapter.provider;

import cn.zenrevik.tingshu.lite.R;

/** The heading over a comment's replies. */
public final class TitleReplyProvider {
    private TitleReplyProvider() {
    }

    /** The row's layout. */
    public static int create() {
        return R.layout.item_comment_title;
    }
}
