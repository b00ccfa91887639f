package cn.zenrevik.core.observers;

import app.core.data.comment.bean.CommentInfo;

/** Told of the comments of a song, album or page: sent, deleted, praised, a list not loaded. */
public interface CommentObserver {
    void onSendSuccess(String sourceType, long sourceId, long commentId, CommentInfo info);

    void onDeleted(long commentId, String sourceType);

    void onPraised(long commentId, int praiseNum, boolean praised);

    void onRequestListFailed(String sourceType, long sourceId, long currentPage, int limitCount, String err);
}
