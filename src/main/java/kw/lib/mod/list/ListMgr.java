package kw.lib.mod.list;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.core.base.database.DatabaseManager;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicListMem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The song lists by name (the favourites "我喜欢听" and the default list always there, the lists
 * the user makes; a song put into a list that is not there yet makes it), kept in the database:
 * each change writes the list's songs again.
 */
public class ListMgr {
    /** Whether a name can be given to a new list. */
    public enum Status {
        OK,
        /** No name. */
        EMPTY,
        /** A list of that name is there already. */
        EXISTED
    }

    private final Map<String, MusicList> lists = new LinkedHashMap<>();
    private boolean loaded;

    public synchronized MusicList getList(String name) {
        load();
        return lists.get(name);
    }

    public synchronized List<MusicList> getLists(ListType type) {
        load();
        List<MusicList> result = new ArrayList<>();
        for (MusicList list : lists.values()) {
            if (list.getType() == type) {
                result.add(list);
            }
        }
        return result;
    }

    public synchronized Status checkListName(String name) {
        load();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return Status.EMPTY;
        }
        return lists.containsKey(name) ? Status.EXISTED : Status.OK;
    }

    /** The list of that name, made (empty, of that type) when there is none. */
    public synchronized MusicList insertList(ListType type, String name) {
        load();
        MusicList list = lists.get(name);
        if (list == null) {
            list = new MusicListMem(type, name);
            lists.put(name, list);
            save(list);
        }
        return list;
    }

    public synchronized boolean insertMusic(String name, Music music) {
        MusicListMem list = (MusicListMem) insertList(ListType.LIST_USER_CREATE, name);
        if (music == null || !list.addSong(music)) {
            return false;
        }
        save(list);
        return true;
    }

    /** Adds the songs at the end of the list; answers where the first of them now stands, -1 when none was added. */
    public synchronized int insertMusics(String name, List<Music> musics) {
        load();
        MusicListMem list = (MusicListMem) lists.get(name);
        if (list == null) {
            return -1;
        }
        int first = list.size();
        if (!list.addAllSongs(musics)) {
            return -1;
        }
        save(list);
        return first;
    }

    /** Takes the first song that is the same as music out of the list. */
    public synchronized boolean deleteMusic(String name, Music music) {
        load();
        MusicList list = lists.get(name);
        int index = list == null || music == null ? -1 : list.indexOfSame(music);
        return index >= 0 && deleteMusicAt(name, index);
    }

    public synchronized boolean deleteMusicAt(String name, int index) {
        load();
        MusicList list = lists.get(name);
        if (list == null || index < 0 || index >= list.size()) {
            return false;
        }
        list.delete(index);
        save(list);
        return true;
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        try (Cursor c = db.query(DatabaseManager.TABLE_MUSIC_LIST, null, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndexOrThrow("list_name"));
                MusicListMem list = (MusicListMem) lists.get(name);
                if (list == null) {
                    list = new MusicListMem(ListType.valueOf(c.getString(c.getColumnIndexOrThrow("list_type"))), name);
                    lists.put(name, list);
                }
                if (c.isNull(c.getColumnIndexOrThrow("rid"))) {
                    continue;
                }
                Music music = new Music();
                music.rid = c.getLong(c.getColumnIndexOrThrow("rid"));
                music.name = c.getString(c.getColumnIndexOrThrow("name"));
                music.artist = c.getString(c.getColumnIndexOrThrow("artist"));
                music.album = c.getString(c.getColumnIndexOrThrow("album"));
                music.albumId = c.getLong(c.getColumnIndexOrThrow("album_id"));
                music.filePath = c.getString(c.getColumnIndexOrThrow("file"));
                music.psrc = c.getString(c.getColumnIndexOrThrow("psrc"));
                list.addSong(music);
            }
        }
        insertList(ListType.LIST_MY_FAVORITE, ListType.NAME_MY_FAVORITE);
        insertList(ListType.LIST_DEFAULT, ListType.NAME_DEFAULT_LIST);
    }

    /** A list is its name row (no song) and a row per song, in order. */
    private static void save(MusicList list) {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(DatabaseManager.TABLE_MUSIC_LIST, "list_name = ?", new String[]{list.getName()});
            ContentValues head = new ContentValues();
            head.put("list_name", list.getName());
            head.put("list_type", list.getType().name());
            db.insert(DatabaseManager.TABLE_MUSIC_LIST, null, head);
            for (Music music : list) {
                ContentValues row = new ContentValues(head);
                row.put("rid", music.rid);
                row.put("name", music.name);
                row.put("artist", music.artist);
                row.put("album", music.album);
                row.put("album_id", music.albumId);
                row.put("file", music.filePath);
                row.put("psrc", music.psrc);
                db.insert(DatabaseManager.TABLE_MUSIC_LIST, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
