package app.evvivo.update

import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise

/**
 * Handles a HippyMap request paired with a Promise and returns a Boolean result.
 */
interface PromiseMethodHandler {
    fun handle(evvivoMap: HippyMap, promise: Promise): Boolean

}
