package cn.zenrevik.tingshu.ui.album.comment.mvp.normal.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** A comment list page as its presenter drives it. */
public interface CommentListView {
    boolean isViewAttached();

    void onStartRequest();

    /** The first page's rows. */
    void showCommentList(List<MultiItemEntity> rows);

    /** 0 the list could not be loaded (no network), 1 Wi-Fi only, 2 no comments. */
    void showTipsView(int state);

    /** The number of comments. */
    void refreshTitle(int count);

    /** There are more pages: scrolling to the end asks for the next. */
    void setOnLoadMoreListener();

    void onLoadMoreSuccess(List<MultiItemEntity> rows, boolean isLastPage);

    /** 0 the page failed, 2 no more pages. */
    void onLoadMoreFail(int state);

    void notifyDataSetChanged();
}
