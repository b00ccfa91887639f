/*
 * A static facade over a single SecurityManager. The static block loads the native library, and
 * init builds and initialises the manager once. Each public query first calls verify, which needs
 * the library loaded, isInitSuccess set and a manager present. When verify fails, the methods
 * return an empty string, false or a prefixed ID, or they report -3000 to the callback, and the
 * manager is not called. Most entry points also require an app ID ending in "1120" and throw a
 * RuntimeException otherwise, while getEmuaId and getSecretMsg return the bare ID prefix instead.
 */
package com.tencent.tme.security.tmesec;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

import mp.SecretRequest;
import mp.EmuaCallback;
import mp.InfoProvider;
import mp.ClientInfo;
import mp.ReportClient;
import mp.ReportRequest;

import rp.Logger2;

import sp.NativeLibConfig;
import sp.SecurityManager;
import sp.SecurityManagerImpl;

@Keep
public class TMESec {
    /**
     * This field is volatile so that a reference assigned inside the lock is seen by threads that
     * read it without taking the lock.
     */
    private static volatile SecurityManager manager = null;
    public static boolean isSoLoaded = false;
    public static boolean isInitSuccess = false;
    public static AtomicBoolean isDaemon = new AtomicBoolean(false);

    static {
        // Catching Throwable also covers UnsatisfiedLinkError, so the class still loads and
        // isSoLoaded records the failure for verify.
        try {
            System.loadLibrary(NativeLibConfig.LIB_NAME);
            isSoLoaded = true;
        } catch (Throwable e) {
            Logger2.logError(Logger2.TAG, e.getMessage());
            isSoLoaded = false;
        }
    }

    public static void init(Context ctx) {
        // Only the first call creates the manager, and later calls keep the original manager and
        // its context, even if they pass a different context.
        if (manager == null) {
            synchronized (TMESec.class) {
                if (manager == null) {
                    manager = new SecurityManagerImpl(ctx);
                    manager.init();
                }
            }
        }

    }

    public static String getEmua(ClientInfo clientInfo) {
        if (clientInfo == null || !clientInfo.getAppId().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }
        // The app ID check runs before verify, so a bad ID throws even when the library is not
        // ready.
        if (!verify()) {
            return "";
        }
        return manager.getEmua(clientInfo);
    }

    public static void getEmua(ClientInfo clientInfo, EmuaCallback emuaCallback) {
        if (clientInfo == null || !clientInfo.getAppId().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }
        if (!verify()) {
            // The callback variant reports a readiness failure through onError with code -3000
            // instead of throwing.
            emuaCallback.onError(-3000, NativeLibConfig.INIT_ERROR_MSG);
            return;
        }
        manager.requestEmua(clientInfo, emuaCallback);
    }

    public static String getEmuaEx(ClientInfo clientInfo) {
        if (clientInfo == null || !clientInfo.getAppId().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }
        if (!verify()) {
            return "";
        }
        return manager.getEmuaEx(clientInfo);
    }

    public static void getEmuaEx(ClientInfo clientInfo, EmuaCallback emuaCallback) {
        if (clientInfo == null || !clientInfo.getAppId().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }
        if (!verify()) {
            emuaCallback.onError(-3000, NativeLibConfig.INIT_ERROR_MSG);
            return;
        }
        manager.requestEmuaEx(clientInfo, emuaCallback);
    }

    public static String getEmuaId(ReportClient reportClient) {
        if (reportClient == null || !reportClient.getAppId().endsWith("1120")) {
            return NativeLibConfig.ID_PREFIX;
        }
        if (!verify()) {
            // When the bridge is not ready, the result is the ID prefix followed by the app ID and
            // an underscore.
            return NativeLibConfig.ID_PREFIX + reportClient.getAppId() + "_";
        }
        return manager.getEmuaId(reportClient);
    }

    // Uploads a report using the manager's context
    public static void uploadFromOutSide(ClientInfo clientInfo, ReportRequest reportRequest) {
        // Here the ClientInfo must also implement InfoProvider, and a null request is rejected
        // with the same exception.
        if (!(clientInfo instanceof InfoProvider) || reportRequest == null || !clientInfo.getAppId().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }
        if (!verify()) {
            return;
        }
        manager.uploadReport(manager.context, clientInfo, reportRequest);
    }

    @Deprecated
    public static boolean secUIAutimatorChecker(Activity activity) {
        if (!verify()) {
            return false;
        }
        return manager.checkUiAutomatorActivity(activity);
    }

    public static boolean secUIAutomatorChecker(View view) {
        if (!verify()) {
            return false;
        }
        return manager.checkUiAutomatorView(view);
    }

    private static boolean verify() {
        if (!isSoLoaded || !isInitSuccess || manager == null) {
            // This is logged on each failed check; callers never see -1000 and get only their own
            // fallback value.
            Logger2.logError(Logger2.TAG, "ErrNum: -1000,msg :" + NativeLibConfig.NOT_READY_MSG);
            return false;
        }
        return true;
    }

    public static Context getGlobalContext() {
        // Before init this gives null, which makes TMEBridge.doCommand return null for every
        // command.
        if (manager == null) return null;
        return manager.context;
    }

    public static boolean isEmu() {
        if (!verify()) {
            return false;
        }
        return manager.isEmu();
    }

    public static boolean isRoot() {
        if (!verify()) {
            return false;
        }
        return manager.isRoot();
    }

    public static boolean isVA() {
        if (!verify()) {
            return false;
        }
        return manager.isVA();
    }

    public static String getSecretMsg(SecretRequest secretRequest, int type, String content) {
        if (secretRequest == null || !secretRequest.getAppId().endsWith("1120")) {
            return NativeLibConfig.ID_PREFIX;
        }
        if (!verify()) {
            return NativeLibConfig.ID_PREFIX + secretRequest.getAppId() + "_";
        }
        return manager.getSecretMsg(secretRequest, type, content);
    }

    public static String getEmuaBlock(SecretRequest secretRequest) {
        if (secretRequest == null || !secretRequest.getAppId().endsWith("1120")) {
            throw new RuntimeException(" 接入不正确,请正确接入 ");
        }
        if (!verify()) {
            return "";
        }
        return manager.getBlock(secretRequest);
    }
}
