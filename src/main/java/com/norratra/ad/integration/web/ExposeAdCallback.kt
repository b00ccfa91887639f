/*
 * Passes an integer expose result, together with this callback and its page response callback, to
 * an ExposeResultTask that runs on the main thread.
 */
package com.norratra.ad.integration.web

import android.webkit.ValueCallback
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.j.f.ExposeResultTask
import com.norratra.ad.web.bridge.JsBridge

class ExposeAdCallback (val responseCallback: JsBridge.ResponseCallback) : ValueCallback<Int> {
    override fun onReceiveValue(s: Int?) {
        ViewUtils.runOnMainThread(ExposeResultTask(this, s as Int?))
    }


}
