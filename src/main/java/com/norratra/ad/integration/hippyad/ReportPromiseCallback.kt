/*
 * Forwards an Int report result unchanged to the promise when a promise is given.
 */
package com.norratra.ad.integration.hippyad

import android.webkit.ValueCallback
import com.tencent.mtt.hippy.modules.Promise

class ReportPromiseCallback(private val promise: Promise?) : ValueCallback<Int> {

    override fun onReceiveValue(value: Int?) {
        promise?.resolve(value)
    }

}
