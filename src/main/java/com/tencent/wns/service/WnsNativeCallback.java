/*
 * Bridges a native networking core and the Android service layer through static methods. Result
 * callbacks turn raw codes, strings and buffers into BaseArgs bundles, then either deliver them to
 * a client's RemoteCallback or forward them to WnsBinder. Query methods answer with device, path,
 * network and account values as short strings, ints or WupTool-encoded bytes. An instance only
 * carries per-request context (a RemoteCallback, users to delete after auth, a master uid) and is
 * passed back into the static callbacks as the client argument. Static state is shared by every
 * caller: the last traffic sample, two wake locks, an optional packet-rewriting hook, a cached
 * cellular extra-info string and a session-to-network-callback map.
 */
package com.tencent.wns.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.tencent.base.Global;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.JniUserData;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfUpstream;

import timer.AlarmTimer;
import timer.AlarmTimerManager;
import timer.ClockListener;
import timer.ClockTimer;
import timer.JobTimer;
import timer.JobTimerManager;

import app.netinfo.AppRuntimeUtil;
import app.netinfo.NetworkState2;
import app.netinfo.WifiInfoUtil;

import errors.ErrorMessages;

import app.logging.BaseLogger;
import app.logging.WnsLogger;

import device.DeviceInfo;
import device.WupTool;

import account.AccountCache;
import account.ExtendAccountCache;

import config.flags.VolatileFlags;

import ipc.callback.BaseArgs;
import ipc.callback.RemoteCallback;

import udid.UdidManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WnsNativeCallback {
    public static final String TAG = "WnsNativeCallback";
    /**
     * Destination for every bundle built by the static callbacks for this client; when it is null,
     * onRemoteCallback silently drops the bundle.
     */
    private RemoteCallback mCallback;
    /**
     * Handed to WnsBinder.delUsersAfterAuth after a fully successful auth or auth-type switch; it
     * stays null for the no-arg and callback-only constructors.
     */
    private ArrayList<String> mDelUsers;
    /**
     * Empty by default; a non-empty value is copied into the AccountInfo and flags the switch
     * result as an extend account in onSwitchCallback.
     */
    private String mMasterUid = "";
    /**
     * Holds at most one NetworkCallback per session. Every read and write happens under the
     * WnsNativeCallback.class lock, so addNetworkCallback and removeNetworkCallback cannot
     * interleave on it.
     */
    private static final HashMap<Long, ConnectivityManager.NetworkCallback> mNetworkCallbackMap = new HashMap<>();
    /**
     * Rx/tx byte counts and wall-clock time from the previous getNetStatsInfo call; a time of 0
     * means no earlier sample exists, so the next call only records a baseline.
     */
    private static long mAppRxBytes = 0;
    private static long mAppTxBytes = 0;
    private static long mLastCalcSpeedTime = 0;
    /**
     * Each wake lock field is non-null exactly while this class holds that lock, which is how
     * repeated acquire or release calls become no-ops.
     */
    private static PowerManager.WakeLock sWakeLock = null;
    private static PowerManager.WakeLock sNetDetectWakeLock = null;
    /**
     * Optional hook installed by setCapMockCallback; while it is null, onUpImpl and onDownImpl
     * always return null.
     */
    private static WnsWireShakeCallback sWireShakeCallback = null;
    /**
     * Caches the first non-empty cellular extra info seen, lower-cased; once set, getApnValue
     * never reads a NetworkInfo's extra info again.
     */
    private static String sCellularExtraInfo = "";

    /**
     * Leaves mCallback and mDelUsers null and mMasterUid empty, so results routed to such an
     * instance are dropped by onRemoteCallback.
     */
    public WnsNativeCallback() {
    }

    public WnsNativeCallback(RemoteCallback callback) {
        this.mCallback = callback;
    }

    public WnsNativeCallback(RemoteCallback callback, ArrayList<String> delUsers) {
        this.mCallback = callback;
        this.mDelUsers = delUsers;
    }

    public WnsNativeCallback(RemoteCallback callback, String masterUid, ArrayList<String> delUsers) {
        this.mCallback = callback;
        this.mMasterUid = masterUid;
        this.mDelUsers = delUsers;
    }

    /**
     * Substrings that apnNameToInt searches for. NAME_NONE and NAME_UNKNOWN are also the fallbacks
     * getApnValue returns for a disconnected network or a failure.
     */
    public static final class APNName {
        public static final String NAME_UNKNOWN = "unknown";
        public static final String NAME_WIFI = "wifi";
        public static final String NAME_NONE = "none";
        public static final String NAME_CMNET = "cmnet";
        public static final String NAME_CMWAP = "cmwap";
        public static final String NAME_CMCC = "cmcc";
        public static final String NAME_UNINET = "uninet";
        public static final String NAME_UNIWAP = "uniwap";
        public static final String NAME_UNICOM = "unicom";
        public static final String NAME_3GNET = "3gnet";
        public static final String NAME_3GWAP = "3gwap";
        public static final String NAME_CTNET = "ctnet";
        public static final String NAME_CTWAP = "ctwap";
        public static final String NAME_CMCT = "cmct";
        public static final String NAME_777 = "#777";
    }

    /**
     * A hook may return a replacement message, which is re-encoded and returned to the caller, or
     * null, which makes onUpImpl/onDownImpl return null just as when no hook is installed.
     */
    public static abstract interface WnsWireShakeCallback {
        public abstract QmfDownstream onDownStream(QmfDownstream qmfDownstream);

        public abstract QmfUpstream onUpStream(QmfUpstream qmfUpstream);
    }

    /**
     * Maps the runtime state to the string code native expects: Foreground "1", Background "2",
     * PowerSaving "3", and "0" for any other state.
     */
    public static String runModeToNative(WnsGlobal.RuntimeState runtimeState) {
        switch (runtimeState) {
            case Background:
                return "2";
            case PowerSaving:
                return "3";
            case Foreground:
                return "1";
            default:
                return "0";
        }
    }

    public static void onStatusChanged(int status, int errorCode) {
        WnsBinder.OnWnsStatusChanged(status, errorCode);
    }

    /**
     * A null or disconnected state yields "1", the same code as type NONE. WiFi and Ethernet both
     * map to "5", and 5G maps to "6" rather than "5". For example, a connected MOBILE_4G state
     * gives "4".
     */
    public static String networkStatusToNative(NetworkState2 networkState) {
        if (networkState == null || !networkState.isConnected()) {
            return "1";
        }

        switch (networkState.getType()) {
            case WIFI:
            case ETHERNET:
                return "5";
            case MOBILE_2G:
                return "2";
            case MOBILE_3G:
                return "3";
            case MOBILE_4G:
                return "4";
            case MOBILE_5G:
                return "6";
            case NONE:
                return "1";
            default:
                return "0";
        }
    }


    public static void onRegisterCallback(int seq, int ret, String msg) {
        WnsBinder.getInstance().onPushRegister(seq, ret, msg);
    }

    /**
     * Builds an AuthInfoArgs from the native auth result. When resCode is 0, the cached
     * AccountInfo for uid (or a new one) is refreshed with the returned profile fields. Only when
     * errCode is also 0 are the login saved, an auth record added and the listed users deleted.
     * The bundle then goes to the client whatever the outcome.
     */
    public static void onAuthCallback(WnsNativeCallback client, int type, int authFlags, int resCode, int errCode, String errMsg,
                                      byte[] appBuffer, String uid, String uin, String iconUrl,
                                      int loginType, int sessHash, int sex,
                                      int skeyType, String nick, String provCode, String cityCode, String extendInfo, int isRegistered, int authLevel,
                                      byte[] vipBuffer, byte[] extendBuffer, byte[] clientBuf) {
        BaseArgs.AuthInfoArgs args = new BaseArgs.AuthInfoArgs();
        args.setResultCode(resCode);
        args.setBizResultCode(errCode);
        args.setExtra(new UserInfoObj());
        // A non-empty native message wins. Otherwise a text is looked up from resCode, and only
        // when resCode is non-zero, so a success with no message carries no error text.
        if (!TextUtils.isEmpty(errMsg))
            args.setErrorMessage(errMsg);
        else if (resCode != 0) {
            args.setErrorMessage(ErrorMessages.getMessage(resCode));
        }
        // A null or zero-length app buffer is left out of the bundle rather than set as an empty
        // buffer.
        if (null != appBuffer && 0 != appBuffer.length)
            args.setBizBuffer(appBuffer);

        if (resCode == 0) {
            AccountInfo info = null;
            try {
                // Any exception from the cache lookup is swallowed, so a failed lookup behaves
                // like a missing entry and a fresh AccountInfo is built instead.
                info = AccountCache.getInstance().getAccountInfo(uid);
            } catch (Exception e) {
            }
            if (info == null)
                info = new AccountInfo();

            // Every field is overwritten with the native values, and the uin also becomes the
            // account name; update() runs only after all fields are set.
            info.setUin(uin);
            info.setUserId(new UserId(uid, 0L));
            info.setNickName(nick);
            info.setProvinceCode(provCode);
            info.setCityCode(cityCode);
            info.setIconUrl(iconUrl);
            info.setSkeyType(skeyType);
            // The native side sends booleans as ints; any non-zero value, not only 1, counts as
            // true here and for gender below.
            info.setRegistered(isRegistered == 0 ? false : true);
            info.setExtendInfo(extendInfo);
            info.setLoginType(loginType);
            info.setAccountName(uin);
            info.setGender(sex != 0 ? true : false);
            info.setSessionHash(sessHash);
            info.setAuthLevel(authLevel);
            info.update();

            args.setAccountInfo(info);
            args.setClientInfo(AccountCache.getInstance().decodeClientInfo(clientBuf));

            // Reached only when both resCode and errCode are 0; a non-zero errCode still returns
            // account info but skips saving, recording and deleting users.
            if (errCode == 0) {
                AccountCache.getInstance().saveLoginAccount(uid, uin, loginType);
                WnsBinder.getInstance().addAuthRecord(uin, loginType);
                // A null client sends a null list, leaving the choice of which users to delete to
                // WnsBinder.
                WnsBinder.getInstance().delUsersAfterAuth(uid, null == client ? null : client.mDelUsers);
            }
        }

        // Delivery happens after the account side effects above, so by the time the client sees
        // success the cache has already been updated.
        if (null != client)
            client.onRemoteCallback(args.getBundle());

        // This extra notification depends only on loginType, so it fires for failures and for a
        // null client as well.
        if (loginType == 7) {
            WnsBinder.getInstance().onWidLoginFinished(resCode, errCode, uid, loginType);
        }
    }

    /**
     * Reports an account switch to WnsBinder instead of to the client directly. type 0 means an
     * auth step, whose nested AuthInfoArgs is built much like onAuthCallback; any other type is a
     * login step. switched becomes true for an auth only when resCode and errCode are both 0, and
     * for a login whenever resCode is 0. For example, type 0, resCode 0, errCode 5 refreshes the
     * cached account but reports switched false.
     */
    public static void onSwitchCallback(WnsNativeCallback client, int type, int authFlags, int resCode, int errCode, String errMsg,
                                        byte[] appBuffer, String uid, String uin, String iconUrl,
                                        int loginType, int sessHash, int sex,
                                        int skeyType, String nick, String provCode, String cityCode, String extendInfo, int isRegistered, int authLevel,
                                        byte[] vipBuffer, byte[] extendBuffer, byte[] clientBuf) {
        BaseArgs.LoginFlowArgs args = new BaseArgs.LoginFlowArgs();
        args.setAction(type == 0 ? "auth" : "login");
        args.setLoginType(loginType);
        args.setUid(uid);
        args.setStep(authFlags);
        args.setResultCode(resCode);
        args.setBizCode(errCode);
        boolean switched;
        if (type == 0) {
            BaseArgs.AuthInfoArgs authArgs = new BaseArgs.AuthInfoArgs();
            authArgs.setResultCode(resCode);
            authArgs.setBizResultCode(errCode);
            authArgs.setExtra(new UserInfoObj());
            // Only a negative errCode is treated as a business error carrying the native message.
            // Otherwise the app buffer is attached as is, even when null or empty.
            if (errCode < 0) {
                authArgs.setErrorMessage(errMsg);
                args.setErrMsg(errMsg);
            } else {
                authArgs.setBizBuffer(appBuffer);
            }
            if (resCode == 0) {
                AccountInfo info = null;
                try {
                    info = AccountCache.getInstance().getAccountInfo(uid);
                } catch (Exception e) {
                }
                if (info == null)
                    info = new AccountInfo();

                info.setUin(uin);
                info.setUserId(new UserId(uid, 0L));
                info.setNickName(nick);
                info.setProvinceCode(provCode);
                info.setCityCode(cityCode);
                info.setIconUrl(iconUrl);
                info.setSkeyType(skeyType);
                info.setRegistered(isRegistered != 0);
                info.setExtendInfo(extendInfo);
                info.setLoginType(loginType);
                info.setAccountName(uin);
                info.setGender(sex != 0);
                info.setSessionHash(sessHash);
                // The master uid is stamped only when the client has one, so an empty mMasterUid
                // never overwrites a value already in the cache.
                if (null != client && !TextUtils.isEmpty(client.mMasterUid)) {
                    info.setMasterUid(client.mMasterUid);
                }
                info.setAuthLevel(authLevel);
                info.update();

                authArgs.setAccountInfo(info);
                authArgs.setClientInfo(AccountCache.getInstance().decodeClientInfo(clientBuf));

                if (errCode == 0) {
                    AccountCache.getInstance().saveLoginAccount(uid, uin, loginType);
                    WnsBinder.getInstance().delUsersAfterAuth(uid, null == client ? null : client.mDelUsers);
                    switched = true;
                } else {
                    switched = false;
                }
            } else {
                // On a failed auth step the flow args get the native message if present, or else a
                // text looked up from resCode; the login branch below follows the same rule.
                if (TextUtils.isEmpty(errMsg)) {
                    args.setErrMsg(ErrorMessages.getMessage(resCode));
                } else {
                    args.setErrMsg(errMsg);
                }
                switched = false;
            }
            args.setAuthInfo(authArgs);
        } else if (resCode == 0) {
            // A successful login attaches the cached account if one exists, yet still reports
            // switched true when the cache has no entry for uid.
            AccountInfo info = AccountCache.getInstance().getAccountInfo(uid);
            if (info != null) {
                args.setLoginInfo(info);
            }
            switched = true;
        } else {
            if (TextUtils.isEmpty(errMsg)) {
                args.setErrMsg(ErrorMessages.getMessage(resCode));
            } else {
                args.setErrMsg(errMsg);
            }
            switched = false;
        }
        // Marks the switch as an extend-account switch exactly when the client carries a non-empty
        // master uid.
        args.setExtendAccount(null != client && !TextUtils.isEmpty(client.mMasterUid));
        // The client's callback is not invoked here; WnsBinder receives it, possibly null,
        // together with the switch outcome.
        RemoteCallback callback = null == client ? null : client.mCallback;
        WnsBinder.getInstance().onSwitchAccountImpl(switched, uid, loginType, callback, args);
    }

    /**
     * Does nothing for a null client. authType travels in the biz-code slot and resCode in the
     * wns-code slot of the error bundle.
     */
    public static void onBindUidCallback(WnsNativeCallback client, boolean isLogin, int authType, int resCode, String errMsg) {
        if (null != client) {
            BaseArgs.ErrorInfoArgs args = new BaseArgs.ErrorInfoArgs();
            args.setBizCode(authType);
            args.setWnsCode(resCode);
            args.setBizDesc(errMsg);

            client.onRemoteCallback(args.getBundle());
        }
    }

    public static void onConfigUpdate(byte[] configBuffer, boolean isWebToken) {
        WnsBinder.OnConfigUpdate(configBuffer, isWebToken);
    }

    /**
     * Logs only the event, not the token value, before forwarding it.
     */
    public static void onWebTokenUpdated(String webToken) {
        WnsLogger.info(TAG, "web token update");
        WnsBinder.OnWebTokenUpdated(webToken);
    }

    /**
     * Only non-null strings are put into the bundle, so absent values are missing rather than null
     * entries. The client is dereferenced without a check, so callers must pass one.
     */
    public static void onGetCodeCallback(WnsNativeCallback client, int resCode, int svrCode, String token, String openId,
                                         String url, String operId, String errInfo) {
        BaseArgs.OpenResultArgs args = new BaseArgs.OpenResultArgs();
        args.setResultCode(resCode);
        args.setBizCode(svrCode);
        if (null != token)
            args.setToken(token);
        if (null != openId)
            args.setOpenId(openId);
        if (null != url)
            args.setUrl(url);
        if (null != operId)
            args.setOperId(operId);
        if (null != errInfo)
            args.setErrMsg(errInfo);

        client.onRemoteCallback(args.getBundle());
    }

    /**
     * The ticket is stored as the result's code; like onGetCodeCallback, this needs a non-null
     * client.
     */
    public static void onGetOpenCodeCallback(WnsNativeCallback client, int ret, int serverRet, String ticket,
                                             String msg) {
        BaseArgs.ActionResultArgs args = new BaseArgs.ActionResultArgs();
        args.setResultCode(ret);
        args.setBizCode(serverRet);
        if (ticket != null)
            args.setCode(ticket);
        if (msg != null)
            args.setErrMsg(msg);

        client.onRemoteCallback(args.getBundle());
    }

    /**
     * Returns a distinct String object with the same characters, and keeps null as null.
     */
    private static String deepCopyString(String source) {
        if (source == null) {
            return null;
        }
        return new String(source);
    }

    /**
     * Each of the seven strings is copied individually before being forwarded, and null arguments
     * stay null.
     */
    public static void onNativePostNotification(String title, String content, String linkUrl, String notifyId, String updateTime, String extInfo, String buf) {
        WnsBinder.OnNativePostNotification(
                deepCopyString(title), deepCopyString(content), deepCopyString(linkUrl),
                deepCopyString(notifyId), deepCopyString(updateTime), deepCopyString(extInfo), deepCopyString(buf));
    }

    public static void onLogout(int reason) {
        WnsBinder.getInstance().notifyLogoutResult(reason);
    }

    public static void onQueryHttpDns(WnsNativeCallback client, String hostname, int errCode, int retryCount, String errMsg, String ips) {
        if (null == client || null == client.mCallback)
            return;

        BaseArgs.HostResolveResultArgs args = new BaseArgs.HostResolveResultArgs();
        args.setHost(hostname);
        args.setResultCode(errCode);
        args.setBizCode(retryCount);
        if (!TextUtils.isEmpty(errMsg))
            args.setErrMsg(errMsg);
        if (null != ips)
            args.setIps(ips.split(";"));

        client.onRemoteCallback(args.getBundle());
    }

    /**
     * isJce is stored as the tlv flag. The app code records whether VolatileFlags.ready was set at
     * the moment of the callback: 1 if so, otherwise 0. Unlike the other callbacks, delivery goes
     * through WnsBinder.CallbackTransfer rather than onRemoteCallback.
     */
    public static void onTransferCallback(WnsNativeCallback client, int errCode, int ret, String errMsg,
                                          byte[] bizBuffer, boolean isJce, boolean hasNext, String uuid) {
        BaseArgs.TransferResultArgs args = new BaseArgs.TransferResultArgs();
        args.setWnsCode(errCode);
        args.setBizCode(ret);
        args.setBizMsg(errMsg);
        args.setBizBuffer(bizBuffer);
        args.setHasNext(hasNext);
        args.setTlv(isJce);
        args.setTraceId(uuid);
        if (VolatileFlags.ready) {
            args.setAppCode(1);
        } else {
            args.setAppCode(0);
        }

        if (null != client)
            WnsBinder.CallbackTransfer(client, args.getBundle());
    }

    public static void onPushCallback(String cmdId, String uid, byte[] pushData) {
        WnsBinder.getInstance().onPushData(cmdId, uid, pushData);
    }

    public static void onWnsCommandResult(String command, int ret) {
        WnsBinder.OnWnsCommandResult(command, ret);
    }

    /**
     * Asks the cache for the login info bytes of uin and type, passing an empty byte array as the
     * third argument.
     */
    public static byte[] getUserLoginInfo(String uin, int loginType, int type) {
        return AccountCache.getInstance().getUserLoginInfoBytes(uin, type, new byte[]{});
    }

    /**
     * The native side exchanges login data as a WupTool-encoded JniUserData. Its map is decoded,
     * passed to the cache and the cache's answer re-encoded the same way; a null answer from the
     * cache is returned as null, not as an empty encoding.
     */
    public static byte[] getUserLoginInfo(String uin, int loginType, byte[] appBuffer) {
        JniUserData recv = WupTool.decode(JniUserData.class, appBuffer);

        Map<Integer, byte[]> data = AccountCache.getInstance().getUserLoginInfo(uin, loginType, recv.data);
        if (null == data)
            return null;

        JniUserData send = new JniUserData(data);

        return WupTool.encode(send);
    }

    /**
     * Decodes the same JniUserData wrapper as getUserLoginInfo and stores its map for uin and
     * loginType.
     */
    public static void setUserLoginInfo(String uin, int loginType, byte[] appBuffer) {
        JniUserData recv = WupTool.decode(JniUserData.class, appBuffer);

        AccountCache.getInstance().setUserLoginInfo(uin, loginType, recv.data);
    }

    public static void delUserLoginInfo(String uin, int loginType) {
        AccountCache.getInstance().delUserLoginInfo(uin, loginType);
    }

    /**
     * These three methods delegate straight to ExtendAccountCache, keyed by uid.
     */
    public static void setExtendAccountInfo(String uid, String info, String info2) {
        ExtendAccountCache.getInstance().setExtendAccountInfo(uid, info, info2);
    }

    public static String getExtendAccountWebKeyExpire(String uid) {
        return ExtendAccountCache.getInstance().getWebKeyExpire(uid);
    }

    public static String getExtendAccountWebKey(String uid) {
        return ExtendAccountCache.getInstance().getWebKey(uid);
    }

    /**
     * Shared delivery path for client bundles. A RemoteException from the remote side is logged
     * and not rethrown, so a failed delivery never reaches the caller; a null mCallback makes this
     * a no-op.
     */
    public void onRemoteCallback(Bundle buffer) {
        try {
            if (null != mCallback)
                mCallback.onRemoteCallback(buffer);
        } catch (RemoteException e) {
            WnsLogger.error(TAG, "onRemoteCallback exception: " + e);
        }
    }

    public static void onTmePushMsg(int seq, String msg) {
        WnsBinder.OnTmePushMsg(seq, msg);
    }


    /**
     * The native UDID arrives as a long and is stored as its decimal string, so 42 becomes "42".
     */
    public static void setUDID(long udid) {
        UdidManager.getInstance().setUdid(Long.toString(udid));
    }

    /**
     * Native timers are always scheduled as alarm timers; the name is the key, so calling again
     * with the same name reuses the existing timer.
     */
    public static void setTimer(String timerName, long interval, long callbackFunc) {
        setAlarmTimer(timerName, interval, callbackFunc);
    }

    public static void KillTimer(String timerName) {
        KillAlarmTimer(timerName);
    }

    /**
     * Drops the progress report when there is no client or callback; otherwise every field is
     * copied unchanged into an UploadProgressArgs bundle.
     */
    public static void onFullLogUploadCallback(WnsNativeCallback client, int callbackType, long errCode, long speed, long totalSize, int status, int errInfo, int seq) {
        if (null == client || null == client.mCallback)
            return;

        BaseArgs.UploadProgressArgs args = new BaseArgs.UploadProgressArgs();
        args.setCallbackType(callbackType);
        args.setErrorCode(errCode);
        args.setSpeed(speed);
        args.setTotalSize(totalSize);
        args.setStatus(status);
        args.setErrorInfo(errInfo);
        args.setSeq(seq);

        client.onRemoteCallback(args.getBundle());
    }

    public static void onUploadFullLogCallback(int callbackType, long errCode, long speed, long totalSize, int status, int errInfo, int seq) {
        WnsBinder.getInstance().onUploadFullLogCallback(callbackType, errCode, speed, totalSize, status, errInfo, seq);
    }

    /**
     * Null buffer or message are left out of the bundle. As in onGetCodeCallback, the client must
     * be non-null.
     */
    public static void onGetCommonConfigCallback(WnsNativeCallback client, int callbackType, int seq, byte[] configBuf, String msg) {
        BaseArgs.ConfigReportArgs args = new BaseArgs.ConfigReportArgs();
        args.setCallbackType(callbackType);
        args.setSeq(seq);
        if (null != configBuf)
            args.setConfig(configBuf);
        if (null != msg)
            args.setMessage(msg);

        client.onRemoteCallback(args.getBundle());
    }

    /**
     * Encodes the current connection as a one-character code. It refreshes the network state once
     * if none is cached yet. WiFi gives "4", the three recognised mobile operators give "1", "2"
     * and "3", and an unknown operator, a missing state or a disconnected state gives "0". This is
     * the same numbering that apnNameToInt uses.
     */
    private static String getApn() {
        String apnName = "0";
        NetworkState2 networkState = AppRuntimeUtil.getNetworkState();
        if (null == networkState) {
            AppRuntimeUtil.refreshNetworkState(false, false, false);
            networkState = AppRuntimeUtil.getNetworkState();
        }
        if (null != networkState && networkState.isConnected()) {
            if (AppRuntimeUtil.isWifi()) {
                apnName = "4";
            } else {
                switch (AppRuntimeUtil.getMobileOperator()) {
                    case CHINA_MOBILE:
                        apnName = "1";
                        break;
                    case CHINA_UNICOM:
                        apnName = "2";
                        break;
                    case CHINA_TELECOM:
                        apnName = "3";
                        break;
                    default:
                        apnName = "0";
                        break;
                }
            }
        } else {
            apnName = "0";
        }

        return apnName;
    }

    /**
     * Answers a native feature query by key; unknown keys give an empty string. "uuid" produces a
     * fresh random value on every call, and "platform" is always "2".
     */
    public static String getSingleFeatureByKey(String key) {
        String ret = "";

        switch (key) {
            case "platform":
                ret = 2 + "";
                break;
            case "uuid":
                ret = UUID.randomUUID().toString();
                break;
            case "deviceid":
                ret = DeviceInfo.getDeviceId();
                break;
            // Prefers the log directory; when that is empty it falls back to the same value as
            // "documentpath".
            case "homepath":
                ret = BaseLogger.getLogDir();
                // fall back to the cache dir's parent
                if (TextUtils.isEmpty(ret)) {
                    ret = Global.getContext().getCacheDir().getParent();
                }
                break;
            case "documentpath":
                ret = Global.getContext().getCacheDir().getParent();
                break;
            case "cachepath":
                ret = Global.getContext().getCacheDir().getAbsolutePath();
                break;
            case "apn":
                ret = getApn();
                break;
            // "networkstatus" refreshes the network state before mapping it, while
            // "simplenetworkstatus" maps whatever state is already cached without refreshing.
            case "networkstatus":
                ret = getNetworkStatus();
                break;
            case "deviceinfo":
                ret = DeviceInfo.getInstance().getInfoString(false);
                break;
            case "wifibssid":
                ret = WnsBinder.GetBSSID();
                break;
            case "runmode":
                ret = getRunMode();
                break;
            case "simplenetworkstatus":
                ret = networkStatusToNative(AppRuntimeUtil.getNetworkState());
                break;
            default:
                ret = "";
                break;
        }

        return ret;
    }

    public static void uploadLogQnu(String qnuHost, long fileIndex, String filePath) {
        WnsBinder.getInstance().uploadLogQnu(qnuHost, fileIndex, filePath);
    }

    public static String getRunMode() {
        return runModeToNative(WnsGlobal.getRuntimeState());
    }

    /**
     * Returns -1 when there is no network state or it is inactive, the WiFi signal level on WiFi,
     * and 0 for any other active network.
     */
    public static int getSignalLevel() {
        if (AppRuntimeUtil.getNetworkState() == null
                || !AppRuntimeUtil.getNetworkState().isActive())
            return -1;
        if (AppRuntimeUtil.isWifi()) {
            return WifiInfoUtil.getSignalLevel();
        } else
            return 0;
    }

    /**
     * Same three-way result as getSignalLevel, but the WiFi value is the link speed from
     * WifiInfoUtil.getLinkSpeed2.
     */
    public static int getLinkSpeed() {
        if (AppRuntimeUtil.getNetworkState() == null
                || !AppRuntimeUtil.getNetworkState().isActive())
            return -1;
        if (AppRuntimeUtil.isWifi()) {
            return WifiInfoUtil.getLinkSpeed2();
        } else
            return 0;
    }

    /**
     * Stays 0 unless a SIM is ready; any exception from the telephony service is logged and also
     * yields 0.
     */
    public static int getCellLevel() {
        int level = 0;
        try {
            TelephonyManager tm = (TelephonyManager) Global.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY)
                level = AppRuntimeUtil.getCellSignalLevel();
        } catch (Exception e) {
            Log.e(TAG, "getCellLevel error: " + e);
        }

        return level;
    }

    /**
     * Resolves every address for domain, which can block on DNS, and returns the first one of the
     * requested family in resolver order. For example, with isIpv6 false and results [v6, v4], the
     * v4 address is returned. Returns null when no address matches or resolution throws.
     */
    public static String getDomainIp(String domain, boolean isIpv6) {
        try {
            List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(domain));
            if (!addresses.isEmpty()) {
                for (InetAddress address : addresses) {
                    if (isIpv6 && address instanceof Inet6Address) {
                        return address.getHostAddress();
                    }
                    if (!isIpv6 && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
            return null;
        } catch (Exception e) {
            WnsLogger.errorWithException(TAG, "getDomainIp exception:", e);
            return null;
        }
    }

    /**
     * TrafficStats counts bytes for this app's uid since boot and reports TrafficStats.UNSUPPORTED
     * (-1) when the device does not track it.
     */
    public static long getAppRxBytes() {
        return TrafficStats.getUidRxBytes(android.os.Process.myUid());
    }

    public static long getAppTxBytes() {
        return TrafficStats.getUidTxBytes(android.os.Process.myUid());
    }

    /**
     * Returns a JSON fragment without braces, such as "rx_speed":10000,"tx_speed":500, giving
     * bytes per second since the previous call. Example: rx was 10000 at t=1000 ms and is 30000 at
     * t=3000 ms, so (20000*1000)/2000 = 10000. The first call reports 0 for both. Any exception
     * gives an empty string.
     */
    public static String getNetStatsInfo() {
        String bodyRaw = "";
        try {
            long recvSpeed = 0;
            long sendSpeed = 0;
            long appRxBytes = 0;
            long appTxBytes = 0;

            long curCalcSpeedTime = System.currentTimeMillis();
            appRxBytes = getAppRxBytes();
            appTxBytes = getAppTxBytes();

            // Skips the division when there is no baseline yet or when two calls land in the same
            // millisecond, which would otherwise divide by zero.
            if (mLastCalcSpeedTime != 0 && curCalcSpeedTime - mLastCalcSpeedTime != 0) {
                recvSpeed = (appRxBytes - mAppRxBytes) * 1000 / (curCalcSpeedTime - mLastCalcSpeedTime);
                sendSpeed = (appTxBytes - mAppTxBytes) * 1000 / (curCalcSpeedTime - mLastCalcSpeedTime);
            }
            // An unsupported (-1) counter is stored as 0 so that the next delta starts from zero
            // rather than from -1; the baseline always advances.
            mAppRxBytes = (appRxBytes == -1) ? 0 : appRxBytes;
            mAppTxBytes = (appTxBytes == -1) ? 0 : appTxBytes;
            mLastCalcSpeedTime = curCalcSpeedTime;

            bodyRaw = "\"rx_speed\":" + recvSpeed;
            bodyRaw += "," + "\"tx_speed\":" + sendSpeed;

        } catch (Exception e) {
            Log.e(TAG, "getNetStatsInfo error: " + e);
        }

        return bodyRaw;
    }

    /**
     * Returns false unless a SIM is ready. Otherwise it invokes the TelephonyManager's
     * getDataEnabled method by reflection, and any failure in that lookup or call is logged and
     * also yields false.
     */
    public static boolean isMobileDataEnable() {
        boolean isDataEnable = false;
        Context context = Global.getContext();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return false;
            }
            Class<?> c = telephonyManager.getClass();
            Method getData = c.getDeclaredMethod("getDataEnabled");
            getData.setAccessible(true);
            isDataEnable = (Boolean) getData.invoke(telephonyManager);

        } catch (Exception e) {
            Log.e(TAG, "isMobileDataEnable error: " + e);
        }

        return isDataEnable;
    }

    // get network status in java
    public static String getNetworkStatus() {
        // Refreshes the cached network state first so the mapped code reflects the current
        // connection rather than a stale one.
        AppRuntimeUtil.refreshNetworkState(false, false, false);
        String nStatus = networkStatusToNative(AppRuntimeUtil.getNetworkState());
        return nStatus;
    }

    // get apn value in java
    public static String getApnValue(NetworkInfo networkInfo) {
        try {
            if (networkInfo != null && networkInfo.isConnected()) { // isConnected
                if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                    return "wifi";
                } else {
                    String apnName = APNName.NAME_UNKNOWN;
                    // The extra info is read only while the cache is empty. After the first
                    // non-empty value, for example "CMNET" stored as "cmnet", later networks reuse
                    // it even if they report something else.
                    if (TextUtils.isEmpty(sCellularExtraInfo)) {

                        apnName = networkInfo.getExtraInfo();
                        if (!TextUtils.isEmpty(apnName))
                            sCellularExtraInfo = apnName.toLowerCase();

                    }
                    if (!TextUtils.isEmpty(sCellularExtraInfo)) {
                        apnName = sCellularExtraInfo;
                    } else {
                        apnName = APNName.NAME_UNKNOWN;
                        Log.e(TAG, "extraInfo null");
                    }
                    return apnName;
                }
            } else {
                return APNName.NAME_NONE;
            }
        } catch (Throwable e) {
            Log.e(TAG, "e: " + e);
        }

        return APNName.NAME_UNKNOWN;
    }

    /**
     * Classifies an APN name by substring, checking the groups in order so the first match wins.
     * For example, "3gwap" gives 2, "ctnet" gives 3, "wifi" gives 4, and "none" or "unknown" gives
     * 0. Matching is case-sensitive and apn must be non-null.
     */
    public static int apnNameToInt(String apn) {
        if (apn.contains(APNName.NAME_CMNET) ||
                apn.contains(APNName.NAME_CMWAP) || apn.contains(APNName.NAME_CMCC)) {
            return 1;
        }

        if (apn.contains(APNName.NAME_UNINET) ||
                apn.contains(APNName.NAME_UNIWAP) ||
                apn.contains(APNName.NAME_UNICOM) ||
                apn.contains(APNName.NAME_3GNET) ||
                apn.contains(APNName.NAME_3GWAP)) {
            return 2;
        }

        if (apn.contains(APNName.NAME_CTWAP) ||
                apn.contains(APNName.NAME_CTNET) ||
                apn.contains(APNName.NAME_CMCT) ||
                apn.contains(APNName.NAME_777)) {
            return 3;
        }

        if (apn.contains(APNName.NAME_WIFI)) {
            return 4;
        }

        return 0;
    }

    /**
     * Rejects an empty name, a non-positive interval or a zero callback handle, logging the
     * rejection. A new timer's listener passes the captured callbackFunc and the timer name to
     * WnsBinder.CallNativeStrFunc. An existing timer keeps the callbackFunc captured when it was
     * created; only its interval is updated before it is added again.
     */
    private static void setAlarmTimer(String timerName, long interval, final long callbackFunc) {

        if (TextUtils.isEmpty(timerName) || interval <= 0 || callbackFunc == 0) {
            BaseLogger.log(16, TAG, "setTimer invalid param", null);
            return;
        }

        final AlarmTimer timer = AlarmTimerManager.getTimer(timerName);
        if (null == timer) {
            AlarmTimerManager.addTimer(new AlarmTimer(timerName, interval, new ClockListener() {
                @Override
                public boolean onClockArrived(ClockTimer t) {
                    AlarmTimer timer = (AlarmTimer) t;
                    WnsBinder.CallNativeStrFunc(callbackFunc, timer.getName());
                    return false;
                }
            }));
        } else {
            if (timer.getInterval() != interval) {
                timer.setInterval(interval);
            }
            AlarmTimerManager.addTimer(timer);
        }
    }

    /**
     * Killing an unknown name is a no-op.
     */
    private static void KillAlarmTimer(String timerName) {
        AlarmTimer timer = AlarmTimerManager.getTimer(timerName);
        if (null != timer) {
            timer.kill();
        }
    }

    /**
     * Mirrors setAlarmTimer on JobTimerManager, except that the listener calls
     * WnsNative.nativeCallNativeStrFunc directly and an existing timer only has its interval
     * changed, without being added again.
     */
    private static void setJobTimer(String timerName, long interval, final long callbackFunc) {

        if (TextUtils.isEmpty(timerName) || interval <= 0 || callbackFunc == 0) {
            BaseLogger.log(16, TAG, "setTimer invalid param", null);
            return;
        }

        final ClockTimer timer = JobTimerManager.getTimer(timerName);
        if (null == timer) {
            JobTimerManager.addTimer(new JobTimer(timerName, interval, new ClockListener() {
                @Override
                public boolean onClockArrived(ClockTimer t) {
                    JobTimer timer = (JobTimer) t;
                    WnsNative.nativeCallNativeStrFunc(callbackFunc, timer.getName());
                    return false;
                }
            }));
        } else {
            if (timer.getInterval() != interval) {
                timer.setInterval(interval);
            }
        }
    }

    private static void KillJobTimer(String timerName) {
        JobTimer timer = JobTimerManager.getTimer(timerName);
        if (null != timer) {
            timer.kill();
        }
    }

    /**
     * Does nothing unless WnsGlobal.isSetCheckWakeLock() is set. Acquiring creates one partial
     * wake lock with no timeout, held until a release call. Repeated acquires while it is held are
     * ignored, so a single release frees it regardless of how many acquires came before.
     * Exceptions are logged and swallowed.
     */
    public static void acquireWakeLock(boolean aquire) {
        if (!WnsGlobal.isSetCheckWakeLock()) {
            WnsLogger.warn(TAG, "not set Wakelock");
            return;
        }
        try {
            if (aquire) {
                Context context = Global.getContext();
                if (null != context && null == sWakeLock) {
                    WnsLogger.warn(TAG, "Wakelock ACQUIRED :)");
                    PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                    sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wnsservice:wakelock");
                    sWakeLock.acquire();
                }
            } else if (null != sWakeLock) {
                WnsLogger.warn(TAG, "Wakelock release :)");
                sWakeLock.release();
                sWakeLock = null;
            }
        } catch (Exception e) {
            WnsLogger.errorWithException(TAG, "acquireWakeLock exception", e);
        }
    }

    /**
     * Same protocol as acquireWakeLock but on a separate lock and tag, so the two locks are
     * acquired and released independently.
     */
    public static void acquireNetDetectWakeLock(boolean aquire) {
        if (!WnsGlobal.isSetCheckWakeLock()) {
            WnsLogger.warn(TAG, "not set Wakelock");
            return;
        }
        try {
            if (aquire) {
                Context context = Global.getContext();
                if (null != context && null == sNetDetectWakeLock) {
                    WnsLogger.warn(TAG, "NetDetect Wakelock ACQUIRED :)");
                    PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                    sNetDetectWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wnsservice:netdetect:wakelock");
                    sNetDetectWakeLock.acquire();
                }
            } else if (null != sNetDetectWakeLock) {
                WnsLogger.warn(TAG, "NetDetect Wakelock release :)");
                sNetDetectWakeLock.release();
                sNetDetectWakeLock = null;
            }
        } catch (Exception e) {
            WnsLogger.errorWithException(TAG, "acquireNetDetectWakeLock exception", e);
        }
    }

    /**
     * Replaces any previous hook; passing null removes it.
     */
    public static void setCapMockCallback(WnsWireShakeCallback callback) {
        sWireShakeCallback = callback;
    }

    /**
     * Returns null for a null or empty buffer, or when WupTool cannot decode an upstream message;
     * otherwise the hook decides the result.
     */
    public static byte[] onUp(byte[] buf) {
        if (null == buf || 0 == buf.length)
            return null;

        QmfUpstream qmfUp = WupTool.decode(QmfUpstream.class, buf);

        if (null == qmfUp)
            return null;

        return onUpImpl(qmfUp);
    }

    /**
     * Same rules as onUp, applied to a downstream message.
     */
    public static byte[] onDown(byte[] buf) {
        if (null == buf || 0 == buf.length)
            return null;

        QmfDownstream qmfDown = WupTool.decode(QmfDownstream.class, buf);

        if (null == qmfDown)
            return null;

        return onDownImpl(qmfDown);
    }

    /**
     * Logs the command and sequence number on every call, even with no hook installed. Returns the
     * hook's replacement encoded with WupTool, or null.
     */
    public static byte[] onUpImpl(QmfUpstream qmfUp) {
        Log.i("WnsNativeCallback", "dev up, cmd:" + qmfUp.getCmd() + ", seq:" + qmfUp.getSeq());
        if (null != sWireShakeCallback) {
            QmfUpstream newSup = sWireShakeCallback.onUpStream(qmfUp);
            if (null != newSup)
                return WupTool.encode(newSup);
        }

        return null;
    }

    public static byte[] onDownImpl(QmfDownstream qmfDown) {
        Log.i("WnsNativeCallback", "dev down, cmd:" + qmfDown.getCmd() + ", seq:" + qmfDown.getSeq());
        if (null != sWireShakeCallback) {
            QmfDownstream newSdown = sWireShakeCallback.onDownStream(qmfDown);
            if (null != newSdown)
                return WupTool.encode(newSdown);
        }

        return null;
    }


    /**
     * Records callback as the one registered for session. Any callback already stored for that
     * session is unregistered first, so repeated requests do not leave earlier registrations
     * active. A null callback is ignored, and an exception here (for example from unregistering)
     * skips updating the map.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void addNetworkCallback(long session, ConnectivityManager.NetworkCallback networkCallback){
        if (networkCallback == null)return;
        try {
            Context context = Global.getContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            synchronized (WnsNativeCallback.class){
                ConnectivityManager.NetworkCallback existsCallback = mNetworkCallbackMap.get(session);
                if (existsCallback != null)
                    connectivityManager.unregisterNetworkCallback(existsCallback);
                mNetworkCallbackMap.remove(session);
                mNetworkCallbackMap.put(session, networkCallback);
            }
        } catch (Exception e) {
            Log.e(TAG, "addNetworkCallback error: " + e);
        }
    }

    /**
     * Unregisters and forgets the callback for session; an unknown session is a no-op. Until this
     * runs, a successful request's callback stays registered.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void removeNetworkCallback(long session) {
        Log.i(TAG, "removeNetworkCallback: " + session);
        try {
            Context context = Global.getContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            synchronized (WnsNativeCallback.class){
                ConnectivityManager.NetworkCallback existsCallback = mNetworkCallbackMap.get(session);
                if (existsCallback == null){
                    return;
                }
                connectivityManager.unregisterNetworkCallback(existsCallback);
                mNetworkCallbackMap.remove(session);
            }
        } catch (Exception e) {
            Log.e(TAG, "removeNetworkCallback error: " + e);
        }
    }

    /**
     * Asks the system for a cellular network with internet capability and returns 0 at once; the
     * outcome reaches native code later through nativeSetCellNetFd. On success that call carries a
     * socket descriptor connected to domain or ip on port, plus the address used and the
     * apnNameToInt code. Every failure path reports -1 with an empty address.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int requestOpenCellularNet(final String domain, final String ip, final int port, final long session) {
        Log.i(TAG, "requestOpenCellularNet domain=" + domain + ", ip=" + ip + ", port=" + port + ", session=" + session);
        Context context = Global.getContext();
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // restrict the request to cellular networks
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            NetworkRequest request = builder.build();

            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback(){
                @Override
                public void onAvailable(Network n) {
                    super.onAvailable(n);
                    final LinkProperties linkProperties = connectivityManager.getLinkProperties(n);
                    final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(n);
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(n);
                    // A network that is not connected is reported as -1, and its callback is
                    // unregistered right away.
                    if (networkInfo == null || !networkInfo.isConnected()) {
                        Log.e(TAG, "not connected!");
                        WnsNative.nativeSetCellNetFd(-1, session, "", -1);
                        WnsNativeCallback.removeNetworkCallback(session);
                    } else {
                        Log.d(TAG, "onAvailable network: " + n.toString());
                        if (linkProperties != null) {
                            Log.d(TAG, "linkProperties: " + linkProperties.toString());
                        }
                        if (networkCapabilities != null) {
                            Log.d(TAG, "capabilities: " + networkCapabilities);
                        }
                        try {
                            String domainIP = ip;
                            // With no ip given, the domain is resolved through the cellular
                            // network's own resolver via Network.getByName, so the address matches
                            // that network.
                            if (ip.isEmpty()) {
                                InetAddress address = n.getByName(domain);
                                domainIP = address.getHostAddress();
                                Log.d(TAG, "domainIP=" + domainIP);
                            }
                            String apnName =  getApnValue(networkInfo);
                            // The socket factory of the Network binds the socket to the cellular
                            // network, which sends traffic over cellular even when WiFi is the
                            // default.
                            Socket s = n.getSocketFactory().createSocket(domainIP, port);
                            InetSocketAddress socketAddress = (InetSocketAddress)s.getRemoteSocketAddress();
                            // fromSocket duplicates the descriptor. detachFd hands that duplicate
                            // to native code, which then owns and must close it, while closing s
                            // below releases only the Java side's original.
                            ParcelFileDescriptor pfd = ParcelFileDescriptor.fromSocket(s);
                            if (pfd != null) {
                                WnsNative.nativeSetCellNetFd(pfd.detachFd(), session, domainIP, apnNameToInt(apnName));
                            }
                            try {
                                s.close();
                            } catch (IOException closeError) {
                                Log.e(TAG, "requestOpenCellularNet socket close error: " + closeError);
                            }
                        } catch (IOException e) {
                            // A failed resolve or connect reports -1 but leaves the callback
                            // registered until removeNetworkCallback is called.
                            Log.e(TAG, "requestOpenCellularNet onAvailable error: " + e);
                            WnsNative.nativeSetCellNetFd(-1, session, "", -1);
                        }
                    }
                }
            };
            // The request is registered first and then recorded under session, so a later request
            // for the same session unregisters this one.
            connectivityManager.requestNetwork(request, networkCallback);
            addNetworkCallback(session, networkCallback);
        } catch (Exception e) {
            Log.e(TAG, "requestOpenCellularNet error: " + e);
            WnsNative.nativeSetCellNetFd(-1, session, "", -1);
        }
        return 0;
    }
}
