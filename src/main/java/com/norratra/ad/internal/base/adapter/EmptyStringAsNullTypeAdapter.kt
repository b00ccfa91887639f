/*
 * Gson serializer for String values: null or empty strings become JSON null, and any other string
 * becomes a JSON string primitive.
 */
package com.norratra.ad.internal.base.adapter

import android.text.TextUtils
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * 自定义空String类型解析为Null类型解析器
 */
class EmptyStringAsNullTypeAdapter : JsonSerializer<String> {

    override fun serialize(src: String?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // TextUtils.isEmpty is true for both null and "", so src is non-null in the else branch.
        return if (TextUtils.isEmpty(src)) JsonNull.INSTANCE else JsonPrimitive(src.toString())
    }

}
