/*
 * Bridges Weex script pages to native app features. Each @JSMethod below is called from script,
 * usually with a JSON string and a JSCallback. It calls an app helper and answers through
 * WxDataUtil, normally as a numeric code plus a data string or map. A few features span two calls
 * and share state in this module. wxAuthorization stores the callback that fireOpenId later
 * answers. registerEventNotifyListener must come before observer events can reach script.
 * watchNetworkStatus must precede fireNetWorkChange. share or specificShare registers the
 * "shareCall" callback that fireShareCallBack later fires. Many methods catch every exception and
 * then return without invoking the callback, so script may get no reply.
 */
package cn.zenrevik.mod.weex.moudle;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.image.ImageSettings;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.DateChecker;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.base.utils.permission.helper.ActivityPermissionHelper;
import cn.zenrevik.base.utils.permission.PermissionCallback;
import cn.zenrevik.base.utils.permission.PermissionUtils;
import cn.zenrevik.core.observers.WxEventObserver;
import cn.zenrevik.mod.mobilead.config.DialogAdConfig;
import cn.zenrevik.mod.mobilead.sdk.ttad.AdLoader;
import cn.zenrevik.mod.mobilead.sdk.ttad.TTUtils;
import cn.zenrevik.mod.weex.utils.WxCallBackUtils;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.util.TsSettingsUtil;
import cn.zenrevik.tingshu.utils.CheckBoxHelper;
import cn.zenrevik.tingshu.utils.LogUtil;
import cn.zenrevik.tingshuweb.ui.fragment.TsMainTabFragment;
import cn.zenrevik.tingshuweb.ui.fragment.X5WebFragment;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.share.ShareFinishListener;
import cn.zenrevik.ui.share.ShareManager;
import cn.zenrevik.ui.share.ShareMenuListener;
import cn.zenrevik.ui.sharenew.ShareNewHelper;
import cn.zenrevik.ui.userinfo.login.LoginNavigator;
import cn.zenrevik.ui.utils.KeyboardUtils;
import cn.zenrevik.ui.web.WebFragment;
import cn.zenrevik.ui.weex.fragment.WxLoadFragment;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.base.log.Logger;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import platform.app.feature.calendar.CalendarHelper;
import platform.app.feature.reddot.RedDotManager;
import lib.core.ui.page.jump.AccountLoginLauncher;
import core.base.ui.dialog.bean.ButtonItem;

import lib.json.parser.JsonObjectWrapper;
import lib.json.parser.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * getCurrentWxFragment, mWXSDKInstance, callJsBack and the native-callback helpers used below are
 * not declared here and come from KwBaseModule.
 */
public class KwWxToolModule extends KwBaseModule {

    /**
     * eventNotifyObserver and eventNotifyJsCallback work as a pair. The observer is attached at
     * most once, and on each event it forwards to whatever callback is stored at that moment.
     * Replacing the callback therefore redirects events without re-attaching.
     */
    private WxEventObserver eventNotifyObserver;
    private JSCallback eventNotifyJsCallback;

    /**
     * Kept from wxAuthorization until fireOpenId. It is never cleared here, and a later
     * wxAuthorization call overwrites it.
     */
    private JSCallback openIdCall;

    /**
     * These five keys are public, static and not final. specificShare compares the request's
     * "type" against them with equalsIgnoreCase, so "Weixin" also matches.
     */
    public static String SHARE_TYPE_WX = "weixin";//微信
    public static String SHARE_TYPE_WX_FRIEND = "weixinFriend";//微信朋友圈
    public static String SHARE_TYPE_QQ = "qzone";//QQ空间
    public static String SHARE_TYPE_QQ_FRIEND = "qq";//QQ好友
    public static String SHARE_TYPE_SINA = "sina";//新浪微博


    /**
     * Forwards a script log line to the native debug logger with the tag the script supplies.
     */
    @JSMethod
    public void testLog(String tag, String msg) {
        Logger.debug(tag, msg);
    }


    /**
     * Replies code 0 when WRITE_EXTERNAL_STORAGE is already granted and code 1 when it is not. It
     * only checks the permission and never requests it. If anything throws, it logs the error and
     * the callback is not invoked.
     */
    @JSMethod
    public void checkExternalStoragePermission(JSCallback jsCallback) {
        try {
            App app = App.getInstance();
            boolean permissionOK = PermissionUtils.hasPermissions(app, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (permissionOK) {
                jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", ""));
            } else {
                jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(1, "", ""));
            }
        } catch (Exception e) {
            Logger.error("WeexModule", "invoke Func checkExternalStoragePermission exception");
        }
    }

    /**
     * Returns the build channel as the data string with code 0. If building that reply throws, it
     * tries a second reply with code -1 and empty data.
     */
    @JSMethod
    public void getChannel(JSCallback jsCallback) {
        try {
            jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", AppInfo.CHANNEL));
        } catch (Exception e) {
            jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(-1, "", ""));
        }
    }

    /**
     * Sends the map from WxDataUtil.getCommentConfig as the data, with code 0. A null callback is
     * skipped silently.
     */
    @JSMethod
    public void getAppInfo(JSCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.invoke(WxDataUtil.buildNormalMapBackJsJson(0, "", WxDataUtil.getCommentConfig()));
        }
    }

    /**
     * The string argument is a JSON object whose "isSwipeBack" key defaults to false when missing.
     * Success is reported only when a current Weex fragment exists. Malformed JSON or a missing
     * fragment leaves the callback uninvoked.
     */
    @JSMethod
    public void swipeBack(String isSwipeBack, JSCallback callBack) {
        try {
            JSONObject jsonObject = new JSONObject(isSwipeBack);
            boolean swipeBack = jsonObject.optBoolean("isSwipeBack", false);
            WxLoadFragment wxFragment = getCurrentWxFragment();
            if (wxFragment != null) {
                wxFragment.setSwipeBackEnable2Wx(swipeBack);
                WxCallBackUtils.callBackCallSuccessOneTime(callBack);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Toggles the current Weex fragment's special-channel back dialog. With no current fragment
     * this does nothing.
     */
    @JSMethod
    public void backInterceptToDialog(boolean backInterceptToDialog) {
        WxLoadFragment wxFragment = getCurrentWxFragment();
        if (wxFragment != null) {
            wxFragment.setSpecialChannelDialogEnable(backInterceptToDialog);
        }
    }

    @JSMethod
    public void exitApp() {
        App.exitApp();
    }

    /**
     * Starts the authorization flow and then stores the callback. The reply does not come back
     * here; it arrives later through fireOpenId.
     */
    @JSMethod
    public void wxAuthorization(JSCallback jsCallback) {
        LoginNavigator.startWxAuthorization(App.getInstance());
        openIdCall = jsCallback;
    }

    /**
     * Data is "1" while a reward-video free period is active and "0" otherwise. For example, with
     * getDurationMinutes() of 30, the window is rewordTime + 30*60*1000 = rewordTime + 1,800,000
     * ms. It reports "1" only while the current time is still below that sum. The L suffixes keep
     * the product in long arithmetic. A stored time of 0 or a null dialog config yields "0".
     * Exceptions are swallowed without a reply.
     */
    @JSMethod
    public void getFreeAdStatus(JSCallback jsCallback) {
        try {
            DialogAdConfig ad = UserManager.getAdConfig().getDialogAdConfig();
            long rewordTime = ConfigStore.getLong("SEC_AD", "key_reword_ad_time_value", 0L);
            boolean isFreeRewardVideo = ad != null && rewordTime + ad.getDurationMinutes() * 60L * 1000L > System.currentTimeMillis();
            jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", String.valueOf(isFreeRewardVideo ? 1 : 0)));
        } catch (Exception e) {

        }
    }

    /**
     * "day" and "night" (case-insensitive) write the key_night flag. Any other type leaves the
     * flag unchanged, but the skin is still re-applied and success is still reported. A null
     * MainActivity throws inside the try, so no reply is sent.
     */
    @JSMethod
    public void changeSkin(String json, JSCallback jsCallback) {
        try {
            JsonObjectWrapper wrapper = JsonUtils.parseObject(json);
            String type = wrapper.getString("type");
            if ("day".equalsIgnoreCase(type)) {
                //白天
                ConfigStore.setBoolean("tingshu_setting", "key_night", false, false);
            } else if ("night".equalsIgnoreCase(type)) {
                //黑色主题
                ConfigStore.setBoolean("tingshu_setting", "key_night", true, false);
            }
            // Runs after the flag write so that applySkin reads the new setting.
            MainActivity.getInstance().getMainControll().applySkin();
            if (jsCallback != null) {
                jsCallback.invoke(WxDataUtil.buildNormalSuccessJsJson());
            }
        } catch (Exception e) {

        }
    }

    /**
     * The int is treated as a page id of the first home tab, not as a position. Once the tab
     * fragment's view exists, pageIdIndex maps the id to a page index, and a negative index (id
     * not found) is ignored. Before the view exists, the raw value is stored through
     * setInitPageIndex for later use.
     */
    @JSMethod
    public void setHomeTopTab(int tab) {
        try {
            if (MainActivity.getInstance() == null) {
                return;
            }
            Fragment f = MainActivity.getInstance().getMainControll().getTabFragment(0);
            if (f instanceof TsMainTabFragment) {

                if (((TsMainTabFragment) f).isViewCreated()) {
                    int index = ((TsMainTabFragment) f).pageIdIndex(tab);
                    if (index >= 0) {
                        ((TsMainTabFragment) f).selectPage(index);
                    }
                } else {
                    ((TsMainTabFragment) f).setInitPageIndex(tab);
                }
            }

        } catch (Exception e) {

        }
    }

    @JSMethod
    public void getContacts(String json, JSCallback callBack) {

    }

    /**
     * Wraps CheckBoxHelper.NO_NEW_USER_DIALOG as {"result": value} in a code-0 reply.
     * getChannelInfo with "noNewUserDialog" returns the same payload.
     */
    @JSMethod
    public void noNewUserDialog(JSCallback jsCallback) {
        if (jsCallback != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("result", CheckBoxHelper.NO_NEW_USER_DIALOG);
                jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", jsonObject.toString()));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Same shape as noNewUserDialog, but reporting CheckBoxHelper.INFO_FLOW.
     */
    @JSMethod
    public void isInfoFlow(JSCallback jsCallback) {
        if (jsCallback != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("result", CheckBoxHelper.INFO_FLOW);
                jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", jsonObject.toString()));
            } catch (Exception e) {

            }

        }
    }

    /**
     * Picks one CheckBoxHelper flag by type name. An unrecognised type still replies with code 0
     * and an empty JSON object. putOpt ignores null values, so a null flag would also leave the
     * object empty.
     */
    @JSMethod
    public void getChannelInfo(String type, JSCallback jsCallback) {
        if (jsCallback != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                if ("noNewUserDialog".equals(type)) {
                    jsonObject.putOpt("result", CheckBoxHelper.NO_NEW_USER_DIALOG);
                } else if ("isInfoFlow".equals(type)) {
                    jsonObject.putOpt("result", CheckBoxHelper.INFO_FLOW);
                } else if ("noInterestPage".equals(type)) {
                    jsonObject.putOpt("result", CheckBoxHelper.NO_INTEREST_PAGE);
                }
                jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", jsonObject.toString()));

            } catch (Exception e) {

            }
        }
    }

    /**
     * Despite its name, path holds a JSON object with "data" (base64 image, optionally prefixed)
     * and "type". Nothing happens for an empty argument or a missing MainActivity. Decoding and
     * saving begin only after WRITE_EXTERNAL_STORAGE is granted.
     */
    @JSMethod
    public void saveImage(final String path, final JSCallback jsCallBack) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity == null) {
            return;
        }
        PermissionUtils.requestPermissions(mainActivity, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback() {

                    @Override
                    public void onSuccess(int requestCode) {
                        // The decode and file write are handed to TaskExecutor instead of running
                        // inside the permission callback itself.
                        TaskExecutor.execute(TaskExecutor.ThreadMode.NORMAL, new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(path);
                                    String datas = jsonObject.optString("data");
                                    // Strips a data-URI style prefix. For "prefix,BODY", split
                                    // gives two parts and BODY is decoded; a string with no comma
                                    // is decoded whole.
                                    String[] strings = datas.split(",");
                                    String data = strings.length > 1 ? strings[1] : strings[0];
                                    String type = jsonObject.optString("type");
                                    byte[] bis = Base64.decode(data, Base64.DEFAULT);
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                                    // filePath stays empty for any type other than "temp" or
                                    // "album", and in that case no callback is made.
                                    String filePath = "";
                                    if ("temp".equals(type)) {
                                        // "temp" writes a PNG into the directory from
                                        // PathUtils.getDirectory(9). The file name is a
                                        // twelve-digit yyMMddHHmmss timestamp followed by ".png".
                                        filePath = ImageSettings.saveBitmap(bitmap, PathUtils.getDirectory(9)
                                                + DateChecker.formatTime("yyMMddHHmmss", System.currentTimeMillis())
                                                + ".png");
                                    } else if ("album".equals(type)) {
                                        // "album" saves through DensityUtil.saveToAlbum. The user
                                        // sees a toast for both outcomes, but script hears back
                                        // only when a non-empty path is returned.
                                        filePath = DensityUtil.saveToAlbum(MainActivity.getInstance(), bitmap);
                                        if (!TextUtils.isEmpty(filePath)) {
                                            ToastUtils.show("已保存到相册");
                                        } else {
                                            ToastUtils.show("保存失败");
                                        }
                                    }
                                    // The reply carries {"path": filePath}. A failed save or a
                                    // decode error produces no reply; the error is only logged at
                                    // debug level.
                                    if (jsCallBack != null && !TextUtils.isEmpty(filePath)) {
                                        JSONObject jo = new JSONObject();
                                        jo.put("path", filePath);
                                        jsCallBack.invoke(WxDataUtil.buildNormalBackJsJson(0, "", jo.toString()));
                                    }
                                } catch (Exception e) {
                                    Logger.debug("ss", e.getLocalizedMessage());
                                }
                            }
                        });

                    }

                    // On refusal, script receives code 9 with empty data, and a permission-failure
                    // toast is shown.
                    @Override
                    public void onFail(int requestCode, String[] permission, int[] grantResults) {
                        if (jsCallBack != null) {
                            jsCallBack.invoke(WxDataUtil.buildNormalBackJsJson(9, "", ""));
                        }
                        ToastUtils.show(R.string.permission_fail);
                    }
                }, new ActivityPermissionHelper(MainActivity.getInstance()));
    }

    /**
     * Replies {"notification_enable": boolean} from StatusBarUtils for the application context.
     */
    @JSMethod
    public void getSystemSettingInfo(JSCallback jsCallback) {
        if (jsCallback != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("notification_enable", StatusBarUtils.isNotificationEnabled(App.getInstance()));
                jsCallback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", jsonObject.toString()));
            } catch (Exception e) {

            }

        }
    }

    @JSMethod
    public void openNotifySettingPage() {
        StatusBarUtils.openNotificationSettings(App.getInstance());
    }

    /**
     * Both buttons write into the same map under "result" and reply with code 0. The value is "ok"
     * for connect and "cancle" for cancel. Without a MainActivity no dialog is shown and no reply
     * is sent.
     */
    @JSMethod
    public void onlyWifiDialog(final JSCallback callBack) {
        if (MainActivity.getInstance() == null) {
            return;
        }
        MainActivity mainActivity = MainActivity.getInstance();
        final Map dataMap = new HashMap(8);
        KeyboardUtils.showOnlyWifiDialog(mainActivity, new ConnectCallback() {
            @Override
            public void onClickConnect() {
                dataMap.put("result", "ok");
                if (callBack != null) {
                    callBack.invoke(WxDataUtil.buildNormalMapBackJsJson(0, "", dataMap));
                }
            }

            @Override
            public void onCancel() {
                dataMap.put("result", "cancle");
                if (callBack != null) {
                    callBack.invoke(WxDataUtil.buildNormalMapBackJsJson(0, "", dataMap));
                }
            }
        });
    }

    /**
     * Launches AccountLoginLauncher and reports success at once, before that flow produces any
     * result.
     */
    @JSMethod
    public void scan(JSCallback callback) {
        AccountLoginLauncher.launch();
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }

    /**
     * Copies the given text to the clipboard and reports success without checking the result.
     */
    @JSMethod
    public void copyString(String content, JSCallback callback) {
        KeyboardUtils.copyToClipboard(content);
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }

    /**
     * Passes the colour string through to the current Weex fragment unchanged. Success is reported
     * only when that fragment exists.
     */
    @JSMethod
    public void backgroundColor(final String content, JSCallback callback) {
        WxLoadFragment wxFragment = getCurrentWxFragment();
        if (wxFragment != null) {
            wxFragment.setContainerBackgroundColor(content);
            WxCallBackUtils.callBackCallSuccessOneTime(callback);
        }

    }

    /**
     * Hides the soft keyboard and reports success at once.
     */
    @JSMethod
    public void resignKeyboard(JSCallback callback) {
        KeyboardUtils.hideKeyboard();
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }


    /**
     * Not dispatched to the UI thread. Only the first argument is parsed, and its JSON supplies
     * both the "action" and "content" sent to Logger.sendLog.
     */
    @JSMethod(uiThread = false)
    public void log(String action, String content) {
        try {
            JsonObjectWrapper wrapper = JsonUtils.parseObject(action);
            Logger.sendLog(wrapper.getString("action"), wrapper.getString("content"), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Shows a title-less dialog with a "no interest" button and a cancel button. Both share one
     * click listener, which replies with the clicked button's Integer tag as the data string.
     */
    @JSMethod
    public void dislikeDialog(final JSCallback callBack) {
        if (MainActivity.getInstance() == null) {
            return;
        }

        final KwDialog dialog = new KwDialog(MainActivity.getInstance());
        dialog.setNoTitleBar();

        List<ButtonItem> btnList = new ArrayList<>();
        View.OnClickListener btnClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "no interest" button is tagged 1, so it replies "1". The cancel button has
                // no Integer tag, so type stays 0 and it replies "0".
                Object tag = v.getTag();
                int type = 0;
                if (tag instanceof Integer) {
                    type = (Integer) tag;
                }
                // The dialog is dismissed before replying, and the click is then reported to
                // EventCollector.
                dialog.dismiss();
                callBack.invoke(WxDataUtil.buildNormalBackJsJson(0, "", String.valueOf(type)));
                EventCollector.getInstance().onViewClicked(v);
            }
        };
        btnList.add(new ButtonItem(App.getInstance().getString(R.string.no_interest), btnClick, new Integer(1)));
        dialog.setupBottomVerticalButtons(btnList);
        dialog.setCancelBtn(App.getInstance().getString(R.string.cancel), btnClick);
        dialog.show();
    }

    /**
     * Registers cbId as a Weex module event listener under "netStatusChange". fireNetWorkChange
     * checks for this same event name.
     */
    @JSMethod
    public void watchNetworkStatus(String cbId) {

        addEventListener("netStatusChange", cbId, null);

    }

    /**
     * Drops every listener registered under "netStatusChange", so later fireNetWorkChange calls
     * send nothing.
     */
    @JSMethod
    public void clearWatchNetworkStatus() {
        removeAllEventListeners("netStatusChange");
    }


    /**
     * Classifies the top fragment. It reports "weex" with the bundle URL, "H5" with the page URL
     * for either web fragment, or "native" with the class name. With no top fragment, both fields
     * stay "unknow". A null name is sent as "" so the "path" key is always present.
     */
    @JSMethod
    public void getTopPage(JSCallback callback) {
        try {
            String type = "unknow";
            String name = "unknow";
            Fragment f = FragmentNavigator.getInstance().getTopFragment();
            if (f != null) {
                if (f instanceof WxLoadFragment) {
                    type = "weex";
                    name = ((WxLoadFragment) f).getBundleUrl();
                } else if (f instanceof WebFragment) {
                    type = "H5";
                    name = ((WebFragment) f).getUrl();

                } else if (f instanceof X5WebFragment) {
                    type = "H5";
                    name = ((X5WebFragment) f).getUrl();
                } else {
                    type = "native";
                    name = f.getClass().getName();

                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("path", name == null ? "" : name);
            if (callback != null) {
                callback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", jsonObject.toString()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "slotId" and "wxAdExtra" and calls load() on the ad loader without showing anything.
     * invokeAndKeepAlive keeps the callback usable, so script can receive one reply per ad action.
     */
    @JSMethod
    public void adCache(String content, final JSCallback callBack) {
        try {
            LogUtil.log("=====adCache=====" + content + "=============");
            JSONObject jsonObject = new JSONObject(content);
            String slotId = jsonObject.optString("slotId");
            String extra = jsonObject.optString("wxAdExtra");
            TTUtils.createLoader(slotId, extra).setActionCallback(new AdLoader.ActionCallback() {
                @Override
                public void onAction(int result, String tType, String action, String msg, String extra) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.putOpt("code", result);
                        jsonObject.putOpt("slotId", tType);
                        jsonObject.putOpt("action", action);
                        jsonObject.putOpt("transId", msg);
                        if (TTUtils.adEnabled) {
                            jsonObject.putOpt("extra", extra);
                        }
                        LogUtil.log("wx callback :" + jsonObject.toString());
                        callBack.invokeAndKeepAlive(WxDataUtil.buildNormalBackJsJson(0, "", jsonObject.toString()));
                    } catch (Exception e) {
                    }
                }
            }).load();
        } catch (Exception e) {
        }
    }

    /**
     * "signIn" clears red dot 5 and "activeSquare" clears red dot 3001, matched
     * case-insensitively. Any other type clears nothing but still reports success.
     */
    @JSMethod
    public void cleanLittleRedDot(String type, JSCallback callBack) {
        try {
            JsonObjectWrapper wrapper = JsonUtils.parseObject(type);
            String type1 = wrapper.getString("type");
            if ("signIn".equalsIgnoreCase(type1)) {
                RedDotManager.getInstance().clearRedDot(5);
            } else if ("activeSquare".equalsIgnoreCase(type1)) {
                RedDotManager.getInstance().clearRedDot(3001);
            }
            if (callBack != null) {
                callBack.invoke(WxDataUtil.buildNormalSuccessJsJson());
            }
        } catch (Exception e) {

        }

    }


    /**
     * Needs a non-empty "title" and a positive "startTime". A missing startTime reads as 0 through
     * optLong and fails this check. When the check fails, no permission is requested and no reply
     * is sent.
     */
    @JSMethod
    public void writeSysCalendar(String content, final JSCallback callback) {
        try {
            JSONObject object = new JSONObject(content);
            final String title = object.optString("title");
            final String desc = object.optString("desc");
            final int advanceTime = object.optInt("advanceTime");
            final long startTime = object.optLong("startTime");
            final long endTime = object.optLong("endTime");
            if (!TextUtils.isEmpty(title) && startTime > 0) {
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                };
                // Both calendar permissions are requested together, and the event is added only
                // after both are granted.
                PermissionUtils.requestPermissions(MainActivity.getInstance(), 1, permissions
                        , new PermissionCallback() {
                            @Override
                            public void onSuccess(int requestCode) {
                                // Every outcome replies code 0 and encodes the result in the data
                                // string. A result of 0 becomes "1", results -1 and -2 are passed
                                // through as "-1" and "-2", and any other result becomes "0".
                                int result = CalendarHelper.addEvent(MainActivity.getInstance(), title, desc, startTime, endTime, advanceTime);
                                if (result == 0) {
                                    callback.invoke(WxDataUtil.buildNormalBackJsStr(0, "", "1"));
                                } else {
                                    if (result == -1) {
                                        callback.invoke(WxDataUtil.buildNormalBackJsStr(0, "", result + ""));
                                    } else if (result == -2) {
                                        callback.invoke(WxDataUtil.buildNormalBackJsStr(0, "", result + ""));
                                    } else {
                                        callback.invoke(WxDataUtil.buildNormalBackJsStr(0, "", "0"));
                                    }
                                }
                            }

                            @Override
                            public void onFail(int requestCode, String[] permission, int[] grantResults) {
                                // A denied permission gives the same "0" data as an unrecognised
                                // CalendarHelper result.
                                callback.invoke(WxDataUtil.buildNormalBackJsStr(0, "", "0"));
                            }
                        }, new ActivityPermissionHelper(MainActivity.getInstance()));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same JSON fields and reply shape as adCache, but calls show() with MainActivity
     * instead of load(). Without a MainActivity it returns before any ad work starts.
     */
    @JSMethod
    public void openRewardedVideoAD(String input, final JSCallback jsCallback) {
        try {
            if (MainActivity.getInstance() == null) {
                return;
            }
            LogUtil.log("=====openRewardedVideoAD=====" + input + "=============");
            JSONObject jsonObject = new JSONObject(input);
            String slotId = jsonObject.optString("slotId");
            String extra = jsonObject.optString("wxAdExtra");
            TTUtils.createLoader(slotId, extra).setActionCallback(new AdLoader.ActionCallback() {
                @Override
                public void onAction(int result, String tType, String action, String msg, String extra) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.putOpt("code", result);
                        jsonObject.putOpt("slotId", tType);
                        jsonObject.putOpt("action", action);
                        jsonObject.putOpt("transId", msg);
                        if (TTUtils.adEnabled) {
                            jsonObject.putOpt("extra", extra);
                        }
                        LogUtil.log("wx callback :" + jsonObject.toString());
                        jsCallback.invokeAndKeepAlive(WxDataUtil.buildNormalBackJsJson(0, "", jsonObject.toString()));
                    } catch (Exception e) {
                    }
                }
            }).show(MainActivity.getInstance());
        } catch (Exception e) {
        }
    }

    /**
     * Idempotent: the observer is attached to OBSERVER_WX_EVENT_NOTIFY only while the field is
     * null. Repeated registrations therefore cannot attach duplicate observers.
     */
    private void attachEventNotifyObserver() {
        if (eventNotifyObserver != null) {
            return;
        }
        eventNotifyObserver = new WxEventObserver() {
            @Override
            public void onEvent(Map msg) {
                if (eventNotifyJsCallback != null) {
                    // Each message map is passed to script unchanged, and invokeAndKeepAlive keeps
                    // the callback usable for later events.
                    eventNotifyJsCallback.invokeAndKeepAlive(msg);
                }
            }
        };
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_WX_EVENT_NOTIFY, eventNotifyObserver);
    }

    /**
     * Clears the callback first and then detaches and nulls the observer. A later
     * registerEventNotifyListener can then attach a fresh observer.
     */
    private void detachEventNotifyObserver() {
        this.eventNotifyJsCallback = null;
        if (eventNotifyObserver != null) {
            ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_WX_EVENT_NOTIFY, eventNotifyObserver);
            eventNotifyObserver = null;
        }
    }

    /**
     * The callback must be stored before attaching, because the observer reads the field at event
     * time. A second call only swaps the callback.
     */
    @JSMethod
    public void registerEventNotifyListener(JSCallback jsCallback) {
        this.eventNotifyJsCallback = jsCallback;
        attachEventNotifyObserver();
    }

    @JSMethod
    public void unregisterEventNotifyListener() {
        this.eventNotifyJsCallback = null;
        detachEventNotifyObserver();
    }

    /**
     * Detaches the observer when the activity is destroyed, so ObserverManager no longer holds
     * this module.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        detachEventNotifyObserver();
    }

    /**
     * Answers the callback saved by wxAuthorization, with the open id as data. Nothing is sent if
     * wxAuthorization was never called.
     */
    @JSMethod
    public void fireOpenId(String openId) {
        if (openIdCall != null) {
            openIdCall.invoke(WxDataUtil.buildNormalBackJsJson(0, "", openId));
        }
    }

    /**
     * Pushes the current network string only when script has a "netStatusChange" listener
     * registered, for example through watchNetworkStatus.
     */
    @JSMethod
    public void fireNetWorkChange() {
        if (mWXSDKInstance.checkModuleEventRegistered("netStatusChange", this)) {
            callJsBack("netStatusChange", WxDataUtil.wxNetWorkStr());
        }
    }

    /**
     * Synchronous and not dispatched to the UI thread: the network string is returned directly as
     * the method's value.
     */
    @JSMethod(uiThread = false)
    public String networkStatus() {
        return WxDataUtil.wxNetWorkStr();
    }

    /**
     * The JSON supplies "dtype", "id" (both default -1), "shareType" and the message fields read
     * by WxDataUtil.getShareMsgInfo. "isShowDownload" defaults to true and selects share type 161;
     * false selects 149. If parsing fails, info stays null and the method returns before opening a
     * menu or registering cbId.
     */
    @JSMethod
    public void share(String param, String cbId) {
        int dtype = -1;
        int id = -1;
        String shareType = "";
        ShareMsgInfo info = null;
        try {
            JSONObject jo = new JSONObject(param);
            dtype = jo.optInt("dtype", -1);
            id = jo.optInt("id", -1);
            shareType = jo.optString("shareType");
            info = WxDataUtil.getShareMsgInfo(jo);
            boolean isShowDownload = jo.optBoolean("isShowDownload", true);
            if (isShowDownload) {
                info.setShareType(161);
            } else {
                info.setShareType(149);
            }
        } catch (Exception e) {
        }
        if (info == null) {
            return;
        }

        // For "picture", menu items share the link as an image: 1, 2, 3 and 6 go to single-image
        // helpers, and 5 goes to the multi-image helper with title, content and image URL. Any
        // other item is ignored. Non-picture shares leave delivery to ShareManager. Both paths
        // report the result when sharing finishes.
        if ("picture".equals(shareType)) {
            final int finalDtype = dtype;
            final int finalId = id;
            final ShareMsgInfo finalShareMsgInfo = info;
            ShareManager.getInstance().shareWithCallback(info, false, 0, new ShareMenuListener() {
                @Override
                public void onMenuItemClick(int item) {
                    switch (item) {
                        case 1:
                            ShareNewHelper.shareImageToWxFriend(finalShareMsgInfo.getLink());
                            break;
                        case 2:
                            ShareNewHelper.shareImageToWx(finalShareMsgInfo.getLink());
                            break;
                        case 3:
                            ShareNewHelper.shareImageToSina(finalShareMsgInfo.getLink());
                            break;
                        case 5:
                            ArrayList<String> imageList = new ArrayList<>();
                            imageList.add(finalShareMsgInfo.getLink());
                            ShareNewHelper.shareImagesToQzone(finalShareMsgInfo.getTitle(), finalShareMsgInfo.getContent()
                                    , finalShareMsgInfo.getImageUrl(), imageList);
                            break;
                        case 6:
                            ShareNewHelper.shareImageToQQFriend(finalShareMsgInfo.getLink());
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFinish(int type) {
                    // Captures dtype, id and info in final copies so the listener reports the
                    // values parsed for this call.
                    ShareNewHelper.reportShareResult(type, finalDtype, finalId, finalShareMsgInfo.getTitle(), createPsrcInfo(param));
                }
            });
        } else {
            final int finalDtype = dtype;
            final int finalId = id;
            final ShareMsgInfo finalShareMsgInfo = info;
            ShareManager.getInstance().shareWithCallback(info, false, 0, new ShareFinishListener() {
                @Override
                public void onFinish(int type) {
                    ShareNewHelper.reportShareResult(type, finalDtype, finalId, finalShareMsgInfo.getTitle(), createPsrcInfo(param));
                }
            });
        }
        // Registers cbId under "shareCall" after the menu is opened. fireShareCallBack later
        // answers it.
        if (cbId != null) {
            addNativeCallBack("shareCall", cbId);
        }
    }

    /**
     * Not dispatched to the UI thread. "type" picks the target by matching the SHARE_TYPE
     * constants case-insensitively, and a "shareType" of "picture" switches to image sharing. An
     * unmatched type shares nothing but still registers cbId.
     */
    @JSMethod(uiThread = false)
    public void specificShare(String param, String cbId) {
        try {
            JSONObject jo = new JSONObject(param);
            String shareType = jo.optString("type");
            String picture = jo.optString("shareType");

            ShareMsgInfo finalShareMsgInfo = WxDataUtil.getShareMsgInfo(jo);

            // Returning here, and at the Qzone picture check below, exits before cbId is
            // registered. An exception thrown in the try skips to registration instead.
            if (TextUtils.isEmpty(shareType) || finalShareMsgInfo == null) {
                return;
            }
            if (SHARE_TYPE_WX.equalsIgnoreCase(shareType)) {
                if ("picture".equals(picture)) {
                    ShareNewHelper.shareImageToWx(finalShareMsgInfo.getLink());
                } else {
                    ShareManager.getInstance().shareToWeixin(finalShareMsgInfo, false);
                }

            } else if (SHARE_TYPE_WX_FRIEND.equalsIgnoreCase(shareType)) {
                if ("picture".equals(picture)) {
                    ShareNewHelper.shareImageToWxFriend(finalShareMsgInfo.getLink());
                } else {
                    ShareManager.getInstance().shareToWeixinFriend(finalShareMsgInfo, false);
                }
            } else if (SHARE_TYPE_QQ.equalsIgnoreCase(shareType)) {
                if ("picture".equals(picture)) {
                    // Qzone picture sharing needs both an image URL and a title. Without them a
                    // toast is shown and no share happens.
                    if (TextUtils.isEmpty(finalShareMsgInfo.getImageUrl()) || TextUtils.isEmpty(finalShareMsgInfo.getTitle())) {
                        ToastUtils.show("暂不支持此类型分享");
                        return;
                    }
                    ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(finalShareMsgInfo.getLink());
                    ShareNewHelper.shareImagesToQzone(finalShareMsgInfo.getTitle(), finalShareMsgInfo.getContent()
                            , finalShareMsgInfo.getImageUrl(), imageList);
                } else {
                    ShareManager.getInstance().shareToQzone(finalShareMsgInfo);
                }
            } else if (SHARE_TYPE_QQ_FRIEND.equalsIgnoreCase(shareType)) {
                if ("picture".equals(picture)) {
                    ShareNewHelper.shareImageToQQFriend(finalShareMsgInfo.getLink());
                } else {
                    ShareManager.getInstance().shareToQQFriend(finalShareMsgInfo);
                }
            } else if (SHARE_TYPE_SINA.equalsIgnoreCase(shareType)) {
                if ("picture".equals(picture)) {
                    ShareNewHelper.shareImageToSina(finalShareMsgInfo.getLink());
                } else {
                    ShareManager.getInstance().shareToSina(finalShareMsgInfo);
                }
            }
        } catch (Exception e) {
        }
        if (cbId != null) {
            addNativeCallBack("shareCall", cbId);
        }
    }

    /**
     * Answers the callback stored under "shareCall" with {"success": 1} or {"success": 0}, always
     * with code 0.
     */
    @JSMethod
    public void fireShareCallBack(boolean success) {
        Map map = new HashMap(4);
        map.put("success", success ? 1 : 0);
        fireNativeCallBack("shareCall", WxDataUtil.buildNormalMapBackJsJson(0, "", map), true);
    }

    /**
     * Searches launcher activities (ACTION_MAIN with CATEGORY_LAUNCHER) for the first one in
     * packageName. It returns null when none matches. FLAG_ACTIVITY_NEW_TASK lets the intent start
     * from a non-activity context.
     */
    public static Intent getAppOpenIntentByPackageName(Context context, String packageName) {
        //Activity完整名
        String mainAct = null;
        //根据包名寻找
        PackageManager pkgMag = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> list = InstalledAppListMonitor.queryIntentActivities(pkgMag, intent, PackageManager.GET_ACTIVITIES);
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            if (info.activityInfo.packageName.equals(packageName)) {
                mainAct = info.activityInfo.name;
                break;
            }
        }
        if (TextUtils.isEmpty(mainAct)) {
            return null;
        }
        // The component is set explicitly so the intent opens that exact activity rather than
        // resolving again.
        intent.setComponent(new ComponentName(packageName, mainAct));
        return intent;
    }

    /**
     * Type "weixin" or "qq" (case-insensitive) maps to a fixed package, starts its launcher
     * activity, and replies {"status": 0}. Any other type, or any exception while resolving or
     * starting, falls through to {"status": -1}. The outer code is 0 in every case.
     */
    @JSMethod
    public void openApp(String content, JSCallback callBack) {
        Map data = new HashMap();

        try {
            JsonObjectWrapper wrapper = JsonUtils.parseObject(content);
            String type = wrapper.getString("type");
            if ("weixin".equalsIgnoreCase(type)) {
                Intent intent = getAppOpenIntentByPackageName(mWXSDKInstance.getContext(), "com.tencent.mm");
                mWXSDKInstance.getContext().startActivity(intent);
                data.put("status", 0);
                callBack.invoke(WxDataUtil.buildNormalMapBackJsJson(0, "", data));
                return;
            } else if ("qq".equalsIgnoreCase(type)) {
                Intent intent = getAppOpenIntentByPackageName(mWXSDKInstance.getContext(), "com.tencent.mobileqq");
                mWXSDKInstance.getContext().startActivity(intent);
                data.put("status", 0);
                callBack.invoke(WxDataUtil.buildNormalMapBackJsJson(0, "", data));
                return;
            }
        } catch (Exception e) {
        }
        data.put("status", -1);
        callBack.invoke(WxDataUtil.buildNormalMapBackJsJson(0, "", data));
    }

    /**
     * Replies {"isAllow": boolean} with code 0. If anything throws, the exception is logged and no
     * reply is sent.
     */
    @JSMethod
    public void allowWxShowDialog(JSCallback callBack) {
        try {
            JSONObject objecct = new JSONObject();
            boolean isShow = TsSettingsUtil.isProtocolShowed();
            Logger.debug("KwWxToolModule", "isProtocolShowed = " + isShow);
            // isAllow is true only when the protocol was shown and KwDialog.sCanShowWxDialog is set.
            objecct.put("isAllow", isShow && KwDialog.sCanShowWxDialog);
            callBack.invoke(WxDataUtil.buildNormalBackJsJson(0, "", objecct.toString()));
        } catch (Exception e) {
            Logger.debug("KwWxToolModule", "Exception  = " + e);
        }
    }

    /**
     * Asks the user-info manager to refresh VIP information and sends no reply.
     */
    @JSMethod
    public void notifyPayState() {
        UserManager.getUserInfoMgr().refreshVipInfo();
    }

    /**
     * Turns on the current Weex fragment's loading indicator. Success is reported only if that
     * fragment exists.
     */
    @JSMethod
    public void showLoading(JSCallback callback) {
        WxLoadFragment f = getCurrentWxFragment();
        if (f != null) {
            f.showLoading(true);
            WxCallBackUtils.callBackCallSuccessOneTime(callback);
        }
    }

    /**
     * Counterpart to showLoading: it turns the indicator off, under the same fragment condition.
     */
    @JSMethod
    public void hideLoading(JSCallback callback) {
        WxLoadFragment f = getCurrentWxFragment();
        if (f != null) {
            f.showLoading(false);
            WxCallBackUtils.callBackCallSuccessOneTime(callback);
        }
    }

}
