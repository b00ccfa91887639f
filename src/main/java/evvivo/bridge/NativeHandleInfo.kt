/*
 * Mutable holder of an event name, optional target project names and a data map, compared and
 * hashed by all three fields.
 */
package evvivo.bridge

import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap

class NativeHandleInfo{
  lateinit var eventName: String
  var projectNameArray: HippyArray? = null
  lateinit var dataMap: HippyMap

  /**
   * Reading eventName or dataMap before they are set throws, so equals, hashCode and toString need
   * both assigned first.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NativeHandleInfo) return false
    if (projectNameArray != other.projectNameArray) return false
    if (eventName != other.eventName) return false
    if (dataMap != other.dataMap) return false
    return true
  }

  /**
   * The fields are mutable, so changing one after using an instance as a hash key makes it
   * unfindable.
   */
  override fun hashCode(): Int {
    // The nullable hashCode extension gives 0 for a null projectNameArray, which matches equals
    // treating two nulls as equal.
    var result = projectNameArray.hashCode()
    result = 31 * result + eventName.hashCode()
    result = 31 * result + dataMap.hashCode()
    return result
  }
  override fun toString(): String {
    return "NativeEvvivoHandleInfo(toProjectNameArray=${projectNameArray}, eventName=${eventName}, dataMap=${dataMap})"
  }
}
