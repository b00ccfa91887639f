package app.module.ui.album.comment.adapter.provider;

import cn.zenrevik.tingshu.lite.R;

/** The line in place of a comment that is gone. */
public final class CurrentDeleteItemProvider {
    private CurrentDeleteItemProvider() {
    }

    /** The row's layout. */
    public static int create() {
        return R.layout.item_comment_no_reply;
    }
}
