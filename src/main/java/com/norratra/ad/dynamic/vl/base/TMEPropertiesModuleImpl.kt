/*
 * Exposes host app, device, login and display properties to VectorLayout scripts as named
 * functions registered on a script object. registerApi binds one JavaCallback per name, and each
 * callback reads its source only when a script calls it, so results reflect state at call time
 * rather than at registration. Callbacks that need a Context use TmeAdsCore.appContext and fall
 * back to SdkEnv.getContext() when it is null. The two local-path functions pass their script
 * arguments to getLocalPath, which looks up a cached file for a url.
 */
package com.norratra.ad.dynamic.vl.base

import android.content.res.Configuration
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.scripting.JavaCallback
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.DisplayUtils
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.sdk.adconfig.AdConfigHolder

/**
 * Holds no fields of its own; every value comes from static holders such as TmeAdsCore,
 * DeviceUtils and AdConfigHolder, so one instance can register the same API on any number of
 * script objects.
 */
class TMEPropertiesModuleImpl : IScriptInterfaceHandler {

    /**
     * No registered function depends on another, so their order here does not matter. Only
     * videoLocalPath and imageLocalPath read the arguments the script passes.
     */
    override fun registerApi(obj: ScriptValue) {
        obj.registerFunction("sdkVersion", object : JavaCallback {
            override fun invoke(textView: ScriptValue?, param: ScriptValue?): Any? {
                return "2.10.0"
            }
        })

        obj.registerFunction("appVersion", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                return DeviceUtils.getAppVersionName()
            }
        })

        obj.registerFunction("appName", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                return DeviceUtils.getAppName()
            }
        })

        obj.registerFunction("os", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                return "android"
            }
        })

        obj.registerFunction("osVersion", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                return DeviceUtils.getOsVersion()
            }
        })

        // Screen height expressed in a 750-unit-wide design space
        obj.registerFunction("screenH", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                // Scales the screen's aspect ratio by the 750 design width, so a ratio of 2.0
                // gives 1500.
                return (750 * DisplayUtils.getScreenAspectRatio())
            }
        })

        obj.registerFunction("screenOrientation", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                // Falls back to the SDK's context when TmeAdsCore has none yet, so the resources
                // lookup below has a Context to read.
                var appContext = TmeAdsCore.appContext
                if (appContext == null) {
                    appContext = SdkEnv.getContext()
                }
                val newConfig = appContext.resources.configuration
                newConfig.let {
                    // Only ORIENTATION_LANDSCAPE maps to "landscape"; portrait, square and
                    // undefined orientations all report "portrait".
                    if (it.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        return "landscape"
                    } else {
                        return "portrait"
                    }
                }
            }
        })

        obj.registerFunction("isLargeScreenStatus", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                var appContext = TmeAdsCore.appContext
                if (appContext == null) {
                    appContext = SdkEnv.getContext()
                }
                // Uses the same context fallback, then delegates the long-screen test to
                // DisplayUtils with that context's resources.
                return DisplayUtils.isLongScreen(appContext.resources)
            }
        })

        obj.registerFunction("device", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                return DeviceUtils.getBrand()
            }
        })

        obj.registerFunction("uid", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                return TmeAdsCore.userId
            }
        })

        obj.registerFunction("uuid", object : JavaCallback {
            override fun invoke(textView: ScriptValue?, param: ScriptValue?): Any? {
                return DeviceUtils.getDeviceLabel()
            }
        })

        obj.registerFunction("isLogin", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                // Scripts get an integer rather than a boolean: any loginType other than exactly
                // "unknown" yields 1.
                return if (TmeAdsCore.loginType != "unknown") 1 else 0
            }
        })
        obj.registerFunction("memberLevel", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                return TmeAdsCore.memberLevel
            }
        })
        obj.registerFunction("uidType", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                return TmeAdsCore.sourceType
            }
        })
        obj.registerFunction("openId", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                return TmeAdsCore.loginOpenid
            }
        })
        obj.registerFunction("appId", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                return TmeAdsCore.loginAppId
            }
        })
        obj.registerFunction("openIdType", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                return TmeAdsCore.loginType
            }
        })
        obj.registerFunction("amsExt", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                // Reads the holder's current value on every call, so a config replaced later is
                // seen by the next script call.
                return AdConfigHolder.config.get()
            }
        })
        obj.registerFunction("statusBarHeight", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                var appContext = TmeAdsCore.appContext
                if (appContext == null) {
                    appContext = SdkEnv.getContext()
                }
                // The status bar height comes back in raw pixels, is widened to Float, and is then
                // converted by toDesignPx using the same context.
                return DisplayUtils2.toDesignPx(appContext, DisplayUtils.getStatusBarHeight(appContext).toFloat())
            }
        })

        obj.registerFunction("screenScale", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                var appContext = TmeAdsCore.appContext
                if (appContext == null) {
                    appContext = SdkEnv.getContext()
                }
                // Returns densityDpi, an integer dots-per-inch value such as 480, not a multiplier
                // like 3.0.
                return appContext.resources.displayMetrics.densityDpi
            }
        })

        obj.registerFunction("videoLocalPath", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                // The arguments are asserted non-null here. The second parameter is only a label
                // that getLocalPath uses in its log messages.
                return getLocalPath(args!!, "视频")
            }
        })

        obj.registerFunction("imageLocalPath", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                return getLocalPath(args!!, "图片")
            }
        })
        obj.registerFunction("scaleBig", object : JavaCallback {
            override fun invoke(value: ScriptValue?, args: ScriptValue?): Any? {
                // Returns DeviceUtils.scale exactly as stored, without any conversion.
                return DeviceUtils.scale
            }
        })

    }

    // Returns the cached local file path for the url in args[0], or "" when it is not cached
    private fun getLocalPath(args: ScriptValue, module: String): String {
        // With no arguments, this logs an error and returns "", so scripts receive an empty string
        // rather than an exception.
        if (args.length() <= 0) {
            Logger2.error("TMEPropertiesModuleImpl", module + "的入参为空")
            return ""
        }
        // Only the first argument is read, and any extra arguments are ignored.
        val url = EasyScript.convert2String(args[0])
        // A null or empty url skips the file check and falls through to the "not cached" log. A
        // path is returned only when the file it names exists on disk.
        if (!url.isNullOrEmpty() && FileUtils2.isFileExists(FileUtils2.getOperationFilePath(url))) {
            return FileUtils2.getOperationFilePath(url)
        }
        Logger2.info("TMEPropertiesModuleImpl", "url :$url 对应" + module + "缓存不存在")
        return ""
    }

    companion object {
        /**
         * Constant holding the module name "unisdk" for this property module.
         */
        const val MODULE_NAME_OF_PROPERTIES = "unisdk"
    }
}
