/*
 * Sets up two ad SDKs at startup, the GDT manager and TMEAds, and keeps the TMEAds user info in
 * step with later logins. initAdSdks fixes the order: device info into GlobalSetting, GDT init,
 * then TMEAds init with an InitParams built from the login, privacy and report services, and
 * finally a login listener, the ad event callback, the splash preload and the ad-free time
 * restore. On each login result the listener calls updateUserInfo, which rebuilds the same
 * InitParams and hands them to TMEAds off the main thread. The nested classes route SDK logging to
 * LogUtil and open ad pages in the current activity.
 */
package cn.zenrevik.tingshu.sv.business.ad

import android.app.Application
import android.content.Context
import android.os.Looper
import cn.zenrevik.tingshu.sv.business.ad.movie.adfree.AdFreeModeManager
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashAdManager
import cn.zenrevik.tingshu.sv.business.ad.utils.SPConfig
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
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.IWebViewPageProxy
import com.lordaren.lib_elbetix_core.LibElbeTix
import com.lordaren.modular.component.service.privacy.IPrivacyService
import ad.AdEventManager
import app.ad.util.LoadAdParamsFactory
import app.log.TmeAdImageLoader
import app.log.TmeLogBridge
import app.login2.LoginListener
import app.login2.LoginRegisterResult
import app.login2.LoginServiceProvider
import app.report4.ReportServiceProvider
import app.runtime.AppConfig
import app.runtime.LifecycleDispatcher
import login.ServiceFactories
import privacy.PrivacyManager

object AdInit {

    private const val TAG = "AdInit"

    private val cpuCount: Int = Runtime.getRuntime().availableProcessors()

    /**
     * Derived once from the processor count when the object loads; for example, 4 processors give
     * 4 * 2 + 1 = 9.
     */
    private val threadPoolSize: Int = cpuCount * 2 + 1

    /**
     * Device info goes into GlobalSetting before either SDK is initialized. Both inits get the
     * application context, whatever kind of context the caller passes in.
     */
    fun initAdSdks(context: Context) {
        setDeviceInfo()
        initGdtSdk(context.applicationContext)
        initTmeAdSdk(context.applicationContext)
        registerLoginListener()

        AdEventManager.getInstance().registerCallback()

        // 预加载开屏广告
        SplashAdManager.doInit()

        // 初始化无广告观影
        AdFreeModeManager.instance.restoreFreeModeTime()
    }

    /**
     * The location is written into GlobalSetting before the GDT manager is initialized. This pair
     * sets both lat and lng to "0".
     */
    private fun initGdtSdk(app: Context) {
        val location = Pair("0", "0")
        setLocation(location.first, location.second)

        // gdt
        GDTADManager.getInstance().initWith(app, "YOUR_GDT_APP_ID")
        GlobalSetting.setTangramAdLogger(TangramLogger())
    }

    private fun initTmeAdSdk(app: Context) {
        LogUtil.info(TAG, "initTMEAdSDK")

        // 腾讯内部ad
        TMEAds.init(app, "YOUR_TME_AD_APP_ID", getInitParams(app))
        TMEAds.setWebViewDirectory(null)
        TMEAds.registerWebViewProxy(AdWebProxy())
        // A lambda is passed rather than a map, so isPreviewMode is read each time the lambda
        // runs, not once here.
        TMEAds.setGlobalAdLoadCustomParams { getVipBanAdParams() }
        TMEAds.registerAdImageLoadProxy(TmeAdImageLoader())
    }

    /**
     * Null sources are mostly mapped to "": the report qImei36 and the login serviceKey fall back
     * to "". debugMode comes from a preference that defaults to false. The same builder serves
     * first init and every later updateUserInfo call.
     */
    private fun getInitParams(context: Context): InitParams {
        val debugMode = isTestEnv()
        LogUtil.info(TAG, "[getInitParams], debugMode = $debugMode, uid:${ServiceFactories.getUserInfoManager().uidLong}")
        val initParams = InitParams.newBuilder()
            .setLogProxy(TmeLogBridge::class.java)
            .enableLog(true)
            .userId(ServiceFactories.getUserInfoManager().uidLong.toString())
            .sourceType(14)
            .setQimei(ReportServiceProvider.getReportService().qImei36 ?: "")
            .setQimeiVersion("4.2.80.6-external")
            .debugMode(debugMode)
            .gray(AppConfig.isNchd())
            .setDeviceImei(
                PrivacyManager.get().getPrivateInfo(IPrivacyService.PrivateInfoType.IMEI)
            )
            .setAndroidId(PrivacyManager.get().getPrivateInfo(IPrivacyService.PrivateInfoType.ANDROID_ID))
            .setOpenUdid(ServiceFactories.getLoginManager().serviceKey ?: "")
            .setMemberLevel(LoadAdParamsFactory.levelType)
        // A null uid is sent to loginOpenid as an empty string.
        ServiceFactories.getUserInfoManager()?.let { user ->
            initParams.loginOpenid(user.uid ?: "")
        }
        when {
            ServiceFactories.getLoginManager().isLoginTypeZero -> {
                initParams.loginType("qq")
                initParams.loginAppId(AppService.appService.getDeviceId())
            }
            ServiceFactories.getLoginManager().isLoginTypeOne -> {
                initParams.loginType("weixin")
                initParams.loginAppId(AppService.appService.getChannelName())
            }
            ServiceFactories.getLoginManager().isSpecialAccount() -> {
                initParams.loginType("unknown")
            }
            else -> {
            }
        }
        return initParams.build()
    }

    private fun registerLoginListener() {
        LoginServiceProvider.getLoginService().addLoginListener(AdLoginListener())
    }

    /**
     * Before TMEAds is initialized the call only logs and is dropped. No retry happens later.
     */
    fun updateUserInfo(application: Application) {
        if (TMEAds.isInitialized()) {
            runSafely {
                TMEAds.updateUserInfo(AdInit.getInitParams(application))
            }
        } else {
            LogUtil.info(TAG, "TMEAds is not initialized yet")
        }
    }

    // On the main thread the action is moved to a background executor
    private fun runSafely(action: () -> Unit) {
        // The call counts as on the main thread only when the current thread's looper is the main
        // looper. A thread with no looper runs the action in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPoolHelper.BACKGROUND_EXECUTOR.execute {
                action()
            }
        } else {
            action()
        }
    }

    /**
     * The parameters are longitude first and then latitude, the reverse of the builder's
     * lat-then-lng order, so callers must keep that order.
     */
    fun setLocation(longitude: String, latitude: String) {
        GlobalSetting.setTGDeviceInfo(
            TGDeviceInfo.DeviceInfoBuilder()
                .lat(latitude)
                .lng(longitude)
                .build()
        )
    }

    private fun setDeviceInfo() {
        val deviceInfoSetting = DeviceInfoSetting()
        // Three keys get empty strings. The others get the privacy or report values, and any null
        // becomes "".
        deviceInfoSetting.setDeviceInfoValue(110, "")
        deviceInfoSetting.setDeviceInfoValue(111, "")
        deviceInfoSetting.setDeviceInfoValue(112, "")
        deviceInfoSetting.setDeviceInfoValue(
            104,
            PrivacyManager.get().getPrivateInfo(IPrivacyService.PrivateInfoType.IMSI) ?: ""
        )
        deviceInfoSetting.setDeviceInfoValue(
            101,
            PrivacyManager.get().getPrivateInfo(IPrivacyService.PrivateInfoType.IMEI) ?: ""
        )
        deviceInfoSetting.setDeviceInfoValue(
            701,
            ReportServiceProvider.getReportService().qImei36 ?: ""
        )
        GlobalSetting.setDeviceInfoSetting(deviceInfoSetting)
    }

    private fun isTestEnv(): Boolean {
        // When the key is absent, the result is false, which means non-debug mode.
        return SPConfig.pref.getBoolean(
            "tme_ad_config_test_env",
            false
        )
    }

    /**
     * Gives a single entry, vip_ban_ad: 1 when isPreviewMode is true, otherwise 0.
     */
    private fun getVipBanAdParams(): Map<String, Any> {
        val params = LinkedHashMap<String, Any>()
        val isAdFreeVip = LoadAdParamsFactory.isPreviewMode
        params["vip_ban_ad"] = if (isAdFreeVip) 1 else 0
        return params
    }

    private class TangramLogger : TangramAdLogger {
        override fun logD(tag: String?, msg: String?) {
            // A message with a null tag or text is dropped rather than logged. In logE a null
            // throwable is still forwarded.
            if (tag != null && msg != null) {
                LogUtil.debug(
                    tag, msg
                )
            }
        }

        override fun logE(tag: String?, msg: String?, tr: Throwable?) {
            if (tag != null && msg != null) {
                LogUtil.errorWithCause(
                    tag, msg,
                    tr
                )
            }
        }
    }

    private class AdLoginListener : LoginListener {
        /**
         * Runs for any login result, including a null info, since info is never inspected. It
         * refreshes TMEAds user info and then the ad-free time.
         */
        override fun onResult(info: LoginRegisterResult?) {
            LogUtil.info(TAG, "onLoginSuccess")
            updateUserInfo(Global.getApplication())
            AdFreeModeManager.instance.restoreFreeModeTime()
        }

        /**
         * A cancel does not refresh the ad user info or the ad-free state. Only a login result does.
         */
        override fun onCancel() {
            LogUtil.info(TAG, "onLogoutSuccess")
        }
    }

    private class AdWebProxy : IWebViewPageProxy {
        /**
         * Returns true only when a live, unfinished activity exists and startFullWeb does not
         * throw. A missing or dying activity, or any exception, gives false, leaving the SDK to
         * handle the URL itself.
         */
        override fun openAdWebUrl(url: String, map: Map<String, String?>): Boolean {
            try {
                val top = LifecycleDispatcher.getInstance().currentActivity
                if (top != null && !top.isFinishing && !top.isDestroyed) {
                    LibElbeTix.startFullWeb(top, url)
                    return true
                } else {
                    LogUtil.error(TAG, "openAdWebUrl activity is null or isFinishing or isDestroyed")
                }
            } catch (tr: Throwable) {
                LogUtil.errorWithCause(TAG, "openAdWebUrl error", tr)
            }
            return false
        }
    }
}
