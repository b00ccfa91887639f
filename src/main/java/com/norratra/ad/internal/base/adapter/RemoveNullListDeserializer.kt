/*
 * Gson deserializer for lists that removes JsonNull elements from every array nested anywhere in
 * the input, then passes the cleaned tree to a separate default Gson instance for the actual
 * conversion.
 */
package com.norratra.ad.internal.base.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 *  自定义空json类型的解析器，解决服务回JsonNull元素，无法正常使用gson进行数据类解析
 */
class RemoveNullListDeserializer<T>: JsonDeserializer<List<T>> {

    /**
     * A default Gson without this deserializer registered, so converting here does not call back
     * into deserialize.
     */
    val gson = Gson()

    // 递归移除数组中的JsonNull元素
    private fun removeNullEleInArray(json: JsonElement) {
        when {
            json.isJsonArray -> {
                json.asJsonArray.let {
                    var i = 0
                    // i advances only when nothing is removed, because removal shifts the next
                    // element into slot i; e.g. [null, null, 1] becomes [1].
                    while (i < it.size()) {
                        val elem = it[i]
                        if (elem.isJsonNull) {
                            it.remove(i)
                        } else {
                            removeNullEleInArray(elem)
                            i++
                        }
                    }
                }
            }

            json.isJsonObject -> {
                // Null-valued object fields are kept; only array and object values are descended
                // into.
                json.asJsonObject
                        .entrySet()
                        .filter { entry ->
                            entry.value.isJsonArray || entry.value.isJsonObject
                        }.forEach {
                            removeNullEleInArray(it.value)
                        }
            }
        }

    }


    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<T> {
        removeNullEleInArray(json)
        return gson.fromJson<List<T>>(json, typeOfT)
    }

}
