/*
 * Acts as the process-wide remote service object that clients in other processes call to log in,
 * authenticate, switch or log out accounts, send requests and register for push; most work is
 * forwarded to the WnsNative layer. Remote callers mostly enter through invoke(cmd, bundle,
 * callback), which validates arguments and dispatches to private handlers. Native results come
 * back through the static and instance callback methods, which post onto the single shared worker
 * thread and relay events to the client through WnsNotify. The current account (mUid, mUin,
 * mOpenId, mLoginType) and the push registration state in mPushData are shared by all these paths.
 * The client description and last login arguments are persisted under "protect.client.new" and
 * "protect.biz.new", so construction can replay start() and recover the login after a restart.
 */
package com.tencent.wns.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.tencent.base.Global;
import com.tencent.base.os.clock.AlarmClockReceiver;
import com.tencent.base.os.info.ServiceProvider;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.JniUserMapData;

import thread.WorkerThread2;

import app.netinfo.AppRuntimeUtil;
import app.netinfo.NetworkState2;
import app.netinfo.AdPreloadManager;
import app.netinfo.WifiInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

import auth.AuthMigrateManager;
import auth.ConfigManager2;
import errors.ErrorMessages;
import auth.PushPayload;

import app.logging.WnsLogger;

import ipc.callback.BaseArgs;
import ipc.callback.RemoteCallback;
import ipc.callback.WnsRemoteService;

import config.flags.VolatileFlags;

import device.DeviceInfo;
import device.WupTool;

import util.IpAddressUtil;

import stats.StatsManager;
import stats.StatsReport;

import account.AccountCache;
import account.WebKeyCache;

import configcenter.ConfigCenter;
import config.PreferenceStore;

import udid.UdidManager;

/**
 * Singleton binder that also observes ConfigCenter updates and receives network state changes
 * through the AdPreloadManager callback registered in start().
 */
public final class WnsBinder extends WnsRemoteService.WnsRemoteServiceStub implements Observer, AdPreloadManager {
    private static final String TAG = "WnsBinder";
    public static final boolean USE_WNS_NATIVE = true;
    /**
     * Lazily created by getInstance with double-checked locking; volatile so other threads never
     * see a partly built instance.
     */
    private static volatile WnsBinder Instance = null;
    /**
     * Created once by the static initializer, before any instance exists; every posted callback in
     * this class runs on its handler, so those callbacks execute one at a time in posting order.
     */
    private static WorkerThread2 sBinderWorker;
    public AlarmClockReceiver mAlarmClockReceiver;
    private ScreenReceiver mScreenReceiver;
    /**
     * Numeric form of the current uid; -1 means no account, and the push setters also treat 0 as
     * not logged in. Set by onAuthLoginSucc and setRifLoginInfo, reset to -1 by the logout result
     * handlers.
     */
    private volatile long mUin;
    /**
     * Empty string means no logged-in account; transfer, bindUid, reportPush, setTokenInfo and the
     * web key getters all test this before acting.
     */
    private volatile String mUid;
    private volatile String mOpenId;
    private int mLoginType;
    /**
     * True while a native wid login is in flight; read and written under synchronized(this) so
     * that only one widLogin call is issued until onWidLoginFinishedImpl clears it.
     */
    private volatile boolean mWidLoging;
    /**
     * mFill* hold the last token info from setTokenInfo; once mFillValid is set it stays set, and
     * the values are replayed to native after each successful wid login.
     */
    private volatile String mFillOpenId;
    private volatile int mFillTokenType;
    private volatile String mFillToken;
    private volatile boolean mFillValid;
    /**
     * At most one bind request can wait for the wid login; a newer request answers the older
     * callback with code 528 and takes its place.
     */
    private volatile RemoteCallback mBindCallback;
    /**
     * Callbacks waiting for the native logout result; filled by the logout paths and drained by
     * notifyLogoutResult*, with the list itself used as the lock.
     */
    private ArrayList<RemoteCallback> mLogoutCallbacks;
    /**
     * Mutable push registration state handed to WnsNative.login and registerPush; setters mark it
     * dirty so a later registration carries the change.
     */
    private PushRegData mPushData;
    /**
     * Keys are "openid_loginType" mapped to true after a successful auth or switch; loginImpl
     * consumes the entry to choose its forceSet value.
     */
    private final Map<String, Boolean> authRecord;
    /**
     * Guards the one-time initialization in start(); checked again under mInitNativeLock so
     * concurrent start calls initialize once.
     */
    private volatile boolean mDidInitNative;
    private byte[] mInitNativeLock;
    /**
     * Timestamp of the last logged getAccountInfo call, limiting that log line to one per 5
     * seconds.
     */
    private volatile long mGetAccountInfoTime;
    /**
     * Zero-length array used only as a monitor so concurrent login() calls run one at a time.
     */
    private byte[] mLoginLock;

    /**
     * Once flag so tryLoadQuic schedules its delayed load a single time per instance.
     */
    private volatile boolean mHasTryLoadQuic;

    private WnsGlobal.RuntimeStateListener mRuntimeStateListener;

    /**
     * Last country id reported by the native WnsClientInfoNotify event; compared against new
     * values so the id is saved and device info refreshed only on a change.
     */
    private static volatile String backupCountryID;
    /**
     * The "BSSID" cache actually stores the network name from WifiInfoUtil.getSsid or the
     * fallback; sHasBSSIDCache tells whether sBSSIDCache is current.
     */
    private static volatile boolean sHasBSSIDCache;
    private static volatile String sBSSIDCache;
    /**
     * Runnables queued by doWidTask while no uid exists; run and cleared by runDelayWidTask once
     * the wid login finishes, whether it succeeded or not.
     */
    private ArrayList<Runnable> mWidDelayTask;
    /**
     * Bind arguments paired with mBindCallback, replayed to nativeBindUid after a successful wid
     * login.
     */
    private volatile BaseArgs.BindArgs mBindArgs;

    /**
     * Builds the device info string and delivers it to the callback synchronously on the calling
     * thread; a null callback makes this a no-op that still returns 0.
     */
    public int getDeviceInfo(RemoteCallback callback) throws RemoteException {
        if(callback != null){
            final String strAppInfo = DeviceInfo.getInstance().getInfoString(false);
            BaseArgs.InfoArgs args = new BaseArgs.InfoArgs();
            args.setInfo(strAppInfo);
            callback.onRemoteCallback(args.getBundle());
        }
        return 0;
    }

    /**
     * Looks up the record written by addAuthRecord; with deleteRecord set the entry is consumed,
     * so a second call for the same pair returns false. Example: openid "abc" with type 3 uses key
     * "abc_3"; a null openid yields key "null_3".
     */
    public boolean isAuthed(String openid, int loginType, boolean deleteRecord){
        synchronized (authRecord) {
            String key = openid + "_" + loginType;
            Boolean recordLoginType = authRecord.get(key);
            if(deleteRecord) {
                authRecord.remove(key);
            }
            return recordLoginType != null && recordLoginType;
        }
    }

    /**
     * Invalidates the name cache; start() installs a network state listener that calls this so the
     * next GetBSSID reads the name again.
     */
    public static void resetBSSIDCache(){
        sHasBSSIDCache = false;
        sBSSIDCache = "";
    }

    /**
     * Returns "" without touching the cache when Wi-Fi is disabled; otherwise the name is computed
     * once and reused until resetBSSIDCache runs.
     */
    public static String GetBSSID(){
        String strBSSID = "";
        boolean bWifiApDisabled = WifiInfoUtil.isDisabled();
        if (bWifiApDisabled)
            return strBSSID;

        if(!sHasBSSIDCache) {
            String apSsid = WifiInfoUtil.getSsid();
            if(apSsid == null)
                apSsid = getWifiSSIDFromNetDash();
            // A null result is cached as "", so a failed lookup is not retried until the cache is
            // reset.
            sBSSIDCache = apSsid == null ? strBSSID : apSsid;
            sHasBSSIDCache = true;
        }

        return sBSSIDCache;
    }

    /**
     * Fallback name source used only while the active network is Wi-Fi; returns null when no
     * usable name is known.
     */
    private static String getWifiSSIDFromNetDash(){
        if(!AppRuntimeUtil.isWifi()){
            return null;
        }
        String ssid = AppRuntimeUtil.getNetworkName();
        if(ssid == null || "".equals(ssid)){
            return null;
        }
        // the system reports the SSID wrapped in quotes
        if(ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")){
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Idempotent, so the worker is created once even if called again.
     */
    private static void initWorkerThread(){
        if(sBinderWorker != null)
            return;
        sBinderWorker = new WorkerThread2("Wns.Binder.Worker", true, 0, sBinderWorkerCallback);
    }

    private WnsBinder() {
        // Field defaults describe the logged-out state that the rest of the class tests for: uid
        // "", uin and login type -1, no wid login running.
        mAlarmClockReceiver = new AlarmClockReceiver();
        mUin = -1;
        mUid = "";
        mOpenId = "";
        mLoginType = -1;
        mWidLoging = false;
        mFillOpenId = "";
        mFillTokenType = 0;
        mFillToken = "";
        mFillValid = false;
        mLogoutCallbacks = new ArrayList<RemoteCallback>();
        mPushData = new PushRegData();
        authRecord = new HashMap<String, Boolean>(5);
        mDidInitNative = false;
        mInitNativeLock = new byte[0];
        mGetAccountInfoTime = 0;
        mLoginLock = new byte[0];

        mHasTryLoadQuic = false;
        mRuntimeStateListener = new WnsGlobal.RuntimeStateListener(){
            @Override
            public void onRuntimeStateListener(WnsGlobal.RuntimeState oldState, WnsGlobal.RuntimeState newState){
                if((newState == WnsGlobal.RuntimeState.Foreground) && (oldState != WnsGlobal.RuntimeState.Foreground)){
                    WnsNative.nativePostNotification("runmode", WnsNativeCallback.runModeToNative(newState));
                }else if((newState == WnsGlobal.RuntimeState.Background) && (oldState != WnsGlobal.RuntimeState.Background)){
                    WnsNative.nativePostNotification("runmode", WnsNativeCallback.runModeToNative(newState));
                }
            }
        };
        mWidDelayTask = new ArrayList<Runnable>();
        mBindArgs = null;

        // Auth data is migrated and flushed before anything here reads account state.
        AuthMigrateManager.getInstance().migrateAuth();
        AuthMigrateManager.getInstance().flushAuth();

        // Registered with the application context so timer broadcasts are received for the life of
        // the process.
        mAlarmClockReceiver.register(Global.getContext());
        ConfigCenter.getInstance().addObserver(this);

        // Suicide starts disabled and the runtime starts as background; a client can change both
        // later through setExtraParams.
        WnsSuicide.setEnabled(false);
        WnsGlobal.setBackground(true);

        // Posts start(client, 0) onto the worker if a client description can be recovered, so
        // start runs after this constructor returns.
        recoveryClient();
        WnsSuicide.rescueClient(5 * 1000L);

        // The listener forwards only transitions into Foreground or Background to native as
        // "runmode"; repeating the same state sends nothing.
        WnsGlobal.addRuntimeStateListener(mRuntimeStateListener);

        listenScreenEvent();
    }

    /**
     * Runs on the worker: logs the current screen state, then registers ScreenReceiver for screen
     * on/off broadcasts; any failure to query power state or register is swallowed.
     */
    private void listenScreenEvent() {
        // Read into a local so the check and the post use the same worker reference.
        WorkerThread2 worker = sBinderWorker;
        if (worker != null) {
            worker.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Context context = Global.getContext();
                    if (context == null) {
                        return;
                    }
                    try {
                        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        if (pm != null) {
                            boolean isScreenOn = pm.isInteractive();
                            WnsLogger.error(TAG, "screen is " + (isScreenOn ? "on" : "off"));
                        }
                    } catch (Exception e) {
                    }
                    mScreenReceiver = new ScreenReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_SCREEN_OFF);
                    filter.addAction(Intent.ACTION_SCREEN_ON);
                    try {
                        context.registerReceiver(mScreenReceiver, filter);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Maps the two screen actions to a log line and passes it to the singleton's asyncLog; any
     * other action passes null.
     */
    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String log = null;
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    log = "screen is off";
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    log = "screen is on";
                }
                Instance.asyncLog(log);
            }
        }
    }

    /**
     * Double-checked locking over the volatile Instance field so construction happens once even
     * under concurrent first calls.
     */
    public static WnsBinder getInstance(){
        if(Instance == null){
            synchronized(WnsBinder.class){
                if(Instance == null){
                    Instance = new WnsBinder();
                }
            }
        }
        return Instance;
    }

    /**
     * Plain holder for the vendor push ids and notification flags passed to native registration;
     * all fields are volatile because binder threads write them while the worker reads them.
     */
    public static class PushRegData {
        public volatile String xiaomiId;
        public volatile String huaweiId;
        public volatile String oppoId;
        public volatile String fcmId;
        public volatile String vivoId;
        public volatile String meizuId;
        public volatile String getuiId;
        public volatile String honorToken;
        public volatile PushRegState pushState;
        public volatile boolean bSystemEnableNotification;
        public volatile boolean bAppEnableNotification;
        public volatile boolean bActiveSystemEnableNotification;
        public volatile boolean bActiveAppEnableNotification;
        public volatile boolean isDirty;
        public volatile boolean needRegister;
        public volatile boolean doRegister;

        public PushRegData(){
            xiaomiId = "";
            huaweiId = "";
            oppoId = "";
            fcmId = "";
            vivoId = "";
            meizuId = "";
            getuiId = "";
            honorToken = "";
            // Starts as NotDone with both requested notification flags on, both active flags off,
            // and a registration needed but not yet performed.
            pushState = PushRegState.NotDone;
            bSystemEnableNotification = true;
            bAppEnableNotification = true;
            bActiveSystemEnableNotification = false;
            bActiveAppEnableNotification = false;
            isDirty = false;
            needRegister = true;
            doRegister = false;
        }
    }

    /**
     * onPushRegisterImpl moves the state to Success or Failed, and the logout result handlers
     * reset it to NotDone.
     */
    public enum PushRegState {
        NotDone, Doing, Success, Failed;
    }


    /**
     * Returns false so any message not handled by a posted Runnable falls through to the handler's
     * default handling.
     */
    private static Handler.Callback sBinderWorkerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };

    static {
        // Runs when the class loads, so the worker exists before the constructor posts recovery
        // and screen tasks to it.
        initWorkerThread();

        backupCountryID = "";
        sHasBSSIDCache = false;
        sBSSIDCache = "";
    }

    /**
     * Brings the service up for a client: emits the start event and current config, performs
     * one-time native initialization, then swaps in a different client if one is supplied.
     * clientState is 0 when replayed by recoveryClient and 1 when a client attaches through
     * setClientInfo.
     */
    public WnsBinder start(Client client, int clientState){
        WnsLogger.info(TAG, "start begin" + ":" + clientState);
        // Event 10 carries the start time in milliseconds.
        WnsNotify.sendEvent(10, 0, Long.valueOf(System.currentTimeMillis()));

        HashMap<String, byte[]> mainConfig = ConfigCenter.getInstance().getConfig();
        if(mainConfig != null){
            WnsNotify.sendEvent(1, 0, mainConfig);
        }

        final AccountCache acc= AccountCache.getInstance();

        // Already initialized: only re-announces the current uid (event 18) so a newly attached
        // client learns the existing account.
        if(mDidInitNative){
            if(!TextUtils.isEmpty(mUid)){
                WnsNotify.sendEvent(18, 0, mUid);
            }
        }else{
            synchronized(mInitNativeLock){
                if(!mDidInitNative){
                    WnsGlobal.setClient(client);

                    // Persists the client description under "protect.client.new" so recoveryClient
                    // can restart with it.
                    protectClient();

                    // App info is refreshed only when setAppInfo reports no change and no update
                    // has happened yet.
                    if(!WnsGlobal.setAppInfo(client, false, null) && !WnsGlobal.hasUpdateAppInfo()){
                        WnsGlobal.updateAppInfo(client);
                    }

                    // Installs a state listener only if none exists; it clears the Wi-Fi name
                    // cache on each network change.
                    if (AppRuntimeUtil.getStateListener() == null) {
                        AppRuntimeUtil.setStateListener(new AdPreloadManager() {
                            @Override
                            public void onNetworkStateChanged(NetworkState2 oldState, NetworkState2 newState) {
                                resetBSSIDCache();
                            }
                        });
                    }
                    // Registers this object so onNetworkStateChanged forwards network status to
                    // native and retries a pending wid login.
                    AppRuntimeUtil.addListener(this);

                    // Account recovery runs before mDidInitNative is set, so onNetworkStateChanged
                    // and setWnsDebugIPList cannot start a second wid login during it.
                    recoverAccount();
                    mDidInitNative = true;
                }
            }
        }

        final Client nowClient = WnsGlobal.getClient();
        // Clients are compared by their string form. Example: a client recovered at startup with
        // state 0 stays until an attaching client with state 1 and a different description
        // replaces it, persists it and updates app info.
        if((clientState == 1) && ((nowClient == null) || !client.toString().equals(nowClient.toString()))){
            WnsGlobal.setClient(client);
            protectClient();
            WnsGlobal.updateAppInfo(client);
        }

        WnsLogger.info(TAG, "start end" + ":" + clientState);
        return this;
    }

    /**
     * Removes both persisted keys so the next process start neither recovers the client nor
     * replays the login.
     */
    public void stop(){
        WnsLogger.info(TAG, "top");
        cancelProtection();
        clearAccount();
    }

    @Override
    public void update(Observable arg0, Object data) {
        if (data instanceof HashMap < ? , ? >) {
            WnsNotify.sendEvent(1, 0, data);
        }
    }

    @Override
    public boolean checkTimer(String actionId) throws RemoteException {
        return false;
    }

    @Override
    public int removeTimer(String actionId) throws RemoteException {
        return 0;
    }

    @Override
    public int setTimer(String actionId, long triggerMillis, long intervalMillis, boolean repeat) throws RemoteException {
        return 0;
    }

    @Override
    public void resetSessions(boolean connect) throws RemoteException {
        WnsNative.nativeResetSessions(connect);
    }

    @Override
    public int getServerState(){
        return WnsNative.nativeGetSessionState();
    }

    @Override
    public String getSvrAddress() throws RemoteException {
        return WnsNative.nativeGetCurSessionSvrAddr();
    }

    @Override
    public String getLocalIp() throws RemoteException {
        return WnsNative.nativeGetLocalIp();
    }

    public String getUid(){
        return this.mUid;
    }

    @Override
    public long getWid() throws RemoteException {
        // Returns -1 when no account is logged in.
        return this.mUin;
    }

    public int logout(BaseArgs.AccountFlagArgs accountFlag, RemoteCallback callback) throws RemoteException {
        WnsLogger.info(TAG, "BEGIN logout => " + accountFlag);
        // Lite and normal modes differ in when the caller's callback is answered; see logoutLite
        // and logoutNormal.
        if(Global.isLiteMode()){
            return logoutLite(accountFlag, callback);
        }else{
            return logoutNormal(accountFlag, callback);
        }
    }

    public int register(BaseArgs.EmptyArgs args, RemoteCallback callback) throws RemoteException {
        // Returns -1 without invoking the callback.
        WnsLogger.info(TAG, "register dont support. ");
        return -1;
    }

    /**
     *
     * 重新认证回调
     * @params success true 认证成功了，其他认证失败
     */
    public void onSwitchAccountImpl(final boolean success, final String uid, final int logintype, final RemoteCallback callback, final BaseArgs.LoginFlowArgs loginFlow){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                if(success){
                    WnsNative.nativeRefreshLoginAccType(logintype);

                    String openId = AccountCache.getInstance().getOpenId(uid);
                    BaseArgs.LoginStateArgs loginArgs = new BaseArgs.LoginStateArgs();
                    loginArgs.setNameAccount(openId);
                    loginArgs.setUid(uid);
                    loginArgs.setLoginType(logintype);
                    loginArgs.setAppPushEnable(mPushData.bAppEnableNotification);
                    loginArgs.setIgnoreTick(false);

                    addAuthRecord(openId, logintype);
                    onAuthLoginSucc(true, uid, openId, logintype, loginArgs);

                    //重新认证成功都重新注册
                    WnsNative.registerPush(uid, true, mPushData, (short)(1));
                }

                if(callback != null){
                    try{
                        if(callback != null){
                            callback.onRemoteCallback(loginFlow.getBundle());
                        }
                    }catch(RemoteException e){
                        WnsLogger.error(TAG, "onRemoteCallback exception: " + e);
                    }
                }
            }
        });
    }

    /**
     * Writes the "openid_logintype" key that isAuthed later consumes; a repeated pair simply
     * overwrites the same entry.
     */
    public void addAuthRecord(String openid, int logintype){
        synchronized (authRecord) {
            String key = openid + "_" + logintype;
            authRecord.put(key, true);
        }
    }

    /**
     * With no uid yet, the request is parked until the wid login finishes and a wid login is
     * started if none is running; with a uid it goes straight to native.
     */
    public int bindUid(BaseArgs.BindArgs bindArgs, RemoteCallback callback){
        if(TextUtils.isEmpty(mUid)){  // 用wid自动登录
            // Only one request can wait: the older callback is answered with code 528 before the
            // new one takes its slot.
            if(mBindCallback != null){
                BaseArgs.ErrorInfoArgs args = new BaseArgs.ErrorInfoArgs();
                args.setWnsCode(528);
                try{
                    mBindCallback.onRemoteCallback(args.getBundle());
                }catch(RemoteException e){
                }
                mBindArgs = null;
                mBindCallback = null;
            }

            mBindArgs = bindArgs;
            mBindCallback = callback;

            if(!mWidLoging){
                this.doWidLogin();
            }

            return 0;
        }

        WnsNative.nativeBindUid(bindArgs.getUid(), bindArgs.isBind(), new WnsNativeCallback(callback));

        return 0;
    }

    /**
     * A request of type 0 needs a logged-in uid. Without one, clients of login type 3 queue it
     * behind a wid login; other clients get -603 through the callback and a -1 return. Every other
     * request type is forwarded directly.
     */
    private int transfer(final BaseArgs.TransferArgs transferArgs, final RemoteCallback callback) throws RemoteException {
        WnsLogger.info(TAG, "invoke begin. cmd:5. BEGIN Transfer => " + transferArgs + ", runmode:" + WnsGlobal.getRuntimeState());

        if(transferArgs.getReqType() == 0 && TextUtils.isEmpty(mUid)){
            if(WnsGlobal.getClient().getLoginType() == 3){
                doWidTask(new Runnable(){
                    @Override
                    public void run(){
                        transferWid(transferArgs, callback);
                    }
                });
                return 0;
            }
            if(callback != null){
                BaseArgs.TransferResultArgs resultArgs = new BaseArgs.TransferResultArgs();
                resultArgs.setWnsCode(-603);
                callback.onRemoteCallback(resultArgs.getBundle());
            }
            return -1;
        }

        WnsNative.transfer(transferArgs, callback);
        return 0;
    }

    /**
     * Logs the request and returns -1; the callback is not invoked.
     */
    private int transferAnonymous(final BaseArgs.TransferArgs transferArgs, final RemoteCallback callback) throws RemoteException {
        WnsLogger.info(TAG, "BEGIN transferAnonymous => " + transferArgs);
        return -1;
    }

    /**
     * Runs from the wid task queue or immediately; the uid is checked again because a failed wid
     * login also drains the queue, in which case the caller receives -603.
     */
    private void transferWid(BaseArgs.TransferArgs transferArgs, RemoteCallback callback){
        if(TextUtils.isEmpty(mUid)){
            if(callback != null){
                try{
                    BaseArgs.TransferResultArgs resultArgs = new BaseArgs.TransferResultArgs();
                    resultArgs.setWnsCode(-603);
                    callback.onRemoteCallback(resultArgs.getBundle());
                }catch(RemoteException e){
                }
            }
        }else{
            WnsNative.transfer(transferArgs, callback);
        }
    }

    /**
     * Native is asked for the code only when there is a callback to receive it; 0 is returned
     * either way.
     */
    public int getOpenCode(RemoteCallback callback){
        if(callback != null){
            WnsNative.nativeGetOpenCode(new WnsNativeCallback(callback));
        }
        return 0;
    }

    /**
     * The callback is wrapped in WnsNativeCallback and passed to native without a null check.
     */
    private int getCommonConfig(RemoteCallback callback){
        WnsNative.nativeGetCommonConfig(new WnsNativeCallback(callback));
        return 0;
    }

    @Override
    public boolean setCustomWid(String wid) throws RemoteException {
        // Empty ids are rejected before reaching native.
        if(TextUtils.isEmpty(wid)){
            return false;
        }
        return WnsNative.nativeSetCustomWid(wid);
    }

    /**
     * Both an openid and a callback are required, otherwise -1 is returned with no callback.
     */
    public int getCode(BaseArgs.WaInstallArgs installArgs, RemoteCallback callback){
        String openId = installArgs.getOpenId();
        if(TextUtils.isEmpty(openId) || (callback == null)){
            WnsLogger.error(TAG, "openid or region or callback is null");
            return -1;
        }
        WnsNative.nativeGetCode(openId, installArgs.getScene(), installArgs.getSessionId(),
                                installArgs.getSmsId(), installArgs.getOccasion(), installArgs.getInstallWa(),
                                new WnsNativeCallback(callback));
        return 0;
    }

    /**
     * Null arguments are reported as 582 and -1. Otherwise native gets the time window from
     * getTime() to getTime() + getDelta() (e.g. 1000 and 60 give 1000..1060), and the callback is
     * answered with 0 right away rather than after the upload.
     */
    private int reportLog(BaseArgs.ReportLogArgs uploadArgs, RemoteCallback callback) throws RemoteException {
        try{
            if(uploadArgs == null){
                if(callback != null){
                    BaseArgs.TransferResultArgs resultArgs = new BaseArgs.TransferResultArgs();
                    resultArgs.setWnsCode(582);
                    callback.onRemoteCallback(resultArgs.getBundle());
                }
                return -1;
            }
            WnsNative.nativeReportLog(uploadArgs.getTitle(), uploadArgs.getContent(), uploadArgs.getCategory(), uploadArgs.getFilePath(), uploadArgs.getTime(), uploadArgs.getTime()
                                      + uploadArgs.getDelta());
            if(callback != null){
                BaseArgs.TransferResultArgs resultArgs = new BaseArgs.TransferResultArgs();
                resultArgs.setWnsCode(0);
                callback.onRemoteCallback(resultArgs.getBundle());
            }
        }catch(RemoteException e){
            WnsLogger.warnWithException(TAG, e.getMessage(), e);
        }

        return 0;

    }

    /**
     * Same flow as reportLog, with server info, client info, data type and state also forwarded to
     * native.
     */
    private int uploadDebugLog(BaseArgs.UploadDebugLogArgs uploadArgs, RemoteCallback callback) throws RemoteException {
        try{
            if(uploadArgs == null){
                if(callback != null){
                    BaseArgs.TransferResultArgs resultArgs = new BaseArgs.TransferResultArgs();
                    resultArgs.setWnsCode(582);
                    callback.onRemoteCallback(resultArgs.getBundle());
                }
                return -1;
            }
            WnsNative.nativeUploadDebugLog(uploadArgs.getTitle(), uploadArgs.getContent(), uploadArgs.getCategory(), uploadArgs.getFilePath(), uploadArgs.getTime(),
                                           uploadArgs.getTime() + uploadArgs.getDelta(), uploadArgs.getServerInfo(), uploadArgs.getClientInfo(), uploadArgs.getDataType(), uploadArgs.getState());
            if(callback != null){
                BaseArgs.TransferResultArgs resultArgs = new BaseArgs.TransferResultArgs();
                resultArgs.setWnsCode(0);
                callback.onRemoteCallback(resultArgs.getBundle());
            }
        }catch(RemoteException e){
            WnsLogger.warnWithException(TAG, e.getMessage(), e);
        }

        return 0;

    }

    /**
     * When a trans-mode user asks for login type 17, it is rewritten to 21 before validation. If
     * an account is already logged in, that account is logged out first and authImpl runs from the
     * logout callback, so the returned value comes from logoutSelf.
     */
    public int auth(final BaseArgs.CredentialArgs authArgs, final RemoteCallback callback) throws RemoteException {
        if(WnsGlobal.isUserTransMode() && authArgs.getLoginType() == 17){
            authArgs.setLoginType(21);
        }

        WnsLogger.info(TAG, "BEGIN Auth => " + authArgs);

        if(!TextUtils.isEmpty(mUid)){
            return logoutSelf(new RemoteCallback(){
                @Override
                public void onRemoteCallback(Bundle data) throws RemoteException{
                    WnsLogger.info(TAG, "auth logout callback");
                    // The logout result bundle is ignored; authentication proceeds whatever the
                    // logout outcome was.
                    authImpl(authArgs, callback);
                }

                @Override
                public IBinder asBinder(){
                    return null;
                }
            });
        }else{
            return authImpl(authArgs, callback);
        }
    }

    /**
     * Validation runs before the network check, so the network result wins when both fail.
     * Example: invalid arguments with no network report -602, not -101.
     */
    private int authImpl(BaseArgs.CredentialArgs authArgs, RemoteCallback callback) throws RemoteException {
        int error = 0;
        if(!isValidAuthArg(authArgs)){
            error = -101;
        }
        if(!AppRuntimeUtil.isNetworkAvailable(false, false)){
            error = -602;
        }

        if(error != 0){
            if(callback != null){
                BaseArgs.AuthInfoArgs authResultArgs = new BaseArgs.AuthInfoArgs();
                authResultArgs.setResultCode(error);

                authResultArgs.setErrorMessage(ErrorMessages.getMessage(error));
                callback.onRemoteCallback(authResultArgs.getBundle());
            }
            return -1;
        }

        int ret = WnsNative.auth(authArgs, callback);
        return ret;
    }

    /**
     * Each login type has its required fields; unknown types pass. Example: type 10 accepts a code
     * alone, or an openid together with a token.
     */
    private boolean isValidAuthArg(BaseArgs.CredentialArgs authArgs){
        if(null == authArgs){
            return false;
        }

        int loginType = authArgs.getLoginType();
        boolean isValid = true;

        switch(loginType){
            case 1:
            case 11:
            case 14:
            case 15:
            case 17:
            case 18:
            case 19:
                isValid = !TextUtils.isEmpty(authArgs.getCode());
                break;
            case 3:
            case 9:
            case 13:
            case 16:
            case 29:
                isValid = !TextUtils.isEmpty(authArgs.getOpenid()) && !TextUtils.isEmpty(authArgs.getToken());
                break;
            case 10:
                isValid = !TextUtils.isEmpty(authArgs.getCode()) || (!TextUtils.isEmpty(authArgs.getOpenid()) && !TextUtils.isEmpty(authArgs.getToken()));
                break;
            case 20:
                isValid = !TextUtils.isEmpty(authArgs.getCode()) && !TextUtils.isEmpty(authArgs.getSecret());
                break;
            case 21:
                isValid = !TextUtils.isEmpty(authArgs.getOpenid()) && !TextUtils.isEmpty(authArgs.getSecret()) && !TextUtils.isEmpty(authArgs.getCode());
                break;
            default:
                break;
        }
        return isValid;
    }

    @Override
    public String getDeviceInfoSync() throws RemoteException {
        final String strAppInfo = DeviceInfo.getInstance().getInfoString(false);
        return strAppInfo;
    }

    @Override
    public String getUDID() throws RemoteException {
        String tmpUdid = UdidManager.getInstance().getUdid();
        // A null UDID is returned as "".
        return tmpUdid == null ? "" : tmpUdid;
    }

    @Override
    public Map<String, Object> getServiceInfos(String key) throws RemoteException {
        return null;
    }


    @Override
    public String getReportSvr() throws RemoteException {
        return null;
    }

    @Override
    public boolean ping() throws RemoteException {
        // Returns true whenever the call gets through, so callers can use it to test that the
        // binder is alive.
        return true;
    }

    @Override
    public boolean setGexiangId(long l, String id) throws RemoteException {
        WnsLogger.info(TAG, "set gexiang id:" + id + ", uin:" + l);
        // The id is registered only for the currently logged-in uin and only when non-empty;
        // otherwise false.
        if(l == mUin && !TextUtils.isEmpty(id)){
            WnsNative.nativeRegisterGexiangId(id);
        }else{
            WnsLogger.error(TAG, "set gexiang id fail, uid(" + l + ") != curuid(" + mUin + ")");
            return false;
        }
        return true;
    }

    @Override
    public boolean setGetuiId(long l, String getuiId) throws RemoteException {
        // The id is stored and marked dirty even when the uin argument does not match; it is sent
        // at once only if an account is logged in (mUin not 0 or -1), otherwise the next
        // registration carries it.
        WnsLogger.info(TAG, "set getui id:" + getuiId + ", uin:" + l);
        mPushData.getuiId = getuiId;
        mPushData.isDirty = true;

        if((mUin != 0) && (mUin != -1)){
            return onChangePushArg();
        }
        return false;
    }

    @Override
    public boolean setJiguangId(long l, String jiguangId) throws RemoteException {
        WnsLogger.info(TAG, "set jiguang id:" + jiguangId + ", uin:" + l);
        // Like setGexiangId, sent straight to native with a token type only when the uin matches
        // the current account.
        if(l == mUin && !TextUtils.isEmpty(jiguangId)){
            WnsNative.nativeRegisterToken(15, jiguangId);
        }else{
            WnsLogger.error(TAG, "set jiguang id fail, uid(" + l + ") != curuid(" + mUin + ")");
            return false;
        }
        return true;
    }

    @Override
    public boolean setXinGeId(long l, String xingeId) throws RemoteException {
        WnsLogger.info(TAG, "set xinge id:" + xingeId + ", uin:" + l);
        if(l == mUin && !TextUtils.isEmpty(xingeId)){
            WnsNative.nativeRegisterToken(11, xingeId);
        }else{
            WnsLogger.error(TAG, "set xinge id fail, uid(" + l + ") != curuid(" + mUin + ")");
            return false;
        }
        return true;
    }

    @Override
    public boolean setXiaoMiId(long l, String miId) throws RemoteException {
        // The per-vendor setters here follow the same pattern as setGetuiId: store, mark dirty,
        // and re-register only while logged in.
        WnsLogger.info(TAG, "set xiaomi id:" + miId + ", uin:" + l);
        mPushData.xiaomiId = miId;
        mPushData.isDirty = true;
        if((mUin != 0) && (mUin != -1)){
            return onChangePushArg();
        }
        return false;
    }

    @Override
    public boolean setHuaweiId(long l, String huaweiId) throws RemoteException {
        WnsLogger.info(TAG, "set huawei id:" + huaweiId + ", uin:" + l);
        mPushData.huaweiId = huaweiId;
        mPushData.isDirty = true;

        if((mUin != 0) && (mUin != -1)){
            return onChangePushArg();
        }
        return false;
    }

    @Override
    public boolean setFcmId(long l, String fcmId) throws RemoteException {
        WnsLogger.info(TAG, "set fcm id:" + fcmId + ", uin:" + l);
        mPushData.fcmId = fcmId;
        mPushData.isDirty = true;

        if((mUin != 0) && (mUin != -1)){
            return onChangePushArg();
        }
        return false;
    }

    @Override
    public boolean setHonorToken(long l, String honorToken) throws RemoteException {
        WnsLogger.info(TAG, "set honor id:" + honorToken + ", uin:" + l);
        // Unlike the other store-and-mark setters, this one requires the uin to match and then
        // re-registers without checking for 0 or -1.
        if(l != mUin){
            WnsLogger.error(TAG, "set honor id fail, uid(" + l + ") != curuid(" + mUin + ")");
            return false;
        }
        mPushData.honorToken = honorToken;
        mPushData.isDirty = true;

        return onChangePushArg();
    }

    @Override
    public boolean setOppoId(long l, String oppoId) throws RemoteException {
        WnsLogger.info(TAG, "set oppo id:" + oppoId + ", uin:" + l);
        mPushData.oppoId = oppoId;
        mPushData.isDirty = true;

        if((mUin != 0) && (mUin != -1)){
            return onChangePushArg();
        }
        return false;
    }

    @Override
    public boolean setMeizuId(long l, String meizuId) throws RemoteException {
        WnsLogger.info(TAG, "set meizu id:" + meizuId + ", uin:" + l);
        mPushData.meizuId = meizuId;
        mPushData.isDirty = true;

        if((mUin != 0) && (mUin != -1)){
            return onChangePushArg();
        }
        return false;
    }

    @Override
    public boolean setVivoId(long l, String vivoId) throws RemoteException {
        WnsLogger.info(TAG, "set vivo id:" + vivoId + ", uin:" + l);
        mPushData.vivoId = vivoId;
        mPushData.isDirty = true;
        if((mUin != 0) && (mUin != -1)){
            return onChangePushArg();
        }
        return false;
    }

    /**
     * The id is only logged; the call marks push data dirty so a registration is repeated with the
     * existing values.
     */
    public boolean setDefaultToken(long l, String id) throws RemoteException {
        WnsLogger.info(TAG, "set default id:" + id + ", uin:" + l);
        mPushData.isDirty = true;

        if((mUin != 0) && (mUin != -1)){
            return onChangePushArg();
        }

        return false;
    }

    /**
     * Registers with the current uid and force value 2; reports true regardless of the
     * registration outcome, which arrives later through onPushRegister.
     */
    private boolean onChangePushArg(){
        WnsNative.registerPush(mUid, true, mPushData, (short)(2));
        return true;
    }

    @Override
    public void setPushState(long l, boolean bSet) {
        WnsLogger.info(TAG, "BEGIN PushState " + l + " => " + bSet);
        // Applies only to the logged-in account whose uin matches, and only when the value
        // actually changes, so repeated calls do not re-register.
        if(l != 0 && !TextUtils.isEmpty(mUid) && mUin != -1 && l == mUin){
            if(bSet != mPushData.bAppEnableNotification){
                mPushData.bAppEnableNotification = bSet;
                mPushData.isDirty = true;
                mPushData.needRegister = true;

                onChangePushArg();
            }
        }
    }

    /**
     * Reads a cached extended web key keyed "appid_uin". The stored expiry is compared in seconds
     * with a 30 minute margin: e.g. now 1000 s, expiry 2500 s gives 1000 + 1800 = 2800 > 2500, so
     * a non-forced refresh is requested while the cached key is still returned.
     */
    @Override
    public String getExtendWebKey(int appid, String uin) throws RemoteException {
        if(appid == 0 || TextUtils.isEmpty(uin)){
            return "";
        }

        String index = appid + "_" + uin;

        String ts = WebKeyCache.getInstance().getExpireTime(index);
        if(TextUtils.isEmpty(ts)){
            return "";
        }

        long expireTime = 0;
        try{
            expireTime = Long.parseLong(ts);
        }catch(Exception e){
            // A missing or unparsable expiry yields "" rather than a possibly stale key.
            return "";
        }

        if((System.currentTimeMillis()/1000) + 60 * 30 > expireTime){
            WnsNative.nativeRefreshExtendWebKey(appid, uin, false);
        }

        String result = WebKeyCache.getInstance().getWebKey(index);

        return result;
    }

    @Override
    public String getStrictWKey(String uin) throws RemoteException {
        return getWKeyImpl(uin, true);
    }

    @Override
    public String getWKey(String uin) throws RemoteException {
        return getWKeyImpl(uin, false);
    }

    /**
     * Returns a key only for the logged-in uid and only when native reports the key valid under
     * the requested strictness; otherwise "".
     */
    private String getWKeyImpl(String uin, boolean strict){
        String result = "";

        if(TextUtils.isEmpty(uin) || !uin.equals(mUid)){
            return result;
        }

        if(!WnsNative.nativeIsWebKeyValid(false, strict)){
            return result;
        }

        result = AccountCache.getInstance().getWebKey(uin);
        return result;
    }

    @Override
    public void refreshWKey(String uin) throws RemoteException {
        WnsLogger.info(TAG, "refreshWKey, uid: " + uin);
        if(!TextUtils.isEmpty(uin) && uin.equals(mUid)){
            // Calls the validity check with the first flag set for the logged-in uid only; the
            // boolean result is discarded.
            WnsNative.nativeIsWebKeyValid(true, false);
        }
    }

    @Override
    public int getThirdExpireIn(String openId){
        final AccountCache acc= AccountCache.getInstance();
        return acc.getThirdExpireIn(openId);
    }

    /**
     * Builds one entry per openid whose stored uid parses as a number; the uin is normalized
     * through Long (e.g. "007" becomes "7") but the ticket lookup uses the stored string. Unknown
     * or non-numeric uids are skipped, and any other failure is rethrown as an Error.
     */
    @Override
    public Map<AccountInfo, A2Ticket> getA2TicketList(String[] openidlist) throws RemoteException {
        WnsLogger.verbose(TAG, "getA2TicketList begin");

        try{
            final AccountCache accounts = AccountCache.getInstance();
            Map<AccountInfo, A2Ticket> result = new HashMap<AccountInfo, A2Ticket>();

            for(String openid: openidlist){
                AccountInfo accountinfo = new AccountInfo();
                accountinfo.setOpenId(openid);

                try{
                    String uin = accounts.getUidByOpenId(openid);
                    accountinfo.setUin(String.valueOf(Long.parseLong(uin)));
                    A2Ticket ticket = accounts.getA2Ticket(uin);

                    result.put(accountinfo, ticket);
                }catch(NumberFormatException e){
                }
            }

            return result;
        }catch(Exception e){
            throw new Error(e);
        }
    }

    @Override
    public A2Ticket getA2Ticket(String openid){
        WnsLogger.verbose(TAG, "getA2TicketByOpenId begin");

        final AccountCache accounts = AccountCache.getInstance();
        return accounts.getA2Ticket(openid);
    }

    @Override
    public B2Ticket getB2Ticket(long l) {
        WnsLogger.verbose(TAG, "getB2Ticket begin");

        final AccountCache accounts = AccountCache.getInstance();
        return accounts.getB2Ticket(Long.toString(l));
    }

    /**
     * Used before replaying a persisted login: the uid must have a B2 ticket whose data is exactly
     * 40 bytes and whose key is exactly 16 bytes.
     */
    private boolean checkUserDataValid(String uid){
        if(TextUtils.isEmpty(uid)){
            return false;
        }
        B2Ticket b2 = AccountCache.getInstance().getB2Ticket(uid);
        if(b2 == null){
            return false;
        }

        byte[] b2Bytes = b2.getB2();
        if(b2Bytes == null || b2Bytes.length != 40){
            return false;
        }

        byte[] b2Key = b2.getB2Key();
        if(b2Key == null || b2Key.length != 16){
            return false;
        }
        return true;
    }

    @Override
    public String getOpenId(String uin) throws RemoteException {
        WnsLogger.verbose(TAG, "getOpenId begin");

        final AccountCache accounts= AccountCache.getInstance();
        return accounts.getOpenId(uin);
    }

    @Override
    public AccountInfo getAccountInfo(String uin) throws RemoteException {
        final AccountCache accountmap= AccountCache.getInstance();

        AccountInfo info = accountmap.getAccountInfo(uin);

        long now = System.currentTimeMillis();
        // Logs at most once per 5 seconds: calls at 0 s and 3 s log once, a call at 6 s logs
        // again.
        if(now - mGetAccountInfoTime > 5 * 1000){
            mGetAccountInfoTime = now;
            String openid = (info == null ? "" : info.getOpenId());
            asyncLog("get account info, uid:" + uin + ", info not null:" + (info != null) + "openid:" + openid);
        }
        return info;
    }

    @Override
    public void setAccountInfo(String openid, AccountInfo info) throws RemoteException {
        final AccountCache accounts= AccountCache.getInstance();
        accounts.setAccountInfo(openid, info);
    }

    @Override
    public List<AccountInfo> getAccountList() throws RemoteException {
        Log.e("TestAcc","getAccountList");
        final AccountCache accounts= AccountCache.getInstance();
        List<AccountInfo> list = accounts.getAccountList();
        return list;
    }

    @Override
    public List<AccountInfo> getLocalAccountList() throws RemoteException {
        final AccountCache accounts= AccountCache.getInstance();

        List<AccountInfo> list = accounts.getLocalAccountList();
        return list;
    }

    private boolean isInAccountList(String openid){
        final AccountCache accountmap= AccountCache.getInstance();


        AccountInfo info = accountmap.getAccountInfo(openid);
        if(info == null){
            return false;
        }else{
            return true;
        }
    }

    /**
     * The current uid is passed along with the accounts to remove.
     */
    @Override
    public void removeLocalAccountList(ArrayList<String> accounts) throws RemoteException {
        final AccountCache map = AccountCache.getInstance();
        map.removeAccounts(accounts, mUid);
    }

    public void delUsersAfterAuth(String uid, ArrayList<String> users){
        // Ignored unless a uid and a non-empty list are given.
        if(!TextUtils.isEmpty(uid) && users != null && !users.isEmpty()){
            AccountCache.getInstance().removeAccounts(users, uid);
        }
    }

    @Override
    public void clearAccountList(String openid) throws RemoteException {
        WnsLogger.info(TAG, "clear exclude uid:" + openid);
        // A mismatch is only logged; both the given openid and the current uid are kept out of the
        // clear.
        if(!TextUtils.isEmpty(mUid) && !mUid.equals(openid)){
            WnsLogger.error(TAG, "uid not match:" + mUid);
        }

        HashSet<String> excludes = new HashSet<String>();
        if(!TextUtils.isEmpty(openid)){
            excludes.add(openid);
        }
        if(!TextUtils.isEmpty(mUid)){
            excludes.add(mUid);
        }
        AccountCache accounts= AccountCache.getInstance();

        accounts.clearAccounts(excludes, true);
    }

    @Override
    public Map<String, byte[]> getConfig() throws RemoteException {
        try{
            return ConfigCenter.getInstance().getConfig();
        }catch(Exception e){
            // Any failure reading config is rethrown as an Error instead of reaching the caller as
            // a result.
            throw new Error(e);
        }
    }

    @Override
    public Map<Long, String> getLoginedAccounts() throws RemoteException {
        WnsLogger.verbose(TAG, "getLoginedAccounts begin");
        HashMap<Long, String> accounts = new HashMap<Long, String>();
        // Empty map when logged out; otherwise exactly one entry, the current uin mapped to its
        // openid.
        if(mUin == -1){
            return accounts;
        }
        accounts.put(Long.valueOf(mUin), mOpenId);
        return accounts;
    }

    @Override
    public void setGuestMode(long l, boolean b) throws RemoteException {
        // Only logs the request; guest mode is not changed here.
        WnsLogger.info(TAG, "BEGIN GuestMode => " + b);
    }

    /**
     * Dispatches on the key; unknown keys are ignored. Boolean values follow Boolean.valueOf, so
     * any text other than "true" (case-insensitive) means false, and a non-numeric suicide
     * timespan becomes an Error through the catch below.
     */
    @Override
    public void setExtraParams(String key, String value) throws RemoteException {
        WnsLogger.verbose(TAG, "setExtraParams begin");

        try{
            if("idle.timespan".equals(key)){
                WnsGlobal.setBackground(Boolean.valueOf(value));

                // On entering the foreground the network state is refreshed and the system
                // notification setting rechecked, which may trigger a push re-registration.
                if(WnsGlobal.isForeground()){
                    AppRuntimeUtil.updateNetworkState();
                    updateSystemNotificationSetting();
                }
            }else if("suicide.enabled".equals(key)){
                WnsSuicide.setEnabled(Boolean.valueOf(value));
            }else if("suicide.time.startup".equals(key)){
                long timespan = Long.valueOf(value);

                WnsSuicide.setTimespan(timespan);
            }else if("guest.postfix".equals(key)){
                WnsGlobal.setGuestPrefix(value);
            }else if("wns.debug.ip".equals(key)){
                setWnsDebugIPList(value);
            }else if("suicide.current.veto".equals(key)){
                WnsSuicide.vetoCurSuicide();
            }
        }catch(Exception e){
            throw new Error(e);
        }
    }

    @Override
    public void setExtraParamsMemKV(String key, String value, String devid) throws RemoteException {
    }

    private String parseWnsServiceIP(String config){
        String address;
        try{
            JSONObject json = new JSONObject(config);
            if(AppRuntimeUtil.isWifi()){
                address = json.optString("wifi");
            }else if(AppRuntimeUtil.isMobile()){
                JSONObject mobile = json.optJSONObject("mobile");
                if(AppRuntimeUtil.getServiceProvider() == ServiceProvider.CHINA_MOBILE){
                    address = mobile.optString("cmcc");
                }else if(AppRuntimeUtil.getServiceProvider() == ServiceProvider.CHINA_UNICOM){
                    address = mobile.optString("unicom");
                }else{
                    if(AppRuntimeUtil.getServiceProvider() != ServiceProvider.CHINA_TELECOM){
                        return config;
                    }
                    address = mobile.optString("telecom");
                }
            }else{
                address = json.optString("default");
            }
        }catch(Exception e){
            return config;
        }
        if(address == null){
            return config;
        }
        return address;
    }

    // value: "<address or json>[+wns_devid_xyz:<devId>]", address as "host:port" or "[host]:port"
    private void setWnsDebugIPList(String value){
        // Parses the optional device id suffix, resolves the address text, and splits it into host
        // and port before handing them to native.
        int devIdIndex;
        if(TextUtils.isEmpty(value)){
            devIdIndex = -1;
        }else{
            devIdIndex = value.indexOf("+wns_devid_xyz:");
        }

        int port = 0;
        int devId;
        if(devIdIndex >= 0){
            String prefix = value.substring(0, devIdIndex);
            // 15 is the length of "+wns_devid_xyz:". Example: "h:80+wns_devid_xyz:42" keeps "h:80"
            // as the address and sets devId to 42; an unparsable id becomes 0.
            devIdIndex += 15;
            devId = value.length() > devIdIndex ? IpAddressUtil.parseInt(value.substring(devIdIndex), 0) : 0;
            value = prefix;
        }else{
            devId = 0;
        }

        String host = "";
        String info = parseWnsServiceIP(value);
        if(!TextUtils.isEmpty(info)){
            WnsLogger.error(TAG, "setWnsDebugIPList, info:" + info);
            try{
                int lastIndexOf = info.lastIndexOf(":");
                if(lastIndexOf >= 0){
                    int start = info.indexOf("[");
                    int end = info.indexOf("]");
                    // Bracketed hosts keep their inner colons. Examples: "[::1]:8080" gives host
                    // "::1" and port 8080; "h:" gives host "h" and port 0; text with no colon
                    // leaves host "" and port 0.
                    if(start != -1 && end != -1 && start < end){
                        host = info.substring(start + 1, end);
                    }else{
                        host = info.substring(0, lastIndexOf);
                    }
                    if(lastIndexOf < info.length() - 1){
                        port = IpAddressUtil.parseInt(info.substring(lastIndexOf + 1), 0);
                    }
                }
            }catch(Exception e){
                WnsLogger.error(TAG, "debugip error, exception = " + e.getMessage());
                return;
            }
        }

        WnsNative.nativeSetDebugSever(host, (short) port, devId);
        // After a real host is set for an initialized login type 3 client, a wid login is started
        // if there is no uid, otherwise push is re-registered against the new server.
        if(!TextUtils.isEmpty(host) && WnsGlobal.getClient().getLoginType() == 3 && mDidInitNative){
            if(TextUtils.isEmpty(mUid)){
                doWidLogin();
            }else{
                onChangePushArg();
            }
        }
    }

    /**
     * The uid is replaced unconditionally, but uin and login type 25 are set only when rif push
     * state is on; a non-numeric service name keeps the previous uin. Push is then registered with
     * force value 1.
     */
    private int setRifLoginInfo(String serviceName, String openID, int extraType, String extra){

        WnsNative.nativeSetRifLoginInfo(serviceName, openID, extraType, extra);

        mUid = serviceName;

        boolean result = WnsGlobal.getRifPushState();
        if(result){
            try{
                mUin = Long.parseLong(serviceName);
            }catch(NumberFormatException e){
                WnsLogger.error(TAG, "rif uid error " + e);
            }

            mLoginType = 25;
        }

        WnsNative.registerPush(serviceName, true, mPushData, (short)(1));
        return 0;
    }

    public int setWnsAccount(BaseArgs.ReportAuthArgs authArgs){
        String uid = authArgs.getUid();
        String openid = authArgs.getOpenId();
        String atoken = authArgs.getToken();
        byte[] b2 = authArgs.getB2();
        byte[] b2Key = authArgs.getB2Key();
        int loginType = authArgs.getTokenType();

        // Returns -1 unless uid, token, B2 and B2 key are present; the openid may be empty only
        // when token type is 0, and a null openid is sent as "".
        if(TextUtils.isEmpty(uid) || (TextUtils.isEmpty(openid) && loginType != 0) || TextUtils.isEmpty(atoken)
                || b2 == null || b2.length == 0 || b2Key == null || b2Key.length == 0){

            return -1;
        }else{
            WnsNative.nativeSetWnsAccount(authArgs.getAppId(), authArgs.getTokenType(), uid, (openid == null ? "" : openid), atoken, b2, b2Key, authArgs.getQua(),
                                          authArgs.isAutoRefreshWebKey(), authArgs.getUdid());

            return 0;
        }
    }

    /**
     * Expects a Client under "ipc.client.info" and a Messenger under "ipc.client.notifier"; either
     * missing returns Integer.MIN_VALUE, otherwise this process id. The class loader is set so the
     * Client parcelable can be unmarshalled, and the messenger is installed before start() so
     * start's events reach the client.
     */
    @Override
    public int setClientInfo(Bundle info) throws RemoteException {
        WnsLogger.info(TAG, "setClientInfo begin");
        if(info == null){
            return Integer.MIN_VALUE;
        }

        try{
            info.setClassLoader(Client.class.getClassLoader());
            Client client = info.getParcelable("ipc.client.info");
            if(client == null){
                return Integer.MIN_VALUE;
            }

            Messenger msger = info.getParcelable("ipc.client.notifier");
            if(msger == null){
                return Integer.MIN_VALUE;
            }
            WnsNotify.setMessenger(msger);
            start(client, 1);
            return Process.myPid();
        }catch(Exception e){
            throw new Error(e);
        }
    }

    @Override
    public boolean isNetV6() throws RemoteException {
        return WnsNative.nativeIsNetV6();
    }

    @Override
    public void refreshExtendWebKey(int appid, String uin) throws RemoteException {
        if(appid == 0 || TextUtils.isEmpty(uin)){
            return;
        }

        // Forced refresh, unlike the non-forced refresh triggered from getExtendWebKey.
        WnsNative.nativeRefreshExtendWebKey(appid, uin, true);
    }

    @Override
    public void reportHttpDns(String host, String ip, boolean success) throws RemoteException {
        if(!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)){
            WnsNative.nativeReportHttpDns(host, ip, success);
        }
    }

    @Override
    public void reportPush(byte[] data) throws RemoteException {
        // Push reports are dropped when empty or when no account is logged in.
        if(data == null || data.length == 0){
            WnsLogger.info(TAG, "reportPush data is empty");
            return;
        }
        if(TextUtils.isEmpty(mUid)){
            WnsLogger.info(TAG, "reportPush uid is empty");
            return;
        }
        WnsNative.nativeReportPush(data);
    }

    @Override
    public int invoke(int cmd, Bundle data, RemoteCallback callback) throws RemoteException {
        // Restricted processes reject every command with -1 before arguments are parsed.
        if(Global.isInvokeRestricted() && (Global.isRestrictedProcess() || WnsGlobal.isProcessLiteMode())){
            return -1;
        }

        // remote errors go back to the caller, anything else is fatal
        try{
            switch(cmd){
                case 1:
                    WnsLogger.info(TAG, "invoke begin. cmd:1");
                    return auth(new BaseArgs.CredentialArgs(data), callback);
                case 2:
                    WnsLogger.info(TAG, "invoke begin. cmd:2");
                    return register(new BaseArgs.EmptyArgs(data), callback);
                case 4:
                    WnsLogger.info(TAG, "invoke begin. cmd:4");
                    return login(new BaseArgs.LoginStateArgs(data), callback);
                case 5:
                    // Runtime failures while transferring are logged and reported as 0 instead of
                    // becoming a fatal Error.
                    try{
                        return transfer(new BaseArgs.TransferArgs(data), callback);
                    }catch(RuntimeException e){
                        WnsLogger.info(TAG, "invoke Transfer faild:" + e);
                        return 0;
                    }
                case 6:
                    WnsLogger.info(TAG, "invoke begin. cmd:6");
                    return logout(new BaseArgs.AccountFlagArgs(data), callback);
                case 7:
                    WnsLogger.info(TAG, "invoke begin. cmd:7");
                    return regGid(new BaseArgs.ActionArgs(data), callback);
                case 8:
                    WnsLogger.info(TAG, "invoke begin. cmd:8");
                    return reportLog(new BaseArgs.ReportLogArgs(data), callback);
                case 9:
                    WnsLogger.info(TAG, "invoke begin. cmd:9");
                    return transferAnonymous(new BaseArgs.TransferArgs(data), callback);
                case 10:
                    WnsLogger.info(TAG, "invoke begin. cmd:10");
                    WnsGlobal.tryUpdateDeviceInfoAndAppInfo();
                    return 0;
                case 11:
                    WnsLogger.info(TAG, "invoke begin. cmd:11");
                    return switchAccount(new BaseArgs.LoginAuthArgs(data), callback);
                case 13:
                    WnsLogger.info(TAG, "invoke begin. cmd:13");
                    return queryHttpDns(new BaseArgs.HttpDnsQueryArgs(data), callback);
                case 20:
                    WnsLogger.info(TAG, "invoke begin. cmd:20");
                    return setSuicideHandler(callback);
                case 21:
                    WnsLogger.info(TAG, "invoke begin. cmd:21");
                    return getCode(new BaseArgs.WaInstallArgs(data), callback);
                case 23:
                    WnsLogger.info(TAG, "invoke begin. cmd:23");
                    reportPush(new BaseArgs.PushReportArgs(data).getBuf());
                    return 0;
                case 24:
                    WnsLogger.info(TAG, "invoke begin. cmd:24");
                    WnsGlobal.setQIMEIandUpdateDeviceInfoAndAppInfo(new BaseArgs.QimeiArgs(data).getQimei());
                    return 0;
                case 25:
                    WnsLogger.info(TAG, "invoke begin. cmd:25");
                    try{
                        BaseArgs.DeviceInfoArgs infoArgs = new BaseArgs.DeviceInfoArgs(data);
                        String key = infoArgs.getDeviceInfoKey();
                        HashMap<String, String> infoMap;
                        // Accepts either a single key/value pair or a whole map of device info.
                        if(key != null){
                            String value = infoArgs.getDeviceInfoVal();
                            infoMap = new HashMap<String, String>();
                            infoMap.put(key, value);
                        }else{
                            infoMap = infoArgs.getDeviceInfoMap();
                        }
                        WnsGlobal.setDeviceInfoAndUpdateDeviceInfoAndAppInfo(infoMap);
                    }catch(RuntimeException e){
                        WnsLogger.info(TAG, "invoke SetDeviceInfo faild:" + e);
                    }
                    return 0;
                case 26:
                    WnsLogger.info(TAG, "invoke begin. cmd:26");
                    WnsNative.nativeSetColorFlag(new BaseArgs.FlagArgs(data).getFlag());
                    return 0;
                case 27:
                    WnsLogger.info(TAG, "invoke begin. cmd:27");
                    return getDeviceInfo(callback);
                case 28: {
                    WnsLogger.info(TAG, "invoke begin. cmd:28");
                    BaseArgs.DeviceArgs pushInfo = new BaseArgs.DeviceArgs(data);
                    return setTmePushInfo(pushInfo.getAppId(), pushInfo.getDeviceId());
                }
                case 29:
                    return setAppNetAction(new BaseArgs.NetActionArgs(data).getAction());
                case 30:
                    WnsLogger.info(TAG, "invoke begin. cmd:30");
                    return setMultiChannelSwitch(new BaseArgs.MultiChannelArgs(data).getMultiChannelSwitch());
                case 31:
                    WnsLogger.info(TAG, "invoke begin. cmd:31");
                    return uploadDebugLog(new BaseArgs.UploadDebugLogArgs(data), callback);
                case 32: {
                    WnsLogger.info(TAG, "invoke begin. cmd:32");
                    BaseArgs.ErrorCodeArgs errArgs = new BaseArgs.ErrorCodeArgs(data);
                    reportErrorCode(errArgs.getErrorCode(), errArgs.getAppId(), errArgs.getErrCode(), errArgs.getCmd(), errArgs.getTime(), errArgs.getData());
                    return 0;
                }
                case 33: {
                    WnsLogger.info(TAG, "invoke begin. cmd:33");
                    BaseArgs.FullUploadLogArgs logArgs = new BaseArgs.FullUploadLogArgs(data);
                    setFullUploadLog(logArgs.getType(), logArgs.getLevel(), callback);
                    return 0;
                }
                case 34: {
                    WnsLogger.info(TAG, "invoke begin. cmd:34");
                    BaseArgs.FileResultArgs resultArgs = new BaseArgs.FileResultArgs(data);
                    reportQnuUploadLogResult(resultArgs.getResult(), resultArgs.getFileId());
                    return 0;
                }
                case 35: {
                    WnsLogger.info(TAG, "invoke begin. cmd:35");
                    BaseArgs.HeartbeatArgs heartbeatArgs = new BaseArgs.HeartbeatArgs(data);
                    setHeartbeatData(heartbeatArgs.getHeartType(), heartbeatArgs.getHeartData());
                    return 0;
                }
                case 36: {
                    WnsLogger.info(TAG, "invoke begin. cmd:36");
                    BaseArgs.TokenTypeArgs tokenArgs = new BaseArgs.TokenTypeArgs(data);
                    return asynSetDeviceToken(tokenArgs.getType(), tokenArgs.getToken());
                }
                case 37: {
                    WnsLogger.info(TAG, "invoke begin. cmd:37");
                    BaseArgs.RifLoginArgs rifArgs = new BaseArgs.RifLoginArgs(data);
                    return setRifLoginInfo(rifArgs.getServiceName(), rifArgs.getOpenId(), rifArgs.getExtraType(), rifArgs.getExtra());
                }
                case 38:
                    WnsLogger.info(TAG, "invoke begin. cmd:38");
                    return bindUid(new BaseArgs.BindArgs(data), callback);
                case 39:
                    WnsLogger.info(TAG, "invoke begin. cmd:39");
                    return connect();
                case 40:
                    WnsLogger.info(TAG, "invoke begin. cmd:40");
                    return close();
                case 41:
                    WnsLogger.info(TAG, "invoke begin. cmd:41");
                    return setPushToken(new BaseArgs.TokenTypeArgs(data), callback);
                case 42:
                    return setWnsAccount(new BaseArgs.ReportAuthArgs(data));
                case 43: {
                    BaseArgs.ReportAuthArgs tokenInfo = new BaseArgs.ReportAuthArgs(data);
                    setTokenInfo(tokenInfo.getOpenId(), tokenInfo.getTokenType(), tokenInfo.getToken());
                    return 0;
                }
                case 44:
                    return setSystemTimer(new BaseArgs.SystemTimerArgs(data).isRemove());
                case 45:
                    return getOpenCode(callback);
                case 46: {
                    BaseArgs.OptionTypeArgs stateArgs = new BaseArgs.OptionTypeArgs(data);
                    return setAppNetState(stateArgs.getType(), stateArgs.getOption());
                }
                case 47:
                    return setAutoRefreshExtendWebKey(new BaseArgs.WebKeyArgs(data));
                case 48:
                    return getCommonConfig(callback);
                // Unknown commands return -1 without using the callback.
                default:
                    return -1;
            }
        }catch(RemoteException e){
            throw e;
        }catch(Exception e){
            throw new Error(e);
        }
    }

    /**
     * Forwards every network status change to native. On a connected state, a login type 3 client
     * that is initialized but has no uid retries the wid login, checked again under
     * mInitNativeLock so it cannot overlap start's initialization.
     */
    @Override
    public void onNetworkStateChanged(NetworkState2 oldState, NetworkState2 newState){
        WnsNative.nativePostNotification("networkstatus", WnsNativeCallback.networkStatusToNative(newState));
        if(newState != null && newState.isConnected()){
            Client client = WnsGlobal.getClient();
            if(client != null && client.getLoginType() == 3 && TextUtils.isEmpty(mUid) && mDidInitNative){
                synchronized(mInitNativeLock){
                    if(mDidInitNative && TextUtils.isEmpty(mUid)){
                        doWidLogin();
                    }
                }
            }
        }
    }

    private int setSuicideHandler(RemoteCallback callback){
        WnsSuicide.setSuicideHandler(callback);
        return 0;
    }

    private int setSystemTimer(boolean isRemove){
        WnsNative.nativeSetSystemTimer(isRemove);
        return 0;
    }

    /**
     * Unlocked fast check, then the same check under synchronized(this); the flag is set before
     * calling native so later calls return until onWidLoginFinishedImpl clears it.
     */
    private void doWidLogin(){
        if(mWidLoging || !TextUtils.isEmpty(mUid)){
            return;
        }

        synchronized(this){
            if(mWidLoging || !TextUtils.isEmpty(mUid)){
                return;
            }
            mWidLoging = true;
            WnsNative.widLogin();
        }
    }

    /**
     * Runs the task immediately when a uid exists, otherwise queues it and starts a wid login if
     * none is running. The task runs while holding this object's monitor.
     */
    private void doWidTask(Runnable task){
        if(task == null){
            return;
        }

        synchronized(this){
            if(TextUtils.isEmpty(mUid)){
                if(!mWidLoging){
                    mWidLoging = true;
                    WnsNative.widLogin();
                }
                mWidDelayTask.add(task);
            }else{
                task.run();
            }
        }
    }

    /**
     * Callers hold this object's monitor, which keeps the iteration safe from concurrent doWidTask
     * additions; every queued task runs once, then the queue is emptied.
     */
    private void runDelayWidTask(){
        for(Runnable task: mWidDelayTask){
            task.run();
        }
        mWidDelayTask.clear();
    }

    /**
     * Native completion hook; the work is moved onto the worker so it is ordered with the other
     * posted callbacks.
     */
    public void onWidLoginFinished(final int resultCode, final int bizCode, final String uid, final int loginType){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                onWidLoginFinishedImpl(resultCode, bizCode, uid, loginType);
            }
        });
    }

    /**
     * On success the account is stored before the queued tasks run, so transferWid sees the new
     * uid and forwards; cached token info is replayed, push registered, and a waiting bind request
     * sent. On failure the tasks still run and each reports -603, and a waiting bind request also
     * gets -603.
     */
    private void onWidLoginFinishedImpl(int resultCode, int bizCode, String uid, int loginType){
        WnsLogger.info(TAG, "result:" + resultCode + ", biz:" + bizCode);
        if(resultCode == 0){
            final AccountCache acc= AccountCache.getInstance();
            String openId = acc.getOpenId(uid);

            BaseArgs.LoginStateArgs loginArgs = new BaseArgs.LoginStateArgs();
            loginArgs.setNameAccount(openId);
            loginArgs.setUid(uid);
            loginArgs.setLoginType(loginType);
            loginArgs.setAppPushEnable(mPushData.bAppEnableNotification);
            loginArgs.setIgnoreTick(false);

            // Recorded so the next loginImpl for the same openid and type sees the pair as already
            // authed.
            addAuthRecord(openId, loginType);

            synchronized(this){
                mWidLoging = false;
                onAuthLoginSucc(false, uid, openId, loginType, loginArgs);

                if(mFillValid){
                    WnsNative.nativeSetTokenInfo(mFillOpenId, mFillTokenType, mFillToken);
                }

                runDelayWidTask();
            }

            WnsNative.registerPush(uid, true, mPushData, (short)(1));

            if(mBindCallback != null){
                WnsNative.nativeBindUid(mBindArgs.getUid(), mBindArgs.isBind(), new WnsNativeCallback(mBindCallback));
                mBindArgs = null;
                mBindCallback = null;
            }
        }else{
            synchronized(this){
                mWidLoging = false;
                runDelayWidTask();
            }

            if(mBindCallback != null){
                BaseArgs.ErrorInfoArgs erargs = new BaseArgs.ErrorInfoArgs();
                erargs.setWnsCode(-603);
                try{
                    mBindCallback.onRemoteCallback(erargs.getBundle());
                }catch(RemoteException e){
                }
                mBindArgs = null;
                mBindCallback = null;
            }
        }
    }

    public int queryHttpDns(BaseArgs.HttpDnsQueryArgs args, RemoteCallback callback) throws RemoteException {
        // An empty host is answered with result -1 through the callback when one is given.
        if(TextUtils.isEmpty(args.getHost())){
            WnsLogger.error(TAG, "query http dns host is empty");
            BaseArgs.HostResolveResultArgs resultArgs = new BaseArgs.HostResolveResultArgs();
            resultArgs.setHost(args.getHost());
            resultArgs.setResultCode(-1);
            if(callback != null){
                callback.onRemoteCallback(resultArgs.getBundle());
            }
            return -1;
        }
        WnsNative.nativeQueryHttpDns(args.getHost(), new WnsNativeCallback(callback));
        return 0;
    }

    private void setHeartbeatData(int cmdType, final byte[] heartbeatData){
        // Ignored unless the type is positive and the data non-empty.
        if(cmdType > 0 && heartbeatData != null && heartbeatData.length != 0){
            WnsNative.nativeSetHeartbeatData(cmdType, heartbeatData);
        }
    }

    private int setMultiChannelSwitch(int multiChannelSwitch){
        WnsNative.nativeSetMultiChannelSwitch(multiChannelSwitch);
        return 0;
    }

    private int setAppNetAction(int action){
        WnsNative.nativeSetAppNetAction(action);
        return 0;
    }

    private int setAppNetState(int status, int time){
        WnsNative.nativeSetAppNetState(status, time);
        return 0;
    }

    private int setAutoRefreshExtendWebKey(BaseArgs.WebKeyArgs args){
        WnsNative.nativeSetAutoRefreshExtendWebKey(args.getAppId(), args.getUid(), args.isAutoRefreshWebKey());
        return 0;
    }

    @Override
    public void ackPush(long l, long k) throws RemoteException {
    }

    /**
     * Log lines passed here are not written anywhere.
     */
    public void asyncLog(String log){
    }

    public int setTmePushInfo(int appId, String deviceId){
        WnsNative.nativeSetTmePushInfo(appId, deviceId);
        return 0;
    }

    /**
     * Type 0 or an empty token returns -1. Type 1 is stored as the FCM id (the uin argument is not
     * checked there); other types are accepted with no effect and return 0.
     */
    public int asynSetDeviceToken(int type, String token){
        if(type == 0 || TextUtils.isEmpty(token)){
            return -1;
        }

        switch(type){
            case 1:
                try{
                    setFcmId(0, token);
                }catch(Exception e){
                }
                break;
            default:
                break;
        }

        return 0;
    }

    /**
     * Only the listed login types are accepted; others return -1 without calling back.
     */
    public int regGid(BaseArgs.ActionArgs bizData, RemoteCallback callback) throws RemoteException {
        int loginType = bizData.getLoginType();
        WnsLogger.info(TAG, "regGid begin. loginType:" + loginType);

        switch(loginType){
            case 1:
            case 3:
            case 9:
            case 10:
            case 11:
            case 14:
                return regGidOAuth(bizData, callback);
            default:
                return -1;
        }
    }

    /**
     * A missing name account is reported as -101 through the callback; a non-zero action returns
     * -1 with no callback. Otherwise the business data is sent to native with a 60 000 ms value
     * and the callback wrapped for the result.
     */
    public int regGidOAuth(BaseArgs.ActionArgs bizData, RemoteCallback callback) throws RemoteException {
        if(TextUtils.isEmpty(bizData.getNameAccount())){
            BaseArgs.TransferResultArgs resultArgs = new BaseArgs.TransferResultArgs();
            resultArgs.setWnsCode(-101);
            if(callback != null){
                callback.onRemoteCallback(resultArgs.getBundle());
            }
            return -1;
        }

        if(bizData.getAction() != 0){
            return -1;
        }

        WnsNative.nativeSendBizData(bizData.getCommand(), bizData.getBusiData(), 60 * 1000, false, 2, 0, 1, 0, false, true, 0, 0, 0L,
                                    "", null, "", false, new WnsNativeCallback(callback));

        return 0;
    }

    /**
     * Removes the persisted client so the next construction has nothing to recover from
     * preferences.
     */
    private final void cancelProtection(){
        ConfigManager2.remove("protect.client.new").apply();
        WnsLogger.error(TAG, "Client Protection Cleared : " + WnsGlobal.getClient());
    }

    public void onAuthLoginFail(){
        clearAccount();
    }

    /**
     * Sets the in-memory account, keeping the previous uin when the uid is not numeric, and
     * persists the login arguments for recovery. fastReport suppresses the uid event 18.
     */
    public void onAuthLoginSucc(boolean fastReport, String uid, String openid, int loginType, final BaseArgs.LoginStateArgs loginArgs){
        mUid = uid;
        mOpenId = openid;
        mLoginType = loginType;
        try{
            mUin = Long.parseLong(uid);
        }catch(NumberFormatException e){
            WnsLogger.error(TAG, "uid error " + e);
        }

        saveAccount(loginArgs);

        if(!fastReport){
            WnsNotify.sendEvent(18, 0, uid);
        }
    }

    /**
     * Cached every time so it can be replayed after a later wid login; sent to native immediately
     * only while a uid is set.
     */
    public void setTokenInfo(String openId, int tokenType, String token){
        mFillOpenId = openId;
        mFillTokenType = tokenType;
        mFillToken = token;
        mFillValid = true;
        if(!TextUtils.isEmpty(mUid)){
            WnsNative.nativeSetTokenInfo(openId, tokenType, token);
        }
    }

    /**
     * Skipped unless service auto login is enabled. If replaying the saved login leaves no uid, a
     * login type 3 client falls back to a wid login.
     */
    private void recoverAccount(){
        if(!WnsGlobal.isEnableServiceAutoLogin()){
            return;
        }

        recoverOriginAccount();
        if((WnsGlobal.getClient().getLoginType() == 3) && TextUtils.isEmpty(mUid)){
            doWidLogin();
        }
    }

    /**
     * Stores the client's string form; recoveryClient rebuilds a Client from this text.
     */
    private final void protectClient(){
        ConfigManager2.putString("protect.client.new", WnsGlobal.getClient().toString()).apply();

        WnsLogger.error(TAG, "Client Protection Saved : " + WnsGlobal.getClient().toString());
    }

    /**
     * Prefers the client from the data source, then the persisted string; an IllegalStateException
     * from preferences or an empty value abandons recovery. The messenger is cleared because no
     * client is attached yet, and start is posted with state 0.
     */
    private final void recoveryClient(){
        Client client = WnsGlobal.getClientByDataSource();
        if(client == null){
            String str = "";

            try{
                str = ConfigManager2.getString("protect.client.new", null);
            }catch(IllegalStateException e){
                return;
            }

            if(TextUtils.isEmpty(str)){
                return;
            }
            client = new Client(str);
        }

        WnsLogger.error(TAG, "Client Protection Loaded : " + client);

        try{
            WnsNotify.setMessenger(null);
            final Client clientToStart = client;
            sBinderWorker.getHandler().post(new Runnable(){
                @Override
                public void run(){
                    start(clientToStart, 0);
                }
            });
        }catch(Exception e){
            WnsLogger.errorWithException(TAG, "Client Protection Failed", e);
        }
    }

    /**
     * Replays the saved login with no callback after checking that its B2 data is usable; returns
     * true once login was attempted, even if it threw a RemoteException.
     */
    private boolean recoverOriginAccount(){
        String value = ConfigManager2.getString("protect.biz.new", null);

        if(TextUtils.isEmpty(value)){
            return false;
        }

        BaseArgs.LoginStateArgs loginArgs = new BaseArgs.LoginStateArgs();
        if(!loginArgs.parse(value)){
            return false;
        }

        String uid = loginArgs.getUid();
        if(!checkUserDataValid(uid)){
            return false;
        }

        try{
            login(loginArgs, null);
        }catch(RemoteException e){
        }
        return true;
    }

    /**
     * Applies heartbeat data buffered in WnsGlobal first and clears the buffer so it is applied
     * once. For clients other than login type 3 the thread priority is raised to -8 for the native
     * login and restored in the finally block, even if login throws.
     */
    private int loginImpl(BaseArgs.LoginStateArgs loginArgs, RemoteCallback callback) throws RemoteException {
        ArrayList<WnsGlobal.HeartbeatDataInfo> heartbeatInfos = WnsGlobal.getHeartbeatDataInfos();
        for(WnsGlobal.HeartbeatDataInfo i: heartbeatInfos){
            setHeartbeatData(i.type, i.data);
        }
        heartbeatInfos.clear();

        Client client = WnsGlobal.getClient();

        boolean changeThreadPriority = ((client == null) || (client.getLoginType() != 3));

        int originalPriority = 0;
        if(changeThreadPriority){
            originalPriority = Process.getThreadPriority(Process.myTid());
            Process.setThreadPriority(-8);
            WnsLogger.info(TAG, "loginImpl, newPriority=" + Process.getThreadPriority(Process.myTid()) + ", originalPriority=" + originalPriority);
        }

        int result;
        try{
            boolean bAppEnable = loginArgs.isAppPushEnable();
            mPushData.bAppEnableNotification = bAppEnable;

            boolean bSysEnable = isNotificationEnabled();
            mPushData.bSystemEnableNotification = bSysEnable;
            mPushData.isDirty = true;

            // Consumes the auth record: 1 is passed when this openid and type authenticated just
            // before, otherwise 3.
            boolean authed = getInstance().isAuthed(loginArgs.getNameAccount(), loginArgs.getLoginType(), true);
            short forceSet = (short)(authed ? 1 : 3);

            result = WnsNative.login(loginArgs, true, mPushData, forceSet, callback);
        }finally{
            if(changeThreadPriority){
                Process.setThreadPriority(originalPriority);
            }
        }

        // The delayed QUIC load is scheduled only for logins with a callback, so the recovery
        // replay with a null callback does not trigger it.
        if(callback != null){
            tryLoadQuic(sBinderWorker);
        }
        return result;
    }

    private void clearAccount(){
        ConfigManager2.remove("protect.biz.new").apply();
    }

    public void notifyLogoutResult(int result){
        if(Global.isLiteMode()){
            notifyLogoutResultLite(result);
        }else{
            notifyLogoutResultNormal(result);
        }
    }

    /**
     * A null argument clears the persisted login instead of saving it.
     */
    private void saveAccount(BaseArgs.LoginStateArgs loginArgs){
        if(loginArgs == null){
            clearAccount();
        }else{
            ConfigManager2.putString("protect.biz.new", loginArgs.serialize()).apply();
        }
    }

    /**
     * The static relays below move native calls onto the worker so they run serialized with the
     * other callbacks.
     */
    public static void CallNativeStrFunc(final long callbackFunc, final String str){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                WnsNative.nativeCallNativeStrFunc(callbackFunc, str);
            }
        });
    }

    public static void CallbackTransfer(final WnsNativeCallback callback, final Bundle bundle){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                callback.onRemoteCallback(bundle);
            }
        });
    }

    /**
     * Empty data and undecodable payloads are dropped; otherwise the decoded map updates
     * ConfigCenter at session or global level, which in turn notifies observers such as this
     * binder.
     */
    public static void OnConfigUpdate(final byte[] data, final boolean isSessionLevel){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                if(data == null || data.length == 0){
                    return;
                }
                WnsLogger.info(TAG, "config update, session level=" + isSessionLevel);
                JniUserMapData userData = WupTool.decode(JniUserMapData.class, data);
                if(userData == null || userData.data == null){
                    return;
                }

                ConfigCenter.getInstance().updateConfig(userData.data, isSessionLevel);
            }
        });
    }

    /**
     * The broadcast is limited to this app's package; a missing context surfaces as a
     * NullPointerException, which is only logged.
     */
    public static void OnWebTokenUpdated(String wkey) {
        try {
            Intent intent = new Intent("RECEIVER_ACTION_REFRESH_WEKY_FINISH");
            intent.setPackage(Global.getContext().getPackageName());
            intent.putExtra("KEY_WEKY", wkey);

            Global.sendBroadcast(intent);
        }catch (NullPointerException npe) {
            WnsLogger.info(TAG, "OnWebTokenUpdated exception:" + npe);
        }
    }

    private void reportErrorCode(int errorCode, int appid, int errcode, String cmd, long time, String data){
        WnsNative.nativeReportErrorCode(errorCode, appid, errcode, cmd, time, data);
    }

    private void reportQnuUploadLogResult(int result, String message){
        WnsNative.nativeReportQnuUploadLogResult(result, message);
    }

    /**
     * Builds event 25 with all numbers as long values: type 1 adds section and total sizes, type 2
     * adds retry count and error code, other types carry only type, index and file size.
     */
    public void onUploadFullLogCallback(final int index, final long curFileSize, final long sectionTotalFileSize, final long allTotalFileSize, final int retryTimes, final int errCode, final int callbackType){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                try{
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("type", (long)callbackType);
                    data.put("index", (long)index);
                    data.put("fileSize", curFileSize);
                    if(callbackType == 1){
                        data.put("sectionSize", sectionTotalFileSize);
                        data.put("allSize", allTotalFileSize);
                    }else if(callbackType == 2){
                        data.put("retry", (long)retryTimes);
                        data.put("err", (long)errCode);
                    }
                    WnsNotify.sendEvent(25, 0, data);
                }catch(Exception e){
                    WnsLogger.errorWithException(TAG, "onUploadFullLogCallback fail!", e);
                }
            }
        });
    }

    public void onPushRegister(final int wnsCode, final int bizCode, final String msg){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                onPushRegisterImpl(wnsCode, bizCode, msg);
            }
        });
    }

    /**
     * Success clears doRegister and marks Success; anything else marks Failed. Codes 1907, 3020
     * and -602 are passed to the client as event 7 with the uin and message; for other codes a
     * still-dirty state triggers another registration with force value 0.
     */
    private boolean onPushRegisterImpl(int wnsCode, int bizCode, String msg){
        if(wnsCode == 0){
            mPushData.doRegister = false;
            mPushData.pushState = PushRegState.Success;
            WnsLogger.info(TAG, "PushRegister of " + mUin + " Success\uff0cTicket Saved");
        }else{
            mPushData.pushState = PushRegState.Failed;
            WnsLogger.error(TAG, "PushRegister of " + mUin + " Failed\uff0cret = " + wnsCode);
        }

        if((wnsCode == 1907) || (wnsCode == 3020) || (wnsCode == -602)){
            WnsNotify.sendEvent(7, wnsCode, Long.valueOf(mUin), (msg == null ? "" : msg));
        }else{
            if(mPushData.isDirty){
                WnsNative.registerPush(mUid, true, mPushData, (short)(0));
            }
        }
        return true;
    }

    public static void OnWnsStatusChanged(final int oldStatus, final int newStatus){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                // Event 6 carries the old status as its second argument and the new status as the
                // payload.
                WnsNotify.sendEvent(6, oldStatus, Integer.valueOf(newStatus));
            }
        });
    }

    /**
     * The push statistic is reported for every incoming push, before the check that drops pushes
     * when the app's active notification flag is off.
     */
    public void onPushData(String svrIp, String strPushCookies, byte[] vPushCookies){
        reportPushRsp();
        if(!mPushData.bActiveAppEnableNotification){
            WnsLogger.info(TAG, "app disable push");
            return;
        }
        PushPayload msg = PushPayload.obtain();
        msg.setCookieData(vPushCookies);
        msg.setServerIp(svrIp);
        msg.setCookieString(strPushCookies);
        // The active flag is set on the payload only once VolatileFlags reports ready.
        if(VolatileFlags.ready){
            msg.setActive(VolatileFlags.active);
        }
        WnsNotify.sendPush(msg);
    }

    public void uploadLogQnu(final String logPath, final long uid, final String fileId){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                try{
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("path", logPath);
                    data.put("uid", String.valueOf(uid));
                    data.put("fileId", fileId);
                    WnsNotify.sendEvent(24, 0, data);
                }catch(Exception e){
                    WnsLogger.errorWithException(TAG, "uploadLogQnu fail!", e);
                }
            }
        });
    }

    /**
     * Posts the handler, which posts its work once more to the same worker, so the notification is
     * processed after everything queued before it.
     */
    public static void OnNativePostNotification(final String command, final String param1, final String param2, final String param3, final String param4,
                                                final String param5, final String param6){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                OnNativePostNotificationImpl(command, param1, param2, param3, param4, param5, param6);
            }
        });
    }

    private static void OnNativePostNotificationImpl(final String command, final String param1, final String param2, final String param3, final String param4,
            final String param5, final String param6){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                if("WnsClientInfoNotify".equals(command)){
                    // The country id is saved and device info refreshed only when a non-empty id
                    // differs from the last one.
                    if(!TextUtils.isEmpty(param2) && !param2.equals(backupCountryID)){
                        WnsLogger.info(TAG, "setCountryID=" + param2);
                        backupCountryID = param2;
                        PreferenceStore.save("COUNTRY_ID", param2);
                        WnsGlobal.tryUpdateDeviceInfoAndAppInfo();
                    }
                    // The carrier value is saved as "WIFI_OPERATOR" and, keyed by the Wi-Fi name
                    // or the lower-cased mobile network name, as "carrier:millis"; a null carrier
                    // is stored as "null".
                    PreferenceStore.save("WIFI_OPERATOR", String.valueOf(param5));
                    if(AppRuntimeUtil.isWifi()){
                        String ssid = WifiInfoUtil.getSsid();
                        if(ssid != null){
                            PreferenceStore.save(ssid, String.valueOf(param5) + ":" + System.currentTimeMillis());
                        }
                    }
                    if(AppRuntimeUtil.isMobile()){
                        String apn = AppRuntimeUtil.getNetworkName();
                        if(apn != null){
                            PreferenceStore.save(apn.toLowerCase(), String.valueOf(param5) + ":" + System.currentTimeMillis());
                        }
                    }
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("ClientInfoLocalIp", param1);
                    data.put("ClientInfoCountry", param2);
                    data.put("ClientInfoProv", param3);
                    data.put("ClientInfoApn", param4);
                    data.put("ClientInfoCarrier", param5);
                    data.put("RemoteIpAddress", param6);
                    WnsNotify.sendEvent(15, 0, data);
                }else if("WnsUploadLogEvent".equals(command)){
                    WnsNotify.sendEvent(16, 0);
                }else if("WnsLogUploadPushNotify".equals(command)){
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("attach_info", param1);
                    WnsNotify.sendEvent(20, 0, data);
                }else if("kWnsLoguploadResultNotify".equals(command)){
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("result", param1);
                    data.put("file_path", param2);
                    WnsNotify.sendEvent(21, 0, data);
                }else if("WnsMultichannelOpen".equals(command)){
                    WnsNotify.sendEvent(22, 0, null);
                }else if("WnsLogFlushMsg".equals(command)){
                    WnsNotify.sendEvent(23, 0, null);
                }else if("WnsNetScoreNotify".equals(command)){
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("score", param1);
                    WnsNotify.sendEvent(26, 0, data);
                }else if("WnsExtendWebKeyNotify".equals(command)){
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("AppId", param1);
                    data.put("Uid", param2);
                    data.put("WebKey", param3);
                    WnsNotify.sendEvent(27, 0, data);
                }
            }
        });
    }

    public static void OnWnsCommandResult(final String cmd, final int result){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                try{
                    HashMap<String, Integer> data = new HashMap<String, Integer>();
                    Integer rs = new Integer(result);
                    data.put(cmd, rs);
                    WnsNotify.sendEvent(17, 0, data);
                }catch(Exception e){
                    WnsLogger.errorWithException(TAG, "onWnsCommandResult fail!", e);
                }
            }
        });
    }

    public static void OnTmePushMsg(final int appId, final String pushMsg){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                // The app id travels in the event's second argument, the message as its payload.
                WnsNotify.sendEvent(19, appId, pushMsg);
            }
        });
    }

    /**
     * Any failure reading the setting is treated as notifications enabled.
     */
    private boolean isNotificationEnabled(){
        try{
            return NotificationManagerCompat.from(Global.getContext()).areNotificationsEnabled();
        }catch(Exception e){
            return true;
        }
    }

    /**
     * Unknown accounts give -101. Login type 2 skips the expiry check; otherwise the stored expiry
     * in seconds must be later than now, so an expiry equal to now already gives 584.
     */
    private int isValidAccount(String openid){
        AccountCache map = AccountCache.getInstance();

        AccountInfo accountinfo = map.getAccountInfo(openid);
        if(accountinfo == null){
            WnsLogger.error(TAG, "not found this uid:" + openid);
            return -101;
        }

        int loginType = accountinfo.getLoginType();

        if(loginType == 2){
            return 0;
        }

        long time = accountinfo.getExpireTime();
        long now = System.currentTimeMillis() / 1000;

        if(time <= now){
            WnsLogger.error(TAG, "switch user token expire");
            return 584;
        }
        return 0;
    }

    /**
     * The action must be "auth" or "login"; anything else is -101. Extended accounts under "auth"
     * need only a master uid and an openid, and a non-empty uid must already be a known account.
     * For "login" the uid is required and checked by isValidAccount.
     */
    private int checkSwitchArgs(BaseArgs.LoginAuthArgs args){
        int loginType = args.getLoginType();

        if(loginType == 0){
            WnsLogger.error(TAG, "login type is 0");
            return -101;
        }
        String action = args.getAction();
        String openid = args.getUid();

        if("auth".equals(action)){
            if(args.isExtendAccount()){
                if(TextUtils.isEmpty(args.getMasterUid()) || TextUtils.isEmpty(args.getOpenid())){
                    return -101;
                }
                return 0;
            }

            if(!TextUtils.isEmpty(openid)){
                if(!isInAccountList(openid)){
                    WnsLogger.error(TAG, "auth invalid uid:" + openid);
                    return -101;
                }
            }

            switch(loginType){
                case 3:
                case 9:
                case 16:
                case 29:
                    if(TextUtils.isEmpty(args.getOpenid()) || TextUtils.isEmpty(args.getToken())){
                        WnsLogger.error(TAG, "invalid qq seriral param");
                        return -101;
                    }
                    break;
                case 1:
                case 11:
                case 14:
                case 15:
                case 17:
                case 18:
                case 19:
                    if(TextUtils.isEmpty(args.getCode())){
                        WnsLogger.error(TAG, "invalid wx seriral param");
                        return -101;
                    }
                    break;
                case 13:
                    if(TextUtils.isEmpty(args.getSecret())){
                        WnsLogger.error(TAG, "invalid phone param");
                        return -101;
                    }
                    // phone login is checked like tw serial as well
                case 10:
                    if(TextUtils.isEmpty(args.getCode())
                            && (TextUtils.isEmpty(args.getOpenid()) || TextUtils.isEmpty(args.getToken()))){
                        WnsLogger.error(TAG, "invalid tw seriral param");
                        return -101;
                    }
                    break;
                case 20:
                    if(TextUtils.isEmpty(args.getCode()) || TextUtils.isEmpty(args.getSecret())){
                        WnsLogger.error(TAG, "invalid qr seriral param");
                        return -101;
                    }
                    break;
                case 21:
                    if(TextUtils.isEmpty(args.getOpenid()) || TextUtils.isEmpty(args.getSecret()) || TextUtils.isEmpty(args.getCode())){
                        WnsLogger.error(TAG, "invalid hw seriral param");
                        return -101;
                    }
                    break;
                default:
                    break;
            }
        }else if("login".equals(action)){
            if(!TextUtils.isEmpty(openid)){
                return isValidAccount(openid);
            }else{
                WnsLogger.error(TAG, "login empty uid");
                return -101;
            }
        }else{
            WnsLogger.error(TAG, "invalid switch action");
            return -101;
        }
        return 0;
    }

    /**
     * The network check runs after argument checks, so no network reports -602 even for bad
     * arguments. Failures are sent as a login flow at step 0 with the error message, and -1 is
     * returned.
     */
    private int switchAccount(BaseArgs.LoginAuthArgs loginArgs, RemoteCallback callback) throws RemoteException {
        if(WnsGlobal.isUserTransMode() && loginArgs.getLoginType() == 17){
            loginArgs.setLoginType(21);
        }

        int error = checkSwitchArgs(loginArgs);

        if(!AppRuntimeUtil.isNetworkAvailable(false, false)){
            WnsLogger.error(TAG, "switch no network");
            error = -602;
        }

        if(error != 0){
            if(callback != null){
                BaseArgs.LoginFlowArgs loginFlow = new BaseArgs.LoginFlowArgs();
                loginFlow.setAction(loginArgs.getAction());
                loginFlow.setStep(0);
                loginFlow.setLoginType(loginArgs.getLoginType());
                loginFlow.setUid(loginArgs.getUid());
                loginFlow.setResultCode(error);
                loginFlow.setBizCode(0);
                loginFlow.setErrMsg(ErrorMessages.getMessage(error));
                loginFlow.setExtendAccount(loginArgs.isExtendAccount());
                callback.onRemoteCallback(loginFlow.getBundle());
            }
            return -1;
        }
        int result = WnsNative.switchAccount(loginArgs, callback);
        return result;
    }

    /**
     * Scheduled once per instance, 2 seconds after the first qualifying login.
     */
    private void tryLoadQuic(final WorkerThread2 worker){
        if(mHasTryLoadQuic){
            return;
        }

        mHasTryLoadQuic = true;
        worker.getHandler().postDelayed(new Runnable(){
            @Override
            public void run(){
                WnsGlobal.tryLoadQuic();
            }
        }, 2 * 1000);
    }

    /**
     * Serialized by mLoginLock. If a different uid is logged in, it is logged out and loginImpl
     * runs from the logout callback, which may happen after this lock is released; the same or no
     * uid goes straight to loginImpl.
     */
    private int login(final BaseArgs.LoginStateArgs loginArgs, final RemoteCallback callback) throws RemoteException {
        WnsLogger.info(TAG, "BEGIN Login => " + loginArgs);

        if(WnsGlobal.isUserTransMode() && loginArgs.getLoginType() == 17){
            loginArgs.setLoginType(21);
        }

        synchronized(mLoginLock){
            if(!TextUtils.isEmpty(mUid) && !mUid.equals(loginArgs.getUid())){
                return logoutSelf(new RemoteCallback(){
                    @Override
                    public void onRemoteCallback(Bundle data) throws RemoteException{
                        WnsLogger.info(TAG, "login logout callback");
                        loginImpl(loginArgs, callback);
                    }

                    @Override
                    public IBinder asBinder(){
                        return null;
                    }
                });
            }
            return loginImpl(loginArgs, callback);
        }
    }

    /**
     * Re-registers push with force value 2 only when logged in and the system notification setting
     * differs from the active value.
     */
    private void updateSystemNotificationSetting(){
        mPushData.bSystemEnableNotification = isNotificationEnabled();

        if(!TextUtils.isEmpty(mUid) && mPushData.bSystemEnableNotification != mPushData.bActiveSystemEnableNotification){
            mPushData.needRegister = true;
            WnsNative.registerPush(mUid, true, mPushData, (short)(2));
        }
    }

    private void reportPushRsp(){
        StatsReport rprt = StatsManager.getInstance().newReport();
        // Reports 1 only when both the app and system active notification flags are on, and
        // flushes the statistic immediately.
        boolean allow = mPushData.bActiveAppEnableNotification && mPushData.bActiveSystemEnableNotification;
        rprt.put(0, "karaoke.wns.pushrsp");
        rprt.put(2, allow ? 1 : 0);
        StatsManager.getInstance().addReport(rprt);
        StatsManager.getInstance().flush();
    }

    /**
     * Runs on the calling thread: waiting callbacks are answered first, then the account state and
     * persisted login are cleared.
     */
    private void notifyLogoutResultNormal(final int result){
        synchronized(mLogoutCallbacks){
            BaseArgs.ResultCodeArgs resultArgs = new BaseArgs.ResultCodeArgs();
            resultArgs.setResultCode(result);
            for(RemoteCallback c: mLogoutCallbacks){
                try{
                    c.onRemoteCallback(resultArgs.getBundle());
                }catch(RemoteException e){
                }
            }
            mLogoutCallbacks.clear();
            mUin = -1;
            mUid = "";
            mOpenId = "";
            mLoginType = -1;
            mPushData.pushState = PushRegState.NotDone;
            clearAccount();
        }
    }

    /**
     * Runs on the worker and clears the account state before answering callbacks, so callbacks
     * observe the logged-out state.
     */
    private void notifyLogoutResultLite(final int result){
        sBinderWorker.getHandler().post(new Runnable(){
            @Override
            public void run(){
                WnsLogger.info(TAG, "notifyLogoutResult");
                synchronized(mLogoutCallbacks){
                    mUin = -1;
                    mUid = "";
                    mOpenId = "";
                    mLoginType = -1;
                    mPushData.pushState = PushRegState.NotDone;
                    clearAccount();
                    BaseArgs.ResultCodeArgs resultArgs = new BaseArgs.ResultCodeArgs();
                    resultArgs.setResultCode(result);
                    for(RemoteCallback c: mLogoutCallbacks){
                        try{
                            c.onRemoteCallback(resultArgs.getBundle());
                        }catch(RemoteException e){
                        }
                    }
                    mLogoutCallbacks.clear();
                }
            }
        });
    }

    /**
     * True when no account is logged in or the flag targets the current account; a negative uin
     * compares the name account instead, and a null name matches.
     */
    private boolean isNotLogout(BaseArgs.AccountFlagArgs accountFlag){
        long curUin = this.mUin;
        if(curUin == -1){
            return true;
        }
        long uin = accountFlag.getUin();
        if(uin < 0){
            String openid = accountFlag.getNameAccount();
            return openid == null || openid.equals(mOpenId);
        }
        return uin == this.mUin;
    }

    /**
     * A request when nobody is logged in is answered with -603. Except mode inverts the match and
     * forces tellServer off: e.g. targeting another account in except mode logs out the current
     * one. When a logout runs, the callback is queued for notifyLogoutResult and not answered
     * here.
     */
    private int logoutLite(BaseArgs.AccountFlagArgs accountFlag, RemoteCallback callback) throws RemoteException {
        int result = 0;

        if(mUin == -1){
            result = -603;
        }else{
            long uin = accountFlag.getUin();
            String openid = accountFlag.getNameAccount();
            boolean needLogout;
            if(uin >= 0){
                needLogout = (mUin == uin);
            }else{
                needLogout = (mOpenId != null && mOpenId.equals(openid)) || (mUid != null && mUid.equals(openid));
            }

            boolean exceptMode = accountFlag.isExceptMode();

            if(exceptMode){
                accountFlag.setTellServer(false);
            }

            if(needLogout != exceptMode){
                boolean notifyTheServer = accountFlag.isTellServer();

                if(callback != null){
                    synchronized(mLogoutCallbacks){
                        mLogoutCallbacks.add(callback);
                    }
                }
                result = WnsNative.nativeLogout(notifyTheServer);
                callback = null;
            }
        }

        if(callback != null){
            BaseArgs.ResultCodeArgs resultArgs = new BaseArgs.ResultCodeArgs();
            resultArgs.setResultCode(result);
            callback.onRemoteCallback(resultArgs.getBundle());
        }

        return 0;
    }

    /**
     * Neither a uin nor an openid gives -101; no login gives -603. The callback is queued only
     * when the server is told; otherwise it is answered immediately with the nativeLogout result,
     * or 0 when no logout was needed.
     */
    private int logoutNormal(BaseArgs.AccountFlagArgs accountFlag, RemoteCallback callback) throws RemoteException {
        int result = 0;

        long uin = accountFlag.getUin();
        String openid = accountFlag.getNameAccount();

        if(uin < 0 && openid == null){
            result = -101;
        }else if(mUin == -1){
            result = -603;
        }else{
            boolean needLogout;
            if(uin < 0){
                needLogout = mOpenId.equals(openid) || mUid.equals(openid);
            }else{
                needLogout = (mUin == uin);
            }

            boolean exceptMode = accountFlag.isExceptMode();

            if(exceptMode){
                accountFlag.setTellServer(false);
            }

            if(needLogout != exceptMode){
                boolean notifyTheServer = accountFlag.isTellServer();

                if(notifyTheServer){
                    if(callback != null){
                        synchronized(mLogoutCallbacks){
                            mLogoutCallbacks.add(callback);
                        }
                    }
                    callback = null;
                }
                result = WnsNative.nativeLogout(notifyTheServer);
            }
        }

        if(callback != null){
            BaseArgs.ResultCodeArgs resultArgs = new BaseArgs.ResultCodeArgs();
            resultArgs.setResultCode(result);
            callback.onRemoteCallback(resultArgs.getBundle());
        }

        return 0;
    }

    /**
     * In lite mode the callback is answered with null at once, so auth and login continue without
     * logging out. Otherwise the current numeric uid is logged out through logout(); a non-numeric
     * uid skips the logout and answers the callback directly.
     */
    private int logoutSelf(RemoteCallback callback) throws RemoteException {
        if(Global.isLiteMode()){
            if(callback != null){
                callback.onRemoteCallback(null);
            }
            return 0;
        }

        try{
            BaseArgs.AccountFlagArgs accountFlag = new BaseArgs.AccountFlagArgs();
            accountFlag.setUin(Long.parseLong(mUid));
            logout(accountFlag, callback);
        }catch(NumberFormatException e){
            if(callback != null){
                callback.onRemoteCallback(null);
            }
        }
        return 0;
    }

    public int close(){
        WnsNative.nativeClose();
        return 0;
    }

    public int connect(){
        WnsNative.nativeConnect();
        return 0;
    }

    private void setFullUploadLog(int type, int level, RemoteCallback callback){
        WnsNative.nativeSetFullUploadLog(type, level, new WnsNativeCallback(callback));
    }

    /**
     * Types 1 to 7 go to the per-vendor setters above using the current uin, type 8 to
     * setDefaultToken, and other types do nothing. The callback receives a null bundle afterwards,
     * and a RemoteException is swallowed so 0 is returned.
     */
    public int setPushToken(BaseArgs.TokenTypeArgs tkArgs, RemoteCallback callback){
        try{
            String token = tkArgs.getToken();
            switch(tkArgs.getType()){
                case 1:
                    setXiaoMiId(mUin, token);
                    break;

                case 2:
                    setHuaweiId(mUin, token);
                    break;

                case 3:
                    setOppoId(mUin, token);
                    break;

                case 4:
                    setVivoId(mUin, token);
                    break;

                case 5:
                    setMeizuId(mUin, token);
                    break;

                case 6:
                    setFcmId(mUin, token);
                    break;

                case 7:
                    setHonorToken(mUin, token);
                    break;

                case 8:
                    setDefaultToken(mUin, token);
                    break;

                default:
                    break;
            }
            if(callback != null){
                callback.onRemoteCallback(null);
            }
        }catch(RemoteException e){
        }
        return 0;
    }
}
