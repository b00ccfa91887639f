/*
 * Loads a comment list into its view. attachView must come before loadData, or nothing is
 * requested. loadData asks for page 0 and resets the counters. loadMore asks for the page after
 * mPage and advances the counters only on success, so a failed page is asked for again. Every
 * reply is dropped once the view is gone or no longer attached. register and unRegister add and
 * remove the observer that reloads the list after a send.
 */
package cn.zenrevik.tingshu.ui.album.comment.mvp.base;

import cn.zenrevik.core.observers.CommentObserver;
import cn.zenrevik.core.observers.adapter.CommentObserverAdapter;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentModel;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentParams;
import cn.zenrevik.tingshu.ui.album.comment.mvp.normal.contract.CommentListView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.core.data.comment.bean.CommentInfo;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

import java.util.List;

/**
 * Loads a comment list page by page from the comment server ({@link CommentModel}) into its view:
 * the first page's rows, then each further page while the server has more. A comment sent on the
 * same thing loads the list again.
 */
public abstract class BaseCommentPresenter {
    /**
     * Sent as "rn" on every page, so each request asks for 20 comments.
     */
    protected static final int PAGE_SIZE = 20;

    protected final CommentParams mParams;
    protected final CommentModel mModel = new CommentModel();
    protected CommentListView mView;
    /**
     * Zero-based index of the last page loaded.
     */
    private int mPage;
    /**
     * Number of comments from page.list loaded so far; recommend rows are not counted. It is
     * checked against page.total.
     */
    private int mLoaded;

    private final CommentObserver mCommentObserver = new CommentObserverAdapter() {
        @Override
        public void onSendSuccess(String sourceType, long sourceId, long commentId, CommentInfo info) {
            // A send counts only when both id and type match this page; it then reloads from page
            // 0.
            if (mView != null && sourceId == mParams.getId() && String.valueOf(sourceType).equals(mParams.getType())) {
                loadData();
            }
        }
    };

    protected BaseCommentPresenter(CommentParams params) {
        mParams = params;
    }

    /** The list's name on the server ({@code f}). */
    protected abstract String getListName();

    /** The root comment the list answers, 0 for none. */
    protected long getCommentId() {
        return 0;
    }

    /** The rows of a page ({@code first}: the first one). */
    protected abstract List<MultiItemEntity> buildRows(CommentModel.Page page, boolean first);

    public void attachView(CommentListView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void register() {
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_COMMENT, mCommentObserver);
    }

    public void unRegister() {
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_COMMENT, mCommentObserver);
    }

    public void loadData() {
        if (mView == null) {
            return;
        }
        mView.onStartRequest();
        mModel.load(getListName(), mParams, getCommentId(), 0, PAGE_SIZE, new CommentModel.Callback<CommentModel.Page>() {
            @Override
            public void onSuccess(CommentModel.Page page) {
                if (!attached()) {
                    return;
                }
                // Resets the counters, so after a reload the next loadMore asks for page 1.
                mPage = 0;
                mLoaded = size(page.list);
                List<MultiItemEntity> rows = buildRows(page, true);
                // The subclass decides the rows. With none, the page shows tips view 2 and neither
                // the title nor the list.
                if (rows.isEmpty()) {
                    mView.showTipsView(2);
                    return;
                }
                mView.refreshTitle(page.total);
                mView.showCommentList(rows);
                // For example, with total 45 and 20 loaded, the load-more listener is set; with
                // total 15 and 15 loaded, it is not.
                if (mLoaded < page.total) {
                    mView.setOnLoadMoreListener();
                }
            }

            @Override
            public void onFail() {
                if (attached()) {
                    mView.showTipsView(0);
                }
            }
        });
    }

    public void loadMore() {
        // Nothing is requested until mPage advances in onSuccess, so two calls made in a row ask
        // for the same page.
        mModel.load(getListName(), mParams, getCommentId(), mPage + 1, PAGE_SIZE, new CommentModel.Callback<CommentModel.Page>() {
            @Override
            public void onSuccess(CommentModel.Page page) {
                if (!attached()) {
                    return;
                }
                mPage++;
                mLoaded += size(page.list);
                // For example, with total 45: pages of 20, 20 and then 5 bring mLoaded to 40, then
                // 45, so the third page is the last. An empty page also ends the list.
                boolean last = size(page.list) == 0 || mLoaded >= page.total;
                mView.onLoadMoreSuccess(buildRows(page, false), last);
                if (last) {
                    // After the last rows are added, the load-more end is shown with the same code
                    // 2 used for an empty first page.
                    mView.onLoadMoreFail(2);
                }
            }

            @Override
            public void onFail() {
                if (attached()) {
                    mView.onLoadMoreFail(0);
                }
            }
        });
    }

    private boolean attached() {
        // A result counts only if a view is set and it reports itself attached.
        return mView != null && mView.isViewAttached();
    }

    /**
     * A missing list counts as zero comments.
     */
    private static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
