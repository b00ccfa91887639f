/*
 * Receives engine and render lifecycle events, with result codes in which zero means success and
 * every failure code is negative.
 */
package app.evvivo.update

import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyRootView

interface EvvivoEngineListener {
    /**
     * The companion is named, so a code can be reached as EvvivoEngineListener.CODE_OK or through
     * ResultCode.
     */
    companion object ResultCode {
        val CODE_OK: Int = 0
        val CODE_LOAD_FAILED: Int = -10
        val CODE_PARSE_FAILED: Int = -20
        val CODE_EXECUTE_FAILED: Int = -30
        val CODE_TIMEOUT: Int = -40
        val CODE_DOWNLOAD_FAILED = -80
        val CODE_VERIFY_FAILED = -90
        val CODE_CANCELLED: Int = -100
        val CODE_UNKNOWN: Int = -110
        val CODE_PATCH_FAILED: Int = -70

    }

    fun onRenderResult(resultCode: Int, subCode: Int, message: String?, evvivoView: HippyRootView?)

    fun onProjectReady(projectName: String)

    /**
     * onEngineReady and onEngineDestroy have empty bodies, so an implementer overrides them only
     * when needed.
     */
    fun onEngineReady() {
    }

    fun onEngineDestroy() {

    }

    fun onEngineInit(resultCode: HippyEngine.EngineInitStatus, engineId: Int)
}
