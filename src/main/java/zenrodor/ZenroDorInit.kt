/*
 * A startup task, ordered after accept_privacy, that registers an activity-resume callback on its
 * async thread. Each time an activity resumes in the main process while KaraEvneViaInstance
 * reports not initialized, the callback calls its init. A master view that failed to render is
 * therefore tried again on a later resume.
 */
package zenrodor

import android.app.Activity
import app.core.AppContextHolder2
import app.dispatch.Task2
import adapter.ActivityLifecycleAdapter
import app.runtime.AppConfig as RuntimeConfig
import app.runtime.LifecycleDispatcher
import app.startup2.AppConfig
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import com.lordaren.modular.common.base.util.ProcessUtil
import evnevia.KaraEvneViaInstance

@Init(id = "business-evvivo")
class ZenroDorInit : Task2<Any?>() {
    val listener = EvvivoInitLifecycleCallback()

    private fun registerListeners() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[452].toInt() shr 6 and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 3623).isSupported) return
        }
        LifecycleDispatcher.getInstance().apply {
            // Removing first means repeated calls on this task leave only one registration of its
            // listener.
            removeActivityCallback(listener)
            addActivityCallback(listener)
        }
    }

    class EvvivoInitLifecycleCallback : ActivityLifecycleAdapter() {
        override fun onActivityResumed(activity: Activity) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[452].toInt() shr 1 and 1) > 0) {
                if (SwordProxy.proxyOneArg(activity, this, 3618).isSupported) return
            }
            // init can still return without setting the flag when EvvivoGlobal is not ready, so a
            // later resume tries again.
            if (KaraEvneViaInstance.isNotInitialized() && ProcessUtil.isMainProcess(AppContextHolder2.getContext())) {
                LogUtil.g("EvvivoInit", "evvivo initEvneVia ${RuntimeConfig.getQua()}")
                KaraEvneViaInstance.init()
            }
        }
    }

    override fun getTaskMode(): TaskMode {
        // Only the registration runs on the task's async thread; init runs later from the resume
        // callback.
        return TaskMode.RunOnAsyncThread
    }

    override fun execute(appConfig: AppConfig, param: Any?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[454].toInt() shr 0 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(appConfig, param), this, 3633).isSupported) return
        }
        registerListeners()
    }

    override fun getDependencies(): MutableList<String?> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[453].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3628)
            if (result.isSupported) {
                return result.result as MutableList<String?>
            }
        }
        // This task is ordered after the task with id accept_privacy.
        return mutableListOf("accept_privacy")
    }

    companion object {
    }
}
