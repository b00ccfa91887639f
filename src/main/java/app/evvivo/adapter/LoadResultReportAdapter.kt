/*
 * A stateless listener that turns each bundle load error into a load-result report.
 */
package app.evvivo.adapter

import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.lordaren.modular.component.evvivo.EvvivoReporter
import app.evvivo.BundleErrorListener

/**
 * 加载结果上报适配器
 */
internal class LoadResultReportAdapter : BundleErrorListener {

    @JvmField
    val adapterName: String = "ShellReportLoadResultAdapter"

    override fun onError(
        loadResultCode: Int,
        stage: Int,
        message: String?,
        zenroDorBundleInfo: ZenroDorBundleInfo
    ) {
        // Only the result code and bundle info are forwarded. The stage and message are dropped.
        EvvivoReporter.evvivoLoadResultReport(loadResultCode, zenroDorBundleInfo)
    }
}
