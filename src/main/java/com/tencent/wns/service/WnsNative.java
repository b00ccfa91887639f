/*
 * Connects the service layer to a native networking library. A static initializer loads the shared
 * libraries, and the native declarations cover login, account switching, push registration, data
 * transfer, reporting, logging and byte helpers. The Java methods unpack argument objects into
 * those native calls and wrap the client's RemoteCallback in a WnsNativeCallback so results can
 * come back. login sends supported types to authLogin, which checks the stored login state, does a
 * quick login and then calls registerPush. auth and switchAccount start new credential or switch
 * flows. initLogger and safeReportData reload the libraries once when a native method is not
 * linked.
 */
package com.tencent.wns.service;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.os.Native;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;

import ipc.callback.BaseArgs;
import ipc.callback.RemoteCallback;

import app.logging.WnsLogger;

import errors.ErrorMessages;

import config.flags.VolatileFlags;


import account.AccountCache;

/**
 * Holds only static members, so every caller in the process shares the same library-loaded flag
 * and last push scene.
 */
public class WnsNative {
    public static final String TAG = "WnsNativeTag";

    static {
        // Runs on first use of the class, so the libraries are requested before any native method
        // below can run; a failure here leaves sLibLoaded false so later wrappers can try again.
        loadNativeSo();
    }

    public static native void nativeAddUploadLogPrefix(String prefix);

    /**
     * Methods taking a WnsNativeCallback get their client-facing result through that object, which
     * the Java wrappers below build around the client's RemoteCallback.
     */
    public static native int nativeBindUid(String uid, boolean bind, WnsNativeCallback callback);

    public static native void nativeCallNativeStrFunc(long function, String value);

    public static native boolean nativeCheckFirst(String key);

    public static native void nativeClearLogsFile(String logDir, String logName);

    public static native void nativeClose();

    public static native byte[] nativeCompress(byte[] data);

    public static native void nativeConnect();

    public static native void nativeEnableConsoleLog(long logger, boolean enable);

    public static native void nativeFlushLog(long logger);

    public static native void nativeFlushReportData();

    public static native boolean nativeGetCode(String uid, int codeType, String clientId, String scope, int option, int reserved, WnsNativeCallback callback);

    public static native void nativeGetCommonConfig(WnsNativeCallback callback);

    public static native String nativeGetConfigErrorMessage(String key);

    public static native String nativeGetCurSessionSvrAddr();

    public static native String nativeGetErrorMsg(int errorCode);

    public static native String nativeGetLocalIp();

    public static native String nativeGetLogsFile(String logDir, String logName, int count);

    public static native boolean nativeGetOpenCode(WnsNativeCallback callback);

    public static native String nativeGetProcessName(int pid);

    public static native int nativeGetSessionState();

    public static native int nativeGetUserLoginState(String uid, boolean ignoreTick);

    public static native String nativeGetWnsConfig(String key);

    /**
     * The returned long has the same type as the logger argument that nativeLog, nativeFlushLog,
     * nativeEnableConsoleLog, nativeSetLogLevel and nativeSetLogSize take.
     */
    public static native long nativeInitLogger(boolean debug, String logDir, String cacheDir, String prefix);

    public static native boolean nativeIsNetV6();

    public static native boolean nativeIsWebKeyValid(boolean checkExtend, boolean checkExpire);

    public static native void nativeLoadQuic(String path, int mode);

    public static native void nativeLog(long logger, int level, String tag, String message);

    public static native int nativeLoginAnonymous(String nameAccount, byte[] authExtra, WnsNativeCallback callback);

    public static native int nativeLoginHuaWei(String openid, String secret, String code, String inviteCode, byte[] authExtra, WnsNativeCallback callback);

    public static native int nativeLoginQQ(String openid, String token, String expireTime, String secret, String sessionId, String smsId, int toggle, String inviteCode, byte[] authExtra, boolean limitAccount, WnsNativeCallback callback);

    public static native int nativeLoginQrCode(String code, String secret, String inviteCode, byte[] authExtra, WnsNativeCallback callback);

    public static native int nativeLoginTiktok(String code, String token, String redirectUri, String inviteCode, byte[] authExtra, WnsNativeCallback callback);

    public static native int nativeLoginWX(String code, String openid, String inviteCode, int toggle, byte[] authExtra, WnsNativeCallback callback);

    public static native int nativeLoginWid(WnsNativeCallback callback);

    public static native int nativeLogout(boolean clearAccount);

    public static native void nativeNetLog(long logger, String message);

    public static native void nativePostNotification(String name, String data);

    public static native void nativeQueryHttpDns(String host, WnsNativeCallback callback);

    public static native int nativeQuickLogin(String uid);

    public static native void nativeRefreshExtendWebKey(int type, String uid, boolean force);

    public static native void nativeRefreshLoginAccType(int loginType);

    public static native int nativeRegisterGexiangId(String gexiangId);

    public static native int nativeRegisterRemoteNotification(String uid, boolean appEnable, boolean systemEnable, int scene, String xiaomiId, String vivoId, String oppoId, String fcmId, String huaweiId, String meizuId, String getuiId, String honorToken, boolean doRegister);

    public static native int nativeRegisterToken(int type, String token);

    public static native void nativeReportData(boolean realtime, String command, int resultCode, long timeCost, int reqSize, int rspSize, int seq, String uid, String serverIp, String clientIp, short port, String detail, int appId, String traceId, String extra, int retryCount);

    public static native void nativeReportErrorCode(int module, int errorCode, int subCode, String command, long timeCost, String detail);

    public static native void nativeReportHttpDns(String host, String ip, boolean success);

    public static native void nativeReportLog(String uid, String title, String content, String category, long startTime, long endTime);

    public static native void nativeReportPush(byte[] data);

    public static native void nativeReportQnuUploadLogResult(int result, String message);

    public static native void nativeResetSessions(boolean force);

    /**
     * transfer ignores this long return value, so callers of transfer see results only through the
     * callback.
     */
    public static native long nativeSendBizData(String command, byte[] busiData, int timeout, boolean tlvFlag, int flag, int priority, int reqType, int appId, boolean compressRequest, boolean compressResponse, int retryFlag, int retryCount, long retryPkgId, String extra, String traceId, String uid, boolean retrySend, WnsNativeCallback callback);

    public static native void nativeSetAppInfo(int appId, int buildNumber, String appVersion, String qua, String deviceInfo, String channel, String packageName, String processName, String dataDir, String logDir, String cacheDir, String deviceId, String osVersion, String model, boolean debug, int environment, String serverAddress, String extraInfo);

    public static native void nativeSetAppNetAction(int action);

    public static native void nativeSetAppNetState(int state, int type);

    public static native void nativeSetAutoRefreshExtendWebKey(int type, String uid, boolean enable);

    public static native void nativeSetCellNetFd(int fd, long netHandle, String apn, int type);

    public static native void nativeSetColorFlag(int flag);

    public static native boolean nativeSetCustomWid(String wid);

    public static native void nativeSetDebugSever(String host, short port, int type);

    public static native void nativeSetFullUploadLog(int enable, int duration, WnsNativeCallback callback);

    public static native void nativeSetHeartbeatData(int type, byte[] data);

    public static native void nativeSetLogLevel(long logger, int level);

    public static native void nativeSetLogSize(long logger, long size);

    public static native void nativeSetLoginAccType(int loginType);

    public static native void nativeSetMultiChannelSwitch(int switchValue);

    public static native void nativeSetRifLoginInfo(String uid, String token, int type, String extra);

    public static native void nativeSetSystemTimer(boolean enable);

    public static native void nativeSetTmePushInfo(int type, String info);

    public static native void nativeSetTokenInfo(String uid, int type, String token);

    public static native void nativeSetWnsAccount(int loginType, int appId, String uid, String openid, String token, byte[] a2, byte[] sessionKey, String extra, boolean extendAccount, long expireTime);

    public static native String nativeShowLogFile(long startTime, long endTime, String logDir, String logName, String keyword);

    public static native String nativeShowLogsFile(long startTime, long endTime, String logDir, String logName, String keyword, String filter, String outputPath);

    public static native long nativeSuperFastHash(String value);

    /**
     * Takes action 0 or 1 and the expire time as text; switchAccount below builds these values
     * from a LoginAuthArgs.
     */
    public static native int nativeSwitchAccount(int action, int loginType, String uid, String openid, String token, String expireTime, String code, String anonyid, String secret, boolean extendAccount, String masterUid, String masterUin, String sessionId, String smsId, boolean ignoreTick, int toggle, byte[] authExtra, boolean limitAccount, String redirectUri, WnsNativeCallback callback);

    public static native byte[] nativeTeaDecrypt(byte[] data, byte[] key);

    public static native byte[] nativeTeaEncrypt(byte[] data, byte[] key);

    public static native byte[] nativeUncompress(byte[] data);

    public static native void nativeUpdateAppInfo(int appId, int buildNumber, String appVersion, String qua, String deviceInfo, String channel, String packageName, String processName, String deviceId);

    public static native void nativeUploadDebugLog(String uid, String title, String content, String category, long startTime, long endTime, String logDir, String logName, String extra, String outputPath);

    public static native void testNative();

    /**
     * Volatile so the first check in loadNativeSo, which runs without the lock, sees a value
     * written by another thread's completed load.
     */
    private static volatile boolean sLibLoaded;
    /**
     * Shared by all registerPush calls: holds the last non-zero scene so that a call passing scene
     * 0 reuses it.
     */
    private static short sLastPushScene = 0;

    /**
     * Double-checked locking loads c++_shared, then netbase, then one of two SDK libraries chosen
     * by Global.s(). Only the last load's return value sets sLibLoaded. If an exception is thrown,
     * or that load returns false, the flag stays false and the next call tries the whole sequence
     * again.
     */
    public static void loadNativeSo() {
        if (!sLibLoaded) {
            synchronized (WnsNative.class) {
                if (!sLibLoaded) {
                    try {
                        Native.r("c++_shared");
                        Native.r("netbase");
                        sLibLoaded = Native.r(Global.s() ? "WnsLiteNetwork" : "wnscloudsdk");
                    } catch (Exception e) {
                        Log.e(TAG, "load lib WnsLiteNetwork fail:" + e);
                        sLibLoaded = false;
                    }
                }
            }
        }
    }

    /**
     * If the native symbol is not linked yet, it reloads the libraries and calls once more. A
     * second UnsatisfiedLinkError is not caught here and reaches the caller, unlike in
     * safeReportData.
     */
    public static long initLogger(boolean debug, String logDir, String cacheDir, String prefix) {
        try {
            return nativeInitLogger(debug, logDir, cacheDir, prefix);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "init logger error:" + e);
            loadNativeSo();
            return nativeInitLogger(debug, logDir, cacheDir, prefix);
        }
    }

    /**
     * Restores a login that is already stored instead of sending new credentials. An empty uid
     * fails at once with -1, and the callback, if present, gets a LoginResultArgs with result -1.
     * Otherwise the native login state picks the branch, and the callback receives the final code
     * with the cached account.
     */
    private static int authLogin(BaseArgs.LoginStateArgs loginStateArgs, boolean force, WnsBinder.PushRegData pushRegData, short pushScene, RemoteCallback remoteCallback) throws RemoteException {
        String uid = loginStateArgs.getUid();
        if (TextUtils.isEmpty(uid)) {
            BaseArgs.LoginResultArgs loginResultArgs = new BaseArgs.LoginResultArgs();
            loginResultArgs.setResultCode(-1);
            if (remoteCallback != null) {
                remoteCallback.onRemoteCallback(loginResultArgs.getBundle());
            }
            return -1;
        }
        // The login type is passed to native before the state query and quick login that follow.
        nativeSetLoginAccType(loginStateArgs.getLoginType());
        int loginState = nativeGetUserLoginState(uid, loginStateArgs.isIgnoreTick());
        // Result used for every state other than 1 and 4.
        int resultCode = 581;
        // State 1 always counts as logged in; state 4 counts only while VolatileFlags.ready is
        // set. For example, state 4 with ready false falls through to the expire branch and
        // returns 584. VolatileFlags.active records whether this success came from state 4.
        if (loginState == 1 || (loginState == 4 && VolatileFlags.ready)) {
            VolatileFlags.active = loginState == 4;
            WnsLogger.error(TAG, "login state:" + loginState);
            nativeQuickLogin(uid);
            WnsBinder.getInstance().onAuthLoginSucc(false, uid, AccountCache.getInstance().getAccountUin(uid), loginStateArgs.getLoginType(), loginStateArgs);
            // needRegister is set so that registerPush folds it into doRegister if it decides to
            // register.
            pushRegData.needRegister = true;
            // Push registration runs after the binder has been told of success; its return value
            // does not affect resultCode.
            registerPush(uid, force, pushRegData, pushScene);
            resultCode = 0;
        } else if (loginState == 4) {
            WnsLogger.error(TAG, "login expire");
            // The cached account is given status 17 before the binder is told of the failure.
            AccountCache.getInstance().setLoginStatus(uid, 17, "null");
            resultCode = 584;
            WnsBinder.getInstance().onAuthLoginFail();
        } else {
            WnsLogger.error(TAG, "none account");
            WnsBinder.getInstance().onAuthLoginFail();
        }
        // A RemoteException from the client propagates out of authLogin and login; it is not
        // caught here.
        if (remoteCallback != null) {
            AccountInfo accountInfo = AccountCache.getInstance().getAccountInfo(uid);
            remoteCallback.onRemoteCallback(new BaseArgs.LoginResultArgs(resultCode, accountInfo, ErrorMessages.getMessage(resultCode)).getBundle());
        }
        return resultCode;
    }

    /**
     * Reports an early failure of an extend-account switch as a LoginFlowArgs at step 0 with
     * bizCode 0, copying action, type, uid and extend flag from the request. A RemoteException
     * from the client is swallowed, so switchAccount still returns its own -1.
     */
    private static void callbackExtendAccount(int resultCode, BaseArgs.LoginAuthArgs loginAuthArgs, RemoteCallback remoteCallback) {
        if (remoteCallback != null) {
            try {
                BaseArgs.LoginFlowArgs loginFlowArgs = new BaseArgs.LoginFlowArgs();
                loginFlowArgs.setAction(loginAuthArgs.getAction());
                loginFlowArgs.setStep(0);
                loginFlowArgs.setLoginType(loginAuthArgs.getLoginType());
                loginFlowArgs.setUid(loginAuthArgs.getUid());
                loginFlowArgs.setResultCode(resultCode);
                loginFlowArgs.setBizCode(0);
                loginFlowArgs.setErrMsg(ErrorMessages.getMessage(resultCode));
                loginFlowArgs.setExtendAccount(loginAuthArgs.isExtendAccount());
                remoteCallback.onRemoteCallback(loginFlowArgs.getBundle());
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Dispatches on login type only. Types 1, 2, 3, 7, 9, 10, 11, 13 through 21, and 29 all go to
     * authLogin. Any other type, for example 8 or 12, returns -1 without calling the callback, so
     * the client gets no bundle in that case.
     */
    public static int login(BaseArgs.LoginStateArgs loginStateArgs, boolean force, WnsBinder.PushRegData pushRegData, short pushScene, RemoteCallback remoteCallback) throws RemoteException {
        int loginType = loginStateArgs.getLoginType();
        if (loginType == 1 || loginType == 2 || loginType == 3 || loginType == 7 || loginType == 29) {
            return authLogin(loginStateArgs, force, pushRegData, pushScene, remoteCallback);
        }
        if (loginType == 20 || loginType == 21) {
            return authLogin(loginStateArgs, force, pushRegData, pushScene, remoteCallback);
        }
        switch (loginType) {
            case 9:
            case 10:
            case 11:
                return authLogin(loginStateArgs, force, pushRegData, pushScene, remoteCallback);
            default:
                switch (loginType) {
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        return authLogin(loginStateArgs, force, pushRegData, pushScene, remoteCallback);
                    default:
                        return -1;
                }
        }
    }

    /**
     * For an extend-account request with action "auth", the credentials come from the master
     * account. The master uin and the A2 ticket must both be cached, and the ticket must be
     * non-empty; otherwise -101 goes to the callback and -1 is returned. Every other request
     * passes the supplied token and a null master uin.
     */
    public static int switchAccount(BaseArgs.LoginAuthArgs loginAuthArgs, RemoteCallback remoteCallback) throws RemoteException {
        String masterUin;
        String token;
        if (loginAuthArgs.isExtendAccount() && "auth".equals(loginAuthArgs.getAction())) {
            String masterUid = loginAuthArgs.getMasterUid();
            masterUin = AccountCache.getInstance().getAccountUin(masterUid);
            if (TextUtils.isEmpty(masterUin)) {
                callbackExtendAccount(-101, loginAuthArgs, remoteCallback);
                return -1;
            }
            A2Ticket a2Ticket = AccountCache.getInstance().getA2Ticket(masterUid);
            if (a2Ticket == null) {
                callbackExtendAccount(-101, loginAuthArgs, remoteCallback);
                return -1;
            }
            byte[] ticketBytes = a2Ticket.getA2();
            if (ticketBytes == null || ticketBytes.length == 0) {
                callbackExtendAccount(-101, loginAuthArgs, remoteCallback);
                return -1;
            }
            // the master account's ticket stands in for the token
            token = new String(ticketBytes);
        } else {
            token = loginAuthArgs.getToken();
            masterUin = null;
        }
        // Action "auth" maps to 0 and any other action, including null, maps to 1. The expire time
        // is sent as decimal text, so 3600 becomes "3600". The callback also carries the master
        // uid and the list of users to delete.
        return nativeSwitchAccount(!"auth".equals(loginAuthArgs.getAction()) ? 1 : 0, loginAuthArgs.getLoginType(), loginAuthArgs.getUid(), loginAuthArgs.getOpenid(), token, Long.toString(loginAuthArgs.getExpireTime()), loginAuthArgs.getCode(), loginAuthArgs.getAnonyid(), loginAuthArgs.getSecret(), loginAuthArgs.isExtendAccount(), loginAuthArgs.getMasterUid(), masterUin, loginAuthArgs.getSessionId(), loginAuthArgs.getSmsId(), loginAuthArgs.isIgnoreTick(), loginAuthArgs.getToggle(), loginAuthArgs.getAuthExtra(), loginAuthArgs.isLimitAccount(), loginAuthArgs.getRedirectUri(), new WnsNativeCallback(remoteCallback, loginAuthArgs.getMasterUid(), loginAuthArgs.getDelUsers()));
    }

    /**
     * Sets the account type, then picks a native login by type. Types 1, 11, 14, 15, 18 and 19
     * call nativeLoginWX with code and openid. Type 10 calls it with only the code and toggle 0,
     * but only if the code is non-empty. Type 2 calls anonymous login, 17 Tiktok, 20 QR code and
     * 21 HuaWei. Types 3, 9, 13, 16 and 29, and type 10 with an empty code, reach nativeLoginQQ.
     * Every other type returns -1.
     */
    public static int auth(BaseArgs.CredentialArgs credentialArgs, RemoteCallback remoteCallback) {
        WnsNativeCallback wnsNativeCallback;
        int loginType = credentialArgs.getLoginType();
        nativeSetLoginAccType(loginType);
        if (loginType == 1 || loginType == 11) {
            wnsNativeCallback = new WnsNativeCallback(remoteCallback, credentialArgs.getDelUsers());
            return nativeLoginWX(credentialArgs.getCode(), credentialArgs.getOpenid(), credentialArgs.getInviteCode(), credentialArgs.getToggle(), credentialArgs.getAuthExtra(), wnsNativeCallback);
        } else if (loginType != 2) {
            if (loginType != 3 && loginType != 29) {
                if (loginType == 10) {
                    String code = credentialArgs.getCode();
                    if (!TextUtils.isEmpty(code)) {
                        wnsNativeCallback = new WnsNativeCallback(remoteCallback, credentialArgs.getDelUsers());
                        return nativeLoginWX(code, null, credentialArgs.getInviteCode(), 0, credentialArgs.getAuthExtra(), wnsNativeCallback);
                    }
                } else if (loginType != 9 && loginType != 13 && loginType != 16) {
                    if (loginType == 14 || loginType == 15 || loginType == 18 || loginType == 19) {
                        wnsNativeCallback = new WnsNativeCallback(remoteCallback, credentialArgs.getDelUsers());
                        return nativeLoginWX(credentialArgs.getCode(), credentialArgs.getOpenid(), credentialArgs.getInviteCode(), credentialArgs.getToggle(), credentialArgs.getAuthExtra(), wnsNativeCallback);
                    } else if (loginType == 17) {
                        return nativeLoginTiktok(credentialArgs.getCode(), credentialArgs.getToken(), credentialArgs.getRedirectUri(), credentialArgs.getInviteCode(), credentialArgs.getAuthExtra(), new WnsNativeCallback(remoteCallback, credentialArgs.getDelUsers()));
                    } else {
                        if (loginType == 20) {
                            // The QR code and HuaWei paths, like the anonymous one, build the
                            // callback without a delete-users list.
                            return nativeLoginQrCode(credentialArgs.getCode(), credentialArgs.getSecret(), credentialArgs.getInviteCode(), credentialArgs.getAuthExtra(), new WnsNativeCallback(remoteCallback));
                        }
                        if (loginType == 21) {
                            return nativeLoginHuaWei(credentialArgs.getOpenid(), credentialArgs.getSecret(), credentialArgs.getCode(), credentialArgs.getInviteCode(), credentialArgs.getAuthExtra(), new WnsNativeCallback(remoteCallback));
                        }
                        return -1;
                    }
                }
            }
            // Reached both directly and by falling out of the nested checks above; the expire time
            // is sent as decimal text.
            return nativeLoginQQ(credentialArgs.getOpenid(), credentialArgs.getToken(), Long.toString(credentialArgs.getExpireTtime()), credentialArgs.getSecret(), credentialArgs.getSessionId(), credentialArgs.getSmsId(), credentialArgs.getToggle(), credentialArgs.getInviteCode(), credentialArgs.getAuthExtra(), credentialArgs.isLimitAccount(), new WnsNativeCallback(remoteCallback, credentialArgs.getDelUsers()));
        } else {
            return nativeLoginAnonymous(credentialArgs.getNameAccount(), credentialArgs.getAuthExtra(), new WnsNativeCallback(remoteCallback));
        }
    }

    /**
     * Uses the same reload-and-retry as initLogger, but a second UnsatisfiedLinkError is logged
     * and dropped. That error therefore never escapes to the caller, and the report is simply
     * lost.
     */
    public static void safeReportData(boolean realtime, String command, int resultCode, long timeCost, int reqSize, int rspSize, int seq, String uid, String serverIp, String clientIp, short port, String detail, int appId, String traceId, String extra, int retryCount) {
        try {
            nativeReportData(realtime, command, resultCode, timeCost, reqSize, rspSize, seq, uid, serverIp, clientIp, port, detail, appId, traceId, extra, retryCount);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "call native error:" + e);
            loadNativeSo();
            try {
                nativeReportData(realtime, command, resultCode, timeCost, reqSize, rspSize, seq, uid, serverIp, clientIp, port, detail, appId, traceId, extra, retryCount);
            } catch (UnsatisfiedLinkError retryError) {
                Log.e(TAG, "call second native error:" + retryError);
            }
        }
    }

    public static void transfer(BaseArgs.TransferArgs transferArgs, RemoteCallback remoteCallback) {
        String command = transferArgs.getCommand();
        byte priority = transferArgs.getPriority();
        // Priority 0 is treated as unset and becomes 3; for example, a request with priority 0
        // goes out at 3, while 5 stays 5.
        if (priority == 0) {
            priority = 3;
        }
        // Flag 2 and an empty extra string are fixed here, and one compress setting is used for
        // both request and response.
        nativeSendBizData(command, transferArgs.getBusiData(), transferArgs.getTimeout(), transferArgs.isTlvFlag(), 2, priority, transferArgs.getReqType(), transferArgs.getAppId(), transferArgs.isNeedCompress(), transferArgs.isNeedCompress(), transferArgs.getRetryFlag(), transferArgs.getRetryCount(), transferArgs.getRetryPkgId(), "", transferArgs.getTraceId(), transferArgs.getUid(), transferArgs.isRetrySend(), new WnsNativeCallback(remoteCallback));
    }

    /**
     * Fixes the account type at 7 and builds a callback with no client RemoteCallback, so no
     * client is handed a result by this call.
     */
    public static int widLogin() {
        nativeSetLoginAccType(7);
        return nativeLoginWid(new WnsNativeCallback(null));
    }

    /**
     * Registers only when the state in PushRegData allows it. NotDone and Failed register; Success
     * registers only when forced; Doing never registers, though a forced call marks isDirty. An
     * empty uid marks the data dirty and returns -1. When nothing is registered, 0 is returned;
     * otherwise the native result is returned.
     */
    public static int registerPush(String uid, boolean force, WnsBinder.PushRegData pushRegData, short pushScene) {
        int result;
        if (TextUtils.isEmpty(uid)) {
            // isDirty is set for an empty uid and cleared for any other, before the Doing branch
            // below may set it again.
            pushRegData.isDirty = true;
            result = -1;
        } else {
            pushRegData.isDirty = false;
            result = 0;
        }
        if (TextUtils.isEmpty(uid)) {
            return -1;
        }
        boolean shouldRegister = false;
        switch (pushRegData.pushState) {
            case NotDone:
            case Failed:
                shouldRegister = true;
                break;
            case Doing:
                if (force) {
                    pushRegData.isDirty = true;
                }
                break;
            case Success:
                if (force) {
                    shouldRegister = true;
                    break;
                }
                break;
        }
        if (shouldRegister) {
            // scene 0 reuses the last known push scene
            if (pushScene == 0) {
                pushScene = sLastPushScene;
            } else {
                sLastPushScene = pushScene;
            }
            // This method never clears doRegister, so once true it stays true. needRegister is
            // consumed here so that a later call does not fold it in again.
            pushRegData.doRegister = pushRegData.doRegister || pushRegData.needRegister;
            pushRegData.needRegister = false;
            result = nativeRegisterRemoteNotification(uid, pushRegData.bAppEnableNotification, pushRegData.bSystemEnableNotification, pushScene, pushRegData.xiaomiId, pushRegData.vivoId, pushRegData.oppoId, pushRegData.fcmId, pushRegData.huaweiId, pushRegData.meizuId, pushRegData.getuiId, pushRegData.honorToken, pushRegData.doRegister);
            // The state becomes Doing whatever the native call returned, and this method itself
            // never moves it out of Doing.
            pushRegData.pushState = WnsBinder.PushRegState.Doing;
            // Records which enable flags were actually sent, so they can differ from the requested
            // flags if those change later.
            pushRegData.bActiveAppEnableNotification = pushRegData.bAppEnableNotification;
            pushRegData.bActiveSystemEnableNotification = pushRegData.bSystemEnableNotification;
        }
        return result;
    }
}
