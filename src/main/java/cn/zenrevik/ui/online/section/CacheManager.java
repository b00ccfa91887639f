package cn.zenrevik.ui.online.section;

/** The kinds of section an online (library) page is made of; each section class names its own. */
public enum CacheManager {
    ARTIST_LIST,
    BANNER,
    LIST,
    MUSIC,
    MV_SQUARE,
    PAN_BANNER,
    PAN_SQUARE,
    PAN_TAG_SQUARE,
    RECAD,
    RECOM_EXTENSION,
    ROUND3S,
    SEARCH_GROUP,
    SQUARE,
    SQUARE3S,
    SQUARE4S,
    SQUARE_BUSINESS,
    TANGRAM,
    USER6S
}
