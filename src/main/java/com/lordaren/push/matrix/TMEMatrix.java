/*
 * Serves as a static entry point that keeps the application context, the app id and the current
 * Config in static fields, and shares one CacheStatsTracker, AppStateProvider and PushContext
 * across CacheCleaner, PersonalizedPushService and NovelReaderPageLoader. The full setup in init
 * runs at most once. Later calls to init, updateConfig and setBackgroundMode only replace the
 * config or mode and run startMatrixCore again, which stamps appId onto the config bean and hands
 * it to the CacheCleaner singleton. Most other static methods forward directly to CacheCleaner,
 * BackgroundModeManager or NovelReaderPageLoader.
 */
package com.lordaren.push.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lordaren.push.base.PushTransferAgent;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.personalized.PersonalizedPushService;
import com.lordaren.push.util.BackgroundModeManager;
import com.lordaren.push.util.ImageRotationUtil;
import com.lordaren.push.manager.CacheCleaner;
import com.lordaren.push.data.DeviceData;
import com.lordaren.push.device.CacheStatsTracker;
import com.lordaren.push.runtime.PushContext;
import com.lordaren.push.connection.ConnectionTracker;
import com.lordaren.push.matrix.core.bean.AppConfigBean;
import com.lordaren.push.channel.NovelReaderPageLoader;
import com.lordaren.push.state.AppStateProvider;

import java.io.Serializable;

/** TMEMatrix SDK。 */
public class TMEMatrix {

    public static final String TAG = "TMEMatrix";

    /**
     * Set by preInit and by the first init that gets past the null checks. The four manifest
     * metadata reads in init use it.
     */
    public static Context context;
    /**
     * Read from the TMEMatrixAppId manifest metadata during the first init and stays 0 if that
     * read fails. startMatrixCore stamps it onto the config bean, and the assist toggles pass it
     * to CacheCleaner.
     */
    public static int appId;
    public static volatile boolean isInitialized;
    /**
     * Volatile because startMatrixCore is public and not synchronized, so it can read this field
     * outside the class lock.
     */
    public static volatile Config currentConfig;
    
    /** 使用默认配置初始化 TMEMatrix。 */
    public static void init(Context context) {
        // This overload starts from an empty Config with no proxy or callback and passes
        // startService false. The three-argument and four-argument overloads pass true.
        init(context, new Config(), null, false, null);
    }

    /**
     * 初始化 TMEMatrix。
     */
    public static void init(
            Context context,
            Config config,
            PushTransferAgent.TransferProxy proxy,
            ActivityAssistanceCallback callback) {
        init(context, config, proxy, true, callback);
    }

    public static void init(Context context, Config config, ActivityAssistanceCallback callback) {
        init(context, config, null, true, callback);
    }

    /**
     * Synchronized, so two concurrent first calls cannot both run the one-time setup.
     */
    public static synchronized void init(
            Context context,
            Config config,
            PushTransferAgent.TransferProxy proxy,
            boolean startService,
            ActivityAssistanceCallback callback) {
        // After the first init, a non-null config only replaces currentConfig, and the core
        // restarts with this call's proxy, callback and start flag. The context argument is
        // ignored on this path.
        if (isInitialized) {
            LogUtil.w(TAG, "init: only set config and transferAgent");

            if (config != null) {
                currentConfig = config;
                PersonalizedPushService.INSTANCE.updateConfig(config);
            }

            startMatrixCore(proxy, callback, startService);
            return;
        }

        // Returning here leaves isInitialized false, so a later call with valid arguments still
        // runs the full setup.
        if (context == null || config == null) {
            LogUtil.w(TAG, "init: applicationContext and config cannot be null");
            return;
        }

        LogUtil.i(TAG, "init: ");

        // Set before setup, so every later call takes the early-return path above.
        isInitialized = true;

        TMEMatrix.context = context;
        TMEMatrix.currentConfig = config;

        // Each metadata read fetches ApplicationInfo again. A manifest without meta-data leaves
        // metaData null, and the resulting exception is caught, so appId keeps its prior value (0
        // by default). A missing key also yields 0.
        try {
            ApplicationInfo appInfo =
                    TMEMatrix.context
                            .getPackageManager()
                            .getApplicationInfo(
                                    TMEMatrix.context.getPackageName(),
                                    PackageManager.GET_META_DATA);
            appId = appInfo.metaData.getInt("TMEMatrixAppId", 0);
        } catch (Exception e) {
            LogUtil.e(TAG, "init: ", e);
        }

        // The three flags below follow the same pattern and fall back to false when the read
        // fails. Those failures are logged as warnings, while the appId failure is logged as an
        // error.
        boolean isWnsSdk = false;
        try {
            ApplicationInfo appInfo =
                    TMEMatrix.context
                            .getPackageManager()
                            .getApplicationInfo(
                                    TMEMatrix.context.getPackageName(),
                                    PackageManager.GET_META_DATA);
            isWnsSdk = appInfo.metaData.getBoolean("TMEMatrixWnsSDK", false);
        } catch (Exception e) {
            LogUtil.w(TAG, "init: ", e);
        }

        boolean devInfoDisabled = false;
        try {
            ApplicationInfo appInfo =
                    TMEMatrix.context
                            .getPackageManager()
                            .getApplicationInfo(
                                    TMEMatrix.context.getPackageName(),
                                    PackageManager.GET_META_DATA);
            devInfoDisabled = appInfo.metaData.getBoolean("TMEMatrixDevInfoDisabled", false);
        } catch (Exception e) {
            LogUtil.w(TAG, "init: ", e);
        }

        boolean isDebuggable = false;
        try {
            ApplicationInfo appInfo =
                    TMEMatrix.context
                            .getPackageManager()
                            .getApplicationInfo(
                                    TMEMatrix.context.getPackageName(),
                                    PackageManager.GET_META_DATA);
            isDebuggable = appInfo.metaData.getBoolean("TMEMatrixDebuggable", false);
        } catch (Exception e) {
            LogUtil.w(TAG, "init: ", e);
        }

        LogUtil.i(
                TAG,
                "init: TMEMatrixWnsSDK = "
                        + isWnsSdk
                        + ", TMEMatrixDevInfoDisabled = "
                        + devInfoDisabled
                        + ", TMEMatrixDebuggable = "
                        + isDebuggable);

        // This one tracker is shared by PushContext, CacheCleaner, PersonalizedPushService and
        // NovelReaderPageLoader. It takes the device id from the config as it stands at this
        // moment.
        CacheStatsTracker statsTracker =
                new CacheStatsTracker(context, devInfoDisabled, config.config.getDeviceId());

        // Copied from the config only during the first init. updateConfig does not pass a newer
        // android id here.
        ImageRotationUtil.setAndroidId(config.config.getAndroidId());

        AppStateProvider infoProvider = new AppStateProvider();

        PushContext pushContext =
                new PushContext(context, isWnsSdk, isDebuggable, statsTracker, infoProvider);

        // CacheCleaner is set up before the listener is added and before startMatrixCore calls
        // start or startCore on it.
        CacheCleaner.getInstance().setup(pushContext, statsTracker);
        PersonalizedPushService.INSTANCE.init(TMEMatrix.context, pushContext, statsTracker, currentConfig);
        CacheCleaner.getInstance().addListener(new ConnectionTracker(context));

        NovelReaderPageLoader.init(context, statsTracker, infoProvider, appId);
        // The first start honours the caller's startService flag. For example, init(context)
        // passes false, so CacheCleaner.start is skipped.
        startMatrixCore(proxy, callback, startService);
    }

    /**
     * Records the context and preloads the loader without setting isInitialized. A later init
     * therefore still runs the full setup and overwrites context.
     */
    public static void preInit(Context context) {
        TMEMatrix.context = context;
        NovelReaderPageLoader.preload(context);
    }

    /**
     * Does not check isInitialized. Called before init, it restarts the core with appId still 0.
     * It always passes start=true and no proxy or callback.
     */
    public static synchronized void updateConfig(Config config) {
        currentConfig = config;
        PersonalizedPushService.INSTANCE.updateConfig(config);
        startMatrixCore(null, null, true);
    }

    /**
     * 手动注销。
     */
    public static void logout(Config config) {
        if (config == null) {
            LogUtil.e(TAG, "logout: config cannot be null");
            return;
        }

        // Hands over the caller's bean without stamping appId onto it, unlike startMatrixCore.
        AppConfigBean appConfigBean = config.createAppConfigBean();
        CacheCleaner.getInstance().setAppConfig(appId, appConfigBean);
    }

    /**
     * Steps run in this order: register the callback, optionally start, call startCore with the
     * bean, then bind the proxy to that same bean. A null proxy or callback only skips its own
     * step.
     */
    public static void startMatrixCore(
            PushTransferAgent.TransferProxy proxy,
            ActivityAssistanceCallback callback,
            boolean start) {
        if (currentConfig == null) {
            LogUtil.e(TAG, "startMatrixCore: config cannot be null");
            return;
        }

        // createAppConfigBean returns the Config's own field rather than a copy, so setAppId also
        // writes into the bean held by currentConfig.
        AppConfigBean appConfigBean = currentConfig.createAppConfigBean();
        appConfigBean.setAppId(appId);

        if (callback != null) {
            CacheCleaner.getInstance().registerCallback(callback);
        }

        if (start) {
            CacheCleaner.getInstance().start();
        }

        LogUtil.i(TAG, "startMatrixCore: ");

        CacheCleaner.getInstance().startCore(appConfigBean);

        if (proxy != null) {
            CacheCleaner.getInstance().setTransferProxy(appConfigBean, proxy);
        }
    }

    /** 禁用换量功能。 */
    public static void disableAssist() {
        // The enable and disable calls pass appId, while isAssistDisabled queries CacheCleaner
        // without an app id.
        CacheCleaner.getInstance().setAssistDisabled(true, appId);
    }

    public static void enableAssist() {
        CacheCleaner.getInstance().setAssistDisabled(false, appId);
    }

    public static boolean isAssistDisabled() {
        return CacheCleaner.getInstance().isDisabled();
    }

    /** 设置后台模式。 */
    public static synchronized void setBackgroundMode(boolean enableBackgroundMode) {
        // Changes the mode and then reruns startMatrixCore without start=true. The enable and
        // disable methods below only flip BackgroundModeManager's enabled flag and do not restart
        // the core.
        BackgroundModeManager.setBackgroundMode(enableBackgroundMode);
        startMatrixCore(null, null, false);
    }

    /** 开启后台推送。 */
    public static void enableBackgroundMode() {
        BackgroundModeManager.setEnabled(true);
    }

    /** 停止后台推送。 */
    public static void disableBackgroundMode() {
        BackgroundModeManager.setEnabled(false);
    }

    /** 初始化离线推送。 @param context 上下文 */
    public static void initOfflinePush(Context context) {
        NovelReaderPageLoader.initOffline(context);
    }

    /** 启用离线推送。 */
    public static void enableOfflinePush() {
        NovelReaderPageLoader.enableOffline();
    }

    /** 停用离线推送。 */
    public static void disableOfflinePush() {
        NovelReaderPageLoader.disableOffline();
    }

    /** 启用在线推送。 */
    public static void enableOnlinePush() {
        NovelReaderPageLoader.enableOnline();
    }

    /** 停用在线推送。 */
    public static void disableOnlinePush() {
        NovelReaderPageLoader.disableOnline();
    }

    public static void setLogProxy(LogUtil.LogProxy proxy) {
        // A null proxy is ignored, so any previously set log proxy stays in place.
        if (proxy != null) {
            LogUtil.setProxy(proxy);
        }
    }

    public static void onActivityStarted(Activity activity) {
        NovelReaderPageLoader.onActivityStart(activity);
    }

    public static void onActivityStopped(Activity activity) {
        NovelReaderPageLoader.onActivityStop(activity);
    }

    /** 请求 OPPO 通知权限。 */
    public static void requestOppoNotificationPermission() {
        NovelReaderPageLoader.requestOppoPermission();
    }

    public static void setHuaweiBadgeNumber(int num, Context mContext, String className) {
        NovelReaderPageLoader.setBadgeNumber(num, mContext, className);
    }

    public static String getDeviceId() {
        // Reads from CacheCleaner's device data, not from Config. It returns an empty string until
        // that data exists.
        DeviceData deviceData = CacheCleaner.getInstance().getDeviceData();
        if (deviceData != null) {
            return deviceData.getDeviceId();
        }

        LogUtil.e(TAG, "getDevice failed : please init first");
        return "";
    }

    /**
     * Each setter writes into the single AppConfigBean and returns this for chaining. setQImei36
     * and setUserAgent store their values as custom entries under the keys qimei36 and user_agent.
     */
    public static class Config implements Serializable {
        public final AppConfigBean config = new AppConfigBean();

        public Config setDeviceId(String deviceId) {
            LogUtil.i(TAG, "setDeviceId: deviceId = " + deviceId);

            config.setDeviceId(deviceId);
            return this;
        }

        public Config setAndroidId(String androidId) {
            LogUtil.i(TAG, "setAndroidId: androidId = " + androidId);

            config.setAndroidId(androidId);
            return this;
        }

        /**
         * Returns the held bean itself, so startMatrixCore and logout share and mutate the same
         * object as this Config.
         */
        public AppConfigBean createAppConfigBean() {
            return config;
        }

        public Config putCustomInfo(String key, String val) {
            config.putCustom(key, val);
            return this;
        }

        public Config setAlias(String alias) {
            config.setAlias(alias);
            return this;
        }

        public Config setQImei36(String qImei36) {
            config.putCustom("qimei36", qImei36);
            return this;
        }

        public Config setUid(String uid) {
            config.setUid(uid);
            return this;
        }

        public Config setUserAgent(String userAgent) {
            config.putCustom("user_agent", userAgent);
            return this;
        }

        @Override
        public String toString() {
            return "Config{" + "config=" + config + '}';
        }
    }

    /** Activity 进程拉活回调 */
    public interface ActivityAssistanceCallback {
        /**
         * 获取是否允许 Activity 进程拉活
         *
         * @return true 允许，false 不允许
         */
        boolean allowAssistanceThroughActivity();
    }
}
