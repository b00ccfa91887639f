// Stand-in for the Tencent ad dynamic widget SDK's log (com.tencent.ams.dynamicwidget.utils):
// written from this project's callers; not the vendor's code.
package com.tencent.ams.dynamicwidget.utils

/** The widget SDK's log, to android.util.Log. */
object Log {
    fun d(tag: String, msg: String) {
        android.util.Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        android.util.Log.e(tag, msg)
    }
}
