package cn.zenrevik.tingshu.bean;

/** A word searched before, with the kind of result it asked for (1 albums, 2 artists). */
public class SearchHistory {
    private final String keyword;
    private final int searchType;

    public SearchHistory(String keyword, int searchType) {
        this.keyword = keyword;
        this.searchType = searchType;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getSearchType() {
        return searchType;
    }
}
