/*
 * Loads an anchor's page of albums and drives the attached view through loading, content, empty,
 * error and load-more states. attach must come before any load. loadAlbumsByAnchor and
 * loadAlbumsByBook fetch page 0, and loadMoreAlbums fetches the next page. All of them go through
 * get, which builds the request, parses the JSON and hands the result to an Answer. The page
 * counter is shared between the first-page and later-page answers.
 */
package cn.zenrevik.tingshu.ui.anchordetail;

import android.net.Uri;
import android.text.TextUtils;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.NetworkStateUtil;

import lib.app.net.request.HttpRequestManager;
import lib.core.base.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the anchor page from the anchor server, which no file of the tree names: the setting
 * anchor/server. A page is a GET with f=anchor, the anchor's id (id) or a book of theirs (book),
 * the page number pn and its size, answered by a JSON object with the anchor ("artist": id, name,
 * pic, desc) and that page of their albums ("albums": id, name, pic, desc, playCount, favCount,
 * musicCount). A page shorter than its size is the last.
 */
public class AnchorDetailPresenter {
    public static final String SECTION = "anchor";
    public static final String KEY_SERVER = "server";
    static final int PAGE_SIZE = 20;

    private AnchorDetailContract.AnchorDetailView view;
    /**
     * This is the number of the last page shown. It is set to 0 by each answered first page and
     * raised only when a later page brings albums.
     */
    private int page;

    /**
     * This must come before any load, because loadFirst calls the view directly.
     */
    public void attach(AnchorDetailContract.AnchorDetailView view) {
        this.view = view;
    }

    /**
     * Answers still in flight when the view is detached are dropped in get's callbacks, so no view
     * method runs after detaching.
     */
    public void detach() {
        view = null;
    }

    public void loadAlbumsByAnchor(long anchorId) {
        loadFirst("id", anchorId);
    }

    public void loadAlbumsByBook(long bookId) {
        loadFirst("book", bookId);
    }

    /**
     * This always asks by anchor id, even after a first page loaded by book. For example, after
     * page 0 it requests pn=1.
     */
    public void loadMoreAlbums(long anchorId) {
        get("id", anchorId, page + 1, new Answer() {
            @Override
            void onAnswer(ArtistInfo artist, List<AlbumInfo> albums) {
                // An empty page ends paging without raising page, so another request would ask for
                // the same number again.
                if (albums.isEmpty()) {
                    view.onLoadMoreEnd();
                    return;
                }
                page++;
                view.onLoadMoreSuccess(albums);
                // For example, 7 albums on pn=1 set page to 1 and add the rows, then end paging
                // because 7 is less than 20.
                if (albums.size() < PAGE_SIZE) {
                    view.onLoadMoreEnd();
                }
            }

            @Override
            void onFail() {
                view.onLoadMoreFailed();
            }
        });
    }

    private void loadFirst(String key, long id) {
        // When the Wi-Fi state is unknown, no request is made at all.
        if (NetworkStateUtil.isWifiUnknown()) {
            view.showOnlyWifiView();
            return;
        }
        view.showLoadingView();
        get(key, id, 0, new Answer() {
            @Override
            void onAnswer(ArtistInfo artist, List<AlbumInfo> albums) {
                page = 0;
                // A missing artist object, including an empty body read as "{}", shows the empty
                // view and ignores any albums.
                if (artist == null) {
                    view.showEmptyView();
                    return;
                }
                view.onArtistInfoLoaded(artist);
                view.onHeadInfoLoaded(artist);
                view.onAlbumListLoaded(albums);
                view.hideLoadingView();
                // A first page shorter than 20 albums, even one with 0 albums, ends paging at
                // once.
                if (albums.size() < PAGE_SIZE) {
                    view.onLoadMoreEnd();
                }
            }

            @Override
            void onFail() {
                view.showErrorView();
            }
        });
    }

    private void get(String key, long id, int pn, final Answer answer) {
        // The server comes from the settings, with "" as the default. The query parameters are
        // appended in order: f, key, pn, size.
        String url = Uri.parse(ConfigStore.getString(SECTION, KEY_SERVER, "")).buildUpon()
                .appendQueryParameter("f", "anchor").appendQueryParameter(key, String.valueOf(id))
                .appendQueryParameter("pn", String.valueOf(pn))
                .appendQueryParameter("size", String.valueOf(PAGE_SIZE)).build().toString();
        HttpRequestManager.execute(url, new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String text) {
                if (view == null) {
                    return;
                }
                ArtistInfo artist;
                List<AlbumInfo> albums = new ArrayList<>();
                try {
                    // An empty or null body is treated as "{}", which yields no artist and no
                    // albums instead of a failure.
                    JSONObject o = new JSONObject(TextUtils.isEmpty(text) ? "{}" : text);
                    JSONObject a = o.optJSONObject("artist");
                    artist = a == null ? null : artist(a);
                    JSONArray list = o.optJSONArray("albums");
                    // A missing "albums" array gives an empty list. An element that is not an
                    // object throws, which fails the whole page.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        albums.add(album(list.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    answer.onFail();
                    return;
                }
                // This call sits after the try block, so only parsing errors become onFail and
                // exceptions from the view code are not caught here.
                answer.onAnswer(artist, albums);
            }

            @Override
            public void onFailure(HttpResponse response) {
                if (view != null) {
                    answer.onFail();
                }
            }
        });
    }

    /**
     * Missing keys become 0 or "" through optLong and optString.
     */
    private static ArtistInfo artist(JSONObject o) {
        ArtistInfo artist = new ArtistInfo();
        artist.setId(o.optLong("id"));
        artist.setName(o.optString("name"));
        artist.setDetailTitle(o.optString("pic"));
        artist.setBackgroundUrl(o.optString("desc"));
        return artist;
    }

    /**
     * A missing count becomes 0.
     */
    private static AlbumInfo album(JSONObject o) {
        AlbumInfo album = new AlbumInfo();
        album.setId(o.optLong("id"));
        album.setName(o.optString("name"));
        album.setDetailTitle(o.optString("pic"));
        album.setBackgroundUrl(o.optString("desc"));
        album.setLastPlayTime(o.optLong("playCount"));
        album.setUpdateTime(o.optLong("favCount"));
        album.setPosition(o.optInt("musicCount"));
        return album;
    }

    /**
     * Lets one request path serve both first and later pages. Each Answer is told about a reply
     * only while a view is attached.
     */
    private abstract static class Answer {
        abstract void onAnswer(ArtistInfo artist, List<AlbumInfo> albums);

        abstract void onFail();
    }
}
