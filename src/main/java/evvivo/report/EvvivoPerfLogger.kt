/*
 * Builds a short message from a loader performance report naming the package source, project and
 * JS version, writes it to the log, and in debug mode also shows it as a bottom toast.
 */
package evvivo.report

import android.view.Gravity
import android.widget.Toast
import app.config.provider.ConfigServiceProvider
import com.tencent.component.utils.LogUtil
import evvivo.bridge.LoaderPerformanceReport
import com.lordaren.modular.common.base.util.ToastUtil

class EvvivoPerfLogger {
    companion object {
        private val TAG = "CommonLogUtil"

        fun tag(): String {
            return TAG
        }

        fun reportLoaderPerformance(evvivoLoaderPerformanceReportData: LoaderPerformanceReport) {
            // For an asset file with project p and version 2 the message becomes 内置包 p：2;
            // otherwise 配置包 leads.
            var debugMsg = if (evvivoLoaderPerformanceReportData.isAssetFile)
                "内置包" else
                "配置包"
            debugMsg += " " +
                    evvivoLoaderPerformanceReportData.projectName + "：" +
                    evvivoLoaderPerformanceReportData.jsVersion

            LogUtil.g(tag(), debugMsg)
            if (ConfigServiceProvider.getConfigService().isDebug()) {
                ToastUtil.show(Toast.LENGTH_SHORT, debugMsg, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            }
        }
    }
}
