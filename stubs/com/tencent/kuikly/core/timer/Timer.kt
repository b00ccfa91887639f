// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the page-side timer; a callback runs on
// the main thread's queue after the delay (0: on the next turn of the queue).
package com.tencent.kuikly.core.timer

import android.os.Handler
import android.os.Looper

fun setTimeout(delayMs: Int = 0, callback: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(callback, delayMs.toLong())
}
