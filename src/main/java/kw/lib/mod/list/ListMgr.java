package kw.lib.mod.list;

import java.util.HashMap;
import java.util.Map;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicListMem;

/** The user's song lists by name; a song put into a list that is not there yet makes it. */
public class ListMgr {
    private final Map<String, MusicListMem> lists = new HashMap<>();

    public synchronized MusicList getList(String name) {
        return lists.get(name);
    }

    public synchronized boolean insertMusic(String name, Music music) {
        MusicListMem list = lists.get(name);
        if (list == null) {
            list = new MusicListMem(ListType.LIST_MY_FAVORITE, name);
            lists.put(name, list);
        }
        return list.addSong(music);
    }

    public synchronized boolean deleteMusicAt(String name, int index) {
        MusicListMem list = lists.get(name);
        return list != null && list.removeSongAt(index) != null;
    }

    public synchronized boolean deleteMusic(String name, Music music) {
        MusicListMem list = lists.get(name);
        return list != null && list.removeSong(music);
    }
}
