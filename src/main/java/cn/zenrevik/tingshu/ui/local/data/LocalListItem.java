package cn.zenrevik.tingshu.ui.local.data;

import cn.zenrevik.tingshu.bean.RecentBean;

import lib.app.data.net.api.bean.AlbumInfo2;

/** A book of the listening history: its id and name, its album (with its link) and where the listening stopped. */
public class LocalListItem {
    public final long id;
    public final String title;
    public final AlbumInfo2 info;
    /** The chapter last played ({@code mRid}, {@code mIndex}, {@code mNote} its name) and the position in it (ms). */
    public final RecentBean recent;

    public LocalListItem(AlbumInfo2 info, RecentBean recent) {
        this.id = info.getId();
        this.title = info.getName();
        this.info = info;
        this.recent = recent;
    }
}
