/*
 * Client-side front end to the WNS service. The constructor sets up global client state, logging,
 * a conditional auth migration step, a Dispatcher and the upload wrapper, and publishes itself
 * through the static instance field. Each request method copies its arguments into a typed args
 * object. It then passes that object to an inherited helper (sendCommand, sendAccountQuery or
 * logout) or sends it as a WnsRequest with a numeric command code and an optional callback. Short
 * overloads fill in fixed defaults and delegate to the full methods. onRemoteBound passes the
 * bound service interface on to the optional listener.
 */
package com.tencent.wns.client;

import android.os.IInterface;
import android.text.TextUtils;
import android.util.Log;

import log.AppLog;
import auth.AuthMigrateManager;
import callbacks2.Callbacks;
import com.tencent.base.Global;
import com.tencent.wns.data.Client;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.service.WnsUploadWrapper;
import dispatch.Dispatcher;
import ipc.callback.AccountCallback;
import ipc.callback.MessageCallback;
import ipc.callback.BaseArgs.AccountFlagArgs;
import ipc.callback.BaseArgs.CredentialArgs;
import ipc.callback.BaseArgs.DeviceArgs;
import ipc.callback.BaseArgs.DeviceInfoArgs;
import ipc.callback.BaseArgs.FileResultArgs;
import ipc.callback.BaseArgs.FlagArgs;
import ipc.callback.BaseArgs.HeartbeatArgs;
import ipc.callback.BaseArgs.LoginStateArgs;
import ipc.callback.BaseArgs.OptionTypeArgs;
import ipc.callback.BaseArgs.WaInstallArgs;
import ipc.callback.StatusCallback;
import app.logging.DownloadLogger;
import app.logging.FlowLogger;
import app.logging.WnsLogger;

public class WnsClientImpl extends WnsServiceHost implements Callbacks {
    /**
     * Assigned in the constructor, so it holds the most recently constructed client.
     */
    public static Callbacks instance;
    /**
     * Optional; when set, it receives the service interface each time the remote side binds.
     */
    public ServiceCallback listener;
    public Dispatcher dispatcher;

    /**
     * WnsGlobal.setClient runs before logging and auth migration, so code that reads the global
     * client during those steps sees this client.
     */
    public WnsClientImpl(Client client) {
        super(client);
        instance = this;
        WnsGlobal.setClient(client);
        AppLog.init();
        WnsLogger.getInstance();
        FlowLogger.getInstance();
        // The three AuthMigrateManager steps run in this order (clean old logs, migrate, flush),
        // and only when either Global check passes.
        if (Global.t() || Global.w()) {
            AuthMigrateManager.getInstance().cleanOldLogs();
            AuthMigrateManager.getInstance().migrateAuth();
            AuthMigrateManager.getInstance().flushAuth();
        }
        Log.e("WnsClient", "create WnsClient instance");
        if (Global.t()) {
            AppLog.init();
            DownloadLogger.getInstance().setLogSize(2097152L);
            WnsGlobal.setAppInfo(client, Global.v(), StorageUtil.getAppDir());
        }
        // The Dispatcher and the upload wrapper get this fully configured instance, so they are
        // set up last.
        this.dispatcher = new Dispatcher(this);
        WnsUploadWrapper.getInstance().setWnsClient(this);
    }

    @Override
    public void onRemoteBound(IInterface wnsService) {
        super.onRemoteBound(wnsService);
        // Reads the field into a local once, so the null check and the call use the same object
        // even if listener is changed between them.
        ServiceCallback listener = this.listener;
        if (listener != null) {
            listener.onValue(wnsService);
        }
    }

    /**
     * Sends a credential command with login type 13 and an expire time of 0; the Wi-Fi strings go
     * in the session and SMS id slots.
     */
    public void sendAuthRequest(String account, String openId, String code, String wifiInfo, String wifiBssid, StatusCallback callback) {
        CredentialArgs args = new CredentialArgs();
        args.setOpenid(account);
        args.setToken(openId);
        args.setSecret(code);
        args.setLoginType(13);
        args.setExpireTtime(0L);
        args.setSessionId(wifiInfo);
        args.setSmsId(wifiBssid);
        sendCommand(args, callback);
    }

    /**
     * Sends a credential command with login type 14, carrying code, openid and the toggle value.
     */
    public void sendToggleRequest(String string1, String string2, int param, StatusCallback callback) {
        CredentialArgs args = new CredentialArgs();
        args.setCode(string1);
        args.setOpenid(string2);
        args.setToggle(param);
        args.setLoginType(14);
        sendCommand(args, callback);
    }

    public void sendMessageRequest(String wifiInfo2, int scene, String sessionId, String smsId, int loginType, int installWa, MessageCallback callback) {
        WaInstallArgs args = new WaInstallArgs();
        args.setOpenId(wifiInfo2);
        args.setScene(scene);
        args.setSessionId(sessionId);
        args.setSmsId(smsId);
        args.setOccasion(loginType);
        args.setInstallWa(installWa);
        // The only request here that goes out as command 21; replies come back through the
        // MessageCallback.
        new WnsServiceHost.WnsRequest(21, args, callback).send();
    }

    /**
     * Builds a login-state query with login type fixed at 2 and passes it to sendAccountQuery.
     */
    public void sendFlagRequest(String nameAccount, boolean guest, AccountCallback callback) {
        LoginStateArgs args = new LoginStateArgs();
        args.setNameAccount("");
        args.setUid(nameAccount);
        args.setGuest(false);
        args.setAppPushEnable(guest);
        args.setLoginType(2);
        sendAccountQuery(args, callback);
    }

    /**
     * Packs the uin, account and the two flags into AccountFlagArgs for the inherited logout
     * helper.
     */
    public void sendLongRequest(long uid, String nameAccount, boolean tellServer, boolean exceptMode, ipc.callback.ServiceCallback callback) {
        AccountFlagArgs args = new AccountFlagArgs();
        args.setUin(uid);
        args.setNameAccount(nameAccount);
        args.setTellServer(tellServer);
        args.setExceptMode(exceptMode);
        logout(args, callback);
    }

    /**
     * Full form of the login-state query; every field comes from the caller, including ignoreTick.
     */
    public void sendFlaggedRequest(String nameAccount, String uid, boolean guest, boolean appPushEnable, AccountCallback callback, int loginType, boolean ignoreTick) {
        LoginStateArgs args = new LoginStateArgs();
        args.setNameAccount(nameAccount);
        args.setUid(uid);
        args.setGuest(guest);
        args.setAppPushEnable(appPushEnable);
        args.setLoginType(loginType);
        args.setIgnoreTick(ignoreTick);
        sendAccountQuery(args, callback);
    }

    /**
     * busiBuff and inviteCode may be null, as sendBytesRequestSimple passes them.
     */
    public void sendBytesRequest(String code, StatusCallback callback, int loginType, byte[] busiBuff, String inviteCode) {
        CredentialArgs args = new CredentialArgs();
        args.setCode(code);
        args.setLoginType(loginType);
        args.setBusiBuff(busiBuff);
        args.setInviteCode(inviteCode);
        sendCommand(args, callback);
    }

    /**
     * Credential command with login type 3; busiBuff and inviteCode may be null, as the short
     * overload passes.
     */
    public void sendPayloadRequest(String openId, String str, long expireTime, StatusCallback callback, byte[] busiBuff, String inviteCode) {
        CredentialArgs args = new CredentialArgs();
        args.setOpenid(openId);
        args.setExpireTtime(expireTime);
        args.setToken(str);
        args.setLoginType(3);
        args.setBusiBuff(busiBuff);
        args.setInviteCode(inviteCode);
        sendCommand(args, callback);
    }

    public void sendIntStringRequest(int result, String fileId) {
        FileResultArgs args = new FileResultArgs();
        args.setResult(result);
        args.setFileId(fileId);
        // No callback is attached, so the caller gets no result from command 34.
        new WnsServiceHost.WnsRequest(34, args, null).send();
    }

    public void sendBoolOption(int type, boolean option) {
        OptionTypeArgs args = new OptionTypeArgs();
        args.setType(type);
        // The args field is an int, so true is sent as 1 and false as 0.
        args.setOption(option ? 1 : 0);
        new WnsServiceHost.WnsRequest(46, args, null).send();
    }

    public void setBackgroundState(boolean bkg) {
        WnsGlobal.setBackground(bkg);
        // The flag is sent as its text form, "true" or "false", under the "idle.timespan" key.
        setExtraParams("idle.timespan", String.valueOf(bkg));
        this.idleTimespan = bkg;
    }

    public void sendSwitch(boolean enable) {
        FlagArgs args = new FlagArgs();
        args.setFlag(enable ? 1 : 0);
        new WnsServiceHost.WnsRequest(26, args, null).send();
    }

    public void setDebugServer(String ip, int port) {
        AppLog.info("WnsClient", "Set Debug Server => " + ip + ", " + port);
        // The ip and port are joined around a fixed marker, e.g. ip "h" and port 80 give
        // "h+wns_devid_xyz:80".
        String debugServer = ip + "+wns_devid_xyz:" + port;
        setDebugServerIp(debugServer);
        // The local setting is always stored; the extra parameter goes to the service only while
        // it is reachable.
        if (isServiceAvailable()) {
            setExtraParams("wns.debug.ip", debugServer);
        }
    }

    public void sendKeyValue(String key, String value) {
        // TextUtils.isEmpty is true for null or zero length, so the request is silently dropped if
        // either string is missing.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            DeviceInfoArgs args = new DeviceInfoArgs();
            args.setDeviceInfo(key, value);
            new WnsServiceHost.WnsRequest(25, args, null).send();
        }
    }

    public boolean sendBytesPacket(int type, byte[] data) {
        // Rejects a non-positive type and null or empty data; true only means the request was
        // handed to send().
        if (type <= 0 || data == null || data.length == 0) {
            return false;
        }
        HeartbeatArgs args = new HeartbeatArgs();
        args.setHeartType(type);
        args.setHeartData(data);
        new WnsServiceHost.WnsRequest(35, args, null).send();
        return true;
    }

    public void sendStringRequest(int appId, String info) {
        DeviceArgs args = new DeviceArgs();
        args.setAppId(appId);
        args.setDeviceId(info);
        new WnsServiceHost.WnsRequest(28, args, null).send();
    }

    public void sendSimpleRequest(String code, StatusCallback callback) {
        // Delegates with a null openid and toggle 0.
        sendToggleRequest(code, null, 0, callback);
    }

    public void sendTimedRequest(String nameAccount, boolean guest, ipc.callback.ServiceCallback callback) {
        // Uses uin -1 and exceptMode false; guest is passed through as tellServer.
        sendLongRequest(-1L, nameAccount, guest, false, callback);
    }

    public void sendTimedRequestAlt(String nameAccount, boolean guest, ipc.callback.ServiceCallback callback) {
        // Same as sendTimedRequest except exceptMode is true.
        sendLongRequest(-1L, nameAccount, guest, true, callback);
    }

    public void sendFlaggedRequestWithLevel(String nameAccount, String uid, boolean guest, boolean appPushEnable, AccountCallback callback, int loginType) {
        // Delegates with ignoreTick false.
        sendFlaggedRequest(nameAccount, uid, guest, appPushEnable, callback, loginType, false);
    }

    public void sendBytesRequestSimple(String code, StatusCallback callback, int loginType) {
        // Delegates with null busiBuff and inviteCode.
        sendBytesRequest(code, callback, loginType, null, null);
    }

    public void sendPayloadRequestSimple(String openId, String str, long expireTime, StatusCallback callback) {
        // Delegates with null busiBuff and inviteCode.
        sendPayloadRequest(openId, str, expireTime, callback, null, null);
    }
}
