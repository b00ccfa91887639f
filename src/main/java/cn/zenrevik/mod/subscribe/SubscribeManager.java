/*
 * Keeps the subscribed albums as one JSON list in the config store. Every method reads that list
 * afresh, changes its own copy and writes the whole list back. The methods are synchronized on the
 * single instance, so one read-change-write cycle cannot interleave with another. Subscribing and
 * unsubscribing also report to the statistics and notify the observers.
 */
package cn.zenrevik.mod.subscribe;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.core.observers.SubscribeObserverBase;
import cn.zenrevik.tingshu.bean.BookBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.report.StatReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums the user subscribed to, newest first, kept in the setting {@code subscribe}/
 * {@code books}; each change is told to the {@code OBSERVER_SUBSCRIBE} observers (1 subscribed,
 * 0 no longer) and to the statistics.
 */
public final class SubscribeManager {
    private static final String SECTION = "subscribe";
    private static final String KEY_BOOKS = "books";
    private static final SubscribeManager INSTANCE = new SubscribeManager();

    private SubscribeManager() {
    }

    public static SubscribeManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<BookBean> getSubscriptions() {
        // Each call parses a new list from the stored JSON, so callers may change it freely; a
        // change lasts only once it is saved. An absent setting parses as "[]", and a null from
        // Gson becomes an empty list.
        List<BookBean> books = new Gson().fromJson(ConfigStore.getString(SECTION, KEY_BOOKS, "[]"),
                new TypeToken<List<BookBean>>() { }.getType());
        return books != null ? books : new ArrayList<BookBean>();
    }

    public synchronized boolean isSubscribed(long id) {
        for (BookBean book : getSubscriptions()) {
            if (book.mBookId == id) {
                return true;
            }
        }
        return false;
    }

    public synchronized void subscribe(BookBean book, PsrcInfo psrc) {
        List<BookBean> books = getSubscriptions();
        // Removing any entry with the same id first keeps ids unique and moves a re-subscribed
        // album to the front; for example, [7, 3] subscribing 3 gives [3, 7].
        remove(books, book.mBookId);
        books.add(0, book);
        save(books);
        StatReporter.report("SUBSCRIBE", 1, psrc == null ? "" : psrc.getPsrc(), book.mBookId, book.mTitle, "");
        notifyChanged(1, book.mBookId);
    }

    public synchronized void unsubscribe(long id, PsrcInfo psrc) {
        List<BookBean> books = getSubscriptions();
        // The list is rewritten only if the id was present, but the statistics report and the
        // observers run in either case.
        if (remove(books, id)) {
            save(books);
        }
        StatReporter.report("SUBSCRIBE", 0, psrc == null ? "" : psrc.getPsrc(), id, "", "");
        notifyChanged(0, id);
    }

    /** Sets or clears the subscribed album's "new downloads" mark. */
    public synchronized void updateDownloadedFlag(long id, boolean downloaded) {
        List<BookBean> books = getSubscriptions();
        for (BookBean book : books) {
            // Only the first album with the id is changed and saved; an id that is not subscribed
            // writes nothing.
            if (book.mBookId == id) {
                book.mIsDownloaded = downloaded;
                save(books);
                return;
            }
        }
    }

    private static boolean remove(List<BookBean> books, long id) {
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).mBookId == id) {
                // Stops at the first match, which is enough because subscribe keeps one entry per
                // id.
                books.remove(i);
                return true;
            }
        }
        return false;
    }

    private static void save(List<BookBean> books) {
        ConfigStore.setString(SECTION, KEY_BOOKS, new Gson().toJson(books), false);
    }

    private static void notifyChanged(final int errCode, final long id) {
        ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_SUBSCRIBE,
                new ObserverManager.ObserverCallback<SubscribeObserverBase>() {
                    @Override
                    public void call() {
                        ob.onSubscribeChanged(errCode, id);
                    }
                });
    }
}
