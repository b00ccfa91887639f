package app.evvivo

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.evvivo.adapter.DefaultEvvivoConfig
import app.evvivo.adapter.EvvivoExceptionAdapter
import app.evvivo.adapter.EvvivoPatchDownloadAdapter
import app.evvivo.adapter.EvvivoPreloadJsAdapter
import app.evvivo.adapter.EvvivoRemoteDebugConfig
import app.evvivo.adapter.FirstFrameReportAdapter
import app.evvivo.adapter.KaraEngineModeAdapter
import app.evvivo.adapter.LoadResultReportAdapter
import app.evvivo.adapter.ReportDataReadyAdapter
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The loader's first lookup (the manifest's app.aldazo.ShellEvvivoLoader) needs the context of
 * its init content provider, which tests do not create; this one, found through ServiceLoader as
 * EvvivoGlobal's second lookup, configures the loader with the app's adapters.
 */
class InBuildLoaderModule : EvvivoLoaderModule() {
    override fun configureEngine(option: EvvivoConfig) {
        option.application = RuntimeEnvironment.getApplication()
        option.priority = 0
        option.loaderConfig = KaraEngineModeAdapter()
        option.reportCallback = FirstFrameReportAdapter()
        option.performanceListener = ReportDataReadyAdapter()
        option.errorListener = LoadResultReportAdapter()
        option.cacheStore = EvvivoPatchDownloadAdapter
        option.downloader = EvvivoPreloadJsAdapter
        option.dispatcher = EvvivoRemoteDebugConfig()
        option.bridgeFactory = DefaultEvvivoConfig()
        option.fileSystem = EvvivoExceptionAdapter()
        option.executor = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
    }
}
