/*
 * Weex module that exposes native app functions to JS pages. Book and playback actions mostly
 * parse the string param as JSON and delegate to MusicWeexHelper, which replies through the
 * JSCallback. Other methods answer directly with envelopes from
 * WxDataUtil.buildNormalBackJsJson(code, message, data), where the shown calls use 0 for success
 * and 1 for error. mainRefresh and onPlayerStatusChange register one JS listener per event, and
 * fireMainRefresh and firePlayerStatusChange push events only while that listener is registered.
 * Many methods catch every exception and only log it, so bad input often gets no reply at all.
 */
package cn.zenrevik.tingshuweb.tsweex.module;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.mod.weex.moudle.KwBaseModule;
import cn.zenrevik.mod.weex.utils.WxCallBackUtils;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.bean.DirBean;
import cn.zenrevik.tingshu.bean.RecentBean;
import cn.zenrevik.tingshu.ui.local.data.LocalListItem;
import cn.zenrevik.tingshu.ui.local.data.LocalListManager;
import cn.zenrevik.tingshu.util.TsSettingsUtil;
import cn.zenrevik.tingshuweb.tsweex.component.TsWXWeb;
import cn.zenrevik.tingshuweb.ui.fragment.X5WebFragment;
import cn.zenrevik.ui.web.WebFragment;
import cn.zenrevik.ui.weex.fragment.WxLoadFragment;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;

import app.core.base.log.Logger;
import app.core.mod.manager.UserManager;
import cn.zenrevik.mod.subscribe.SubscribeManager;
import app.core.ui.player.weex.MusicWeexHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TsWxOwnModule extends KwBaseModule {
    private static final String TAG = "TsWxOwnModule";

    @JSMethod
    public void setSlidingMenuMode(String isSliderMode, final JSCallback jsCallback) {
        try {
            // "true" in any case selects full-screen touch mode, and anything else, including
            // null, selects none. A null MainActivity instance throws into the catch, and no reply
            // is sent.
            if ((Boolean.valueOf(isSliderMode) == false)) {
                MainActivity.getInstance().setTouchModeNONE();
            } else {
                MainActivity.getInstance().setTouchModeFULLSCREEN();
            }
            // The success reply is sent only when a current Weex fragment exists, even though the
            // touch mode has already been changed.
            if (getCurrentWxFragment() != null) {
                WxCallBackUtils.callBackCallSuccessOneTime(jsCallback);
            }
        } catch (Exception e) {
            exception4Debug(e);
        }
    }


    /**
     * Shared failure path of the delegating methods. It prints the stack trace, and none of its
     * callers invokes the JS callback on this path.
     */
    private void exception4Debug(Exception e) {
        e.printStackTrace();
        if (AppInfo.isDebugBuild) {
            new Error(e);
        }
    }


    @JSMethod
    public void subscribeBook(String param, final JSCallback jsCallback) {
        try {
            // param must be a JSON object string. Parse failures are logged and get no reply,
            // while successful calls leave the reply to MusicWeexHelper.
            MusicWeexHelper.subscribeBook(new JSONObject(param), jsCallback);
        } catch (Exception e) {
            exception4Debug(e);
        }
    }

    @JSMethod
    public void isFavorited(String param, final JSCallback jsCallback) {

        try {
            // param is the bookId as a decimal string, and an empty one gets a code 1 reply. For
            // "42", isFavorited is the string "1" or "0". A non-numeric id throws
            // NumberFormatException, which becomes the code 1 reply in the catch.
            if (TextUtils.isEmpty(param)) {
                jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(1, "bookId 为null", ""));
                return;
            }
            JSONObject jsResult = new JSONObject();
            jsResult.put("isFavorited", SubscribeManager.getInstance().isSubscribed(Integer.parseInt(param)) ? "1" : "0");
            jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", jsResult.toString()));

        } catch (Exception e) { // NOSONAR
            jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(1, "error:json错误", ""));
            exception4Debug(e);
        }

    }


    @JSMethod
    public void getHtmlHeightWidth(String reference, final JSCallback jsCallback) {
        // Only a TsWXWeb component found under this ref keeps the callback. Any other or missing
        // component means no reply.
        WXComponent reference1 = findComponent(reference);
        if (reference1 instanceof TsWXWeb) {
            ((TsWXWeb) reference1).setCallback(jsCallback);
        }
    }

    /**
     * 跳转路由
     */
    @JSMethod
    public void jumpRouter(final String data, final JSCallback jsCallback) {

        JSONObject paramJson;
        boolean isEntry = false;
        try {
            paramJson = new JSONObject(data);
            // The result of AdJumper.jump picks the success or failed reply. Malformed data or a
            // throwing jump gets the failed reply from the catch.
            isEntry = cn.zenrevik.tingshu.utils.router.AdJumper.jump(paramJson.optString("url"), null);
            // A null callback is allowed, and the jump still happens.
            if (jsCallback != null) {

                if (isEntry) {
                    jsCallback.invoke(WxDataUtil.buildNormalSuccessJsJson());
                } else {
                    jsCallback.invoke(WxDataUtil.buildNormalFailedJsJson());
                }
            }
        } catch (Exception e) {
            if (jsCallback != null) {
                jsCallback.invoke(WxDataUtil.buildNormalFailedJsJson());
            }
        }
    }

    @JSMethod
    public void openPayDialog(String param, final JSCallback jsCallback) {
        try {
            MusicWeexHelper.openPayDialog(new JSONObject(param), jsCallback);
        } catch (Exception e) {
            exception4Debug(e);
        }
    }

    @JSMethod
    public void setPlayerBar(String param, final JSCallback jsCallback) {
        try {
            MusicWeexHelper.setPlayerBar(new JSONObject(param), jsCallback);
        } catch (Exception e) {
            exception4Debug(e);
        }
    }

    @JSMethod
    public void downBookList(String param, final JSCallback jsCallback) {
        try {
            MusicWeexHelper.downBookList(new JSONObject(param), jsCallback);
        } catch (Exception e) {
            exception4Debug(e);
        }
    }

    @JSMethod
    public void getRecentById(String param, final JSCallback jsCallback) {
        try {
            MusicWeexHelper.getRecentById(new JSONObject(param), jsCallback);
        } catch (Exception e) {
            exception4Debug(e);
        }
    }

    @JSMethod
    public void playBookList(String param, final JSCallback jsCallback) {
        try {
            MusicWeexHelper.playBookList(new JSONObject(param), jsCallback);
        } catch (Exception e) {
            exception4Debug(e);
        }
    }


    @JSMethod
    public void toggleMenu() {
        // Does nothing before MainActivity has an instance.
        if (MainActivity.getInstance() == null) return;
        MainActivity.getInstance().getMenuDrawer().toggleMenu();
    }

    @JSMethod
    public void getCurrentDown(String type, final JSCallback jsCallback) {
        try {
            MusicWeexHelper.getCurrentDown(new JSONObject(type), jsCallback);
        } catch (Exception e) {
            exception4Debug(e);
        }
    }

    @JSMethod
    public void getMineParameter(final JSCallback jsCallback) {
        // jsResult is created outside the try, so fields put before an exception still reach JS.
        // The reply is code 0 even after a failure, e.g. "{}" if the first lookup throws.
        JSONObject jsResult = new JSONObject();
        try {
            // ts收藏数量
            int collectNum = SubscribeManager.getInstance().getSubscriptions().size();
            UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
            int rewardNum = 0;
            if (userInfo != null)
                rewardNum = userInfo.rewardCount;

            List<DirBean> bookList = UserManager.getDownloadMgr().getDownloadedList();
            // A null list counts as 0 here and for every music list below.
            int tsDownNum = bookList != null ? bookList.size() : 0;

            List<LocalListItem> tsRecensNum = LocalListManager.getInstance().getItems();
            int tsRecent = tsRecensNum != null ? tsRecensNum.size() : 0;

            // 一起返回 音乐数据
            MusicList musicList = UserManager.getListMgr().getList(ListType.LIST_LOCAL_ALL.getKey());
            int localMusicNum = musicList != null ? musicList.size() : 0;

            musicList = UserManager.getListMgr().getList(ListType.LIST_DOWNLOAD_FINISHED.getKey());
            int downMusicNum = musicList != null ? musicList.size() : 0;

            musicList = UserManager.getListMgr().getList(ListType.LIST_RECENTLY_PLAY.getKey());
            int recentMusicNum = musicList != null ? musicList.size() : 0;

            musicList = UserManager.getListMgr().getList(ListType.LIST_MY_FAVORITE.getKey());
            int likeMusicNum = musicList != null ? musicList.size() : 0;

            jsResult.put("tingshu_down", tsDownNum); //--下载模块
            jsResult.put("tingshu_down_tip", false); //--下载模块提示

            jsResult.put("tingshu_recent", tsRecent); //--最近播放听书模块

            jsResult.put("tingshu_favorit", collectNum); //--我的收藏听书模块
            // Tip flags are read from the "tingshu_setting" store and default to false when unset.
            jsResult.put("tingshu_favorit_tip", ConfigStore.getBoolean("tingshu_setting", "mine_ts_favorite_tip_show", false)); //--我的收藏听书提示

            jsResult.put("tingshu_buy", rewardNum);  //--打赏听书模块
            jsResult.put("tingshu_buy_tip", ConfigStore.getBoolean("tingshu_setting", "ts_buy_tip_show", false)); //--打赏听书提示

            jsResult.put("music_local", localMusicNum); //--本地音乐模块
            jsResult.put("music_down", downMusicNum); //---下载音乐模块
            jsResult.put("music_recent", recentMusicNum); //---最近播放音乐模块
            jsResult.put("music_like", likeMusicNum); //---喜欢的音乐模块
        } catch (Exception e) { // NOSONAR
        }
        jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", jsResult.toString()));
    }


    @JSMethod
    private void getDownloadingCount(final JSCallback jsCallback) {
        try {
            // Replies {"doingCount":n,"type":"book"} with code 0, or code 1 if building the reply
            // throws.
            int dowingNum = UserManager.getDownloadMgr().getDownloadingCount();
            JSONObject json = new JSONObject();
            json.put("doingCount", dowingNum);
            json.put("type", "book");
            Logger.debug(TAG, "" + json.toString());
            jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", json.toString()));
        } catch (Exception e) { // NOSONAR
            jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(1, "error:json错误", ""));
        }
    }


    @JSMethod
    public void switchOnlyWifi(String value, final JSCallback jsCallback) {
        try {
            boolean isOnlyWifi = false;
            if ((!TextUtils.isEmpty(value))) {
                isOnlyWifi = Boolean.valueOf(value);
            }
            JSONObject json = new JSONObject();
            json.put("isOnlyWifi", "0");

            jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", json.toString()));
        } catch (Exception e) { // NOSONAR
            exception4Debug(e);
        }
    }

    /**
     * 告诉wx,Android是否允许显示弹框
     */
    @JSMethod
    public void allowWxShowDialog(final JSCallback jsCallback) {
        try {
            JSONObject json = new JSONObject();

            // Reports TsSettingsUtil's current setting as a JSON boolean under "isAllow".
            json.put("isAllow", TsSettingsUtil.isAllowShowDialog() ? true : false);
            jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", json.toString()));
        } catch (Exception e) { // NOSONAR
            exception4Debug(e);
        }

    }

    @JSMethod
    public void getCurrentPlaySong(final JSCallback jsCallback) {
        // Each value is written under two keys: playAlbumId/albumid, playRId/musicid and
        // playStatus/status. A missing book or chapter gives "0", and a missing status gives the
        // string "null". Fields set before an exception are still sent, with code 0.
        JSONObject json = new JSONObject();
        try {
            BookBean nowBook = UserManager.getPlayControl().getCurrentBook();
            json.put("playAlbumId", nowBook == null ? "0" : nowBook.mBookId);
            json.put("albumid", nowBook == null ? "0" : nowBook.mBookId);

            ChapterBean nowChapterBean = UserManager.getPlayControl().getCurrentChapter();
            json.put("playRId", nowChapterBean == null ? "0" : nowChapterBean.mRid2);
            json.put("musicid", nowChapterBean == null ? "0" : nowChapterBean.mRid2);


            PlayProxy.Status staus = UserManager.getPlayControl().getStatus();

            json.put("playStatus", staus == null ? "null" : staus.name());
            json.put("status", staus == null ? "null" : staus.name());
        } catch (Exception e) {
        }
        jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", json.toString()));
    }


    /**
     * 跳转native页面
     */
    @JSMethod
    public void jumpNativeFragment(String data, final JSCallback jsCallback) {
        try {
            // data must be a JSON object string. MusicWeexHelper performs the navigation and
            // replies.
            MusicWeexHelper.jumpNativeFragment(new JSONObject(data), jsCallback);
        } catch (Exception e) {
            exception4Debug(e);
        }
    }

    /**
     * 退出程序
     */
    @JSMethod
    public void exitApp() {
        App.exitApp();
    }

    /**
     * 埋点日志。
     */
    @JSMethod
    public void tsLog(String param) {
        try {
            // Missing log_action or log_data keys become "" through optString. Malformed JSON is
            // silently dropped.
            JSONObject jsonObject = new JSONObject(param);
            String action = jsonObject.optString("log_action");
            String data = jsonObject.optString("log_data");
            Logger.sendLog(action, data, 0);
        } catch (Exception e) {
        }
    }


    @JSMethod
    public void mainRefresh(String callId) {
        // Removing all listeners first leaves exactly one listener, the latest callId.
        removeAllEventListeners("mainRefresh");
        addEventListener("mainRefresh", callId, null);
    }

    @JSMethod
    public void onPlayerStatusChange(final String callId) {
        removeAllEventListeners("onPlayerStatusChange");
        addEventListener("onPlayerStatusChange", callId, null);
        // Immediately reports the current state to the new listener. The codes are BUFFERING 1,
        // PLAYING 2, PAUSE 3, STOP 4 and anything else -1. Only PLAYING asks getPlayInfo with
        // false. For example, a paused player sends code 3 with getPlayInfo(true) as data.
        PlayProxy.Status playStatus = UserManager.getPlayControl().getStatus();
        switch (playStatus) {
            case PLAYING:
                callJsStatusBack(2, MusicWeexHelper.getPlayInfo(false));
                break;
            case PAUSE:
                callJsStatusBack(3, MusicWeexHelper.getPlayInfo(true));
                break;
            case BUFFERING:
                callJsStatusBack(1, MusicWeexHelper.getPlayInfo(true));
                break;
            case STOP:
                callJsStatusBack(4, MusicWeexHelper.getPlayInfo(true));
                break;
            default:
                callJsStatusBack(-1, MusicWeexHelper.getPlayInfo(true));
                break;
        }
    }

    @JSMethod
    public void jumpNative(String param, final JSCallback jsCallback) {
        try {
            MusicWeexHelper.jumpNative(new JSONObject(param), jsCallback);
        } catch (Exception e) {
            exception4Debug(e);
        }
    }

    /**
     * 设置当前Weex页面的背景色
     */
    @JSMethod
    public void backgroundColor(String color, final JSCallback jsCallback) {
        // Without a current Weex fragment the color is not applied and no reply is sent.
        WxLoadFragment weexFragment = getCurrentWxFragment();
        if (weexFragment != null) {
            weexFragment.setContainerBackgroundColor(color);
            WxCallBackUtils.callBackCallSuccessOneTime(jsCallback);
        }
    }

    /***
     * 是否可以滑动返回
     */
    @JSMethod
    public void swipeBack(String dataStr, final JSCallback jsCallback) {
        try {
            JSONObject param = new JSONObject(dataStr);
            // optBoolean gives false when isSwipeBack is missing or not a boolean.
            boolean isSwipeBack = param.optBoolean("isSwipeBack");
            WxLoadFragment weexFragment = getCurrentWxFragment();
            if (weexFragment != null) {
                weexFragment.setSwipeBackEnable2Wx(isSwipeBack);
                WxCallBackUtils.callBackCallSuccessOneTime(jsCallback);
            }
        } catch (Exception e) {
            exception4Debug(e);
        }
    }

    @JSMethod
    public void fireMainRefresh(int prePageId, int subPageId) {
        // Fires only while a listener registered through mainRefresh is present.
        if (mWXSDKInstance.checkModuleEventRegistered("mainRefresh", this)) {
            callListBack("mainRefresh", prePageId, subPageId);
        }
    }

    private void callListBack(String event, int prePageId, int subPageId) {
        // fireMainRefresh(2, 0) sends {"pos":2,"subPos":0} to the listener.
        Map<String, Object> result = new HashMap();
        try {
            result.put("pos", prePageId);
            result.put("subPos", subPageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callJsBack(event, result);
    }

    @JSMethod
    public void firePlayerStatusChange(String playeId, int currentState) {
        // currentState becomes the envelope's code and playeId its data, in the same format
        // onPlayerStatusChange uses.
        if (mWXSDKInstance.checkModuleEventRegistered("onPlayerStatusChange", this)) {
            callJsStatusBack(currentState, playeId);
        }
    }

    @JSMethod
    public void getTopPage(JSCallback callback) {
        try {
            // "unknow" is kept for both fields when there is no top fragment. Otherwise the type
            // is weex, H5 for either web fragment class, or native with the fragment's class name
            // as the path. A null url becomes "".
            String pageType = "unknow";
            String url = "unknow";
            Fragment nowFragment = FragmentNavigator.getInstance().getTopFragment();
            if (nowFragment != null) {
                if (nowFragment instanceof WxLoadFragment) {
                    pageType = "weex";
                    url = ((WxLoadFragment) nowFragment).getBundleUrl();
                } else if (nowFragment instanceof WebFragment) {
                    pageType = "H5";
                    url = ((WebFragment) nowFragment).getUrl();
                } else if (nowFragment instanceof X5WebFragment) {
                    pageType = "H5";
                    url = ((X5WebFragment) nowFragment).getUrl();
                } else {
                    pageType = "native";
                    url = nowFragment.getClass().getName();
                }
            }
            JSONObject resultData = new JSONObject();
            resultData.put("type", pageType);
            resultData.put("path", url == null ? "" : url);
            if (callback != null) {
                callback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", resultData.toString()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void callJsStatusBack(int status, String playeId) {
        // The player status fills the code slot of the envelope, where the other replies put 0 or
        // 1, and playeId is passed as its data.
        callJsBack("onPlayerStatusChange", WxDataUtil.buildNormalBackJsJson(status, "", playeId));
    }
}
