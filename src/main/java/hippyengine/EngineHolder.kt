package hippyengine

import com.tencent.mtt.hippy.HippyEngine

/**
 * A preloaded engine and when it was made (elapsedRealtime).
 */
class EngineHolder {
    var engine: HippyEngine? = null
    var createdAt: Long = 0L
}
