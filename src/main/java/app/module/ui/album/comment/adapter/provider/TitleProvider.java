package app.module.ui.album.comment.adapter.provider;

import cn.zenrevik.tingshu.lite.R;

/** A heading over a comment list's part. */
public final class TitleProvider {
    private TitleProvider() {
    }

    /** The row's layout. */
    public static int create() {
        return R.layout.item_comment_title;
    }
}
