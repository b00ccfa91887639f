package cn.zenrevik.tingshu.ui.fragment.search;

import cn.zenrevik.tingshu.bean.SearchKeyword;

/** The search pages' names of a result kind (1 albums, 2 artists) and a searched word. */
public final class SearchUtils {
    private SearchUtils() {
    }

    public static String getTypeName(int searchType) {
        return searchType == 2 ? "artist" : "album";
    }

    /** The word and its result kind, as the search statistics record them. */
    public static String toLogInfo(SearchKeyword keyword) {
        return keyword.getKeyword() + "|" + getTypeName(keyword.getResultType());
    }
}
