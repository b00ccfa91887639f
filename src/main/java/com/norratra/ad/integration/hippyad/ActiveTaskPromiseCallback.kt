/*
 * Forwards a string result, null included, unchanged to the Hippy promise when one is given.
 */
package com.norratra.ad.integration.hippyad

import android.webkit.ValueCallback
import com.tencent.mtt.hippy.modules.Promise

class ActiveTaskPromiseCallback(private val promise: Promise?) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        promise?.resolve(value)
    }

}
