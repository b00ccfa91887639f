/*
 * Stores and reads the listening history in SQLite through one shared instance. save writes a row;
 * getItems and findItem turn rows into LocalListItem objects through read; getChapter rebuilds a
 * book's last chapter from the same row. Each save that stores a row, and each delete, ends with
 * notifyChanged. notifyChanged copies the listener list under the instance lock and calls each
 * listener on the main thread, so a listener may register or leave during a callback.
 */
package cn.zenrevik.tingshu.ui.local.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.base.database.DatabaseManager;
import app.core.message.observer.ObserverManager;

import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.bean.RecentBean;

import lib.app.data.net.api.bean.AlbumInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * The listening history: one row per book of the kwbase database's
 * {@link DatabaseManager#TABLE_TS_RECENT} table, written each time a chapter of the book starts
 * playing (the play control calls {@link #save}), the latest first. Listeners hear of each change
 * on the main thread.
 */
public final class LocalListManager {
    /**
     * Called on the main thread after a save, a delete or a direct notifyChanged; the implementer
     * reads the history again itself.
     */
    public interface Listener {
        void onLocalListChanged();
    }

    private static final LocalListManager INSTANCE = new LocalListManager();
    private static final String TABLE = DatabaseManager.TABLE_TS_RECENT;

    /**
     * Guarded by the instance lock; notifyChanged iterates a copy taken under the same lock.
     */
    private final List<Listener> listeners = new ArrayList<>();

    private LocalListManager() {
    }

    public static LocalListManager getInstance() {
        return INSTANCE;
    }

    /** Puts the book on top of the history, at the chapter and position (ms) now played. */
    public void save(BookBean book, ChapterBean chapter, int position) {
        // Without both beans there is nothing to store, so the table and the listeners are left
        // untouched.
        if (book == null || chapter == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("book_id", book.mBookId);
        v.put("title", book.mTitle);
        v.put("artist", book.mArtist);
        v.put("image", book.mImgUrl);
        v.put("count", book.mCount);
        v.put("rid", chapter.mRid);
        v.put("idx", chapter.mIndex);
        v.put("chapter", chapter.mName);
        v.put("play_url", chapter.mPlayUrl);
        v.put("file", chapter.mFilePath);
        v.put("position", position);
        // Milliseconds since the epoch; this column decides the order of getItems.
        v.put("time", System.currentTimeMillis());
        // With CONFLICT_REPLACE, a row that clashes on a unique key is deleted and the new one
        // inserted in its place, so the write takes the fresh values and time instead of failing.
        db().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        notifyChanged();
    }

    /** The history, the latest listened first. */
    public List<LocalListItem> getItems() {
        List<LocalListItem> items = new ArrayList<>();
        // Two rows with the same time fall back to rowid, so the row inserted later comes first.
        // The try-with-resources block closes the cursor even if read throws.
        try (Cursor c = db().query(TABLE, null, null, null, null, null, "time DESC, rowid DESC")) {
            while (c.moveToNext()) {
                items.add(read(c));
            }
        }
        return items;
    }

    public LocalListItem findItem(long id) {
        try (Cursor c = db().query(TABLE, null, "book_id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            // Returns null when the book has no row; only the first match is read.
            return c.moveToFirst() ? read(c) : null;
        }
    }

    /** The chapter last played of the item, to play on from its position. */
    public ChapterBean getChapter(LocalListItem item) {
        try (Cursor c = db().query(TABLE, null, "book_id = ?", new String[]{String.valueOf(item.id)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            ChapterBean chapter = new ChapterBean();
            chapter.mBookId = (int) item.id;
            chapter.mBookName = item.title;
            chapter.mRid = c.getInt(c.getColumnIndexOrThrow("rid"));
            chapter.mIndex = c.getInt(c.getColumnIndexOrThrow("idx"));
            chapter.mName = c.getString(c.getColumnIndexOrThrow("chapter"));
            chapter.mPlayUrl = c.getString(c.getColumnIndexOrThrow("play_url"));
            chapter.mFilePath = c.getString(c.getColumnIndexOrThrow("file"));
            return chapter;
        }
    }

    public void delete(List<Long> ids) {
        for (Long id : ids) {
            // Each id is its own delete statement; an id with no row deletes nothing.
            db().delete(TABLE, "book_id = ?", new String[]{String.valueOf(id)});
        }
        // Listeners are told once after all the deletes, even when the list was empty.
        notifyChanged();
    }

    public synchronized void addListener(Listener listener) {
        // Adding the same listener twice has no effect, so it is never called twice for one
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that the history changed, so they read it again. */
    public void notifyChanged() {
        // Posting the task lets save and delete run on any thread while the listeners still run on
        // the main thread.
        ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
            @Override
            public void call() {
                List<Listener> copy;
                synchronized (LocalListManager.this) {
                    copy = new ArrayList<>(listeners);
                }
                for (Listener listener : copy) {
                    listener.onLocalListChanged();
                }
            }
        });
    }

    /**
     * Also used for reads, since a writable database answers queries too.
     */
    private static SQLiteDatabase db() {
        return DatabaseManager.getInstance().getWritableDatabase();
    }

    private static LocalListItem read(Cursor c) {
        AlbumInfo2 album = new AlbumInfo2();
        album.setId(c.getLong(c.getColumnIndexOrThrow("book_id")));
        album.setName(c.getString(c.getColumnIndexOrThrow("title")));
        album.setCoverUrl(c.getString(c.getColumnIndexOrThrow("image")));
        RecentBean recent = new RecentBean();
        recent.mBookId = (int) album.getId();
        recent.mTitle = album.getName();
        recent.mArtist = c.getString(c.getColumnIndexOrThrow("artist"));
        recent.mImgUrl = album.getCoverUrl();
        recent.mCount = c.getInt(c.getColumnIndexOrThrow("count"));
        recent.mRid = c.getInt(c.getColumnIndexOrThrow("rid"));
        recent.mIndex = c.getInt(c.getColumnIndexOrThrow("idx"));
        recent.mNote = c.getString(c.getColumnIndexOrThrow("chapter"));
        recent.mPosition = c.getInt(c.getColumnIndexOrThrow("position"));
        // The stored milliseconds become whole seconds: 5,999 ms gives 5.
        recent.mLastAccessTime = (int) (c.getLong(c.getColumnIndexOrThrow("time")) / 1000);
        return new LocalListItem(album, recent);
    }
}
