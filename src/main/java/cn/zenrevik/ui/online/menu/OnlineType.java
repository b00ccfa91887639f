package cn.zenrevik.ui.online.menu;

/** Where a song's menu was opened: a library list, or a recommended song list. */
public enum OnlineType {
    LIBRARY_SUBLIST,
    SONG_LIST_INFO_RCM
}
