/*
 * Builds the history rows from the model and pushes them to the view. A model item becomes a book
 * row, and a heading row goes in before it when its day label differs from the previous item's.
 * rows keeps the last built list, so clearing a day works against what is shown. Changes to the
 * local list reload the rows while a view is attached. subscribe must be paired with release.
 */
package cn.zenrevik.tingshu.ui.local.recent;

import app.core.mod.manager.UserManager;

import cn.zenrevik.mod.subscribe.SubscribeManager;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.ui.local.data.LocalListItem;
import cn.zenrevik.tingshu.ui.local.data.LocalListManager;
import cn.zenrevik.tingshu.ui.similar.SimilarDialog;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The listening history's page: the books listened, the latest first, under the heading of their
 * day (today, yesterday, earlier); a tap plays on where the listening stopped and opens the play page, a delete or a long
 * press takes the book off, a heading's clear takes off its day. It follows the history while the
 * page lives.
 */
public class HistoryPresenter implements HistoryContract.Presenter<HistoryContract.Model, HistoryContract.HistoryView>,
        LocalListManager.Listener {
    private final PsrcInfo psrcInfo;
    private HistoryContract.Model model;
    private HistoryContract.HistoryView view;
    /**
     * Holds the rows from the latest loadHistory. clearItem reads it to find a day's books.
     */
    private final List<HistoryItem> rows = new ArrayList<>();

    public HistoryPresenter(PsrcInfo psrcInfo) {
        this.psrcInfo = psrcInfo;
    }

    @Override
    public void attach(HistoryContract.Model model, HistoryContract.HistoryView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void subscribe() {
        // attach does not register, so without subscribe the page updates only on resume.
        LocalListManager.getInstance().addListener(this);
    }

    @Override
    public void onLocalListChanged() {
        // Once release nulls the view, list changes no longer reload.
        if (view != null) {
            loadHistory();
        }
    }

    /**
     * Labels an item by comparing its last access time with local midnight. For example, an access
     * at 08:00 today is "today", 23:00 yesterday is "yesterday", and anything before yesterday's
     * midnight is "earlier".
     */
    private static String dayOf(LocalListItem item) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // mLastAccessTime is in seconds. The 1000L multiplier makes the product a long in
        // milliseconds.
        long time = item.recent.mLastAccessTime * 1000L;
        if (time >= today.getTimeInMillis()) {
            return "今天";
        }
        // Moving midnight back one day gives the start of yesterday.
        today.add(Calendar.DAY_OF_MONTH, -1);
        return time >= today.getTimeInMillis() ? "昨天" : "更早";
    }

    @Override
    public void loadHistory() {
        rows.clear();
        // The previous label starts as null, so the first item always gets a heading.
        String day = null;
        for (LocalListItem item : model.getItems()) {
            String itemDay = dayOf(item);
            // A heading is added only when the label changes from one item to the next. One
            // heading per day therefore holds only when items of a day are adjacent, as in
            // latest-first order.
            if (!itemDay.equals(day)) {
                day = itemDay;
                rows.add(new HistoryItem(null, day, 1));
            }
            rows.add(new HistoryItem(item, day, 0));
        }
        // The view gets a copy, so later clears of rows do not touch the adapter's data.
        view.updateAdapterNewData(new ArrayList<>(rows));
    }

    @Override
    public void loadHeader() {
        // Counts come straight from the subscription and download managers each time the header
        // loads.
        view.updateHeaderSubscribeCount(SubscribeManager.getInstance().getSubscriptions().size());
        view.updateHeaderDownCount(UserManager.getDownloadMgr().getDownloadedList().size());
    }

    @Override
    public void resume() {
        loadHistory();
    }

    @Override
    public void release() {
        LocalListManager.getInstance().removeListener(this);
        view = null;
    }

    @Override
    public void openItem(int position, LocalListItem info, PsrcInfo psrcInfo) {
        ChapterBean chapter = LocalListManager.getInstance().getChapter(info);
        // If no chapter can be resolved for the item, the tap does nothing.
        if (chapter != null) {
            // Playback resumes at the saved position of the recent record.
            UserManager.getPlayControl().play(info.recent, chapter, info.recent.mPosition);
            AccountLoginLauncher.openPlayPage();
        }
    }

    @Override
    public void deleteItem(HistoryItem item) {
        // Heading and empty rows carry no info and are ignored.
        if (item != null && item.info != null) {
            List<LocalListItem> items = new ArrayList<>();
            items.add(item.info);
            model.delete(items);
        }
    }

    @Override
    public void clearItem(HistoryItem item, int position) {
        List<LocalListItem> items = new ArrayList<>();
        for (HistoryItem row : rows) {
            // Only book rows match, because headings have null info. item.date must not be null.
            // The match is on the label, so it takes every book of that day in the last loaded
            // rows.
            if (row.info != null && row.date.equals(item.date)) {
                items.add(row.info);
            }
        }
        model.delete(items);
    }

    @Override
    public void showSimilar(HistoryItem item, PsrcInfo psrcInfo) {
        if (item.info != null) {
            // The item id is narrowed to int for the dialog.
            AccountLoginLauncher.open(SimilarDialog.getInstance((int) item.info.id, psrcInfo));
        }
    }
}
