package cn.zenrevik.tingshuweb.bean;

import cn.zenrevik.base.bean.MusicList;

/** A song list in the short form that the weex pages are sent (as JSON): its id, name, cover and size. */
public class MusicList4Simple {
    public String listId;
    public String name;
    public String coverUrl;
    public int count;

    public MusicList4Simple(MusicList list) {
        listId = list.getListId();
        name = list.getName();
        coverUrl = list.getCoverUrl();
        count = list.size();
    }
}
