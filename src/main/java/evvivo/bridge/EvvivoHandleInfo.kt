/*
 * Bundles an incoming Hippy request map with the promise that answers it.
 */
package evvivo.bridge

import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise

data class EvvivoHandleInfo(
  val request: HippyMap,
  val promise: Promise
)
