/*
 * Passes an Int result, null included, unchanged to the promise, if there is one.
 */
package com.norratra.ad.integration.hippyad

import android.webkit.ValueCallback
import com.tencent.mtt.hippy.modules.Promise

class IntegerPromiseCallback(private val promise: Promise?) : ValueCallback<Int> {

    override fun onReceiveValue(value: Int?) {
        promise?.resolve(value)
    }

}
