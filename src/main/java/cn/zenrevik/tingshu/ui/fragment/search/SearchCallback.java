package cn.zenrevik.tingshu.ui.fragment.search;

import cn.zenrevik.tingshu.bean.HotWord;
import cn.zenrevik.tingshu.bean.SearchHistory;
import cn.zenrevik.tingshu.bean.SearchKeyword;
import cn.zenrevik.tingshu.bean.SearchResultItem;
import cn.zenrevik.tingshu.bean.SearchTipBean;

import java.util.List;

/**
 * What the search manager tells the search pages, on the main thread; each page hears every
 * answer and overrides the ones it shows.
 */
public abstract class SearchCallback {

    /** The words searched before, newest first. */
    public void onHistory(List<SearchHistory> history) {
    }

    /** The categories of hot words. */
    public void onResult(List<HotWord> list) {
    }

    /** The categories of hot words could not be had. */
    public void onError(int errorCode) {
    }

    /** The hot words of one category. */
    public void onResult(int classic, List<SearchKeyword> result) {
    }

    public void onError(int classic, int error) {
    }

    /** The words the search box suggests while empty. */
    public void onHintWordsLoaded(List<SearchKeyword> keyword) {
    }

    /** The suggestions for a typed word; null when they could not be had. */
    public void onSearchTipResult(String word, List<SearchTipBean> list) {
    }

    /** A page of results for a word and result type; size is the number of results on it. */
    public void onResult(String key, String type, int pn, int size, List<SearchResultItem> results) {
    }

    public void onError(String key, String type, int pn, int error) {
    }

    /** The server answered nothing for a word and result type. */
    public void onEmpty(String key, String type) {
    }
}
