/*
 * Keeps the words searched before as a JSON array in the settings and fetches the server's word
 * lists and result pages. Every server request goes through get, which builds the GET address,
 * reads the body as a JSON array and passes it to that request's own Answer. The Answer turns the
 * objects into beans and tells each callback registered at the moment the answer arrives. History
 * reads and writes go straight to the settings with no cache, so each call sees the last stored
 * list.
 */
package app.core.mod.manager;

import android.net.Uri;
import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.tingshu.bean.HotWord;
import cn.zenrevik.tingshu.bean.SearchHistory;
import cn.zenrevik.tingshu.bean.SearchKeyword;
import cn.zenrevik.tingshu.bean.SearchResultItem;
import cn.zenrevik.tingshu.bean.SearchTipBean;
import cn.zenrevik.tingshu.ui.fragment.search.SearchCallback;

import lib.app.net.request.HttpRequestManager;
import lib.core.base.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The search pages' data: the words searched before (kept in the settings, newest first) and
 * the search server's hot words, hint words, suggestions and result pages, told to every
 * registered {@link SearchCallback}. The tree names no address for the search server: it is the
 * setting "search"/"server"; each request is a GET of it with the request's name as "f", and
 * the server answers a JSON array whose objects carry the beans' field names.
 */
public final class SearchMgr {
    /**
     * All keys below share this settings section; the server address is read again on every
     * request, so a new value is used from the next request on.
     */
    public static final String SECTION = "search";
    public static final String KEY_SERVER = "server";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_OPENED_ITEMS = "opened_items";
    /**
     * Applied only when the history is written; a read returns whatever array is stored.
     */
    private static final int MAX_HISTORY = 20;
    /** The error told when the answer is not the expected JSON. */
    private static final int ERROR_PARSE = -1;

    /**
     * Dispatch loops iterate over a snapshot of this list, so a callback that removes itself while
     * it is being told does not break the loop.
     */
    private final List<SearchCallback> callbacks = new CopyOnWriteArrayList<>();

    public void addSearchCallback(SearchCallback callback) {
        // Null is ignored and a callback already in the list is not added again, so no callback
        // hears one answer twice.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeSearchCallback(SearchCallback callback) {
        callbacks.remove(callback);
    }

    // ---- history

    public void requestHistory() {
        // Reads the settings afresh each time; callbacks get the list newest first.
        List<SearchHistory> history = readHistory();
        for (SearchCallback callback : callbacks) {
            callback.onHistory(history);
        }
    }

    /** Puts key first in the history (once; the oldest words go past {@value #MAX_HISTORY}). */
    public void addSearchHistory(String key, int type) {
        List<SearchHistory> history = readHistory();
        // Walks backwards so that removing an entry does not skip the one after it; every stored
        // copy of key is dropped, compared case-sensitively.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).getKeyword().equals(key)) {
                history.remove(i);
            }
        }
        // For example, with [a, b, c] stored, adding b gives [b, a, c].
        history.add(0, new SearchHistory(key, type));
        JSONArray array = new JSONArray();
        // The cap is applied here: with 20 words stored and a new one added, the oldest (the 21st)
        // is not written.
        for (int i = 0; i < history.size() && i < MAX_HISTORY; i++) {
            JSONObject o = new JSONObject();
            try {
                o.put("keyword", history.get(i).getKeyword());
                o.put("searchType", history.get(i).getSearchType());
            } catch (JSONException e) {
                // An entry that cannot be written is left out and the rest are still saved.
                continue;
            }
            array.put(o);
        }
        // The whole array replaces the stored one.
        ConfigStore.setString(SECTION, KEY_HISTORY, array.toString(), true);
    }

    public void clearHistory() {
        // An empty string does not parse as an array, so readHistory then returns an empty list,
        // which requestHistory tells the callbacks.
        ConfigStore.setString(SECTION, KEY_HISTORY, "", true);
        requestHistory();
    }

    /** How many rows of the history list were open when the page closed. */
    public void saveOpenedItems(int count) {
        ConfigStore.setInt(SECTION, KEY_OPENED_ITEMS, count, false);
    }

    public void resetOpenedItems() {
        // Stores -1 in place of a row count.
        ConfigStore.setInt(SECTION, KEY_OPENED_ITEMS, -1, false);
    }

    private static List<SearchHistory> readHistory() {
        List<SearchHistory> history = new ArrayList<>();
        try {
            // A history never written reads as "[]", an empty list.
            JSONArray array = new JSONArray(ConfigStore.getString(SECTION, KEY_HISTORY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // A missing "keyword" throws and ends the read, but the entries read before it are
                // kept; a missing "searchType" reads as 0.
                history.add(new SearchHistory(o.getString("keyword"), o.optInt("searchType")));
            }
        } catch (JSONException e) {
            // no history, or a damaged one: start again
        }
        return history;
    }

    // ---- server

    public void requestHotWords() {
        get(Uri.parse(server()).buildUpon().appendQueryParameter("f", "hotwords"), new Answer() {
            // Hot words come from "f=hotwords"; a missing field reads as 0 or an empty string, and
            // the list goes to the one-argument onResult.
            @Override
            void onArray(JSONArray array) throws JSONException {
                List<HotWord> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    HotWord word = new HotWord();
                    word.setId(o.optInt("id"));
                    word.setName(o.optString("name"));
                    word.setDateText(o.optString("dateText"));
                    list.add(word);
                }
                for (SearchCallback callback : callbacks) {
                    callback.onResult(list);
                }
            }

            @Override
            void onFail(int error) {
                for (SearchCallback callback : callbacks) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * The id is sent as "id" and passed back with the words or the error, so a page can tell which
     * list answered.
     */
    public void loadHotWords(final int classic) {
        get(Uri.parse(server()).buildUpon().appendQueryParameter("f", "hotword")
                .appendQueryParameter("id", String.valueOf(classic)), new Answer() {
            @Override
            void onArray(JSONArray array) throws JSONException {
                List<SearchKeyword> words = keywords(array);
                for (SearchCallback callback : callbacks) {
                    callback.onResult(classic, words);
                }
            }

            @Override
            void onFail(int error) {
                for (SearchCallback callback : callbacks) {
                    callback.onError(classic, error);
                }
            }
        });
    }

    public void requestHintWords() {
        get(Uri.parse(server()).buildUpon().appendQueryParameter("f", "hint"), new Answer() {
            // Hint words and suggestions share the keyword parsing in keywords.
            @Override
            void onArray(JSONArray array) throws JSONException {
                List<SearchKeyword> words = keywords(array);
                for (SearchCallback callback : callbacks) {
                    callback.onHintWordsLoaded(words);
                }
            }

            @Override
            void onFail(int error) {
                for (SearchCallback callback : callbacks) {
                    callback.onHintWordsLoaded(Collections.<SearchKeyword>emptyList());
                }
            }
        });
    }

    /**
     * The word is passed back with the answer so a page can drop suggestions for a word it no
     * longer shows.
     */
    public void requestSearchTip(final String word) {
        get(Uri.parse(server()).buildUpon().appendQueryParameter("f", "tip")
                .appendQueryParameter("word", word), new Answer() {
            @Override
            void onArray(JSONArray array) throws JSONException {
                List<SearchTipBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    SearchTipBean tip = new SearchTipBean();
                    tip.keyword = o.optString("keyword");
                    tip.title = o.optString("title");
                    tip.type = o.optInt("type");
                    tip.resultCount = o.optInt("resultCount");
                    JSONObject item = o.optJSONObject("item");
                    // A suggestion may carry one result item, parsed like a result-page entry;
                    // without "item" it is null.
                    tip.item = item == null ? null : result(item);
                    list.add(tip);
                }
                for (SearchCallback callback : callbacks) {
                    callback.onSearchTipResult(word, list);
                }
            }

            @Override
            void onFail(int error) {
                // Failure is told as a null list, while a server answer of "[]" is told as an
                // empty one.
                for (SearchCallback callback : callbacks) {
                    callback.onSearchTipResult(word, null);
                }
            }
        });
    }

    /**
     * pn and size go to the server unchanged; the count passed back is the number of items
     * actually received, which can be below size on the last page.
     */
    public void loadSearchResult(final String word, final String type, final int pn, int size) {
        get(Uri.parse(server()).buildUpon().appendQueryParameter("f", "result")
                .appendQueryParameter("word", word).appendQueryParameter("type", type)
                .appendQueryParameter("pn", String.valueOf(pn))
                .appendQueryParameter("size", String.valueOf(size)), new Answer() {
            @Override
            void onArray(JSONArray array) throws JSONException {
                List<SearchResultItem> results = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    results.add(result(array.getJSONObject(i)));
                }
                for (SearchCallback callback : callbacks) {
                    callback.onResult(word, type, pn, results.size(), results);
                }
            }

            @Override
            void onFail(int error) {
                for (SearchCallback callback : callbacks) {
                    callback.onError(word, type, pn, error);
                }
            }

            @Override
            void onEmpty() {
                for (SearchCallback callback : callbacks) {
                    callback.onEmpty(word, type);
                }
            }
        });
    }

    /**
     * Empty when the setting is absent, in which case the built address holds only the query part.
     */
    private static String server() {
        return ConfigStore.getString(SECTION, KEY_SERVER, "");
    }

    /**
     * The id is kept as a string; a missing field reads as 0 or an empty string.
     */
    private static List<SearchKeyword> keywords(JSONArray array) throws JSONException {
        List<SearchKeyword> words = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            SearchKeyword word = new SearchKeyword();
            word.setKeyword(o.optString("keyword"));
            word.setResultType(o.optInt("resultType"));
            word.setId(o.optString("id"));
            word.setRank(o.optInt("rank"));
            words.add(word);
        }
        return words;
    }

    /**
     * Every field is optional: a missing number reads as 0, a string as empty and a flag as false.
     */
    private static SearchResultItem result(JSONObject o) {
        SearchResultItem item = new SearchResultItem();
        item.type = o.optString("type");
        item.keyword = o.optString("keyword");
        item.searchType = o.optInt("searchType");
        item.albumId = o.optLong("albumId");
        item.albumName = o.optString("albumName");
        item.albumIconUrl = o.optString("albumIconUrl");
        item.albumDesc = o.optString("albumDesc");
        item.playNum = o.optLong("playNum");
        item.partCount = o.optInt("partCount");
        item.finished = o.optBoolean("finished");
        item.albumVip = o.optBoolean("albumVip");
        item.artistId = o.optLong("artistId");
        item.artistName = o.optString("artistName");
        item.artistIconUrl = o.optString("artistIconUrl");
        item.artistDesc = o.optString("artistDesc");
        return item;
    }

    private static void get(Uri.Builder url, final Answer answer) {
        HttpRequestManager.execute(url.build().toString(), new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String text) {
                // Covers both a null and an empty body; such a body goes to onEmpty, which is a
                // parse error unless the Answer overrides it.
                if (TextUtils.isEmpty(text)) {
                    answer.onEmpty();
                    return;
                }
                try {
                    // A body that is not a JSON array, or an element that is not an object, throws
                    // here; the callbacks then hear ERROR_PARSE instead of a list.
                    answer.onArray(new JSONArray(text));
                } catch (JSONException e) {
                    answer.onFail(ERROR_PARSE);
                }
            }

            @Override
            public void onFailure(HttpResponse response) {
                // A failed request is told with the response's HTTP status code as the error.
                answer.onFail(response.statusCode);
            }
        });
    }

    /**
     * One instance per request: onArray turns the array into beans and tells the callbacks, and
     * onFail tells them the error.
     */
    private abstract static class Answer {
        abstract void onArray(JSONArray array) throws JSONException;

        abstract void onFail(int error);

        /** An empty answer; a failure unless the request tells its pages otherwise. */
        void onEmpty() {
            onFail(ERROR_PARSE);
        }
    }
}
