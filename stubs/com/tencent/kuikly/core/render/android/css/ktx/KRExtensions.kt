// Stand-in for the Kuikly render SDK (com.tencent.kuikly.core.render.android.css.ktx): its text to
// JSON helper, under the short name e0 that its callers use.
package com.tencent.kuikly.core.render.android.css.ktx

import org.json.JSONObject

/** The text as a JSON object; null, empty or malformed text gives an empty object. */
fun String?.e0(): JSONObject =
    try {
        if (isNullOrEmpty()) JSONObject() else JSONObject(this)
    } catch (e: Exception) {
        JSONObject()
    }
