package cn.zenrevik.tingshu.bean;

/**
 * A suggestion for a word being typed: the suggested word, its title (HTML, the typed part
 * marked), the kind of result it asks for (1 albums, 2 artists), about how many results it has
 * and, for an album suggestion that can be played at once, the album.
 */
public class SearchTipBean {
    public String keyword;
    public String title;
    public int type;
    public int resultCount;
    public SearchResultItem item;

    public String getKeyword() {
        return keyword;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getResultCount() {
        return resultCount;
    }

    public SearchResultItem getItem() {
        return item;
    }
}
