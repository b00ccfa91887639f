/*
 * Turns a JSON array string into set or add operations, each built from an object's "opt", "field"
 * and "value" keys, with bad input skipped instead of thrown.
 */
package app.bridge

import com.tencent.component.utils.LogUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun JSONObject.parseOperation(): ParsedOperation? {
    // Missing field or value keys become 0.
    val field = optInt("field")
    val value = optInt("value")
    val op = opt("opt")
    // An absent or unknown opt gives null, and the caller drops that entry.
    return when (op) {
        "set" -> ParsedOperation.SetOperation(field, value)
        "add" -> ParsedOperation.AddOperation(field, value)
        else -> null
    }
}

fun String.parseOperations(): List<ParsedOperation> {
    val result = mutableListOf<ParsedOperation>()
    // Malformed input parses as an empty array, giving an empty list.
    val jsonNodes = try {
        JSONArray(this)
    } catch (e: JSONException) {
        JSONArray()
    }
    for (i in 0 until jsonNodes.length()) {
        try {
            // Non-object elements throw here and are logged and skipped, so
            // [1,{"opt":"set","field":2,"value":5}] yields just SetOperation(2, 5).
            val jsonObject = JSONObject(jsonNodes.optString(i) ?: "{}")
            val op = jsonObject.parseOperation()
            if (op != null) {
                result.add(op)
            }
        } catch (e: JSONException) {
            LogUtil.error("toOperations", "parse json error")
        }
    }
    return result
}
