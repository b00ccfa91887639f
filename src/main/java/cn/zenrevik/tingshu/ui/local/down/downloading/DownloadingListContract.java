/*
 * Declares the downloading page's view and its presenter. The presenter is attached to a
 * DownloadingModel and a view, then started, resumed and told of taps until it is released. It
 * drives the view through full reloads, single-row refreshes with a payload, and the
 * pause-or-start-all control.
 */
package cn.zenrevik.tingshu.ui.local.down.downloading;

import cn.zenrevik.tingshu.bean.ChapterBean;

import java.util.List;

/** The page of the chapters still downloading, and its presenter. */
public interface DownloadingListContract {

    interface DownloadingListView {
        void setAvailableSize(String sizeStr);

        /**
         * Lets the presenter skip view updates while the page is not active.
         */
        boolean isFragmentActive();

        void setNewData(List<ChapterBean> data);

        List<ChapterBean> getAdapterList();

        void setEmptyViewVisibleIfNeed();

        void refreshAll();

        /**
         * canDown true means nothing is running, so the control should offer to start all.
         */
        void updateAllPauseOrPlayView(boolean canDown);

        /**
         * payload names what changed in that row, such as state or progress, so only that part is
         * rebound.
         */
        void refreshItem(int position, String payload);
    }

    interface DownloadingListPresenter {
        void attach(DownloadingModel model, DownloadingListView view);

        void start();

        void resume();

        void release();

        void close();

        void onLeftControlClick();

        void onRightControlClick();

        void onItemClick(ChapterBean chapter, int position);

        void onItemDeleteClick(ChapterBean chapter, int position);
    }
}
