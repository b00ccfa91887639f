/*
 * Times one loader step on the monotonic elapsedRealtime clock, from construction or a given start
 * until finish is called.
 */
package evvivo.bridge

import android.os.SystemClock

class LoaderTimingEvent(val eventName: String, var jsVersion: String = "", var isCodeCache: Boolean = false, val startTime: Long = SystemClock.elapsedRealtime()) {
  private var markTime = 0L
  var totalTime = 0L
    private set

  /**
   * totalTime stays 0 until this runs, and each later call measures again from the same startTime.
   */
  fun finish() {
    markTime = SystemClock.elapsedRealtime()
    totalTime = markTime - startTime
  }

  override fun toString(): String {
    return "(eventName = ${eventName}, jsVersion = ${jsVersion}, totalTime = ${totalTime})"
  }
}
