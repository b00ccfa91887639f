package app.core.ui.player.weex;

import app.core.mod.manager.UserManager;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.mod.weex.utils.WxCallBackUtils;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.player.activities.MainActivity;

import com.taobao.weex.bridge.JSCallback;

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
