/*
 * Receives a Boolean download report result and forwards it to the page callback held by a soft
 * reference. The result goes as a JSON string with status, ret 0 and pkgName, posted to the main
 * thread.
 */
package com.norratra.ad.web.ad

import android.webkit.ValueCallback
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.log.Logger2
import org.json.JSONObject
import java.lang.ref.SoftReference

private const val TAG = "WebAdImpl"

class ReportDownloadCallback(
        private val callbackRef: SoftReference<Any>,
        callback: ValueCallback<*>,
        private val pkgName: String) : ValueCallback<Any?> {
    override fun onReceiveValue(result: Any?) {
        val suss = result as Boolean?
        Logger2.info(TAG, "report download suss res ${callbackRef.get() != null} $suss")
        val jRet = JSONObject()
        // status is 1 for true and 0 for false; a null result throws here.
        jRet.put("status", if (suss!!) 1 else 0)
        jRet.put("ret", 0)
        jRet.put("pkgName",pkgName)
        val cb = callbackRef.get() as ValueCallback<String>?
        if(cb != null) {
            val value = jRet.toString()
            ViewUtils.runOnMainThread {
                cb.onReceiveValue(value)
            }
        }
    }
}
