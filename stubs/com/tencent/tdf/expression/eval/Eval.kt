// Stand-in for the TDF layout engine's (com.tencent.tdf, outside SDK, under VectorLayout) expression
// value conversions: a property value as text ("" for null) and as a boolean ("true"/"1", any case).
@file:JvmName("Eval")

package com.tencent.tdf.expression.eval

fun stringValue(value: Any?): String = value?.toString() ?: ""

fun boolValue(value: Any?): Boolean {
    if (value is Boolean) return value
    if (value is Number) return value.toInt() != 0
    val text = stringValue(value).trim()
    return text.equals("true", ignoreCase = true) || text == "1"
}
