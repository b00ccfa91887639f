// Stand-in for the Kuikly render SDK's css helpers (com.tencent.kuikly, not served by any registry
// here), under the member name the project calls: e0 reads a string of the pages' JSON into an
// org.json object, an empty one when the string is not a JSON object.
package com.tencent.kuikly.core.render.android.css.ktx

import org.json.JSONException
import org.json.JSONObject

fun String?.e0(): JSONObject {
    if (this.isNullOrEmpty()) return JSONObject()
    return try {
        JSONObject(this)
    } catch (e: JSONException) {
        JSONObject()
    }
}
