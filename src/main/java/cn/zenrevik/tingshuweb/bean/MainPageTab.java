package cn.zenrevik.tingshuweb.bean;

import java.util.List;

/** A tab of the main page: its id, name, kind ("show" or the page's kind) and search words. */
public class MainPageTab extends TabKey {
    public int id;
    public String name;
    public String type;
    public List<String> searchWordList;

    /** The word that the search page opened from this tab offers: its first search word, "" without one. */
    public String getKeyword(boolean next) {
        return searchWordList == null || searchWordList.isEmpty() ? "" : searchWordList.get(0);
    }
}
