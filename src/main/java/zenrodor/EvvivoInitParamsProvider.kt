/*
 * Builds the Hippy engine's init parameters for one bundle from its ZenroDorBundleInfo. Unless the
 * switch check hands the call to SwordProxy, it fills a new EngineInitParams with the app context,
 * the base core bundle, and per-bundle image, exception and monitor adapters. It also adds
 * dev-mode debug settings and the API provider list, then returns the result.
 */
package zenrodor

import app.core.AppContextHolder2
import app.evvivo.EngineParamsProvider
import app.evvivo.EvvivoModuleProvider
import app.evvivo.adapter.EvvivoExceptionHandler
import app.evvivo.adapter.EvvivoEngineMonitorReporter
import app.evvivo.adapter.KgHttpAdapter
import app.aldazo.EvvivoEnvProxy
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.mtt.hippy.HippyAPIProvider
import com.tencent.mtt.hippy.HippyEngine
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.component.evvivo.adapter.AppImageLoaderAdapter

/**
 * Builds engine init params for one bundle. ZenroDorConfigurator installs it as the engine
 * interceptor.
 */
class EvvivoInitParamsProvider : EngineParamsProvider {
    override fun createEngineParams(info: ZenroDorBundleInfo): HippyEngine.EngineInitParams {
        val switches1 = SwordSwitches.switches1
        // When this bit of switches1 is set and SwordProxy reports the call as supported, its
        // result replaces the whole build below.
        if (switches1 != null && (switches1[450].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(info, this, 3603)
            if (result.isSupported) {
                return result.result as HippyEngine.EngineInitParams
            }
        }
        val initParams = HippyEngine.EngineInitParams()
        initParams.context = AppContextHolder2.getContext()
        initParams.coreJSAssetsPath = EvvivoHelper.getAssetBundlePath("base")
        initParams.codeCacheTag = "base"
        initParams.imageLoader = AppImageLoaderAdapter(info)
        // Debug server settings are set only in dev mode. For example, debugIp "h" and debugPort
        // 8080 give debugServerHost "h:8080".
        if (info.devMode) {
            initParams.debugConfig = HippyEngine.DebugMode.Dev
            initParams.debugMode = info.devMode
            initParams.debugServerHost = "${info.debugIp}:${info.debugPort}"
        }
        // The debug bundle path is set even outside dev mode, e.g. project "home" gives
        // dev/evvivo/home/index.evvivo.android.js.
        initParams.debugBundleName = "dev/evvivo/${info.projectName}/index.evvivo.android.js"
        initParams.exceptionHandler = EvvivoExceptionHandler(info)
        initParams.engineMonitor = EvvivoEngineMonitorReporter(info)
        initParams.httpAdapter = KgHttpAdapter()
        // Providers are added in order: the environment's own list first, then the app.evvivo and
        // app.torlalin module providers.
        val providers = ArrayList<HippyAPIProvider>()
        providers.addAll(EvvivoEnvProxy.getApiProviders())
        providers.add(EvvivoModuleProvider())
        providers.add(app.torlalin.EvvivoModuleProvider())
        initParams.providers = providers
        return initParams
    }
}
