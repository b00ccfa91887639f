/*
 * Resolves 0 for true and -1 for false or null; a null promise is skipped.
 */
package com.norratra.ad.integration.hippyad

import android.webkit.ValueCallback
import com.tencent.mtt.hippy.modules.Promise

class BooleanPromiseCallback(private val promise: Promise?) : ValueCallback<Boolean> {

    override fun onReceiveValue(value: Boolean?) {
        promise?.resolve(if (value == true) 0 else -1)
    }

}
