/*
 * Fills the engine's EvvivoConfig with this app's settings: the application, fixed identity and
 * behavior values, and an adapter for each engine hook. configureEngine only assigns fields on the
 * option it receives. Priority and version are 1 and debug logging is always on, while preloading
 * follows Global.isPreloadEnabled(). The executor comes from ThreadPoolHelper with sizes 2 and 4
 * over an unbounded LinkedBlockingQueue.
 */
package app.aldazo

import android.app.Application
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import app.evvivo.EvvivoConfig
import app.evvivo.EvvivoLoaderModule
import app.evvivo.adapter.BundleDownloadAdapter
import app.evvivo.adapter.FirstFrameReportAdapter
import app.evvivo.adapter.EvvivoEngineParamsFactory
import app.evvivo.adapter.EvvivoExceptionAdapter
import app.evvivo.adapter.EvvivoPatchDownloadAdapter
import app.evvivo.adapter.EvvivoPreloadJsAdapter
import app.evvivo.adapter.EvvivoRemoteDebugConfig
import app.evvivo.adapter.DefaultEvvivoConfig
import app.evvivo.adapter.KaraEngineModeAdapter
import app.evvivo.adapter.LoadResultReportAdapter
import app.evvivo.adapter.ReportDataReadyAdapter
import java.util.concurrent.LinkedBlockingQueue

/**
 * 继承HippyLoaderModule类，配置hippy引擎
 */
open class ShellEvvivoLoader : EvvivoLoaderModule() {
    private val moduleName = "ShellEvvivoLoaderModule"
    /**
     * A triple-quoted string keeps its line breaks, so the value assigned to appId spans several
     * lines.
     */
    private val publicKey = """MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+3RIHCUCaNShDfCKLFO+8enuP
q11xCXsgavUw/UzmtN6xB9vvauW+XQ6a7jCnwHUgh1UaYfqnzQPMqyc0fFCY3nF7
Wzgish7/m6179rbQqHUXqljsZHtcO8fJBsnv8wXIV5fjipovfF5JgSufPeTscoib
jh5PFIjLhhVUFv3cPQIDAQAB"""

    /**
     * configureEngine()是一个override方法，内部配置了HippyConfig内的各项接口
     */
    override fun configureEngine(option: EvvivoConfig) {
        // Logged once per call under moduleName, before any field is set.
        LogUtil.i(moduleName, "applyOptions")
        // 配置 hippy需要的application
        if (Global.getContext() != null) {
            // The cast assumes the global context is an Application and throws ClassCastException
            // otherwise; a null context leaves option.application unchanged and is only logged.
            option.application = Global.getContext() as Application
        } else {
            LogUtil.e(moduleName, "Global context is null")
        }
        // 配置AppId
        option.appId = publicKey
        // 配置 优先级
        option.priority = 1
        // hippy版本号
        option.setVersion(1)
        // hippy日志开关
        option.debugEnabled = true
        // 预加载开关
        option.preloadEnabled = Global.isPreloadEnabled()

        // 配置 引擎类型
        option.loaderConfig = KaraEngineModeAdapter()
        // 配置 首屏渲染回调
        option.reportCallback = FirstFrameReportAdapter()
        // 配置 性能检测回调
        option.performanceListener = ReportDataReadyAdapter()
        // 配置 引擎初始化参数
        option.interceptor = EvvivoEngineParamsFactory()
        // 配置 bundle包下载
        option.httpClient = BundleDownloadAdapter
        // 配置 公共包预加载
        option.downloader = EvvivoPreloadJsAdapter
        // 配置 bundle包下载结束回调
        option.errorListener = LoadResultReportAdapter()
        // 配置 获取bundle过程
        option.cacheStore = EvvivoPatchDownloadAdapter
        // 配置 hippy远程调试
        option.dispatcher = EvvivoRemoteDebugConfig()
        // 配置 泛化默认属性
        option.bridgeFactory = DefaultEvvivoConfig()
        // 配置 运行在独立线程池的线程
        option.executor = ThreadPoolHelper.instance.createThreadPool(
            "evvivo-loader-thread",
            2, 4, LinkedBlockingQueue<Runnable>()
        )
        // Set last; apart from application, every assignment above runs unconditionally.
        option.fileSystem = EvvivoExceptionAdapter()
    }
}
