package app.module.ui.album.comment.adapter.provider;

import cn.zenrevik.tingshu.lite.R;

/** The line of a comment that has no replies. */
public final class NoReplyProvider {
    private NoReplyProvider() {
    }

    /** The row's layout. */
    public static int create() {
        return R.layout.item_comment_no_reply;
    }
}
