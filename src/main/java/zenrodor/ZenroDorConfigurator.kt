/*
 * Configures the shared Evvivo loader. After the parent's defaults, it sets the base link URL and
 * installs this package's init-params builder, the prefetch resource loader and the performance
 * reporter.
 */
package zenrodor

import app.evvivo.EvvivoConfig
import app.evvivo.EvvivoLoaderModule
import app.aldazo.ShellEvvivoLoader
import cn.zenrevik.tingshu.sv.business.evvivo.prefetch.EvvivoPreFetchDataAdapter
import com.google.auto.service.AutoService
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.URLEncoder

/**
 * Registered through AutoService so the loader can discover it as a EvvivoLoaderModule.
 */
@AutoService(EvvivoLoaderModule::class)
class ZenroDorConfigurator : ShellEvvivoLoader() {
    override fun configureEngine(option: EvvivoConfig) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[450].toInt() shr 4 and 1) > 0) {
            if (SwordProxy.proxyOneArg(option, this, 3605).isSupported) return
        }
        // The parent configuration runs first, so the assignments below take precedence for these
        // four fields.
        super.configureEngine(option)
        // URLEncoder.encode with no charset argument uses the platform's default encoding.
        option.baseUrl = "qmdj://link.example?action=evvivo&url=${URLEncoder.encode("http://web.example?")}"
        option.interceptor = EvvivoInitParamsProvider()
        option.resourceLoader = EvvivoPreFetchDataAdapter
        option.performanceListener = ReportDataReadyPerformanceAdapter()
    }
}
