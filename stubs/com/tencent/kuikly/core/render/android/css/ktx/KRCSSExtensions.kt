// Stand-in for the Kuikly render SDK's css helpers (com.tencent.kuikly, not served by any registry
// here), under the member name the project calls: e0 reads a string of the pages' JSON into an
// org.json object, an empty one when the string is not a JSON object; U sets a css property on a
// view (a value that sets itself, such as a transform).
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

/** A css value that sets itself on a view (a transform sets the view's rotation, scale, translation and skew). */
interface CssViewValue {
    fun applyTo(view: android.view.View)
}

/**
 * Sets the css property [key] on the view. The stand-in renders nothing itself: it sets the values
 * that set themselves on a view ([CssViewValue]) and answers false for any other value.
 */
fun android.view.View.U(key: String, value: Any?): Boolean {
    val cssValue = value as? CssViewValue ?: return false
    cssValue.applyTo(this)
    return true
}
