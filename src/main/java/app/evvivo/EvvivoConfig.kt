/*
 * Holds mutable loader settings: app identity strings, feature flags, and optional adapters and
 * callbacks that callers assign before passing the config on. Every adapter and callback field is
 * nullable and starts null. The strings appId, baseUrl and channel start empty, debugEnabled
 * starts true and preloadEnabled starts false.
 */
package app.evvivo

import android.app.Application
import evvivo.adapter.AdPreloadManager
import evvivo.adapter.BridgeCallback
import evvivo.adapter.BundleDownloader
import evvivo.adapter.CacheStore
import evvivo.adapter.ErrorReporter
import evvivo.adapter.StatsReporter
import evvivo.dispatch.Dispatcher
import evvivo.factory.BridgeFactory
import evvivo.loader.util.EvvivoLogger
import java.util.concurrent.AbstractExecutorService

class EvvivoConfig {
    /**
     * Starts at 0; nothing in this class limits its range.
     */
    var priority: Int = 0
    var loaderConfig: EngineModeResolver? = null
    var application: Application? = null
    var debugEnabled = true
    var appId: String = ""
    var baseUrl: String = ""
    var channel: String = ""
    /**
     * Has no getter here, so outside code can only replace it through setVersion.
     */
    private var version: Int = 0
    var preloadEnabled: Boolean = false
    var reportCallback: ReportDataListener? = null
    var performanceListener: PerformanceReportListener? = null
    var interceptor: EngineParamsProvider? = null
    var httpClient: BundleDownloader? = null
    var cacheStore: CacheStore? = null
    var downloader: AdPreloadManager? = null
    var resourceLoader: BridgeCallback? = null
    var bridgeFactory: BridgeFactory? = null
    var fileSystem: ErrorReporter? = null
    var statsReporter: StatsReporter? = null
    var moduleFactory: EvvivoLogger.LogCallback? = null
    var dispatcher: Dispatcher? = null
    var errorListener: BundleErrorListener? = null
    var executor: AbstractExecutorService?= null

    // version can only be written from outside
    fun setVersion(version: Int) {
        this.version = version
    }
}
