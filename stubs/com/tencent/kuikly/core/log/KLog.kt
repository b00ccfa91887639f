// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the page-side log, over android.util.Log.
package com.tencent.kuikly.core.log

import android.util.Log

object KLog {
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
