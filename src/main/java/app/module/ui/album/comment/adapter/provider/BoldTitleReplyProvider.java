package app.module.ui.album.comment.adapter.provider;

import cn.zenrevik.tingshu.lite.R;

/** A bold heading over replies. */
public final class BoldTitleReplyProvider {
    private BoldTitleReplyProvider() {
    }

    /** The row's layout. */
    public static int create() {
        return R.layout.item_comment_title;
    }
}
