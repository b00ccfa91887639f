/*
 * Exposes login and account actions to Weex JavaScript: it checks or fetches the phone-binding
 * state, returns login data, logs out, and runs a login flow. When the user is not logged in,
 * login opens the login page and keeps one pending "login_success" listener under the caller's
 * callback id. onLogin later fires that listener once and removes it, so login must run before
 * onLogin can deliver anything. When the user is already logged in, login answers at once with the
 * same payload that getUserInfo returns.
 */
package cn.zenrevik.mod.weex.moudle;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.tingshu.utils.UserEventSender;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.SchemeConfig;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import app.core.mod.manager.UserManager;
import app.core.service.user.BindPhoneStateListener;

import org.json.JSONObject;

public class KwWxLoginModule extends KwBaseModule {
    @JSMethod
    public void bindPhoneNum(JSCallback callback) {
        // A state of -1 means the binding state is not known locally, so it is fetched first. A
        // state of 0 means no phone is bound, and any other value is treated as bound.
        int state = UserManager.getUserInfoMgr().getBindPhoneState();
        if (state == -1) {
            // The listener applies the same three-way branch to the fetched value. If the fetch
            // still yields -1, a network-error toast is shown and the callback gets "unknown".
            UserManager.getUserInfoMgr().fetchBindPhoneState(new BindPhoneStateListener() {
                @Override
                public void onFetchBindPhoneState(int state) {
                    if (state == -1) {
                        ToastUtils.show("网络错误，请稍后重试");
                        WxDataUtil.sendBindPhoneCallback(callback, state, "unknown");
                    } else if (state == 0) {
                        AccountNavigator.navigateBindPhone();
                        WxDataUtil.sendBindPhoneCallback(callback, state, "goBinding");
                    } else {
                        WxDataUtil.sendBindPhoneCallback(callback, state, "hasBind");
                        // The bind-mobile task event is reported only in the bound branch, after
                        // JS has been answered.
                        UserEventSender.reportTaskEvent("task_bind_mobile");
                    }
                }
            });
        } else if (state == 0) {
            AccountNavigator.navigateBindPhone();
            WxDataUtil.sendBindPhoneCallback(callback, state, "goBinding");
        } else {
            WxDataUtil.sendBindPhoneCallback(callback, state, "hasBind");
            UserEventSender.reportTaskEvent("task_bind_mobile");
        }

    }

    @JSMethod
    public void getUserInfo(JSCallback callback) {
        if (callback != null) {
            // The payload has code 0 and an empty message. With a null callback nothing is sent.
            callback.invoke(WxDataUtil.buildLoginDataInfoMap(0, ""));
        }
    }

    @JSMethod
    public void logOut() {
        UserManager.getUserInfoMgr().logout(UserInfo.TYPE_THREE);
    }


    @JSMethod
    public void login(String paramJson, final String callbackId) {
        int from = 0;
        String libPath = "";
        boolean popCurrent = false;
        // Any parse failure leaves the defaults from 0 and libPath "". callbackSchemeUrl keeps
        // whatever value it had before.
        try {
            JSONObject object = new JSONObject(paramJson);
            from = object.optInt("from");
            // This is a static field, so each login call that parses successfully overwrites it
            // for all later readers. A missing key stores "".
            SchemeConfig.callbackSchemeUrl = object.optString("callbackSchemeUrl");
            popCurrent = object.optInt("popCurrent") == 1 ? true : false;
            libPath = object.optString("libPath");
        } catch (Exception e) {

        }

        // When not logged in, from is passed as text, so from 3 becomes "3". Earlier listeners are
        // cleared so that only the latest callbackId is answered on success.
        if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ONE) {
            AccountNavigator.jumpToLogin(String.valueOf(from), libPath);
            removeAllEventListeners("login_success");
            addEventListener("login_success", callbackId, null);
        } else {
            WXSDKEngine.callback(mWXSDKInstance.getInstanceId(), callbackId, WxDataUtil.buildLoginDataInfoMap(0, ""));
        }
    }

    @JSMethod(uiThread = false)
    public void onLogin() {
        // Nothing happens unless login registered a listener. Removing the listener after firing
        // means a second onLogin does nothing.
        if (mWXSDKInstance.checkModuleEventRegistered("login_success", this)) {
            callJsBack("login_success", null);
            removeAllEventListeners("login_success");
        }
    }


}
