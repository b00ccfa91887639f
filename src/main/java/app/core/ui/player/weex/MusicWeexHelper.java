package app.core.ui.player.weex;

import app.core.mod.manager.UserManager;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.mod.weex.utils.WxCallBackUtils;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.player.activities.MainActivity;

import com.taobao.weex.bridge.JSCallback;

import cn.zenrevik.mod.subscribe.SubscribeManager;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.RecentBean;
import cn.zenrevik.tingshu.utils.router.AdJumper;

import app.core.tingshu.recent.RecentHelper;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** What the weex pages ask of the player and the pay flow. */
public final class MusicWeexHelper {
    private MusicWeexHelper() {
    }

    /**
     * The pay dialog for what the page names: the program has no pay service (its stand-in pays
     * nothing), so the page is told at once that nothing was paid.
     */
    public static void openPayDialog(JSONObject params, JSCallback callback) {
        if (callback != null) {
            callback.invoke(WxDataUtil.buildNormalFailedJsJson());
        }
    }

    /** Plays the page's song list from its index (see {@link WxDataUtil#allPlaySongIndex}). */
    public static void play(JSONObject params, JSCallback callback) {
        WxDataUtil.allPlaySongIndex(params, "");
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }

    /** Plays the page's book list (its chapters as the page's song objects) from its index. */
    public static void playBookList(JSONObject params, JSCallback callback) {
        play(params, callback);
    }

    /** Downloads the page's chapters (the page's song objects). */
    public static void downBookList(JSONObject params, JSCallback callback) {
        WxDataUtil.downMusic(params, "");
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }

    /** Subscribes to the page's book ("id", "name"). */
    public static void subscribeBook(JSONObject params, JSCallback callback) {
        BookBean book = new BookBean();
        book.mBookId = params.optInt("id");
        book.mTitle = params.optString("name");
        SubscribeManager.getInstance().subscribe(book, null);
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }

    /** The book's ("id") recent play, or a failure when it was not played. */
    public static void getRecentById(JSONObject params, JSCallback callback) {
        RecentBean recent = RecentHelper.getInstance().getRecent(params.optInt("id"));
        callback.invoke(recent == null ? WxDataUtil.buildNormalFailedJsJson()
                : WxDataUtil.buildNormalBackJsJson(0, "", new Gson().toJson(recent)));
    }

    /** The chapters being downloaded (JSON array of the chapters). */
    public static void getCurrentDown(JSONObject params, JSCallback callback) {
        callback.invoke(WxDataUtil.buildNormalBackJsJson(0, "",
                new Gson().toJson(UserManager.getDownloadMgr().getDownloadingList())));
    }

    /** Opens the page that the route "url" names. */
    public static void jumpNative(JSONObject params, JSCallback callback) {
        boolean opened = AdJumper.jump(params.optString("url"), null);
        if (callback != null) {
            callback.invoke(opened ? WxDataUtil.buildNormalSuccessJsJson() : WxDataUtil.buildNormalFailedJsJson());
        }
    }

    public static void jumpNativeFragment(JSONObject params, JSCallback callback) {
        jumpNative(params, callback);
    }

    /** What is playing, as the weex pages' play-state answer (see {@link WxDataUtil#playStateChange}). */
    public static String getPlayInfo(boolean paused) {
        return WxDataUtil.playStateChange(!paused);
    }

    /** Shows the mini player bar, or hides it with {@code show} false. */
    public static void setPlayerBar(JSONObject params, JSCallback callback) {
        MainActivity activity = MainActivity.getInstance();
        if (activity != null) {
            activity.getMainControll().setMiniPlayerVisible(params.optBoolean("show", true));
        }
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }

    /** The songs of the recently-played list, as the page's song objects (JSON array text). */
    public static String getRecentlyPlayList(String params) throws JSONException {
        JSONArray songs = new JSONArray();
        MusicList list = UserManager.getListMgr().getList(ListType.NAME_RECENTLY_PLAY);
        if (list != null) {
            for (Music music : list) {
                JSONObject song = new JSONObject();
                song.put("musicrid", music.id);
                song.put("name", music.name);
                song.put("artist", music.artist);
                song.put("album", music.album);
                song.put("duration", music.duration);
                songs.put(song);
            }
        }
        return songs.toString();
    }
}
