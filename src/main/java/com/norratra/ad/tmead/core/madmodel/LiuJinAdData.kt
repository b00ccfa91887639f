/*
 * Extension helpers for ad data: an H.265 URL check, a Gson parse of creative-element JSON, and a
 * URL parameter appender.
 */
package com.norratra.ad.tmead.core.madmodel

import com.norratra.ad.log.Logger2
import com.norratra.ad.util.GsonUtils

/**
 * 是否是h265的url
 */
fun String.isH265Url() = contains("uni_h265=1")


fun UiInfo.parseSafetySensitiveCreativeElements(): SafetySensitiveCreativeElements? {
    val json = safetySensitiveCreativeElements
    // Null or empty JSON skips parsing; any parse throwable is logged and yields null.
    if (json?.isNotEmpty() == true){
        try {
            return GsonUtils.fromJson(json,SafetySensitiveCreativeElements::class.java)
        }catch (e: Throwable){
            Logger2.errorWithThrowable("LiuJinAdData","parseSafetySensitiveCreativeElements error",e)
        }
    }
    return null
}

fun String.urlAppendParam(param: String):String{
    if (contains(param)) return this
    return buildString {
        append(this@urlAppendParam)
        // For example, "/p" gives "/p?a=1", and "/p?b=2" gives "/p?b=2&a=1".
        append(if (this@urlAppendParam.contains("?")) "&" else "?")
        append(param)
    }
}
