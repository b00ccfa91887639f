/*
 * Observes the render view of one page. It logs lifecycle events, registers an HRBridgeModule
 * export, and builds launch and performance metrics that are logged when
 * AppContextHolder.isDebug() is true. Launch reporting joins two separate callbacks:
 * onGetLaunchData and onPageLoadComplete each store their half and call tryReportLaunch, which
 * goes ahead only once both fields are set, in whichever order they arrive. Metric assembly runs
 * on ThreadPoolHelper.defaultPool in companion functions that read the delegator's fields. The
 * execute mode reported to the host becomes JS whenever jsSource holds text.
 */
package com.lordaren.lib_jalderel.module

import android.util.ArrayMap

import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import com.tencent.kuikly.core.render.android.exception.ErrorReason
import com.tencent.kuikly.core.render.android.performace.KRMonitorType
import com.tencent.threadpool.ThreadPoolHelper

import app.core.AppContextHolder2 as AppContextHolder

import perf.page.PageStats as PerformanceData

import app.adapter.LogAdapter as Logger

import perf.launch.LaunchCostMetrics as LaunchData

import ik.RenderExport as JalderelRenderExport

import app.callback2.BridgeReport as KRBridgeModule
import app.report3.buildExitMetrics
import app.report3.buildLaunchMetrics
import app.report3.toJsonOrEmpty

import tk.RenderViewObserver as KuiklyRenderViewDelegator

class DefaultJalderelRenderViewDelegator(
    val pageName: String,
    val viewTag: String = pageName,
    val syncRendering: Boolean = true,
    val mode: KuiklyRenderCoreExecuteMode = KuiklyRenderCoreExecuteMode.JVM,
    val extra: Map<String, Any> = mapOf(),
) : KuiklyRenderViewDelegator {

    /**
     * Read only by coreExecuteMode; while it stays empty, the mode passed to the constructor is
     * the one reported.
     */
    private var jsSource: String = ""
    private val logTag = "DefaultJalderelRenderViewDelegator-${viewTag}"
    /**
     * Captured when the delegator is built, so the load duration counts from construction; for
     * example, created at 1000 and loaded at 1450 gives 450.
     */
    private val launchTimeMillis = System.currentTimeMillis()

    /**
     * Both stay null until their callbacks arrive, and tryReportLaunch returns early while either
     * is missing.
     */
    private var pageLoadComplete: PageLoadComplete? = null
    private var launchData: LaunchData? = null

    private data class PageLoadComplete(
        val isSucceed: Boolean,
        val errorReason: ErrorReason?,
        val onPageLoadComplete: Long
    )

    override fun coreExecuteMode(): KuiklyRenderCoreExecuteMode {
        return if (jsSource.isNotEmpty()) KuiklyRenderCoreExecuteMode.JS else mode
    }

    // Reports only once both the launch data and the page load result are known
    private fun tryReportLaunch() {
        val data = launchData ?: return
        val lc = pageLoadComplete ?: return
        // Builds and logs the metrics off the calling thread; the lambda captures the two non-null
        // snapshots taken just above.
        ThreadPoolHelper.defaultPool.execute {
            reportLaunch(this, lc, data)
        }
    }

    override fun onGetLaunchData(data: LaunchData) {
        super.onGetLaunchData(data)
        this.launchData = data
        tryReportLaunch()
    }

    override fun onGetPerformanceData(data: PerformanceData) {
        super.onGetPerformanceData(data)
        // Performance data does not wait for launch data or page load; each call is handed
        // straight to the pool.
        ThreadPoolHelper.defaultPool.execute {
            reportPerformanceData(data, this)
        }
    }

    override fun onJalderelRenderContentViewCreated() {
        super.onJalderelRenderContentViewCreated()
        Logger.i(logTag, "onJalderelRenderContentViewCreated $viewTag")
    }

    override fun onJalderelRenderViewCreated() {
        super.onJalderelRenderViewCreated()
        Logger.i(logTag, "onJalderelRenderViewCreated $viewTag, syncRenderingWhenPageAppear:$syncRendering")
    }

    override fun onPageLoadComplete(
        succeed: Boolean,
        reason: ErrorReason?,
        executeMode: KuiklyRenderCoreExecuteMode,
    ) {
        Logger.i(logTag, "onPageLoadComplete $succeed, $reason, $executeMode")
        super.onPageLoadComplete(succeed, reason, executeMode)
        // Subtracts the construction time, so a page that finishes loading 450 ms after the
        // delegator was created stores 450.
        val loadDuration = System.currentTimeMillis() - launchTimeMillis
        this.pageLoadComplete = PageLoadComplete(succeed, reason, loadDuration)
        tryReportLaunch()
    }

    override fun registerExternalModule(jalderelRenderExport: JalderelRenderExport) {
        super.registerExternalModule(jalderelRenderExport)
        // Registered as a factory lambda under this name rather than as a ready-made instance.
        jalderelRenderExport.exportModule("HRBridgeModule") {
            KRBridgeModule()
        }
    }

    override fun registerExternalRenderView(jalderelRenderExport: JalderelRenderExport) {
        super.registerExternalRenderView(jalderelRenderExport)
    }

    override fun registerTDFModule(jalderelRenderExport: JalderelRenderExport) {
        super.registerTDFModule(jalderelRenderExport)
    }

    override fun registerViewExternalPropHandler(jalderelRenderExport: JalderelRenderExport) {
        super.registerViewExternalPropHandler(jalderelRenderExport)
    }

    // 上屏前是否进行一次同步刷新，默认返回true
    override fun syncRenderingWhenPageAppear(): Boolean {
        return syncRendering
    }

    // 自定义性能监控类型
    override fun performanceMonitorTypes(): List<KRMonitorType> {
        return listOf(KRMonitorType.LAUNCH, KRMonitorType.FRAME, KRMonitorType.MEMORY)
    }

    // 加载进行异常
    override fun onUnhandledException(
        e: Throwable,
        reason: ErrorReason,
        mode: KuiklyRenderCoreExecuteMode,
    ) {
        super.onUnhandledException(e, reason, mode)
    }

    // DEX模式下是否在业务初始化时就进行核心代码类预加载
    override fun enablePreloadCoreClassInDexMode(): Boolean {
        return super.enablePreloadCoreClassInDexMode()
    }

    companion object {
        private fun reportPerformanceData(
            data: PerformanceData,
            delegator: DefaultJalderelRenderViewDelegator
        ) {
            // The exit metrics are only logged here, and only when the debug check passes.
            val extra = buildExitMetrics(data, delegator.mode)
            if (AppContextHolder.isDebug()) {
                Logger.d(
                    delegator.logTag,
                    "onGetPerformanceData ${extra.toJsonOrEmpty()}",
                )
            }
        }

        private fun reportLaunch(
            delegator: DefaultJalderelRenderViewDelegator,
            lc: PageLoadComplete,
            data: LaunchData
        ) {
            // Sized for the caller's extra entries plus the three fixed keys added below.
            val extra: MutableMap<String, String> = ArrayMap(delegator.extra.size + 3)
            // Every caller value is turned into a string with toString; the fixed keys set next
            // overwrite any caller key with the same name.
            extra.putAll(delegator.extra.mapValues { it.value.toString() })
            // A success is encoded as "1" and a failure as "-1".
            extra["isSucceed"] = if (lc.isSucceed) "1" else "-1"
            // Set to an empty string when the load reported no error reason.
            extra["errorReason"] = lc.errorReason?.name ?: ""
            extra["onPageLoadComplete"] = lc.onPageLoadComplete.toString()
            val jalderelExtra = buildLaunchMetrics(
                data,
                delegator.pageName,
                delegator.mode,
                extra,
            )
            if (AppContextHolder.isDebug()) {
                Logger.d(
                    delegator.logTag,
                    "tryReportLaunch ${jalderelExtra.toJsonOrEmpty()}",
                )
            }
        }
    }
}
