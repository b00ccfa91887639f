package cn.zenrevik.tingshu.ui.album.comment.mvp.album;

/** The album page hears its comment tab: the number of comments, the input opened. */
public interface AlbumCommentCallback {
    void onTitleChanged(int count);

    void onInputVisibilityChanged(boolean visible);
}
