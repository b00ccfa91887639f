/*
 * Turns one request from a web page's JavaScript bridge into native work, choosing the branch by
 * the request's "action" string. Most branches either hand the request to the owning jsInterface,
 * read or write config values, or start payment, sharing, login or playback, and many answer the
 * page through nativeCallJavascript using a callback name taken from the request. Some branches
 * read extraJson instead of json, so callers supply both objects. Slow or delayed work goes to the
 * nested Runnables and Tasks, which keep a reference to this task and read its jsInterface and
 * json only when they run. Many branches leave callback names or flags in public fields of
 * jsInterface for other code to read later.
 */
package cn.zenrevik.ui.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.WebWindow;
import cn.zenrevik.core.observers.WebJsCallbackObserver;
import cn.zenrevik.core.observers.adapter.SlideExitObserver;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.ProcessUtil;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.mod.mobilead.ShowHallLauncher;
import cn.zenrevik.mod.mobilead.external.ExternalUserInfoSender;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.fragment.LoginGuard;
import cn.zenrevik.ui.picbrower.PicBrowserItem;
import cn.zenrevik.ui.share.ShareManager;
import cn.zenrevik.ui.web.WebFragment;

import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor;
import com.tencent.qqlive.module.videoreport.inject.webview.dtwebview.DtWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.shared.base.log.ActionReporter;
import app.core.base.log.LogType;
import app.core.base.log.Logger;
import app.core.mod.manager.UserManager;
import lib.core.ui.page.jump.AccountLoginLauncher;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import modules.app.mod.pay.PayStatistics;
import modules.app.mod.pay.manager.PayManager;
import core.app.service.pay.tempuser.TempUserInfoFetcher;

/**
 * An ObserverManager.Task whose call holds all of the dispatch. The three fields are set once in
 * the constructor and are read both here and by the nested helper classes, possibly after call has
 * returned.
 */
class JsActionTask extends ObserverManager.Task {

    /**
     * The page's request. Its "action" picks the branch, and most branches read their parameters
     * and their "callback" name from it.
     */
    final JSONObject json;
    /**
     * A second request object, read instead of json by every share branch except fs_weixinhy, and
     * by goto_showhall, get_app_installinfo, import_song_list, get_clipboard_content and the
     * otherAction fallback.
     */
    final JSONObject extraJson;
    /**
     * Target of most branches, and the holder of the callback names, flags and pay state that
     * those branches store.
     */
    final KwJavaScriptInterfaceEx jsInterface;

    /**
     * Only stores the three references; nothing runs until call.
     */
    JsActionTask(KwJavaScriptInterfaceEx jsInterface, JSONObject json, JSONObject extraJson) {
        this.jsInterface = jsInterface;
        this.json = json;
        this.extraJson = extraJson;
    }

    @Override
    public void call() {
        // optString gives "" when the key is missing, so a request without "action" matches the
        // empty-string branch further down, which does nothing.
        String action = json.optString("action");

        // Each test is literal.equals(action), so a null action cannot throw here, and for any
        // action the first matching branch in this chain is the only one that runs.
        if ("control_all_play_song_index".equals(action)) {
            jsInterface.allPlaySongIndex(json);
        } else if ("control_batch_operation_song".equals(action)) {
            jsInterface.batchOperationSong(json);
        } else if ("kw_albumcd_listQueue".equals(action)) {
            jsInterface.recordH5DialogState(json);
        } else if ("control_song_more_operation".equals(action)) {
            jsInterface.showMusicOptMenu(json);
        } else if ("goto_client_comment".equals(action)) {
            jsInterface.jumpToComment(json);
        } else if ("reply_comment".equals(action)) {
            jsInterface.jumpToReplyComment(json);
        } else if ("set_web_pay_type".equals(action)) {
            // No reply is sent. A missing "type_name" stores "".
            jsInterface.payTypeName = json.optString("type_name");
        } else if ("control_playselect".equals(action)) {
            jsInterface.playMusic(json);
        } else if ("control_play_song_status".equals(action)) {
            jsInterface.playSong(json);
        } else if ("control_stop_song_status".equals(action)) {
            jsInterface.stopMusic(json);
        } else if ("control_downloadselect".equals(action)) {
            jsInterface.downMusic(json);
        } else if ("control_Recorder".equals(action)) {
            // The recorder starts on TaskExecutor's NET thread, so call returns before recording
            // begins.
            TaskExecutor.execute(TaskExecutor.ThreadMode.NET, new StartRecorderRunnable(this));
        } else if ("control_StopRecorder".equals(action)) {
            jsInterface.StopRecorder();
        } else if ("control_StartMediaPlayer".equals(action)) {
            jsInterface.StartMediaPlayer();
        } else if ("control_UploadFile".equals(action)) {
            // Each upload request starts its own new plain Thread rather than using TaskExecutor.
            new Thread(new UploadFileRunnable(this)).start();
        } else if ("control_shareselect".equals(action)) {
            // control_shareselect and control_share_webpage both go to the same shareMusic
            // handler.
            jsInterface.shareMusic(json);
        } else if ("control_share_webpage".equals(action)) {
            jsInterface.shareMusic(json);
        } else if ("control_share_imgurl".equals(action)) {
            jsInterface.preDownloadShareImg(json);
        } else if ("control_stopringplayer".equals(action)
                || "control_playring".equals(action)) {
        } else if ("control_get_deviceinfo".equals(action)) {
            // get_dev_info runs outside the try, so only the flag store and the reply are covered
            // by the catch below.
            String devInfo = jsInterface.get_dev_info();
            try {
                // optBoolean gives false when "notify_play_state" is absent. The flag is stored
                // before the reply goes to the fixed JS function feedback_ardeviceinfo.
                jsInterface.isNotifyPlayState = json.optBoolean("notify_play_state");

                jsInterface.nativeCallJavascript("feedback_ardeviceinfo", devInfo);
            } catch (Exception w) {
                Logger.logError(w);
            }
        } else if ("control_inapp_url".equals(action)) {
            jsInterface.openNewWebPage(json);
        } else if ("control_outapp_url".equals(action)) {
            // optString returns "" rather than null for a missing url, so the web window check is
            // the part of this guard that can stop the branch.
            String url = json.optString("url");
            if (url != null && jsInterface.getWebWindow() != null) {
                // LoginGuard.execute decides when the runnable runs, and the runnable checks the
                // window and its activity again at that time.
                LoginGuard.execute(new OpenOutAppUrlRunnable(this, url));
            }
        } else if ("control_run_app".equals(action)) {
            jsInterface.runApp(json);
        } else if (!"control_subscribe".equals(action)
                && !"control_get_subscribe_status".equals(action)
                && !"control_set_online_ring".equals(action)) {
            // This block is reached only when the action is none of control_subscribe,
            // control_get_subscribe_status and control_set_online_ring, so those three are
            // accepted and do nothing.
            if ("data_keyvalue".equals(action)) {
                String key = json.optString("key");
                String value = json.optString("value");
                // Written to section "" with the last flag false. data_getkeyvalue reads the same
                // section, so a page writing key "a" with value "b" later gets
                // {"code":0,"key":"a","value":"b"} back.
                ConfigStore.setString("", key, value, false);
                try {
                    // On success feedback_keyvalue gets {"code":0,"key":key}. If building or
                    // sending that fails, a second attempt sends {"code":1} with no key.
                    JSONObject feedback_data = new JSONObject();
                    feedback_data.put("code", 0);
                    feedback_data.put("key", key);
                    jsInterface.nativeCallJavascript("feedback_keyvalue",
                            feedback_data.toString());
                } catch (Exception e) {
                    Logger.logError(e);
                    try {
                        JSONObject feedback_data = new JSONObject();
                        feedback_data.put("code", 1);
                        jsInterface.nativeCallJavascript("feedback_keyvalue",
                                feedback_data.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            } else if ("data_getkeyvalue".equals(action)) {
                String key = json.optString("key");
                // A key that was never stored yields the default "", which is still reported with
                // code 0.
                String value = ConfigStore.getString("", key, "");
                try {
                    JSONObject feedback_data = new JSONObject();
                    feedback_data.put("code", 0);
                    feedback_data.put("key", key);
                    feedback_data.put("value", value);
                    jsInterface.nativeCallJavascript("feedback_getkeyvalue",
                            feedback_data.toString());
                } catch (Exception e) {
                    Logger.logError(e);
                    try {
                        JSONObject feedback_data = new JSONObject();
                        feedback_data.put("code", 1);
                        jsInterface.nativeCallJavascript("feedback_getkeyvalue",
                                feedback_data.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            } else if ("control_playlocalmusic".equals(action)) {
                // control_playdt, control_playmv and control_takephoto below are accepted and do
                // nothing here.
                jsInterface.playLocalMusic();
            } else if ("control_playdt".equals(action) || "control_playmv".equals(action)) {
            } else if ("control_takephoto".equals(action)) {
            } else if ("sys_favor_song".equals(action)) {
                jsInterface.setFavorite(json);
            } else if ("control_popupview".equals(action)) {
                jsInterface.showPopupView(json);
            } else if ("control_collectsonglist".equals(action)) {
                jsInterface.doCollectSongList(json);
            } else if ("pay_fragment".equals(action)) {
                // Opens the pay screen without reading anything from the request.
                AccountNavigator.openPayFragment();
            } else if ("control_login".equals(action)) {
                // The login screen opens only when AppInfo.LOGIN_ENABLED is set, but the callback
                // name below is stored either way.
                if (AppInfo.LOGIN_ENABLED) {
                    AccountNavigator.jumpToLogin(UserInfo.LOGIN_SOURCE_WEB, "");
                }
                if (json.has("callback")) {
                    // The name is replaced only when the request has a "callback" key; otherwise
                    // any earlier value stays.
                    jsInterface.mLoginCallBack = json.optString("callback");
                }
            } else if ("control_loadnewpage".equals(action)) {
                // With no main activity the whole call returns here and no page is loaded.
                if (MainActivity.getInstance() == null) return;
                String url = json.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    // A fresh DtWebView with JavaScript enabled replaces jsInterface.web. An empty
                    // url leaves the existing view untouched.
                    jsInterface.web = new DtWebView(MainActivity.getInstance());
                    jsInterface.web.getSettings().setJavaScriptEnabled(true);
                    jsInterface.web.loadUrl(url);
                }
            } else if ("pay_finish".equals(action) || "pay_vip_finish".equals(action)) {
                // Both pay_finish and pay_vip_finish log an OPEN_MALL_VIP operation before
                // refreshing the VIP info.
                Logger.sendLog(LogType.Operation.OPEN_MALL_VIP.name(), "", 0);
                UserManager.getUserInfoMgr().refreshVipInfo();
            } else if ("pay_car_finish".equals(action)) {
                // The car pay branch refreshes the VIP info and then the full user info, without
                // logging.
                UserManager.getUserInfoMgr().refreshVipInfo();
                UserManager.getUserInfoMgr().refresh();
            } else if ("pay_getuesrinfo".equals(action)) {
                try {
                    // The callback name comes from the request and receives the result of
                    // getUserInfo. Failures are printed, and the page gets no reply.
                    String callback = json.optString("callback");
                    jsInterface.nativeCallJavascript(callback, jsInterface.getUserInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("pay_getvipinfo".equals(action)) {
                try {
                    String callback = json.optString("callback");
                    jsInterface.nativeCallJavascript(callback, jsInterface.getVipUserInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("pay_getbuyproducts".equals(action)) {
                try {
                    String callback = json.optString("callback");
                    // The buy list is answered first, and only then is the pay-start notice sent,
                    // so an exception in the reply skips the notice.
                    jsInterface.nativeCallJavascript(callback, jsInterface.getPayMusicInfo());
                    jsInterface.sendNotifyPayStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("pay_result".equals(action)) {
                // Pay-result handling is left entirely to jsInterface.
                jsInterface.doAcitionForPayResult();
            } else if ("pay_finished".equals(action)) {
                // Order matters: the finished flag is set before the finish notice goes out, and
                // the VIP level is updated last.
                jsInterface.setVipPayFinished(true);
                jsInterface.sendNotifyPayFinish();
                jsInterface.updateVipLevel();
            } else if ("pay_start_aliclient".equals(action)) {
                // Clearing both sign-back fields first means that a function stored by
                // pay_start_wxclient_renewal does not remain set during this payment.
                jsInterface.mWeixinSignBackUrl = null;
                jsInterface.mWeixinSingBackFunction = null;
                String msginfo = json.optString("pay_aliclient_msginfo");
                String aliReturnUrl = json.optString("callback_url");
                String extra = json.optString("extra");
                // pay runs only with a non-empty msginfo and receives jsInterface as well as the
                // action name. The statistic with step payStep4 is reported even when pay is
                // skipped.
                if (!TextUtils.isEmpty(msginfo)) {
                    PayManager.getInstance().pay(msginfo, PayManager.PayType.ALIPAY, aliReturnUrl, jsInterface, "pay_start_aliclient", extra);
                }
                PayStatistics.report("pay_start_aliclient", extra, "payStep4", "");

            } else if ("pay_start_wxclient".equals(action)) {
                jsInterface.mWeixinSignBackUrl = null;
                jsInterface.mWeixinSingBackFunction = null;
                String msginfo = json.optString("pay_wxclient_msginfo");
                // Despite its name, aliReturnUrl holds this request's callback_url. Unlike the
                // first pay branch, this one also keeps that url in mWxCallBackUrl.
                String aliReturnUrl = json.optString("callback_url");
                jsInterface.mWxCallBackUrl = aliReturnUrl;
                String extra = json.optString("extra");
                if (!TextUtils.isEmpty(msginfo))
                    PayManager.getInstance().pay(msginfo, PayManager.PayType.WEXINPAY, aliReturnUrl, jsInterface, "pay_start_wxclient", extra);
                PayStatistics.report("pay_start_wxclient", extra, "payStep4", "");
            } else if ("start_load_dialog".equals(action)) {
                // With no loadObserver set, both dialog actions do nothing.
                if (jsInterface.loadObserver != null) {
                    jsInterface.loadObserver.showLoad();
                }
            } else if ("cancel_load_dialog".equals(action)) {
                if (jsInterface.loadObserver != null) {
                    jsInterface.loadObserver.cancelLoad();
                }
            } else if ("is_compatible_client_pay".equals(action)) {
                try {
                    String callback = json.optString("callback");
                    // Always answers "1", whatever the request holds.
                    jsInterface.nativeCallJavascript(callback, "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("control_ksing_popwindow".equals(action)) {
                jsInterface.showMiddlePopwindow(json);
            } else if ("control_gohome".equals(action)) {
                // Jumps to the tab index passed to AccountLoginLauncher.jumpToTab.
                AccountLoginLauncher.jumpToTab(2);
            } else if ("rcmlog".equals(action)) {
                jsInterface.sendRcmLog(json);
            } else if ("closercmwindow".equals(action)) {
                // Pops the top fragment, the same step that close_cur_webfragment takes.
                FragmentNavigator.getInstance().back();
            } else if ("pay_start_aliclient_renewal".equals(action)) { //续费
                jsInterface.mWeixinSignBackUrl = null;
                jsInterface.mWeixinSingBackFunction = null;
                String msginfo = json.optString("pay_aliclient_msginfo");
                String returnUrl = json.optString("callback_url");
                String extra = json.optString("extra");
                if (!TextUtils.isEmpty(msginfo)) {
                    // Unlike pay, payRenewal is not given jsInterface. The statistic is again
                    // reported whether or not msginfo was empty.
                    PayManager.getInstance().payRenewal(msginfo, returnUrl, PayManager.PayType.ALIPAY, "pay_start_aliclient_renewal", extra);
                }
                PayStatistics.report("pay_start_aliclient_renewal", extra, "payStep4", "");
            } else if ("pay_start_wxclient_renewal".equals(action)) {
                // This renewal branch leaves mWeixinSignBackUrl as it was. It resets only
                // mWeixinSingBackFunction, then sets it when "callback_function" is non-empty.
                String msginfo = json.optString("pay_wxclient_msginfo");
                String returnUrl = json.optString("callback_url");
                String function = json.optString("callback_function");
                jsInterface.mWeixinSingBackFunction = null;
                if (!TextUtils.isEmpty(function)) {
                    jsInterface.mWeixinSingBackFunction = function;
                }
                String extra = json.optString("extra");
                if (!TextUtils.isEmpty(msginfo))
                    PayManager.getInstance().payRenewal(msginfo, returnUrl, PayManager.PayType.WEXINPAY, "pay_start_wxclient_renewal", extra);
                PayStatistics.report("pay_start_wxclient_renewal", extra, "payStep4", "");
            } else if ("pay_tag_define".equals(action)) {
                try {
                    String callback = json.optString("callback");
                    // The callback receives the tag string built by builderPayTag.
                    jsInterface.nativeCallJavascript(callback, jsInterface.builderPayTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("".equals(action)) {
            } else if ("pay_goto_songs_purchased".equals(action)) {
                // Goto requests for artist, playlist and album pages below are accepted and do
                // nothing.
                jsInterface.jumpToMyBuyInfo(json);
            } else if ("goto_artist_page".equals(action)) {
            } else if ("goto_playlist_page".equals(action)) {
            } else if ("goto_album_page".equals(action)) {
            } else if ("goto_user_main_page".equals(action)) {
                jsInterface.jumpToUserInfo(json);
            } else if ("goto_login_page".equals(action)) {
                // Unlike control_login, this branch opens the login screen without checking
                // LOGIN_ENABLED, and it keeps the callback in mBangLoginCallBack instead.
                AccountNavigator.jumpToLogin(UserInfo.LOGIN_SOURCE_WEB, "");
                if (json.has("callback")) {
                    jsInterface.mBangLoginCallBack = json.optString("callback");
                }

            } else if ("goto_sign_login_page".equals(action)) {
                // The callback name is stored before the dialog is shown. pop_up_title defaults to
                // "" when absent.
                if (json.has("callback")) {
                    jsInterface.mBangLoginCallBack = json.optString("callback");
                }
                String pop_up_title = json.optString("pop_up_title");
                jsInterface.showSignLoginDialog(pop_up_title);
            } else if ("child_goto_login".equals(action)) {
                // Login opens with an empty source, and the callback goes into its own field,
                // mChildLoginCallBack.
                AccountNavigator.jumpToLogin("", "");
                if (json.has("callback")) {
                    jsInterface.mChildLoginCallBack = json.optString("callback");
                }

            } else if ("fs_weixinhy".equals(action)) {

                // Each share branch stores its callback in shareCallBack before building the share
                // info. This one reads the share info from json, while the others below read
                // extraJson.
                jsInterface.shareCallBack = json.optString("callback");
                ShareMsgInfo shareMsgInfo = jsInterface.getShareMsgInfo(json);
                if (shareMsgInfo != null) {
                    try {
                        // Any exception thrown by this share call is swallowed without logging.
                        ShareManager.getInstance().shareToWeixinFriend(shareMsgInfo, false);
                    } catch (Exception e) {
                    }
                }
            } else if ("fs_weixin".equals(action)) {

                jsInterface.shareCallBack = json.optString("callback");
                // A null ShareMsgInfo skips sharing, but the callback name has already been
                // stored.
                ShareMsgInfo shareMsgInfo = jsInterface.getShareMsgInfo(extraJson);
                if (shareMsgInfo != null) {
                    ShareManager.getInstance().shareToWeixin(shareMsgInfo, false);
                }
            } else if ("".equals(action)) {

                jsInterface.shareCallBack = json.optString("callback");
                ShareMsgInfo shareMsgInfo = jsInterface.getShareMsgInfo(extraJson);
                if (shareMsgInfo != null) {
                    ShareManager.getInstance().share(shareMsgInfo, false);
                }
            } else if ("fs_qzone".equals(action)) {

                // Same shape as the branch above, with the share info taken from extraJson.
                jsInterface.shareCallBack = json.optString("callback");
                ShareMsgInfo shareMsgInfo = jsInterface.getShareMsgInfo(extraJson);
                if (shareMsgInfo != null) {
                    ShareManager.getInstance().shareToQzone(shareMsgInfo);
                }

            } else if ("fs_sina".equals(action)) {

                // Same shape again; note that shareCallBack is overwritten on every share request.
                jsInterface.shareCallBack = json.optString("callback");
                ShareMsgInfo shareMsgInfo = jsInterface.getShareMsgInfo(extraJson);
                if (shareMsgInfo != null) {
                    ShareManager.getInstance().shareToSina(shareMsgInfo);
                }
            } else if ("control_showPhotoAlbum".equalsIgnoreCase(action)) {

                // shareCallBack is reused to hold the photo list. optString turns a JSON array
                // value into its text, so "photos":["u1","u2"] with "index":1 builds two items and
                // opens the browser at index 1.
                jsInterface.shareCallBack = json.optString("photos");
                // optInt gives 0 when "index" is absent, so the browser then starts at the first
                // photo.
                int index = json.optInt("index");
                try {
                    JSONArray jsonArray = new JSONArray(jsInterface.shareCallBack);
                    List<PicBrowserItem> list = new ArrayList<PicBrowserItem>();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        PicBrowserItem pic = new PicBrowserItem();
                        pic.setUrl(jsonArray.getString(i));
                        list.add(pic);
                    }
                    // A bad photo list throws before this line, so the error is logged and no
                    // browser opens.
                    AccountNavigator.openPicBrowser(list, 2, index);
                } catch (Exception e) {
                    Logger.logError(e);
                }

            } else if ("showPhotoAlbum_tag_define".equalsIgnoreCase(action)) {
                try {
                    // The callback name is also left in shareCallBack before the album tag is sent
                    // to it.
                    jsInterface.shareCallBack = json.optString("callback");
                    jsInterface.nativeCallJavascript(jsInterface.shareCallBack, jsInterface.buildAlbumTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("control_login_getmyinfo".equals(action)) {
                // The callback name is stored before the login dialog is shown.
                jsInterface.mConLoginMyinfoCallBack = json.optString("callback");
                jsInterface.showLoginDialog();
            } else if ("control_getmyinfo".equals(action)) {
                String json_callback = json.optString("callback");
                // This reply is not wrapped in a try, unlike most other callback replies.
                jsInterface.nativeCallJavascript(json_callback, jsInterface.controlGetMyInfo());
            } else if ("control_getmyinfoobj".equals(action)
                    || "control_getenterinfo".equals(action)) {
            } else if ("control_getversion".equals(action)) {
                try {
                    String json_callback = json.optString("callback");
                    // The reply looks like
                    // {"src":"android_mbox","version":...,"from":...,"macid":...}, with the last
                    // three fields taken from AppInfo.
                    JSONObject jo = new JSONObject();
                    jo.put("src", "android_mbox");
                    jo.put("version", AppInfo.versionName);
                    jo.put("from", AppInfo.installSource);
                    jo.put("macid", AppInfo.getMacId());
                    String jsonstr = jo.toString();
                    jsInterface.nativeCallJavascript(json_callback, jsonstr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("goto_call_qq".equals(action)) {
                // The kw_albumcd actions below are accepted and do nothing here.
                jsInterface.gotoCallQQ(json);
            } else if ("kw_albumcd_download".equals(action)) {
            } else if ("kw_albumcd_PlayingMusic".equals(action)) {
            } else if ("kw_albumcd_showcard".equals(action)) {
            } else if ("kw_albumcd_get_downloadstate".equals(action)) {
            } else if ("web_control_showMiniPlayer".equals(action)) {
                // Only "0" hides and only "1" shows the mini player. Any other value is ignored,
                // and nothing happens unless the top fragment is a WebFragment.
                String showMiniPlayer = json.optString("isShowMiniPlayer"); //1:显示  0:隐藏
                Fragment fragment = FragmentNavigator.getInstance().getTopFragment();
                if (fragment != null && fragment instanceof WebFragment) {
                    if ("0".equals(showMiniPlayer)) {
                        ((WebFragment) fragment).controlMiniControlVisible(false, false);
                    } else if ("1".equals(showMiniPlayer)) {
                        ((WebFragment) fragment).controlMiniControlVisible(true, true);
                    }
                }
            } else if ("delay_control_inapp_url".equals(action)) {
                // The same request is reposted with a 500 delay. DelayedInAppUrlTask reads json
                // only when it runs, and then opens it through openNewWebPage.
                ObserverManager.getInstance().post(500, new DelayedInAppUrlTask(this));
            } else if ("button_dialog".equals(action)) {
                // user_get_vip and play_select_radio below are accepted and do nothing.
                jsInterface.showKwBottomDialog(json);
            } else if ("user_get_vip".equals(action)) {
            } else if ("play_select_radio".equals(action)) {
            } else if ("close_cur_webfragment".equals(action)) { // 关闭当前webfragment标识
                FragmentNavigator.getInstance().back();
            } else if ("external_get_userInfo".equals(action)) {
                // When the login status is MODE_ONE the uid and sid are sent; in every other state
                // all three arguments are "".
                UserInfo info = UserManager.getUserInfoMgr().getUserInfo();
                if (info.getLoginStatus() == UserInfo.MODE_ONE) {
                    ExternalUserInfoSender.send(String.valueOf(info.getUid()), info.getSid(), "", jsInterface);
                } else {
                    ExternalUserInfoSender.send("", "", "", jsInterface);
                }
            } else if ("control_play_pre".equals(action)) {//上一首Button
                // Skips to the previous track, then answers the callback with "".
                UserManager.getPlayControl().playPrev();
                String json_callback = json.optString("callback");
                jsInterface.nativeCallJavascript(json_callback, "");
            } else if ("control_play_next".equals(action)) {//下一首Button
                // Skips to the next track, then answers the callback with "".
                UserManager.getPlayControl().playNext();
                String json_callback = json.optString("callback");
                jsInterface.nativeCallJavascript(json_callback, "");
            } else if ("control_play_or_pause".equals(action)) {//暂停Button
                // PAUSE and STOP resume playback, and PLAYING reports a PAUSE event and then
                // pauses. Any other status changes nothing, but the callback below is still
                // answered with "".
                switch (UserManager.getPlayControl().getStatus()) {
                    case PAUSE:
                    case STOP:
                        UserManager.getPlayControl().continuePlay();
                        break;
                    case PLAYING:
                        ActionReporter.report(
                                new ActionReporter.ActionEvent("PAUSE", ""));
                        UserManager.getPlayControl().pause("");
                        break;
                }
                String json_callback = json.optString("callback");
                jsInterface.nativeCallJavascript(json_callback, "");
            } else if ("get_phone_scale".equals(action)) {//获取手机 分辨率信息
                String json_callback = json.optString("callback");
                // The scale JSON comes from jsInterface and is passed to the callback unchanged.
                String scaleStr = jsInterface.buildScaleJson();
                jsInterface.nativeCallJavascript(json_callback, scaleStr);
            } else if ("show_child_toast".equals(action)) {
                String showStr = json.optString("str");
                // Shows the "str" text as a toast; control_toast below does the same with "text".
                ToastUtils.show(showStr);
            } else if ("music_get_net".equals(action)) {//获取网络信息
                String json_callback = json.optString("callback");
                String netStr = jsInterface.buildNetJson();
                // The network JSON comes from jsInterface and is passed to the callback unchanged.
                jsInterface.nativeCallJavascript(json_callback, netStr);
            } else if ("control_toast".equals(action)) { // display text
                String toasttext = json.optString("text");
                ToastUtils.show(toasttext);
            } else if ("goto_newuser_page".equals(action)) {
                String url = json.optString("url");
                // Opens the url as a web page with a fixed drawable background. A missing url
                // passes "".
                AccountNavigator.openWebPage(url, "", false, R.drawable.new_user_web_bg, "");
            } else if ("".equals(action)) {
                String json_callback = json.optString("callback");
                String psrcStr = jsInterface.buildPsrcJson();
                jsInterface.nativeCallJavascript(json_callback, psrcStr);
            } else if ("goto_showhall".equals(action)) {
                // The channel is read from extraJson, not json.
                ShowHallLauncher.openShowHall(extraJson.optString("channel"), AppInfo.SOURCE);
            } else if ("goto_showroom".equals(action)) {

            } else if ("get_app_installinfo".equals(action)) {
                // The package name comes from extraJson but the callback name from json. The
                // answer is the text "true" or "false".
                String packageName = extraJson.optString("packageName");
                boolean isInstall = ProcessUtil.isAppInstalled(App.getInstance().getApplicationContext(), packageName);
                String json_callback = json.optString("callback");
                jsInterface.nativeCallJavascript(json_callback, "" + isInstall);
            } else if ("get_temporary_userinfo".equals(action)) {
                String json_callback = json.optString("callback");
                // The answer is not sent here; the fetcher is handed the listener held by
                // jsInterface together with the callback name.
                TempUserInfoFetcher.getInstance().request(jsInterface.callBackTempUserInfoListener, json_callback);
            } else if ("control_closesmallpage".equals(action)
                    || "control_closebigpage".equals(action)) {
            } else if ("control_getnotifyinfo".equals(action)) {
                // The callback is replaced on every request. An empty "notify" keeps the previous
                // filter, while "a|b" gives the filter ["a","b"].
                jsInterface.systemMsgCallBack = json.optString("callback");
                String notify = json.optString("notify");
                if (StringUtils.isNotEmpty(notify)) {
                    // 使用竖杠'|'分隔
                    jsInterface.systemMsgNotifyFilter = notify.split("\\|");
                }
            } else if ("control_openbigh5".equals(action)
                    || "control_pushpage".equals(action)) {

            } else if ("control_get_appconfig".equals(action)) {
                // Any config section can be read. The default is "" when "defvalue" is absent, and
                // the value found is sent as-is.
                String section = json.optString("section");
                String key = json.optString("key");
                String defValue = json.optString("defvalue");
                String json_callback = json.optString("callback");
                // This ConfigStore is the same class as the import, here written with its full
                // name.
                String configStr = cn.zenrevik.base.config.ConfigStore.getString(section, key, defValue);
                jsInterface.nativeCallJavascript(json_callback, configStr);
            } else if ("start_burnin_info".equals(action)) {

            } else if ("set_title".equals(action)) {
                // Renames the top page only when it is a WebFragment; a missing name sets "".
                String name = json.optString("name");
                Fragment fragment = FragmentNavigator.getInstance().getTopFragment();
                if (fragment != null && fragment instanceof WebFragment) {
                    ((WebFragment) fragment).setTitle_WebWindow(name);
                }
            } else if ("head_set_connected".equals(action)) {
                try {
                    // The jumptype from the request is echoed back with the headset state to the
                    // fixed function feedback_HeadSetConnected, and any failure is only logged.
                    int jumptype = json.optInt("jumptype");
                    int connect = jsInterface.isHeadsetConnected();
                    JSONObject head_data = new JSONObject();
                    head_data.put("jumptype", jumptype);
                    head_data.put("connected", connect);
                    jsInterface.nativeCallJavascript("feedback_HeadSetConnected",
                            head_data.toString());
                } catch (Exception e) {
                    Logger.logError(e);
                }
            } else if ("close_slide_exit".equals(action)) {
                //关闭网页并退出滑动网页
                ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_CLOSE_WEB_SLIDE_EXIT, new CloseSlideExitTask(this));
            } else if ("".equals(action)) {
                // Goes back first, then after a 100 delay DelayedCloseNotifyTask passes this
                // request's callback and value to the WEB_JS_CALLBACK observers.
                FragmentNavigator.getInstance().back();
                //关闭后延迟发送通知
                ObserverManager.getInstance().post(100, new DelayedCloseNotifyTask(this));
            } else if ("set_audioQuality".equalsIgnoreCase(action)) {

            } else if ("goto_newuser_playlist".equals(action)) {
                // Opens the new-user playlist url built with argument 1, over a fixed colour
                // background.
                AccountNavigator.openWebPage(UrlUtils.getNewUserPlaylistUrl(1), "", false, R.color.kw_common_cl_black_alpha_80, "");

            } else if ("check_song_list".equals(action)) {
                // Clears the new_user_song_list flag in section NEW_USER.
                ConfigStore.setBoolean("NEW_USER", "new_user_song_list", false, false);
            } else if ("import_song_list".equalsIgnoreCase(action)) {//导入歌单
                // A user who is not logged in in MODE_ONE gets a login prompt, and the import is
                // not attempted.
                if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ONE) {
                    SchemeConfig.promptLogin(25, R.string.login_to_opt);
                    return;
                }
                jsInterface.parseImportSongList(extraJson);
            } else if ("get_clipboard_content".equalsIgnoreCase(action)) {//获取剪贴板信息

                // With no main activity there is no clipboard service to read, so the call returns
                // with no reply.
                if (MainActivity.getInstance() == null) {
                    return;
                }

                // The callback comes from extraJson. The page gets no answer when the callback
                // name is empty or the clipboard holds no text.
                String json_callback = extraJson.optString("callback");
                if (!TextUtils.isEmpty(json_callback)) {
                    ClipboardManager cb = (ClipboardManager) MainActivity.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clipboard text is read through ClipboardMonitor.getText instead of
                    // directly from the ClipboardManager.
                    CharSequence cbText = ClipboardMonitor.getText(cb);
                    if (!TextUtils.isEmpty(cbText)) {
                        jsInterface.nativeCallJavascript(json_callback, cbText.toString());
                    }
                }
            } else {
                // Any action not matched above ends here, and otherAction receives extraJson
                // rather than json.
                jsInterface.otherAction(action, extraJson);
            }
        }
    }

    /**
     * Runnable that starts the page's recorder (the task's jsInterface.StartRecorder).
     */
    static class StartRecorderRunnable implements Runnable {
        /**
         * Keeps the whole task so that run reaches its jsInterface.
         */
        final JsActionTask task;

        StartRecorderRunnable(JsActionTask task) {
            this.task = task;
        }

        public void run() {
            // Runs on TaskExecutor's NET thread, as scheduled by the control_Recorder branch.
            task.jsInterface.StartRecorder();
        }
    }

    /**
     * Runnable that uploads the page's recording (the task's jsInterface.uploadFile).
     */
    static class UploadFileRunnable implements Runnable {
        final JsActionTask task;

        UploadFileRunnable(JsActionTask task) {
            this.task = task;
        }

        public void run() {
            // Runs on the plain Thread started by the control_UploadFile branch.
            task.jsInterface.uploadFile();
        }
    }

    /**
     * Runnable that opens the url outside the app, from the page's activity.
     */
    static class OpenOutAppUrlRunnable implements Runnable {
        final JsActionTask task;
        /**
         * The url from the request, captured when the branch ran.
         */
        final String url;

        OpenOutAppUrlRunnable(JsActionTask task, String url) {
            this.task = task;
            this.url = url;
        }

        public void run() {
            // The window is read again at run time because LoginGuard may run this later; a
            // missing window or activity ends the run quietly.
            WebWindow window = task.jsInterface.getWebWindow();
            Activity activity = window == null ? null : window.getActivity_WebWindow();
            if (activity == null) {
                return;
            }
            try {
                // Parses the url into an ACTION_VIEW intent. Failures, such as having no activity
                // that can handle it, are only printed.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Task that opens the task's page in the app (the task's jsInterface.openNewWebPage).
     */
    static class DelayedInAppUrlTask extends ObserverManager.Task {
        final JsActionTask task;

        DelayedInAppUrlTask(JsActionTask task) {
            this.task = task;
        }

        public void call() {
            // Reads task.json at run time, 500 after the delay_control_inapp_url branch posted it.
            task.jsInterface.openNewWebPage(task.json);
        }
    }

    /**
     * Tells the slide-exit observers that the page ends its slide-to-exit.
     */
    static class CloseSlideExitTask extends ObserverManager.ObserverCallback<SlideExitObserver> {
        final JsActionTask task;

        CloseSlideExitTask(JsActionTask task) {
            this.task = task;
        }

        public void call() {
            ob.onSlideExit(true);
        }
    }

    /**
     * Task that, once the page is closed, tells the page below the closed page's callback and value.
     */
    static class DelayedCloseNotifyTask extends ObserverManager.Task {
        final JsActionTask task;

        DelayedCloseNotifyTask(JsActionTask task) {
            this.task = task;
        }

        public void call() {
            // The notice runs after the 100 delay, once back has closed the page. Each
            // WEB_JS_CALLBACK observer is notified with the request's callback and value.
            ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_WEB_JS_CALLBACK,
                    new ObserverManager.ObserverCallback<WebJsCallbackObserver>() {
                        @Override
                        public void call() {
                            // optString gives "" for a missing callback or value, so observers
                            // never receive null from here.
                            ob.onJsCallback(task.json.optString("callback"), task.json.optString("value"));
                        }
                    });
        }
    }
}
