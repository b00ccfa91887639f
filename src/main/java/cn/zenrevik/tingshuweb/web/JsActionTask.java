/*
 * Turns one request from a web page's JavaScript bridge into native behaviour. The task holds the
 * bridge object, the request parameters and a separate data object, and call() branches on the
 * params' "action" string. The branching is three consecutive chains over the same action, so an
 * action handled in the first or second chain is still tested by the third. Any action the third
 * chain does not match is also handed to the bridge's onAction. Replies go back through
 * jsInterface.callJs, using either a callback name from the parameters or a fixed function name.
 * Several actions store callback names, pay state or flags on the bridge so that later replies can
 * use them.
 */
package cn.zenrevik.tingshuweb.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.image.ImageSettings;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.ProcessUtil;
import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.base.utils.permission.PermissionUtils;
import cn.zenrevik.base.utils.permission.helper.ActivityPermissionHelper;
import cn.zenrevik.mod.mobilead.ShowHallLauncher;
import cn.zenrevik.mod.mobilead.member.AdFreeManager;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.tingshuweb.ui.fragment.X5WebFragment;
import cn.zenrevik.tingshuweb.web.constant.JsActions;
import cn.zenrevik.ui.fragment.LoginGuard;
import cn.zenrevik.ui.picbrower.PicBrowserItem;
import cn.zenrevik.ui.share.ShareManager;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.KeyboardUtils;
import cn.zenrevik.ui.utils.SchemeConfig;
import cn.zenrevik.ui.weex.H5CallBack;

import lib.core.ui.page.jump.AccountLoginLauncher;

import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor;

import app.core.mod.manager.UserManager;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import modules.app.mod.pay.PayStatistics;
import modules.app.mod.pay.manager.PayManager;
import core.common.service.pay.query.PayQueryManager;
import app.shared.base.log.ActionReporter;
import app.core.base.log.LogType;
import app.core.base.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ObserverManager.Task subclass that carries one bridge request and performs it when call()
 * runs. It reads and writes state on the bridge object that other requests also use.
 */
class JsActionTask extends ObserverManager.Task {
    /**
     * The bridge both answers the page via callJs and keeps state that different actions share
     * across calls: callback names, pay fields and the web window.
     */
    final TsJavaScriptInterfaceEx jsInterface;
    /**
     * Request parameters. Names and arguments are read with optString, optInt and optBoolean,
     * which yield an empty string, 0 or false for missing keys instead of throwing.
     */
    final JSONObject params;
    /**
     * Separate payload object. It is read only by the share-picture, share-link and share-text
     * actions and by web_set_top_right_share_data, instead of params.
     */
    final JSONObject data;

    /**
     * Stores the three references as given; nothing is parsed until call() runs.
     */
    JsActionTask(TsJavaScriptInterfaceEx jsInterface, JSONObject params, JSONObject data) {
        this.jsInterface = jsInterface;
        this.params = params;
        this.data = data;
    }

    /**
     * Reads the action once and tests it against three chains in order. Only the OPEN_USER_FEATURE
     * early return stops the later chains, and onAction, from being reached.
     */
    @Override
    public void call() {
        // Only assigned and read in the LOGIN_WITH_SCHEME branch.
        boolean popCurrent;
        String action = this.params.optString("action");
        if (JsActions.CHECK_SUPPORT.equals(action)) {
            // The reply is the string form of a boolean, "true" or "false", from a contains check
            // of the params' action value against SUPPORTED_ACTIONS.
            this.jsInterface.callJs(this.params.optString("callback"), "" + JsActions.SUPPORTED_ACTIONS.contains(this.params.optString("action")));
        } else if (JsActions.OPEN_BOOK_DETAIL.equals(action)) {
            this.jsInterface.openBookDetail(this.params);
        } else if (JsActions.PLAY_BOOK.equals(action)) {
            this.jsInterface.playBook(this.params);
        } else if (JsActions.PLAY_CHAPTER.equals(action)) {
            this.jsInterface.playChapter(this.params);
        } else if (JsActions.DOWNLOAD_BOOK.equals(action)) {
            this.jsInterface.downloadBook(this.params);
        } else if (JsActions.DOWNLOAD_CHAPTERS.equals(action)) {
            this.jsInterface.downloadChapters(this.params);
        } else if (JsActions.SET_TYPE_NAME.equals(action)) {
            // Only stores the type name on the bridge; no reply is sent.
            this.jsInterface.typeName = this.params.optString("type_name");
        } else if (JsActions.OPEN_CATEGORY.equals(action)) {
            this.jsInterface.openCategory(this.params);
        } else if (JsActions.OPEN_ARTIST.equals(action)) {
            this.jsInterface.openArtist(this.params);
        } else if (JsActions.SUBSCRIBE_BOOK.equals(action)) {
            this.jsInterface.subscribeBook(this.params);
        } else if (JsActions.RELOAD_PAGE.equals(action)) {
            // Reload work is handed to TaskExecutor's NET thread mode rather than run inline.
            TaskExecutor.execute(TaskExecutor.ThreadMode.NET, new ReloadPageTask(this));
        } else if (JsActions.STOP_RECORD.equals(action)) {
            this.jsInterface.stopRecording();
        } else if (JsActions.START_PLAYBACK.equals(action)) {
            this.jsInterface.startPlayback();
        } else if (JsActions.CLOSE_PAGE.equals(action)) {
            // ClosePageTask runs on a new plain Thread, so call() can return before the close work
            // has finished.
            new Thread(new ClosePageTask(this)).start();
        } else if (JsActions.OPEN_PAGE.equals(action)) {
            this.jsInterface.openWebPage(this.params);
        } else if (JsActions.OPEN_NEW_PAGE.equals(action)) {
            // Both open-page actions reach the same openWebPage call with the same params.
            this.jsInterface.openWebPage(this.params);
        } else if (JsActions.OPEN_SEARCH.equals(action)) {
            this.jsInterface.openSearch(this.params);
        } else if (!JsActions.LEGACY_SHOW_DIALOG.equals(action) && !JsActions.LEGACY_HIDE_DIALOG.equals(action)) {
            if (JsActions.GET_DEVICE_INFO.equals(action)) {
                String deviceInfo = this.jsInterface.get_dev_info();
                try {
                    // The play-state flag and the callback name are stored on the bridge before
                    // replying; optBoolean gives false when the flag is absent.
                    this.jsInterface.notifyPlayState = this.params.optBoolean("notify_play_state");
                    this.jsInterface.deviceInfoCallback = this.params.optString("callback");
                    if (!TextUtils.isEmpty(this.jsInterface.deviceInfoCallback)) {
                        this.jsInterface.callJs(this.jsInterface.deviceInfoCallback, deviceInfo);
                    } else {
                        // With no callback name, the device info goes to the fixed page function
                        // feedback_ardeviceinfo instead.
                        this.jsInterface.callJs("feedback_ardeviceinfo", deviceInfo);
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
            } else if (JsActions.ENABLE_URL_FLAG.equals(action) || JsActions.ENABLE_URL_FLAG_COMPAT.equals(action)) {
                String url = this.params.optString("url");
                // EnableFlagAction runs through LoginGuard only while the bridge has a web window,
                // and it is given the url read from params.
                if (url != null && this.jsInterface.getWebWindow() != null) {
                    LoginGuard.execute(new EnableFlagAction(this, url));
                }
            } else if (JsActions.SHOW_COMMENT.equals(action)) {
                this.jsInterface.showComment(this.params);
            } else if (JsActions.LEGACY_PLAY_MUSIC.equals(action) || JsActions.LEGACY_PLAY_MV.equals(action) || JsActions.LEGACY_PLAY_RADIO.equals(action)) {
            } else if (JsActions.SAVE_KEY_VALUE.equals(action)) {
                String key = this.params.optString("key");
                // Writes into the section named by the empty string, the same section
                // GET_KEY_VALUE reads from, so a saved key is what a later get returns.
                ConfigStore.setString("", key, this.params.optString("value"), false);
                try {
                    JSONObject result = new JSONObject();
                    // The success reply is {"code":0,"key":...}. If building or sending it throws,
                    // a second reply holding only code 1 is attempted under the same function
                    // name.
                    result.put("code", 0);
                    result.put("key", key);
                    this.jsInterface.callJs("feedback_keyvalue", result.toString());
                } catch (Exception e) {
                    Logger.logError(e);
                    try {
                        JSONObject failure = new JSONObject();
                        failure.put("code", 1);
                        this.jsInterface.callJs("feedback_keyvalue", failure.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (JsActions.GET_KEY_VALUE.equals(action)) {
                String key = this.params.optString("key");
                // A key that was never saved returns the empty string and still gets code 0.
                String value = ConfigStore.getString("", key, "");
                try {
                    JSONObject result = new JSONObject();
                    result.put("code", 0);
                    result.put("key", key);
                    result.put("value", value);
                    this.jsInterface.callJs("feedback_getkeyvalue", result.toString());
                } catch (Exception e) {
                    Logger.logError(e);
                    try {
                        JSONObject failure = new JSONObject();
                        failure.put("code", 1);
                        this.jsInterface.callJs("feedback_getkeyvalue", failure.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (JsActions.OPEN_HISTORY.equals(action)) {
                this.jsInterface.openHistory();
            } else if (JsActions.LEGACY_OPEN_MUSIC_LIB.equals(action) || JsActions.LEGACY_OPEN_RANK.equals(action) || JsActions.LEGACY_OPEN_SINGER.equals(action)) {
            } else {
                // Actions not matched above, and not among the legacy no-op names, reach this
                // nested chain.
                if (JsActions.OPEN_ALBUM.equals(action)) {
                    this.jsInterface.openAlbum(this.params);
                } else if (JsActions.SHOW_MENU.equals(action)) {
                    this.jsInterface.showActionSheet(this.params);
                } else if (JsActions.OPEN_SETTINGS.equals(action)) {
                    this.jsInterface.openSettings(this.params);
                } else if (JsActions.OPEN_DEFAULT_PAGE.equals(action)) {
                    // Switches to tab 0; OPEN_TAB_HOME does the same.
                    AccountLoginLauncher.jumpToTab(0);
                } else if (JsActions.LOGIN.equals(action)) {
                    // Acts only when the status is not MODE_ONE. In MODE_ONE there is no
                    // navigation and no callback is stored.
                    if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ONE) {
                        if (AppInfo.LOGIN_ENABLED) {
                            String from = this.params.optString("from");
                            if (TextUtils.isEmpty(from)) {
                                // An empty from falls back to LOGIN_SOURCE_WEB as the login
                                // source.
                                AccountNavigator.jumpToLogin(UserInfo.LOGIN_SOURCE_WEB, "");
                            } else {
                                AccountNavigator.jumpToLogin(from, "");
                            }
                        }
                        // The callback is stored even when LOGIN_ENABLED is false and no login
                        // page opens.
                        if (this.params.has("callback")) {
                            this.jsInterface.loginCallback = this.params.optString("callback");
                        }
                    }
                } else if (JsActions.LOGOUT.equals(action)) {
                    // Skipped entirely when the status is already MODE_ZERO, so no logout callback
                    // is stored in that case.
                    if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ZERO) {
                        if (this.params.has("callback")) {
                            // Stored before logout is called, so the name is already on the bridge
                            // while logout runs.
                            this.jsInterface.logoutCallback = this.params.optString("callback");
                        }
                        if (AppInfo.LOGIN_ENABLED) {
                            // Logout itself runs only when LOGIN_ENABLED is true; the callback
                            // above is stored either way.
                            UserManager.getUserInfoMgr().logout(UserInfo.MODE_ZERO);
                        }
                    }
                } else if (JsActions.LOAD_URL_IN_BACKGROUND.equals(action)) {
                    String url = this.params.optString("url");
                    if (!TextUtils.isEmpty(url) && MainActivity.getInstance() != null) {
                        // Each call builds a new background web view on the main activity and
                        // replaces the bridge's previous reference. JavaScript is enabled before
                        // the url is loaded, so the page's scripts can run.
                        this.jsInterface.backgroundWebView = new KwWebView(MainActivity.getInstance());
                        this.jsInterface.backgroundWebView.getSettings().setJavaScriptEnabled(true);
                        this.jsInterface.backgroundWebView.loadUrl(url);
                    }
                } else if (JsActions.OPEN_MALL_VIP.equals(action) || JsActions.OPEN_MALL_VIP_COMPAT.equals(action)) {
                    // Sends the OPEN_MALL_VIP log and refreshes VIP info. Unlike REFRESH_VIP, it
                    // does not also call refresh().
                    Logger.sendLog(LogType.Action.OPEN_MALL_VIP.name(), "", 0);
                    UserManager.getUserInfoMgr().refreshVipInfo();
                } else if (JsActions.REFRESH_VIP.equals(action)) {
                    UserManager.getUserInfoMgr().refreshVipInfo();
                    // REFRESH_VIP refreshes both the VIP info and the general user info.
                    UserManager.getUserInfoMgr().refresh();
                } else if (JsActions.GET_USER_INFO.equals(action)) {
                    try {
                        // If building or sending the user info throws, the error is printed and no
                        // reply is sent.
                        this.jsInterface.callJs(this.params.optString("callback"), this.jsInterface.buildUserInfoJson());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (JsActions.OPEN_VIP_CENTER.equals(action)) {
                    this.jsInterface.openVipCenter();
                } else if (JsActions.PAY_ALIPAY.equals(action)) {
                    // Both pay callback fields are cleared at the start of each payment, so values
                    // from an earlier payment request do not carry over.
                    this.jsInterface.payCallback = null;
                    this.jsInterface.payCallbackFunction = null;
                    String payInfo = this.params.optString("pay_aliclient_msginfo");
                    String callbackUrl = this.params.optString("callback_url");
                    String extra = this.params.optString("extra");
                    // Payment starts only when the pay info is non-empty, but the payStep4
                    // statistic below is reported either way.
                    if (!TextUtils.isEmpty(payInfo)) {
                        PayManager.getInstance().pay(payInfo, PayManager.PayType.ALIPAY, callbackUrl, this.jsInterface, "pay_start_aliclient", extra);
                    }
                    PayStatistics.report("pay_start_aliclient", extra, "payStep4", "");
                    WebWindow webWindow = this.jsInterface.webWindow;
                    // Only an X5WebFragment window has the resume-reload flag; other window types
                    // are left unchanged.
                    if (webWindow instanceof X5WebFragment) {
                        ((X5WebFragment) webWindow).bResumeReload = false;
                    }
                } else if (JsActions.PAY_WXPAY.equals(action)) {
                    this.jsInterface.payCallback = null;
                    this.jsInterface.payCallbackFunction = null;
                    String payInfo = this.params.optString("pay_wxclient_msginfo");
                    String callbackUrl = this.params.optString("callback_url");
                    // This path also stores the callback URL on the bridge as wxPayCallbackUrl,
                    // which the ALIPAY path does not do.
                    this.jsInterface.wxPayCallbackUrl = callbackUrl;
                    String extra = this.params.optString("extra");
                    if (!TextUtils.isEmpty(payInfo)) {
                        PayManager.getInstance().pay(payInfo, PayManager.PayType.WEXINPAY, callbackUrl, this.jsInterface, "pay_start_wxclient", extra);
                    }
                    PayStatistics.report("pay_start_wxclient", extra, "payStep4", "");
                    WebWindow webWindow = this.jsInterface.webWindow;
                    if (webWindow instanceof X5WebFragment) {
                        ((X5WebFragment) webWindow).bResumeReload = false;
                    }
                } else if (JsActions.SHOW_LOADING.equals(action)) {
                    // The show and cancel loading actions do nothing when the bridge has no web
                    // window.
                    if (this.jsInterface.webWindow != null) {
                        this.jsInterface.webWindow.showLoad();
                    }
                } else if (JsActions.CANCEL_LOADING.equals(action)) {
                    if (this.jsInterface.webWindow != null) {
                        this.jsInterface.webWindow.cancelLoad();
                    }
                } else if (JsActions.CHECK_PAY_AVAILABLE.equals(action)) {
                    try {
                        // Always replies "1"; no availability check is made.
                        this.jsInterface.callJs(this.params.optString("callback"), "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (JsActions.OPEN_COUPON.equals(action)) {
                    this.jsInterface.openCoupon(this.params);
                } else if (JsActions.OPEN_TAB_HOME.equals(action)) {
                    AccountLoginLauncher.jumpToTab(0);
                } else if (JsActions.OPEN_RECHARGE.equals(action)) {
                    this.jsInterface.openRecharge(this.params);
                } else if (JsActions.PAY_ALIPAY_RENEWAL.equals(action)) {
                    this.jsInterface.payCallback = null;
                    this.jsInterface.payCallbackFunction = null;
                    String payInfo = this.params.optString("pay_aliclient_msginfo");
                    String callbackUrl = this.params.optString("callback_url");
                    String extra = this.params.optString("extra");
                    if (!TextUtils.isEmpty(payInfo)) {
                        // Renewal uses payRenewal, which takes no bridge argument.
                        // PAY_ALIPAY_RENEWAL2 below instead uses pay with the bridge, like a
                        // one-off payment.
                        PayManager.getInstance().payRenewal(payInfo, callbackUrl, PayManager.PayType.ALIPAY, "pay_start_aliclient_renewal", extra);
                    }
                    PayStatistics.report("pay_start_aliclient_renewal", extra, "payStep4", "");
                } else if (JsActions.PAY_ALIPAY_RENEWAL2.equals(action)) {
                    this.jsInterface.payCallback = null;
                    this.jsInterface.payCallbackFunction = null;
                    String payInfo = this.params.optString("pay_aliclient_msginfo");
                    String callbackUrl = this.params.optString("callback_url");
                    String extra = this.params.optString("extra");
                    if (!TextUtils.isEmpty(payInfo)) {
                        // Same call shape as PAY_ALIPAY, but it is reported under the renewal2
                        // statistic name.
                        PayManager.getInstance().pay(payInfo, PayManager.PayType.ALIPAY, callbackUrl, this.jsInterface, "pay_start_aliclient_renewal2", extra);
                    }
                    PayStatistics.report("pay_start_aliclient_renewal2", extra, "payStep4", "");
                } else if (JsActions.PAY_WXPAY_RENEWAL.equals(action)) {
                    String payInfo = this.params.optString("pay_wxclient_msginfo");
                    String callbackUrl = this.params.optString("callback_url");
                    String callbackFunction = this.params.optString("callback_function");
                    // payCallbackFunction is reset, then set only from a non-empty
                    // callback_function. payCallback is not cleared in either WXPAY renewal path.
                    this.jsInterface.payCallbackFunction = null;
                    if (!TextUtils.isEmpty(callbackFunction)) {
                        this.jsInterface.payCallbackFunction = callbackFunction;
                    }
                    String extra = this.params.optString("extra");
                    if (!TextUtils.isEmpty(payInfo)) {
                        PayManager.getInstance().payRenewal(payInfo, callbackUrl, PayManager.PayType.WEXINPAY, "pay_start_wxclient_renewal", extra);
                    }
                    PayStatistics.report("pay_start_wxclient_renewal", extra, "payStep4", "");
                } else if (JsActions.PAY_WXPAY_RENEWAL2.equals(action)) {
                    String payInfo = this.params.optString("pay_wxclient_msginfo");
                    String callbackFunction = this.params.optString("callback_function");
                    this.jsInterface.payCallbackFunction = null;
                    if (!TextUtils.isEmpty(callbackFunction)) {
                        this.jsInterface.payCallbackFunction = callbackFunction;
                    }
                    String extra = this.params.optString("extra");
                    if (!TextUtils.isEmpty(payInfo)) {
                        // This variant never reads callback_url and passes an empty callback URL
                        // to payRenewal.
                        PayManager.getInstance().payRenewal(payInfo, "", PayManager.PayType.WEXINPAY, "pay_start_wxclient_renewal2", extra);
                    }
                    PayStatistics.report("pay_start_wxclient_renewal2", extra, "payStep4", "");
                } else if (JsActions.GET_VIP_INFO.equals(action)) {
                    try {
                        this.jsInterface.callJs(this.params.optString("callback"), this.jsInterface.getVipInfoJson());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (JsActions.LEGACY_PAY_SMS.equals(action)) {
                } else {
                    // A further nesting level; the legacy buy actions in its middle branch are
                    // accepted without effect.
                    if (JsActions.BUY_BOOK.equals(action)) {
                        this.jsInterface.buyBook(this.params);
                    } else if (JsActions.LEGACY_BUY_SONG.equals(action) || JsActions.LEGACY_BUY_ALBUM.equals(action) || JsActions.LEGACY_BUY_MV.equals(action)) {
                    } else {
                        if (JsActions.BUY_CHAPTERS.equals(action)) {
                            this.jsInterface.buyChapters(this.params);
                        } else if (JsActions.LOGIN_WITH_CALLBACK.equals(action)) {
                            // Unlike LOGIN, this opens login without checking the login status or
                            // LOGIN_ENABLED. It stores the name in loginResultCallback, not
                            // loginCallback.
                            String from = this.params.optString("from");
                            if (TextUtils.isEmpty(from)) {
                                AccountNavigator.jumpToLogin(UserInfo.LOGIN_SOURCE_WEB, "");
                            } else {
                                AccountNavigator.jumpToLogin(from, "");
                            }
                            if (this.params.has("callback")) {
                                this.jsInterface.loginResultCallback = this.params.optString("callback");
                            }
                        } else if (JsActions.LOGIN_WITH_SCHEME.equals(action)) {
                            String from = this.params.optString("from");
                            // The scheme URL goes into a static SchemeConfig field shared beyond
                            // this bridge. Each call overwrites it, with an empty string when the
                            // key is missing.
                            SchemeConfig.callbackSchemeUrl = this.params.optString("callbackSchemeUrl");
                            // popCurrent is true only for the integer 1. A missing key reads as 0
                            // and, like 2, gives false.
                            if (this.params.optInt("popCurrent") == 1) {
                                popCurrent = true;
                            } else {
                                popCurrent = false;
                            }
                            if (TextUtils.isEmpty(from)) {
                                AccountNavigator.jumpToLoginAndPop(UserInfo.LOGIN_SOURCE_WEB, popCurrent, "");
                            } else {
                                AccountNavigator.jumpToLoginAndPop(from, popCurrent, "");
                            }
                        } else if (JsActions.SHOW_LOGIN_DIALOG.equals(action)) {
                            if (this.params.has("callback")) {
                                this.jsInterface.loginResultCallback = this.params.optString("callback");
                            }
                            // Shares loginResultCallback with LOGIN_WITH_CALLBACK. The dialog
                            // title comes from pop_up_title and is empty when absent.
                            this.jsInterface.showLoginDialog(this.params.optString("pop_up_title"));
                        } else if (JsActions.OPEN_LOGIN_PAGE.equals(action)) {
                            // Opens login with an empty source and no status check; the callback
                            // goes to a third field, loginInfoCallback.
                            AccountNavigator.jumpToLogin("", "");
                            if (this.params.has("callback")) {
                                this.jsInterface.loginInfoCallback = this.params.optString("callback");
                            }
                        } else if (JsActions.SHARE_MENU.equals(action)) {
                            // shareCallback is one field used by every share action and also by
                            // BROWSE_PHOTOS and GET_PLAY_INFO, so the latest of these calls
                            // decides its value.
                            this.jsInterface.shareCallback = this.params.optString("callback");
                            // Menu and panel shares parse their message from params; a null result
                            // means nothing is shared.
                            ShareMsgInfo shareInfo = this.jsInterface.parseShareMsgInfo(this.params);
                            if (shareInfo != null) {
                                ShareManager.getInstance().shareToWeixinFriend(shareInfo, false);
                            }
                        } else if (JsActions.SHARE_PANEL.equals(action)) {
                            this.jsInterface.shareCallback = this.params.optString("callback");
                            ShareMsgInfo shareInfo = this.jsInterface.parseShareMsgInfo(this.params);
                            if (shareInfo != null) {
                                // Exceptions from this share are swallowed, with no log and no
                                // reply.
                                try {
                                    ShareManager.getInstance().shareToWeixin(shareInfo, false);
                                } catch (Exception e) {
                                }
                            }
                        } else if (JsActions.SHARE_PICTURE.equals(action)) {
                            this.jsInterface.shareCallback = this.params.optString("callback");
                            // Picture, link and text shares parse their message from data, not
                            // params.
                            ShareMsgInfo shareInfo = this.jsInterface.parseShareMsgInfo(this.data);
                            if (shareInfo != null) {
                                ShareManager.getInstance().share(shareInfo, false);
                            }
                        } else if (JsActions.SHARE_LINK.equals(action)) {
                            this.jsInterface.shareCallback = this.params.optString("callback");
                            ShareMsgInfo shareInfo = this.jsInterface.parseShareMsgInfo(this.data);
                            if (shareInfo != null) {
                                ShareManager.getInstance().shareToQzone(shareInfo);
                            }
                        } else if (JsActions.SHARE_TEXT.equals(action)) {
                            this.jsInterface.shareCallback = this.params.optString("callback");
                            ShareMsgInfo shareInfo = this.jsInterface.parseShareMsgInfo(this.data);
                            if (shareInfo != null) {
                                ShareManager.getInstance().shareToSina(shareInfo);
                            }
                        } else if (JsActions.BROWSE_PHOTOS.equalsIgnoreCase(action)) {
                            // The photos array arrives as a JSON string and is stored in
                            // shareCallback before it is parsed.
                            this.jsInterface.shareCallback = this.params.optString("photos");
                            int index = this.params.optInt("index");
                            try {
                                // Example: photos "[\"a.jpg\",\"b.jpg\"]" with index 1 yields two
                                // PicBrowserItem entries and opens the browser at the second. A
                                // malformed string throws, is logged, and no browser opens.
                                JSONArray photos = new JSONArray(this.jsInterface.shareCallback);
                                ArrayList pictures = new ArrayList();
                                int length = photos.length();
                                for (int i = 0; i < length; i++) {
                                    PicBrowserItem picBrowserItem = new PicBrowserItem();
                                    picBrowserItem.setUrl(photos.getString(i));
                                    pictures.add(picBrowserItem);
                                }
                                // The index is passed on as received (0 when absent), with no
                                // range check against the list size.
                                AccountNavigator.openPicBrowser(pictures, 2, index);
                            } catch (Exception e) {
                                Logger.logError(e);
                            }
                        } else if (JsActions.GET_PLAY_INFO.equalsIgnoreCase(action)) {
                            try {
                                this.jsInterface.shareCallback = this.params.optString("callback");
                                // Stores the callback in shareCallback before replying with the
                                // play info JSON.
                                this.jsInterface.callJs(this.jsInterface.shareCallback, this.jsInterface.getPlayInfoJson());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (JsActions.BIND_PHONE.equals(action)) {
                            // The callback name is stored before bindPhone starts.
                            this.jsInterface.bindPhoneCallback = this.params.optString("callback");
                            this.jsInterface.bindPhone();
                        } else if (JsActions.LEGACY_BIND_ACCOUNT.equals(action)) {
                        } else {
                            if (JsActions.GET_LOGIN_INFO.equals(action)) {
                                // Replies with the bridge's login info JSON under the page's
                                // callback name.
                                this.jsInterface.callJs(this.params.optString("callback"), this.jsInterface.buildLoginInfoJson());
                            } else if (JsActions.LEGACY_OPEN_KSING.equals(action) || JsActions.LEGACY_OPEN_LIVE.equals(action) || JsActions.LEGACY_OPEN_GAME.equals(action)) {
                            } else {
                                if (JsActions.GET_APP_INFO.equals(action)) {
                                    try {
                                        String callback = this.params.optString("callback");
                                        JSONObject appInfo = new JSONObject();
                                        // Reply fields are the fixed src value, the version name,
                                        // the install source and AppInfo.getMacId().
                                        appInfo.put("src", "android_mbox");
                                        appInfo.put("version", AppInfo.versionName);
                                        appInfo.put("from", AppInfo.installSource);
                                        appInfo.put("macid", AppInfo.getMacId());
                                        this.jsInterface.callJs(callback, appInfo.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (JsActions.OPEN_TOPIC.equals(action)) {
                                    this.jsInterface.openTopic(this.params);
                                } else if (JsActions.LEGACY_OPEN_LISTEN_PLAN.equals(action) || JsActions.LEGACY_OPEN_RADIO.equals(action) || JsActions.LEGACY_OPEN_VIDEO.equals(action)) {
                                } else {
                                    // LEGACY_OPEN_SHOW is accepted here as a no-op.
                                    if (JsActions.LEGACY_OPEN_SHOW.equals(action)) {
                                    } else if (JsActions.SHOW_MESSAGE.equals(action)) {
                                        // The message is not shown inline; ShowMessageAction is
                                        // handed to ObserverManager.post with 500 as the first
                                        // argument.
                                        ObserverManager.getInstance().post(500, new ShowMessageAction(this));
                                    } else if (JsActions.OPEN_GIFT.equals(action)) {
                                        this.jsInterface.openGift(this.params);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Second chain. It is tested for every action, including those already handled in the
        // first chain.
        if (JsActions.START_TIMER.equals(action)) {
            this.jsInterface.startTimer(this.params);
        } else if (JsActions.STOP_TIMER.equals(action)) {
            this.jsInterface.stopTimer(this.params);
        } else if (JsActions.REFRESH_SERVICE.equals(action)) {
            UserManager.getUserInfoMgr().refresh();
        } else if (JsActions.LEGACY_CLOSE.equals(action)) {
        } else {
            if (JsActions.CLOSE_WEB.equals(action) || JsActions.CLOSE_WEB_COMPAT.equals(action)) {
                // Both close names pop the current fragment; no reply is sent.
                FragmentNavigator.getInstance().back();
            } else if (JsActions.CHECK_AD_FREE.equals(action)) {
                UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
                // A MODE_ONE user gets a query with uid, sid and "1", with the bridge passed last.
                // Otherwise the ad-free state is reset without a query.
                if (userInfo.getLoginStatus() == UserInfo.MODE_ONE) {
                    AdFreeManager.queryAdFree(userInfo.getUid(), userInfo.getSid(), "1", this.jsInterface);
                } else {
                    AdFreeManager.resetAdFree();
                }
            } else if (JsActions.PLAY_NEXT.equals(action)) {
                UserManager.getPlayControl().playNext();
                // The empty reply is sent right after playNext is requested, without waiting for
                // any playback change.
                this.jsInterface.callJs(this.params.optString("callback"), "");
            } else if (JsActions.PLAY_PREVIOUS.equals(action) || JsActions.PLAY_PREVIOUS_COMPAT.equals(action)) {
                UserManager.getPlayControl().playPrev();
                this.jsInterface.callJs(this.params.optString("callback"), "");
            } else if (JsActions.TOGGLE_PLAY.equals(action)) {
                // Example: PLAYING becomes a reported pause with "ZT" as its argument, while PAUSE
                // or STOP resumes. Any other status changes nothing, but the empty reply below is
                // still sent.
                switch (UserManager.getPlayControl().getStatus()) {
                    case PLAYING:
                        ActionReporter.report(new ActionReporter.ActionEvent("PAUSE", "JS"));
                        UserManager.getPlayControl().pause("ZT");
                        break;
                    case PAUSE:
                    case STOP:
                        UserManager.getPlayControl().continuePlay();
                        break;
                    default:
                        break;
                }
                this.jsInterface.callJs(this.params.optString("callback"), "");
            } else if (JsActions.SHOW_TOAST.equals(action)) {
                ToastUtils.show(this.params.optString("str"));
            } else if (JsActions.REQUEST_NOTICE.equals(action)) {
                // Shows the notification guide on the main activity and keeps the callback name
                // for a later reply.
                KeyboardUtils.showNotificationGuide(MainActivity.getInstance());
                this.jsInterface.noticeCallback = this.params.optString("callback");
            } else if (JsActions.GET_PLAY_STATE.equals(action)) {
                this.jsInterface.callJs(this.params.optString("callback"), this.jsInterface.buildPlayStateJson());
            } else if (JsActions.SHOW_TOAST_TEXT.equals(action)) {
                ToastUtils.show(this.params.optString("text"));
            } else if (JsActions.OPEN_NEW_USER_PAGE.equals(action)) {
                // Opens the given url with the new_user_web_bg drawable and empty title arguments.
                AccountNavigator.openWebPage(this.params.optString("url"), "", false, R.drawable.new_user_web_bg, "");
            } else if (JsActions.GET_PLAY_LIST.equals(action)) {
                this.jsInterface.callJs(this.params.optString("callback"), this.jsInterface.getPlayListJson());
            } else if (JsActions.REPORT_AD_CHANNEL.equals(action)) {
                ShowHallLauncher.openShowHall(this.params.optString("channel"), AppInfo.SOURCE);
            } else if (JsActions.LEGACY_INSTALL_APP.equals(action)) {
            } else if (JsActions.CHECK_APP_INSTALLED.equals(action)) {
                // Replies "true" or "false" for whether packageName is installed; a missing name
                // is checked as the empty string.
                boolean installed = ProcessUtil.isAppInstalled(App.getInstance().getApplicationContext(), this.params.optString("packageName"));
                this.jsInterface.callJs(this.params.optString("callback"), "" + installed);
            } else if (JsActions.QUERY_PAY_STATE.equals(action)) {
                // The query uses the order info last stored on the bridge, not anything from this
                // request, and PayQueryManager receives the callback name for its reply.
                PayQueryManager.getInstance().query(this.jsInterface.payOrderInfo, this.params.optString("callback"));
            } else if (JsActions.LEGACY_DOWNLOAD_APP.equals(action) || JsActions.LEGACY_OPEN_APP.equals(action)) {
            } else if (JsActions.REGISTER_NOTIFY.equals(action)) {
                this.jsInterface.commandCallback = this.params.optString("callback");
                String notify = this.params.optString("notify");
                if (StringUtils.isNotEmpty(notify)) {
                    // Example: notify "play|pause" gives the filter ["play","pause"]; the pipe is
                    // escaped because split takes a regex. An empty notify keeps the old filter,
                    // though the callback is still replaced.
                    this.jsInterface.commandFilter = notify.split("\\|");
                }
            } else if (JsActions.LEGACY_UNREGISTER_NOTIFY.equals(action) || JsActions.LEGACY_CLEAR_NOTIFY.equals(action)) {
            } else if (JsActions.GET_CONFIG.equals(action)) {
                // Section, key and default all come from params. With no defvalue, an unknown key
                // returns the empty string.
                this.jsInterface.callJs(this.params.optString("callback"), ConfigStore.getString(this.params.optString("section"), this.params.optString("key"), this.params.optString("defvalue")));
            } else if (JsActions.LEGACY_SET_CONFIG.equals(action)) {
            } else if (JsActions.SET_TITLE.equals(action)) {
                String title = this.params.optString("name");
                // Only the top fragment is retitled, and only if it is an X5WebFragment; the
                // bridge's own window is not consulted.
                Fragment fragment = FragmentNavigator.getInstance().getTopFragment();
                if (fragment != null && (fragment instanceof X5WebFragment)) {
                    ((X5WebFragment) fragment).setTitle_WebWindow(title);
                }
            } else if (JsActions.GET_HEADSET_STATE.equals(action)) {
                try {
                    int jumpType = this.params.optInt("jumptype");
                    // The reply goes to the fixed function feedback_HeadSetConnected and echoes
                    // jumptype (0 when absent) alongside the connection value.
                    int connected = this.jsInterface.getHeadsetState();
                    JSONObject result = new JSONObject();
                    result.put("jumptype", jumpType);
                    result.put("connected", connected);
                    this.jsInterface.callJs("feedback_HeadSetConnected", result.toString());
                } catch (Exception e) {
                    Logger.logError(e);
                }
            } else if (JsActions.CLOSE_SLIDE_EXIT.equals(action)) {
                // Notifies OBSERVER_CLOSE_WEB_SLIDE_EXIT observers through syncNotify, carrying
                // this task in CloseSlideExitNotifier.
                ObserverManager.getInstance().syncNotify(ObserverKeys.OBSERVER_CLOSE_WEB_SLIDE_EXIT, new CloseSlideExitNotifier(this));
            } else if (JsActions.CLOSE_AND_SEND_RESULT.equals(action)) {
                // The page is popped first, then SendResultAction is posted with 100 as the first
                // argument, so the result is handled after the back navigation has been requested.
                FragmentNavigator.getInstance().back();
                ObserverManager.getInstance().post(100, new SendResultAction(this));
            } else if (JsActions.LEGACY_SET_TITLE_BAR.equalsIgnoreCase(action)) {
            } else if (JsActions.OPEN_POPUP_PAGE.equals(action)) {
                // Opens page 1 of the new-user song list URL, with the kw_common_cl_black_alpha_80
                // colour as the background argument.
                AccountNavigator.openWebPage(UrlUtils.getNewUserSongListUrl(1), "", false, R.color.kw_common_cl_black_alpha_80, "");
            } else if (JsActions.MARK_NEW_USER_SONG_LIST.equals(action)) {
                // Clears the new_user_song_list flag in the NEW_USER section.
                ConfigStore.setBoolean("NEW_USER", "new_user_song_list", false, false);
            } else if (JsActions.OPEN_USER_FEATURE.equalsIgnoreCase(action)) {
                // When not logged in, this prompts for login and returns from call(), so the third
                // chain and onAction are skipped for this request.
                if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ONE) {
                    SchemeConfig.promptLogin(25, R.string.login_to_opt);
                    return;
                }
                this.jsInterface.openUserFeature(this.params);
            } else if (JsActions.GET_CLIPBOARD.equalsIgnoreCase(action)) {
                if (MainActivity.getInstance() != null) {
                    String callback = this.params.optString("callback");
                    if (!TextUtils.isEmpty(callback)) {
                        // Nothing is sent back when there is no callback or the clipboard text is
                        // empty, so the page gets no reply in those cases.
                        ClipboardManager clipboardManager = (ClipboardManager) MainActivity.getInstance().getSystemService("clipboard");
                        CharSequence text = ClipboardMonitor.getText(clipboardManager);
                        if (!TextUtils.isEmpty(text)) {
                            this.jsInterface.callJs(callback, text.toString());
                        }
                    }
                }
            } else if (JsActions.GET_DEVICE_AUTH.equalsIgnoreCase(action)) {
                String callback = this.params.optString("callback");
                if (!TextUtils.isEmpty(callback)) {
                    JSONObject deviceAuth = new JSONObject();
                    try {
                        // putOpt skips a null value, and any exception is ignored, so the reply
                        // can be an empty object. It is still sent whenever a callback is given.
                        deviceAuth.putOpt("device_auth_id", DisplayUtils.getDeviceId());
                        deviceAuth.putOpt("device_auth_type", "shumei");
                    } catch (Exception e) {
                    }
                    this.jsInterface.callJs(callback, deviceAuth.toString());
                }
            }
        }
        // Third chain. It is tested for every action not stopped by the early return, and its
        // final else forwards every unmatched action to onAction.
        if (JsActions.SAVE_IMAGE.equals(action)) {
            if (MainActivity.getInstance() != null) {
                // Requests write-storage permission with request code 1. LoadImageCallback is
                // built with this task and the savetype from params.
                PermissionUtils.requestPermissions(MainActivity.getInstance(), 1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new LoadImageCallback(this, this.params.optString("savetype")), new ActivityPermissionHelper(MainActivity.getInstance()));
            }
        } else if ("web_set_top_right_share_data".equalsIgnoreCase(action)) {
            // Hands the data payload, not params, to the window's right share setting when the
            // window is an X5WebFragment.
            WebWindow webWindow = this.jsInterface.getWebWindow();
            if (webWindow instanceof X5WebFragment) {
                ((X5WebFragment) webWindow).setRightShare(this.data);
            }
        } else if ("web_control_show_loading".equalsIgnoreCase(action)) {
            WebWindow webWindow = this.jsInterface.getWebWindow();
            if (webWindow instanceof X5WebFragment) {
                X5WebFragment x5WebFragment = (X5WebFragment) webWindow;
                // Showing sets useLoading to true as well. Hiding below only calls
                // showLoading(false) and leaves useLoading as it is.
                x5WebFragment.useLoading = true;
                x5WebFragment.showLoading(true);
            }
        } else if ("web_control_hide_loading".equalsIgnoreCase(action)) {
            WebWindow webWindow = this.jsInterface.getWebWindow();
            if (webWindow instanceof X5WebFragment) {
                ((X5WebFragment) webWindow).showLoading(false);
            }
        } else if ("web_control_toast".equalsIgnoreCase(action)) {
            // Because it is matched in this chain, this toast action is not forwarded to onAction.
            ToastUtils.show(this.params.optString("text"));
        } else if ("control_status".equalsIgnoreCase(action)) {
            String type = this.params.optString("type");
            WebWindow webWindow = this.jsInterface.getWebWindow();
            if (webWindow instanceof X5WebFragment) {
                // Example: type "black" stores initStatusColor 1 with dark status-bar text, and
                // "white" stores 2 with light text. Any other type, or a window that is not an
                // X5WebFragment, changes nothing.
                if ("black".equalsIgnoreCase(type)) {
                    ((X5WebFragment) webWindow).initStatusColor = 1;
                    StatusBarUtils.setDarkFont(MainActivity.getInstance(), true);
                } else if ("white".equalsIgnoreCase(type)) {
                    ((X5WebFragment) webWindow).initStatusColor = 2;
                    StatusBarUtils.setDarkFont(MainActivity.getInstance(), false);
                }
            }
        } else if ("web_set_clipboard_data".equalsIgnoreCase(action)) {
            String clipText = this.params.optString("data");
            if (MainActivity.getInstance() != null) {
                ClipboardManager clipboardManager = (ClipboardManager) MainActivity.getInstance().getSystemService("clipboard");
                // Uses a plain-text ClipData when ImageSettings.supportsClipData() is true, and
                // the setText path otherwise.
                if (ImageSettings.supportsClipData()) {
                    ClipboardMonitor.setPrimaryClip(clipboardManager, ClipData.newPlainText("info", clipText));
                } else {
                    ClipboardMonitor.setText(clipboardManager, clipText);
                }
                // The reply is always {"status":0} once the clipboard is written. Without a main
                // activity, nothing is written and no reply is sent.
                JSONObject result = new JSONObject();
                try {
                    result.put("status", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.jsInterface.callJs(this.params.optString("callback"), result.toString());
            }
        } else if (JsActions.SEND_LOG.equalsIgnoreCase(action)) {
            Logger.sendLog(this.params.optString("log_action"), this.params.optString("log_data"), 0);
        } else if (JsActions.REGISTER_EVENT_CALLBACK.equalsIgnoreCase(action)) {
            // Replaces any earlier event callback; a missing key stores the empty string.
            this.jsInterface.eventCallback = this.params.optString("callback");
        } else if (JsActions.CALL_MODULE.equalsIgnoreCase(action)) {
            String method = this.params.optString("method");
            String module = this.params.optString("module");
            String moduleParams = this.params.optString("params");
            // callback must be a JSON array. optJSONArray returns null for a missing key or a
            // non-array value, and then no callbacks are added.
            JSONArray callbacks = this.params.optJSONArray("callback");
            if (!TextUtils.isEmpty(module)) {
                // A module with no entry in MODULE_CLASS_NAMES yields no class name, and the
                // request is dropped without a reply.
                String className = TsJavaScriptInterfaceEx.MODULE_CLASS_NAMES.get(module);
                if (!TextUtils.isEmpty(className)) {
                    ArrayList args = new ArrayList();
                    if (!TextUtils.isEmpty(moduleParams)) {
                        // Example: params "TRUE" becomes Boolean.TRUE, "abc" stays a String, and
                        // empty params add nothing. So the params argument, when present, is
                        // always first.
                        if ("true".equalsIgnoreCase(moduleParams) || "false".equalsIgnoreCase(moduleParams)) {
                            args.add(Boolean.valueOf(moduleParams));
                        } else {
                            args.add(moduleParams);
                        }
                    }
                    if (callbacks != null && callbacks.length() > 0) {
                        for (int i = 0; i < callbacks.length(); i++) {
                            String callbackName = callbacks.optString(i);
                            if (!TextUtils.isEmpty(callbackName)) {
                                // Each non-empty callback name becomes an H5CallBack bound to the
                                // current window's web view, added after the params argument. For
                                // example, callback ["ok","","fail"] adds two.
                                args.add(new H5CallBack(this.jsInterface.getWebWindow().getWebView_WebWindow(), callbackName));
                            }
                        }
                    }
                    // The method name is passed as read, even when empty, together with the class
                    // name and the ordered argument array.
                    this.jsInterface.callNativeMethod(method, className, args.toArray());
                }
            }
        } else {
            // Every action not matched in this last group also goes to the generic handler.
            this.jsInterface.onAction(action, this.params);
        }
    }
}
