/*
 * Declares the two sides of the page for picking downloaded chapters to delete. A presenter is
 * attached to a download model and a view, then started, and from then on it is told of taps on
 * rows, select-all and delete. It answers by changing the view's list, rows and selection count
 * until it is released.
 */
package cn.zenrevik.tingshu.ui.local.down.downdel;

import cn.zenrevik.tingshu.bean.ChapterBean;

import java.util.List;

/** The page that picks a downloaded album's chapters to delete, and its presenter. */
public interface DownloadedChapterDelContract {

    interface DownloadedChapterView {
        void setNewData(List<ChapterBean> data);

        List<ChapterBean> getAdapterList();

        /**
         * Reports selectSize picked out of totalSize, and whether every chapter is picked.
         */
        void setSelectView(int selectSize, int totalSize, boolean isSelectAll);

        void refreshAll();

        void refreshItem(int position);
    }

    interface DownloadedChapterPresenter {
        void attach(DownloadModel model, DownloadedChapterView view);

        void start();

        void release();

        void close();

        void selectAll();

        void deleteSelected();

        void onItemClick(ChapterBean chapter, int position);
    }
}
