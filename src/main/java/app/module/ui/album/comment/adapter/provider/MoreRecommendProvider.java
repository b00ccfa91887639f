package app.module.ui.album.comment.adapter.provider;

import cn.zenrevik.tingshu.lite.R;

/** The row that opens all the best comments (its {@code tv_more_recommend} is the adapter's child click). */
public final class MoreRecommendProvider {
    private MoreRecommendProvider() {
    }

    /** The row's layout. */
    public static int create() {
        return R.layout.item_comment_more_recommend;
    }
}
