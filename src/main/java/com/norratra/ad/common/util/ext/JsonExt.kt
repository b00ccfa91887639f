package com.norratra.ad.common.util.ext

import com.tencent.mtt.hippy.common.HippyMap
import org.json.JSONObject

/**
 * The value as a JSON object: a JSONObject as it is, a page map or a map by its entries, a string
 * by parsing it. Null when the value is null, is of another type or does not parse.
 */
fun Any?.toJsonObject(): JSONObject? = when (this) {
    null -> null
    is JSONObject -> this
    is HippyMap -> toJSONObject()
    is Map<*, *> -> JSONObject(this)
    is String -> try {
        JSONObject(this)
    } catch (e: Exception) {
        null
    }
    else -> null
}
