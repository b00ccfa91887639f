package cn.zenrevik.base.utils;

import android.net.Uri;

import cn.zenrevik.base.config.ConfigStore;

/**
 * The addresses of the web pages that the app opens. The tree names none of their hosts: a host
 * is the setting {@code url_host}/kind ("url" for pages, "img" for pictures), which
 * {@link #setHost} writes ("all" sets both); a page is a path under the page host.
 */
public final class UrlUtils {
    private static final String SECTION = "url_host";

    private UrlUtils() {
    }

    public static void setHost(String host, String kind) {
        if ("all".equals(kind)) {
            setHost(host, "url");
            setHost(host, "img");
        } else {
            ConfigStore.setString(SECTION, kind, host.trim(), false);
        }
    }

    /** The address of the named page on the page host. */
    public static String buildUrl(String page) {
        return ConfigStore.getString(SECTION, "url", "") + "/" + page;
    }

    /** The new user's song-list page, opened from the given place. */
    public static String getNewUserSongListUrl(int from) {
        return buildUrl("newuser/songlist?from=" + from);
    }

    /** The new user's play-list page, opened from the given place. */
    public static String getNewUserPlaylistUrl(int from) {
        return buildUrl("newuser/playlist?from=" + from);
    }

    /** The lock-screen skin page (a page that keeps its own colours). */
    public static String getLockSkinUrl() {
        return buildUrl("lockskin");
    }

    /** A page of the albums like the given one, from the page host. */
    public static String getSimilarAlbumUrl(long albumId, int page, int size) {
        return buildUrl("album/similar?albumId=" + albumId + "&page=" + page + "&size=" + size);
    }

    /** The user's subscribed albums from the given position on. */
    public static String getSubscribeListUrl(int start, int size) {
        return buildUrl("subscribe/list?start=" + start + "&size=" + size);
    }

    /** Clears the "new downloads" mark of a subscribed album for the user. */
    public static String getClearDownloadedFlagUrl(int uid, String sid, int albumId) {
        return buildUrl("subscribe/clearDownloaded?uid=" + uid + "&sid=" + sid + "&albumId=" + albumId);
    }

    /** The user's bought albums from the given position on. */
    public static String getBoughtListUrl(int start, int size) {
        return buildUrl("bought/list?start=" + start + "&size=" + size);
    }

    /** A page of the album's chapters in the order ({@code sort}) with the album's list parameters. */
    public static String getProgramListUrl(long albumId, int page, int size, int sortType, String listParam) {
        return buildUrl("album/programs?albumId=" + albumId + "&page=" + page + "&size=" + size + "&sort=" + sortType
                + (listParam == null ? "" : "&" + listParam));
    }

    /** The list of the artist's pictures (a JSON array of picture addresses) from the page host. */
    public static String getArtistPicListUrl(long artistId, String artistName, String from) {
        return buildUrl("artist/pics?artistId=" + artistId + "&name=" + Uri.encode(artistName)
                + (from == null ? "" : "&from=" + from));
    }
}
