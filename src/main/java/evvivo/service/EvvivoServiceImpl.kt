/*
 * Registered under a router path, this service implementation gives callers three things:
 * URL-driven preloading, a default half-screen dialog and view-helper creation. setEvvivoUrl first
 * rejects a blank URL. It then turns the URL into bundle info and builds engine parameters from
 * it. After that it starts a preload on EvvivoGlobal.evvivoNetwork, and the outcome arrives later
 * through a callback that logs it. init does nothing.
 */
package evvivo.service

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import app.garlerio.EvvivoViewLoaderConfig
import app.evvivo.EvvivoGlobal
import cn.zenrevik.tingshu.sv.business.evvivo.EvvivoViewHelperImpl
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.HippyEngine
import com.lordaren.modular.component.evvivo.ui.TownEvvivoViewControllerWrapper

@Route(path = "/evvivo/service")
class EvvivoServiceImpl: EvvivoService {

    companion object {

        /**
         * Only STATUS_OK counts as success; every other status is logged as a failure together
         * with its message.
         */
        private fun logPreloadResult(projectName: String, status: HippyEngine.EngineInitStatus, msg: String?) {
            if (status == HippyEngine.EngineInitStatus.STATUS_OK) {
                LogUtil.g("EvvivoService", "preloadEvvivo[${projectName}] succeed!")
            } else {
                LogUtil.l("EvvivoService", "preloadEvvivo[${projectName}] failed! msg=${msg}")
            }
        }
    }
    override fun init(context: Context?) {

    }

    override fun setEvvivoUrl(url: String?) {
        // Null, empty and whitespace-only URLs are rejected before any work is done.
        if (url.isNullOrBlank()) {
            LogUtil.l("EvvivoService", "preloadEvvivo[${url}] is invalid")
            return
        }
        // Exceptions thrown while building bundle info or parameters, or while starting the
        // preload, are logged and swallowed. The caller is never told about them.
        try {
            val bundleInfo = TownEvvivoViewControllerWrapper.createBundleInfo(url)
            if (bundleInfo == null) {
                LogUtil.l("EvvivoService", "preloadEvvivo[${url}] info is null")
                return
            }
            val param = EvvivoGlobal.evvivoRequest.createEngineParams(bundleInfo)
            // The returned code only reports the start of the preload. The final result arrives
            // through the callback, which may run after this method returns.
            val code = EvvivoGlobal.evvivoNetwork.preload(bundleInfo, param) { status, msg ->
                logPreloadResult(url, status, msg)
            }
            LogUtil.g("EvvivoService", "preloadEvvivo[${url}] start code=${code}")
        } catch (e: Exception) {
            LogUtil.c("EvvivoService", "preloadEvvivo[${url}] error", e)
        }
    }

    override fun openHalfEvvivo(activity: AppCompatActivity?, projectName: String): DialogFragment? {
        // Uses the interface's default implementation unchanged.
        return super.openHalfEvvivo(activity, projectName)
    }

    override fun createEvvivoViewHelper(context: Context, parent: ViewGroup?, lifecycleOwner: LifecycleOwner, config: EvvivoViewLoaderConfig): EvvivoService.EvvivoViewHelper {
        // A new helper is built on every call; nothing is cached here.
        return EvvivoViewHelperImpl(context, parent, lifecycleOwner, config)
    }
}
