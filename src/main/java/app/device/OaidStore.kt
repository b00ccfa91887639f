/*
 * Keeps the OAID string in a global preference under the key GLOBAL_OAID, read and written through
 * a delegated property; when a SwordSwitches bit is set and SwordProxy reports support, the proxy
 * takes over the read or skips the write.
 */
package app.device

import app.prefs.spOfGlobalString

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object OaidStore {

  private var OAID: String by spOfGlobalString("GLOBAL_OAID")

  fun getOaid(): String {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && (switches1[511].toInt() shr 1 and 1) > 0) {
      val runner = SwordProxy.proxyOneArg(null, this, 4090)
      if (runner.isSupported) return runner.result as String
    }
    return OAID
  }

  fun setOaid(value: String) {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && (switches1[511].toInt() shr 2 and 1) > 0 &&
      SwordProxy.proxyOneArg(value, this, 4091).isSupported
    ) {
      return
    }
    OAID = value
  }
}
