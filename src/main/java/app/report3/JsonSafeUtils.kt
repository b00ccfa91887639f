package app.report3

import com.qq.taf.jce.JceStruct
import nb.d_2

fun Any?.toJsonOrEmpty(): String {
    if (this == null) return ""
    return try {
        d_2().u(this)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Null or any exception yields "{}", while toJsonOrEmpty yields an empty string.
 */
fun JceStruct?.toJsonOrDefault(gson: d_2): String {
    if (this == null) return "{}"
    return try {
        gson.u(this)
    } catch (e: Exception) {
        "{}"
    }
}
