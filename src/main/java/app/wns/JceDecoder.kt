/*
 * Decodes JCE bytes with UTF-8 strings into the struct passed in, filling it in place and
 * returning that same instance. Null or empty bytes give null, and so does any exception while
 * reading, including a null struct with bytes present; only the exception case is logged.
 */
package app.wns

import com.qq.taf.jce.JceStruct
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import com.qq.taf.jce.JceInputStream

object JceDecoder {
  fun <T : JceStruct> decodeStruct(struct: T?, bs: ByteArray?): T? {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && (switches1[886].toInt() shr 6 and 1) > 0) {
      val runner = SwordProxy.proxyMoreArgs(arrayOf(struct, bs), this, 7095)
      @Suppress("UNCHECKED_CAST")
      if (runner.isSupported) return runner.result as T?
    }
    if ((bs == null) || (bs.size == 0)) return null
    try {
      val inputStream = JceInputStream(bs).apply { setEncoding("utf8") }
      struct!!.readFrom(inputStream);
      return struct
    } catch (e: Exception) {
      LogUtil.b(TAG, e.toString())
    }
    return null
  }
  private const val TAG = "JceEncoder"
}
