/*
 * Sets up two ad SDKs and keeps them supplied with user and device data. init runs a fixed
 * sequence: it writes device custom values and a location into the GDT GlobalSetting, starts the
 * GDT manager, starts TMEAds with an InitParams built by getInitParams, then registers login,
 * ad-event, splash and ad-free hooks. After a login result, LoginStateListener calls onAdSdkReady,
 * which rebuilds the same InitParams and pushes it to TMEAds, but only once TMEAds is initialized.
 * SDK logging and ad web-page opening are routed back into the app through small adapter classes.
 */
package ad

import android.app.Application
import android.content.Context
import android.os.Looper

import app.ad.util.LoadAdParamsFactory
import app.ad.util.UserConfigPrefs
import app.log.TmeAdImageLoader
import app.log.TmeLogBridge
import app.login2.LoginListener
import app.login2.LoginRegisterResult
import app.login2.LoginServiceProvider
import app.report4.ReportServiceProvider
import app.runtime.AppConfig
import app.runtime.LifecycleDispatcher

import cn.zenrevik.tingshu.sv.business.ad.movie.adfree.AdFreeModeManager
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashAdManager
import cn.zenrevik.tingshu.sv.component.service.app.AppService

import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.comm.managers.status.DeviceInfoSetting
import com.qq.e.comm.managers.status.TGDeviceInfo
import com.qq.e.comm.pi.TangramAdLogger
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.norratra.ad.TMEAds
import com.norratra.ad.core.IWebViewPageProxy
import com.norratra.ad.core.InitParams
import com.lordaren.lib_elbetix_core.LibElbeTix
import com.lordaren.modular.component.service.privacy.IPrivacyService

import login.ServiceFactories

import privacy.PrivacyManager

object AdSdkInitializer {
    /** CPU 核心数 */
    val cpuCount = Runtime.getRuntime().availableProcessors()

    /** 2 * cpuCount + 1 */
    val threadCount = 2 * cpuCount + 1

    /**
     * 获取广告加载自定义参数（应用层全局默认参数）
     */
    private fun getAdLoadCustomParams(): Map<String, Int> {
        // The lambda registered in initTmeAdSdk calls this again on each invocation and builds a
        // new map each time, so a change to isPreviewMode shows up without re-registering;
        // vip_ban_ad is 1 in preview mode and 0 otherwise.
        val loadAdParamsFactory = LoadAdParamsFactory
        return mutableMapOf(
            "vip_ban_ad" to if (loadAdParamsFactory.isPreviewMode) 1 else 0
        )
    }

    //********************************* SDK 信息 **************************************************

    /**
     * 获取初始化参数
     */
    fun getInitParams(appContext: Context): InitParams {
        // The flag is read from prefs on every call, so toggling the test-env key affects the next
        // init or updateUserInfo.
        val debugMode = isDebugMode()
        LogUtil.i("AdInit", "[getInitParams], debugMode = $debugMode, uid:${ServiceFactories.getUserInfoManager().uidLong}")

        // Everything here is read at call time, which is why the same builder serves both first
        // init and later user updates; a null qImei36 or serviceKey becomes an empty string.
        return InitParams.newBuilder()
            .setLogProxy(TmeLogBridge::class.java).enableLog(true)
            .userId(ServiceFactories.getUserInfoManager().uidLong.toString())
            .sourceType(14)
            .setQimei(ReportServiceProvider.getReportService().qImei36 ?: "")
            .setQimeiVersion("4.2.80.6-external")
            .debugMode(debugMode)
            .gray(AppConfig.isNchd())// 灰度标识
            .setDeviceImei(PrivacyManager.getPrivacyService().getPrivateInfo(IPrivacyService.PrivateInfoType.IMEI))
            .setAndroidId(PrivacyManager.getPrivacyService().getPrivateInfo(IPrivacyService.PrivateInfoType.ANDROID_ID))
            .setOpenUdid(ServiceFactories.getLoginManager().serviceKey ?: "")
            .setMemberLevel(LoadAdParamsFactory.levelType)
            .apply {
                // The openid falls back to an empty string when uid is null.
                ServiceFactories.getUserInfoManager()?.let { userInfoManager ->
                    loginOpenid(userInfoManager.uid ?: "")
                }
                // The checks run in order and the first match wins: type zero sends "qq" with the
                // device id, type one sends "weixin" with the channel name, and a special account
                // sets only loginType. If none match, neither loginType nor loginAppId is set.
                if (ServiceFactories.getLoginManager().isLoginTypeZero) {
                    loginType("qq")
                    loginAppId(AppService.get().getDeviceId())
                } else if (ServiceFactories.getLoginManager().isLoginTypeOne) {
                    loginType("weixin")
                    loginAppId(AppService.get().getChannelName())
                } else if (ServiceFactories.getLoginManager().isSpecialAccount()) {
                    loginType("unknown")
                }
            }
            .build()
    }

    /**
     * 初始化 SDK
     */
    fun init(context: Context) {
        // 设置自定义参数
        setDeviceInfo()
        // 广点通广告初始化
        initGdtAd(context.applicationContext)
        // 腾讯音乐，融合平台SDK初始化
        initTmeAdSdk(context.applicationContext)
        // 登录监控
        registerLoginListener()
        // 注册广告事件监听
        AdEventManager.getInstance().registerCallback()
        // 初始化闪屏广告
        SplashAdManager.doInit()
        // 免广告
        AdFreeModeManager.instance.restoreFreeModeTime()
    }

    /**
     * 广点通广告初始化
     */
    fun initGdtAd(context: Context) {
        // 上报位置信息
        val location = Pair("0", "0")
        // The coordinates are the fixed pair "0","0" and are written to GlobalSetting before the
        // manager starts.
        setLocation(
            longitude = location.first,
            latitude = location.second
        )
        // When init drives this, setDeviceInfo and setLocation have already stored their values in
        // GlobalSetting by the time initWith runs.
        GDTADManager.getInstance().initWith(context, "YOUR_GDT_APP_ID")
        GlobalSetting.setTangramAdLogger(TangramLogger())
    }

    /**
     * 融合平台SDK广告初始化
     */
    fun initTmeAdSdk(context: Context) {
        LogUtil.i("AdInit", "initTMEAdSDK")
        // These params reflect login state at startup; onAdSdkReady later replaces them through
        // updateUserInfo.
        TMEAds.init(
            context = context,
            appId = "YOUR_TME_APP_ID",
            initParams = getInitParams(context)
        )
        TMEAds.setWebViewDirectory(null)
        TMEAds.registerWebViewProxy(WebViewPageProxy())
        TMEAds.setGlobalAdLoadCustomParams { getAdLoadCustomParams() }
        TMEAds.registerAdImageLoadProxy(TmeAdImageLoader())
    }

    // ********************************** 经纬度 **************************************************

    /**
     * 设置地理位置
     *
     * 可供调用的地理位置的格式是 `lng(经度)和 lat(纬度)`
     */
    fun setLocation(longitude: String, latitude: String) {
        // Each call builds a new TGDeviceInfo and replaces the global one. Note the argument
        // order: longitude goes to lng and latitude goes to lat.
        GlobalSetting.setTGDeviceInfo(
            TGDeviceInfo.DeviceInfoBuilder()
                .lat(latitude)
                .lng(longitude)
                .build()
        )
    }

    //********************************* 自定义参数 ************************************************

    /**
     * 设置自定义参数(设备信息相关信息)
     *
     */
    fun setDeviceInfo() {
        // 自定义参数
        val deviceInfoSetting = DeviceInfoSetting()
        // The numeric keys are passed to DeviceInfoSetting as given. Three are set to empty
        // strings, and the others take IMSI, IMEI and qImei36, with null turned into an empty
        // string.
        deviceInfoSetting.setDeviceInfoValue(110, "")
        deviceInfoSetting.setDeviceInfoValue(111, "")
        deviceInfoSetting.setDeviceInfoValue(112, "")
        deviceInfoSetting.setDeviceInfoValue(104, PrivacyManager.getPrivacyService().getPrivateInfo(IPrivacyService.PrivateInfoType.IMSI).orEmpty())
        deviceInfoSetting.setDeviceInfoValue(101, PrivacyManager.getPrivacyService().getPrivateInfo(IPrivacyService.PrivateInfoType.IMEI).orEmpty())
        deviceInfoSetting.setDeviceInfoValue(701, ReportServiceProvider.getReportService().qImei36 ?: "")
        // The setting is registered only after every value has been filled in.
        GlobalSetting.setDeviceInfoSetting(deviceInfoSetting)
    }

    /**
     * 广告sdk准备就绪，通知广告sdk更新用户相关信息
     */
    fun onAdSdkReady(application: Application) {
        // 更新用户信息
        if (TMEAds.isInitialized()) {
            // If TMEAds is not initialized yet, the update is only logged and dropped; nothing
            // retries it.
            runOnMainSafe {
                updateUserInfo(application)
            }
        } else {
            LogUtil.i("AdInit", "TMEAds is not initialized yet")
        }
    }

    // 在主线程调用时切到线程池执行，否则直接执行
    fun runOnMainSafe(function: () -> Unit) {
        // On the main looper the work is queued on ThreadPoolHelper.executor and this returns at
        // once. On any other thread it runs synchronously on the caller, so the function never
        // runs on the main thread through this path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPoolHelper.executor.execute {
                runAction(function)
            }
        } else {
            function()
        }
    }

    private fun runAction(function: () -> Unit) {
        function()
    }

    /**
     * 通知 SDK 更新用户信息
     */
    private fun updateUserInfo(application: Application) {
        // The full InitParams is rebuilt rather than patched, so the current login type, ids and
        // member level all reach the SDK.
        TMEAds.updateUserInfo(initParams = getInitParams(application))
    }

    // ************************************ 其他 *************************************************

    /**
     * 是否测试环境
     */
    fun isDebugMode(): Boolean {
        // Returns false when the key has never been written.
        return UserConfigPrefs.getUserPrefs().getBoolean(
            "tme_ad_config_test_env",
            false
        )
    }

    /**
     * 登录监控
     */
    fun registerLoginListener() {
        // Each call creates and adds a new LoginStateListener instance.
        LoginServiceProvider.getLoginService().addLoginListener(LoginStateListener())
    }

    /**
     * onCancel only logs. onResult runs for any result, including a null one, and both refreshes
     * TMEAds user info and restores the ad-free time.
     */
    class LoginStateListener : LoginListener {
        override fun onCancel() {
            LogUtil.i("AdInit", "onLogoutSuccess")
        }

        override fun onResult(t: LoginRegisterResult?) {
            LogUtil.i("AdInit", "onLoginSuccess")
            val application = Global.getApplication()
            onAdSdkReady(application)
            AdFreeModeManager.instance.restoreFreeModeTime()
        }
    }

    /**
     * 打开广告链接
     */
    class WebViewPageProxy : IWebViewPageProxy {
        /**
         * Returns true only when a live current activity received the URL. It returns false when
         * there is no activity, when the activity is finishing or destroyed, or when anything
         * throws.
         */
        override fun openAdWebUrl(url: String, extInfo: Map<String, String?>): Boolean {
            try {
                val currentActivity = LifecycleDispatcher.getInstance().currentActivity
                if (currentActivity != null && !currentActivity.isFinishing && !currentActivity.isDestroyed) {
                    LibElbeTix.startFullWeb(currentActivity, url)
                } else {
                    LogUtil.w("AdInit", "openAdWebUrl activity is null or isFinishing or isDestroyed")
                    return false
                }
            } catch (e: Throwable) {
                LogUtil.e("AdInit", "openAdWebUrl error", e)
                return false
            }
            return true
        }
    }

    class TangramLogger: TangramAdLogger {
        /**
         * A message with a null tag or null text is dropped silently. logE forwards tr even when
         * it is null.
         */
        override fun logD(tag: String?, msg: String?) {
            if (tag != null && msg != null) {
                LogUtil.d(tag ,msg)
            }
        }

        override fun logE(tag: String?, msg: String?, tr: Throwable?) {
            if (tag != null && msg != null) {
                LogUtil.e(tag, msg, tr)
            }
        }
    }

}
