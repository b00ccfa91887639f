/*
 * Gives all four CommentObserver callbacks empty bodies. A subclass that overrides only onPraised,
 * for example, still satisfies the interface and drops sends, deletions and failed list loads.
 */
package cn.zenrevik.core.observers.adapter;

import app.core.data.comment.bean.CommentInfo;
import cn.zenrevik.core.observers.CommentObserver;

/** A {@link CommentObserver} that ignores every event; observers override the ones they need. */
public class CommentObserverAdapter implements CommentObserver {
    @Override
    public void onSendSuccess(String sourceType, long sourceId, long commentId, CommentInfo info) {
    }

    @Override
    public void onDeleted(long commentId, String sourceType) {
    }

    @Override
    public void onPraised(long commentId, int praiseNum, boolean praised) {
    }

    /**
     * currentPage is a long and limitCount is an int, and an override must match both types.
     */
    @Override
    public void onRequestListFailed(String sourceType, long sourceId, long currentPage, int limitCount, String err) {
    }
}
