/*
 * Declares the three sides of the listening-history page. The model reads the local list and
 * deletes items from it. The view shows history rows and header counts, badges and a login tip.
 * The presenter is attached to both, subscribes to changes, loads the history and the header, and
 * handles opening, deleting, clearing a day and showing similar books.
 */
package cn.zenrevik.tingshu.ui.local.recent;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.ui.local.data.LocalListItem;
import cn.zenrevik.tingshuweb.bean.LiveFocusBean;

import lib.app.base.stat.psrc.PsrcInfo;

import java.util.List;

/** The listening history's page, its presenter and its model. */
public interface HistoryContract {

    interface Model {
        List<LocalListItem> getItems();

        /**
         * HistoryModel deletes by each item's id.
         */
        void delete(List<LocalListItem> items);
    }

    interface HistoryView {
        void refresh(int index);

        void notifyRecentListAdapter();

        /**
         * cards mixes heading rows and book rows in display order.
         */
        void updateAdapterNewData(List<HistoryItem> cards);

        void updateHeaderSubscribeCount(int count);

        void updateHeaderBuyCount(int count);

        void updateHeaderDownCount(int count);

        void updateFocusAdapterNewData(List<LiveFocusBean> cards);

        /**
         * imgUrl may be null.
         */
        void updateAdView(@Nullable String imgUrl);

        void updateRecentAdPoint(boolean visible);

        void updateRecentActivePoint(boolean visible);

        void updateDownLoadRedPoint(boolean visible);

        void notifyHeaderLoginViewTip(boolean isLogin);
    }

    /**
     * Generic over the model and view types, so an implementation can bind narrower ones.
     */
    interface Presenter<M extends Model, V extends HistoryView> {
        void attach(M model, V view);

        /**
         * HistoryPresenter registers as a LocalListManager listener here, not in attach, and
         * removes itself in release.
         */
        void subscribe();

        void loadHistory();

        void loadHeader();

        void resume();

        void release();

        void openItem(int position, LocalListItem info, PsrcInfo psrcInfo);

        void deleteItem(HistoryItem item);

        /**
         * Removes every book under the same day label as the heading item.
         */
        void clearItem(HistoryItem item, int position);

        void showSimilar(HistoryItem item, PsrcInfo psrcInfo);
    }
}
