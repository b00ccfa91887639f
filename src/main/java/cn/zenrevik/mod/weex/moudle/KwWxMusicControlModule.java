/*
 * Connects Weex JavaScript to the music player. It handles commands (pause or continue, next,
 * previous, seek, play, player bar, mini-player visibility) and queries (current item, recently
 * played). It also manages two JS events, "onPlayerStatusChange" and "onPlayingItemChanged". JS
 * subscribes by calling onPlayerStatusChange or onPlayingItemChanged with a callback id, and each
 * new subscription replaces the previous one. The firePlayerStatusChange and
 * firePlayingItemChanged methods forward native changes only while such a subscription exists.
 */
package cn.zenrevik.mod.weex.moudle;

import android.text.TextUtils;

import cn.zenrevik.mod.weex.utils.WxCallBackUtils;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.service.PlayProxy;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import app.core.mod.manager.UserManager;
import app.core.ui.player.weex.MusicWeexHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class KwWxMusicControlModule extends KwBaseModule {

    /**
     * Compared case-insensitively against the "pause" field.
     */
    public final static String TRUE = "true";

    @JSMethod
    public void controlPlayerStatus(String data, JSCallback callback) {
        String playStr = "";
        try {
            // Malformed JSON or a missing "pause" key leaves playStr empty. The method then
            // returns without answering the callback.
            JSONObject jsonObject = new JSONObject(data);
            playStr = jsonObject.optString("pause");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        if (TextUtils.isEmpty(playStr)) {
            return;
        }
        PlayProxy.Status status = UserManager.getPlayControl().getStatus();
        // "true" (any case) pauses only while PLAYING. Any other value starts playback from
        // PAUSE, STOP or INIT. BUFFERING is left alone.
        if (TRUE.equalsIgnoreCase(playStr) && status == PlayProxy.Status.PLAYING) {
            UserManager.getPlayControl().pause("ZT");
        }else if (!TRUE.equalsIgnoreCase(playStr) && (status == PlayProxy.Status.PAUSE || status == PlayProxy.Status.STOP || status == PlayProxy.Status.INIT)) {
            UserManager.getPlayControl().continuePlay();
        }
        // Success is reported even when the status check changed nothing, for example "true" while
        // already paused.
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }

    @JSMethod
    public void firePlayerStatusChange(String playerInfo, int status) {
        // The numeric status is sent as the payload's code, and playerInfo as its data.
        if (mWXSDKInstance.checkModuleEventRegistered("onPlayerStatusChange", this)) {
            callJsStatusBack( status, playerInfo);
        }
    }

    @JSMethod
    public void firePlayingItemChanged(String playerInfo) {
        if (mWXSDKInstance.checkModuleEventRegistered("onPlayingItemChanged", this)) {
            callJsBack("onPlayingItemChanged", WxDataUtil.buildNormalBackJsJson(0, "", playerInfo));
        }
    }

    /**
     * Status goes into the code field of the event. For example, PAUSE is sent as code 3.
     */
    private void callJsStatusBack(int status, String info) {
        callJsBack("onPlayerStatusChange", WxDataUtil.buildNormalBackJsJson(status, "", info));
    }

    // 获取当前音乐信息
    @JSMethod
    public void getMusicInfo(JSCallback callback) {
        // Code 0, with the current play info as data.
        callback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", WxDataUtil.getNowPlayInfo()));
    }

    @JSMethod
    public void getRecentlyPlay(String data, JSCallback callback) {
        // An exception from building the list is swallowed, and the callback then gets no answer.
        try {
            callback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", MusicWeexHelper.getRecentlyPlayList(data)));
        } catch (Exception e) {
        }

    }

    // 隐藏底部迷你播放器
    @JSMethod
    public void hideMiniPlayer(JSCallback callback) {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity == null) {
            return;
        }
        // The callback is answered only when MainActivity exists.
        mainActivity.getMainControll().setMiniPlayerVisible(false);
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }

    @JSMethod
    public void onPlayerStatusChange(final String callbackId) {
        // The current status is pushed right after registering, so JS gets an initial value.
        // PLAYING maps to 2, BUFFERING to 1, PAUSE to 3 and STOP to 4, and INIT or any other
        // status to -1. Only PLAYING passes false to playStateChange.
        removeAllEventListeners("onPlayerStatusChange");
        addEventListener("onPlayerStatusChange", callbackId, null);
        PlayProxy.Status status = UserManager.getPlayControl().getStatus();
        switch (status) {
            case PLAYING:
                callJsStatusBack(2,WxDataUtil.playStateChange(false));
                break;
            case PAUSE:
                callJsStatusBack(3,WxDataUtil.playStateChange(true));
                break;
            case BUFFERING:
                callJsStatusBack(1,WxDataUtil.playStateChange(true));
                break;
            case STOP:
                callJsStatusBack(4,WxDataUtil.playStateChange(true));
                break;
            default:
                callJsStatusBack(-1,WxDataUtil.playStateChange(true));
                break;
        }
    }

    // 切换歌曲，交予client
    @JSMethod
    public void onPlayingItemChanged(final String callbackId) {
        // Only registers the listener. Events arrive later through firePlayingItemChanged.
        removeAllEventListeners("onPlayingItemChanged");
        addEventListener("onPlayingItemChanged", callbackId, null);
    }

    // 根据传入参数播放
   @JSMethod
    public void play(String data, JSCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Invalid JSON is swallowed and the callback is not used. Otherwise the parsed object
            // and the callback are handed to MusicWeexHelper.
            MusicWeexHelper.play(jsonObject, callback);
        } catch (Exception e) {
        }
    }

    // 播放下一首歌
   @JSMethod
    public void playNext(JSCallback callback) {
        UserManager.getPlayControl().playNext();
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }

    // 播放上一首歌
   @JSMethod
    public void playPrev(JSCallback callback) {
        UserManager.getPlayControl().playPrev();
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }

    // 跳转播放进度
   @JSMethod
    public void seek(int seek, JSCallback callback) {
        // The value is passed to the player unchanged, and success is reported right after the
        // call.
        UserManager.getPlayControl().seek(seek);
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }

    // 设置播放条
   @JSMethod
    public void setPlayerBar(String data, JSCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Same pattern as play: bad JSON is ignored and the callback goes to MusicWeexHelper.
            MusicWeexHelper.setPlayerBar(jsonObject, callback);
        } catch (Exception e) {
        }
    }

    //显示底部迷你播放器
   @JSMethod
    public void showMiniPlayer(JSCallback callback) {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity == null) {
            return;
        }
        mainActivity.getMainControll().setMiniPlayerVisible(true);
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }
}
