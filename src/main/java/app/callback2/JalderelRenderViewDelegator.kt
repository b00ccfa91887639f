/*
 * Observes one render view's lifecycle for a named page: it logs creation and load events,
 * registers three external modules, and builds launch and exit performance metrics. Launch metrics
 * need two inputs that arrive through separate callbacks, the launch cost data and the page load
 * result. Each callback stores its input and calls reportLaunchIfReady, which schedules work on
 * the thread pool only once both inputs are present. The execute mode is JS whenever pageScheme is
 * non-empty and otherwise the constructor's mode, and both metric builders use that effective
 * mode. Built metrics are only logged, and only in debug mode.
 */
package app.callback2

import android.util.ArrayMap
import app.adapter.LogAdapter
import app.bridge.PageBridge
import app.bridge.SharedPreferencesModule
import app.core.AppContextHolder2
import app.report3.buildExitMetrics
import app.report3.buildLaunchMetrics
import app.report3.toJsonOrEmpty
import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import com.tencent.kuikly.core.render.android.exception.ErrorReason
import com.tencent.kuikly.core.render.android.performace.KRMonitorType
import com.tencent.threadpool.ThreadPoolHelper
import perf.launch.LaunchCostMetrics
import perf.page.PageStats
import ik.RenderExport
import tk.RenderViewObserver

/**
 * 默认的 Jalderel 渲染视图代理
 *
 *      记录渲染视图的生命周期日志，注册 HRBridgeModule，
 *      并在启动数据和页面加载结果都就绪后，在线程池中构建启动性能指标
 */
open class JalderelRenderViewDelegator(
    val pageName: String,
    val viewTag: String = pageName,
    val syncRendering: Boolean = true,
    val mode: KuiklyRenderCoreExecuteMode = KuiklyRenderCoreExecuteMode.JVM,
    val extra: Map<String, Any> = emptyMap()
) : RenderViewObserver {
    private val logTag = "DefaultJalderelRenderViewDelegator-${viewTag}"
    /**
     * Captured at construction, so the reported load duration includes any time between creating
     * the delegator and the page finishing its load.
     */
    internal val launchTime: Long = System.currentTimeMillis()
    var pageScheme = "" // 非空时以 JS 模式执行
    /**
     * Both stay null until their callback fires and are never cleared, so every later call to
     * reportLaunchIfReady, once both are set, schedules another report.
     */
    private var launchData: LaunchCostMetrics? = null
    private var pageLoadComplete: PageLoadComplete? = null

    // 收集页面加载完成的状态、耗时
    class PageLoadComplete(
        val isSucceed: Boolean,//页面加载是否成功
        val errorReason: ErrorReason?,//失败时的错误原因
        val onPageLoadComplete: Long,// 从创建代理到页面加载完成的耗时，单位毫秒
    ) {
        /**
         * Value equality over all three fields; hashCode combines the same fields with the usual
         * 31 multiplier, so equal instances hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PageLoadComplete) return false
            if (isSucceed != other.isSucceed) return false
            if (errorReason != other.errorReason) return false
            if (onPageLoadComplete != other.onPageLoadComplete) return false
            return true
        }

        override fun hashCode(): Int {
            var result = isSucceed.hashCode()
            result = 31 * result + (errorReason?.hashCode() ?: 0)
            result = 31 * result + onPageLoadComplete.hashCode()
            return result
        }

        override fun toString(): String {
            return "PageLoadComplete(isSucceed=$isSucceed, errorReason=$errorReason, onPageLoadComplete=$onPageLoadComplete)"
        }
    }

    override fun syncRenderingWhenPageAppear(): Boolean = syncRendering

    override fun coreExecuteMode(): KuiklyRenderCoreExecuteMode {
        return if (pageScheme.isNotEmpty()) {
            KuiklyRenderCoreExecuteMode.JS
        } else {
            mode
        }
    }

    override fun onGetLaunchData(data: LaunchCostMetrics) {
        super.onGetLaunchData(data)
        launchData = data
        reportLaunchIfReady()
    }

    override fun onJalderelRenderViewCreated() {
        super.onJalderelRenderViewCreated()
        LogAdapter.i(logTag, "onJalderelRenderViewCreated $viewTag, syncRenderingWhenPageAppear:$syncRendering")
    }

    override fun onJalderelRenderContentViewCreated() {
        super.onJalderelRenderContentViewCreated()
        LogAdapter.i(logTag, "onJalderelRenderContentViewCreated $viewTag")
    }

    override fun onPageLoadComplete(
        succeed: Boolean,
        errorReason: ErrorReason?,
        executeMode: KuiklyRenderCoreExecuteMode
    ) {
        LogAdapter.i(logTag, "onPageLoadComplete $succeed, $errorReason, $executeMode")
        super.onPageLoadComplete(succeed, errorReason, executeMode)
        // For example, a delegator created at 1000 ms whose page loads at 1350 ms records
        // onPageLoadComplete = 350.
        pageLoadComplete = PageLoadComplete(succeed, errorReason, System.currentTimeMillis() - launchTime) // 计算耗时
        reportLaunchIfReady()
    }


    override fun performanceMonitorTypes(): List<KRMonitorType> {
        return listOf(
            KRMonitorType.LAUNCH,
            KRMonitorType.FRAME,
            KRMonitorType.MEMORY
        )
    }

    override fun onGetPerformanceData(
        data: PageStats
    ) {
        super.onGetPerformanceData(data)
        // Exit metrics are built on the thread pool rather than on the calling thread.
        ThreadPoolHelper.instance.execute {
            reportPerformanceData(data)
        }
    }

    override fun registerExternalRenderView(jalderelRenderExport: RenderExport) {
        super.registerExternalRenderView(jalderelRenderExport)
    }

    override fun registerExternalModule(jalderelRenderExport: RenderExport) {
        super.registerExternalModule(jalderelRenderExport)

        // 外部模块注册
        jalderelRenderExport.exportModule("HRBridgeModule") {
            BridgeReport()
        }
        // The render SDK's page storage module, which the render stand-in does not hold
        jalderelRenderExport.exportModule("KRSharedPreferencesModule") {
            SharedPreferencesModule()
        }
        // The render SDK's router module (openPage/closePage), which the render stand-in does not hold
        jalderelRenderExport.exportModule("KRRouterModule") {
            PageBridge()
        }

    }

    /**
     * onGetLaunchData 和 onPageLoadComplete 都会调用这里，两者数据齐备后才在线程池中处理启动数据。
     */
    fun reportLaunchIfReady() {
        // Both fields are copied into locals first, so the pool task uses the values seen at this
        // moment even if a later callback replaces them.
        val localLaunchData = launchData ?: return
        val localLoadComplete = pageLoadComplete ?: return
        ThreadPoolHelper.instance.execute {
            reportPageLoad(localLoadComplete, localLaunchData)
        }
    }

    // 构建性能指标，调试模式下打印
    private fun reportPerformanceData(data: PageStats) {
        // Uses the effective mode, which a non-empty pageScheme sets to JS.
        val metrics = buildExitMetrics(
            pageStats = data,
            executeMode = coreExecuteMode()
        )
        if (AppContextHolder2.isDebugMode()) {
            LogAdapter.d(logTag, "onGetPerformanceData ${metrics.toJsonOrEmpty()}")
        }
    }

    // 带上页面加载结果构建启动性能指标，调试模式下打印
    private fun reportPageLoad(loadComplete: PageLoadComplete, data: LaunchCostMetrics) {
        // Capacity is the number of extra entries plus the three fixed keys added below.
        val extraParams = ArrayMap<String, String>(this.extra.size + 3)
        // Every extra value is stored as its toString() text.
        extraParams.putAll(this.extra.mapValues { it.value.toString() })
        // The fixed keys are put after extra, so they override any extra entry with the same name;
        // a failed load with no reason after 350 ms gives isSucceed=-1, errorReason empty and
        // onPageLoadComplete=350.
        extraParams["isSucceed"] = if (loadComplete.isSucceed) "1" else "-1"
        extraParams["errorReason"] = loadComplete.errorReason?.name.orEmpty()
        extraParams["onPageLoadComplete"] = loadComplete.onPageLoadComplete.toString()
        // 构建启动性能指标
        val metrics = buildLaunchMetrics(
            cost = data,
            pageName = this.pageName,
            executeMode = coreExecuteMode(),
            params = extraParams
        )
        if (AppContextHolder2.isDebugMode()) {
            LogAdapter.d(logTag, "tryReportLaunch ${metrics.toJsonOrEmpty()}")
        }

    }
}
