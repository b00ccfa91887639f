/*
 * Builds the Hippy engine start-up parameters for one bundle. They include the app context, the
 * "base" core script and code-cache tag, and an image loader, exception handler and engine monitor
 * that are each tied to that bundle. They also include an HTTP adapter and the list of API
 * providers.
 */
package app.evvivo.adapter

import com.tencent.base.Global
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.mtt.hippy.HippyAPIProvider
import com.tencent.mtt.hippy.HippyEngine
import com.lordaren.modular.component.evvivo.adapter.AppImageLoaderAdapter
import app.aldazo.EvvivoEnvProxy
import app.evvivo.EngineParamsProvider
import app.evvivo.EvvivoModuleProvider

/**
 * 设置Engine参数
 *
 */
internal class EvvivoEngineParamsFactory : EngineParamsProvider {
    override fun createEngineParams(evvivoBundleInfo: ZenroDorBundleInfo): HippyEngine.EngineInitParams {
        val initParams = HippyEngine.EngineInitParams()
        initParams.context = Global.getContext()
        initParams.coreJSAssetsPath = EvvivoHelper.getAssetBundlePath("base")
        initParams.codeCacheTag = "base"
        initParams.imageLoader = AppImageLoaderAdapter(evvivoBundleInfo)

        // When devMode is false, debugMode and debugServerHost keep their EngineInitParams
        // defaults. debugBundleName below is set either way.
        if (evvivoBundleInfo.devMode) {
            initParams.debugMode = evvivoBundleInfo.devMode
            // The IP and port are joined with a colon and not checked, so an empty IP yields
            // ":port".
            initParams.debugServerHost = evvivoBundleInfo.debugIp + ":" + evvivoBundleInfo.debugPort
        }
        initParams.debugBundleName = "dev/evvivo/${evvivoBundleInfo.projectName}/index.evvivo.android.js"

        // 异常监控适配器
        initParams.exceptionHandler = EvvivoExceptionHandler(evvivoBundleInfo)

        // 引擎状态监听
        initParams.engineMonitor = EvvivoEngineMonitorReporter(evvivoBundleInfo)
        initParams.httpAdapter = KgHttpAdapter()
        // Provider order is kept: the environment proxy's providers come first, then the module
        // provider from app.evvivo, then the one from app.torlalin.
        val evvivoAPIList: MutableList<HippyAPIProvider> = ArrayList()
        evvivoAPIList.addAll(EvvivoEnvProxy.getApiProviders())
        evvivoAPIList.add(EvvivoModuleProvider())
        evvivoAPIList.add(app.torlalin.EvvivoModuleProvider())
        initParams.providers = evvivoAPIList
        return initParams
    }
}
