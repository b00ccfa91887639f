/*
 * Wraps a JSONObject result in a HippyMap for the promise; a null result becomes {"ret": -1}, and
 * a null promise returns before any map is built.
 */
package com.norratra.ad.integration.hippyad

import android.webkit.ValueCallback
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import org.json.JSONObject

class JsonPromiseCallback(private val promise: Promise?) : ValueCallback<JSONObject> {

    override fun onReceiveValue(value: JSONObject?) {
        promise ?: return
        val result = HippyMap()
        value?.let {
            result.pushJSONObject(it)
        } ?: kotlin.run {
            result.pushInt("ret", -1)
        }
        promise.resolve(result)
    }

}
