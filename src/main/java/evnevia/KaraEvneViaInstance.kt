/*
 * Holds at most one master view wrapper for the process, with the initialized flag as the guard.
 * init returns early if the flag is set or EvvivoGlobal is not ready; otherwise it sets the flag
 * and rebuilds the wrapper with this object as listener. onRenderResult and destroy clear the
 * flag, so the next init builds again.
 */
package evnevia

import app.evvivo.EvvivoGlobal
import app.evvivo.update.EvvivoEngineListener
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyRootView
import com.lordaren.modular.component.evvivo.ui.TownEvvivoViewControllerWrapper

/**
 * Process-wide holder of one master Evvivo view. Init can be tried again after a failed render.
 */
object KaraEvneViaInstance : EvvivoEngineListener {

    private const val TAG = "KaraEvneViaInstance"

    /**
     * Volatile makes each write visible to readers on other threads; only this object writes it,
     * and isNotInitialized reads it.
     */
    @Volatile
    var initialized = false

    private var evvivoViewWrapper: TownEvvivoViewControllerWrapper? = null

    fun init() {
        LogUtil.g(TAG, "initEvneVia")
        if (initialized) {
            LogUtil.g(TAG, "init over")
            return
        }
        if (!EvvivoGlobal.isInitialized()) {
            LogUtil.g(TAG, "evvivo loader not init over")
            return
        }
        // The flag is set before the wrapper is built, so later init calls return early while the
        // render result is still pending.
        initialized = true
        // A wrapper left from a failed render is destroyed before the new one replaces it.
        evvivoViewWrapper?.destroy()
        evvivoViewWrapper = null
        evvivoViewWrapper = TownEvvivoViewControllerWrapper(
            EvvivoGlobal.context,
            "https://app.example?evvivo=master&createView=false&engineMode=normal&useLocal=1",
            this,
            null
        )
    }

    fun destroy() {
        evvivoViewWrapper?.apply {
            destroy()
        }
        // Clearing the flag lets the next init call build a fresh wrapper.
        initialized = false
    }

    override fun onProjectReady(projectName: String) {
    }

    override fun onEngineInit(
        resultCode: HippyEngine.EngineInitStatus,
        errorCode: Int
    ) {
    }

    override fun onRenderResult(
        resultCode: Int,
        subCode: Int,
        message: String?,
        evvivoView: HippyRootView?
    ) {
        LogUtil.g(TAG, "onEvvivoViewCreateResult resultCode = $resultCode, evvivoView = ${evvivoView != null}")
        // Any result other than success allows the master to be created again later
        if (resultCode != EvvivoEngineListener.CODE_OK) {
            initialized = false
        }
    }

    fun isNotInitialized(): Boolean {
        return !initialized;
    }
}
