package cn.zenrevik.tingshu.bean;

/**
 * A search word: the text, the kind of result it asks for (1 albums, 2 artists), when it was
 * searched, and, for a hot word, its id and rank in the list.
 */
public class SearchKeyword {
    private String keyword;
    private int resultType;
    private long time;
    private String id;
    private int rank;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }
}
