package app.module.ui.album.comment.adapter.provider;

import cn.zenrevik.tingshu.lite.R;

/** A reply's row (as a comment's, indented by the binder). */
public final class ReplyProvider {
    private ReplyProvider() {
    }

    /** The row's layout. */
    public static int create() {
        return R.layout.item_comment_main;
    }
}
