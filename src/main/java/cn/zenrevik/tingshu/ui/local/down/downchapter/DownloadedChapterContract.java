/*
 * Declares the downloaded chapters page and its presenter. The page passes its model and itself to
 * the presenter through attach before anything else.
 */
package cn.zenrevik.tingshu.ui.local.down.downchapter;

import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;

import java.util.List;

/** A downloaded album's chapters page and its presenter. */
public interface DownloadedChapterContract {

    interface DownloadedChapterView {
        List<ChapterBean> getAdapterList();

        void refreshAll();

        void setBookItem(BookBean bookBean);

        void setDownloadedCount(int count);

        void setNewData(List<ChapterBean> chapterList);

        /**
         * sort is true for the album's own order and false for the reverse.
         */
        void setSortView(boolean sort);
    }

    interface DownloadedChapterPresenter {
        void attach(DownloadedChapterModel model, DownloadedChapterView view);

        void load();

        void release();

        void close();

        void onMoreClick();

        void onSortClick();

        void onDeleteClick();

        void onItemClick(ChapterBean chapter, int position);
    }
}
