// Stand-in for the Kuikly render SDK (com.tencent.kuikly; reached here as tk.RenderViewObserver):
// the delegate through which a render view tells its host about the page's life (created, loaded,
// launch and performance data) and asks it for its settings and extra modules. Every member has
// the engine's default, so a host overrides only what it needs.
package tk

import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import com.tencent.kuikly.core.render.android.exception.ErrorReason
import com.tencent.kuikly.core.render.android.performace.KRMonitorType
import ik.RenderExport
import perf.launch.LaunchCostMetrics
import perf.page.PageStats

interface RenderViewObserver {
    fun syncRenderingWhenPageAppear(): Boolean = true

    fun coreExecuteMode(): KuiklyRenderCoreExecuteMode = KuiklyRenderCoreExecuteMode.JVM

    fun onJalderelRenderViewCreated() {}

    fun onJalderelRenderContentViewCreated() {}

    fun onPageLoadComplete(
        succeed: Boolean,
        errorReason: ErrorReason?,
        executeMode: KuiklyRenderCoreExecuteMode
    ) {
    }

    fun onGetLaunchData(data: LaunchCostMetrics) {}

    fun performanceMonitorTypes(): List<KRMonitorType> = emptyList()

    fun onGetPerformanceData(data: PageStats) {}

    fun registerExternalRenderView(jalderelRenderExport: RenderExport) {}

    fun registerExternalModule(jalderelRenderExport: RenderExport) {}

    fun registerTDFModule(jalderelRenderExport: RenderExport) {}

    fun registerViewExternalPropHandler(jalderelRenderExport: RenderExport) {}

    fun onUnhandledException(e: Throwable, reason: ErrorReason, mode: KuiklyRenderCoreExecuteMode) {}

    fun enablePreloadCoreClassInDexMode(): Boolean = false
}
