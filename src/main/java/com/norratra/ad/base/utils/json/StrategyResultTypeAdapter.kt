/*
 * Converts StrategyResult to and from JSON: the numbers retCode, timestamp and period, plus a
 * "flowStrategies" object that maps each string key to an AdStrategyConfig. This adapter sits at
 * the top of a chain. It hands each map value to AdStrategyConfigTypeAdapter, which hands each
 * array element to AdNetworkEntryTypeAdapter, so one read parses the whole nested document.
 * Missing or null numbers keep the defaults of StrategyResult(). flowStrategies becomes null on an
 * explicit null and throws on any other non-object token.
 */
package com.norratra.ad.base.utils.json

import com.google.gson.stream.JsonToken
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.core.model.StrategyResult
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class StrategyResultTypeAdapter(private val gson: Gson) : TypeAdapter<StrategyResult?>() {
    /**
     * The nested adapter is created lazily and reused for every map value.
     */
    private val adStrategyConfigTypeAdapter: TypeAdapter<AdStrategyConfig?> by lazy {
        AdStrategyConfigTypeAdapter(gson)
    }

    override fun write(writer: JsonWriter, obj: StrategyResult?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("retCode")
        writer.value(obj.retCode)
        writer.name("timestamp")
        writer.value(obj.timestamp)
        writer.name("period")
        writer.value(obj.period)
        writer.name("flowStrategies")
        // Each map key becomes a JSON property name, written in the map's own iteration order. A
        // null map is written as JSON null.
        val flowStrategies: Map<String, AdStrategyConfig>? = obj.flowStrategies
        if (flowStrategies == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            for ((_key, _value) in flowStrategies) {
                writer.name(_key)
                adStrategyConfigTypeAdapter.write(writer, _value)
            }
            writer.endObject()
        }
        writer.endObject()
    }

    override fun read(reader: JsonReader): StrategyResult? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val strategyResult = StrategyResult()
        var retCode = strategyResult.retCode
        var timestamp = strategyResult.timestamp
        var period = strategyResult.period
        var flowStrategies = strategyResult.flowStrategies
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "retCode" -> {
                    // A JSON null keeps the default; other tokens go through the generic adapter
                    retCode = when (reader.peek()) {
                        // retCode must fit an Int. A value such as 3000000000 makes nextInt throw
                        // NumberFormatException rather than wrap.
                        JsonToken.NUMBER -> reader.nextInt()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            retCode
                        }
                        else -> TypeAdapters.INTEGER.read(reader) as Int
                    }
                }
                "timestamp" -> {
                    // timestamp and period are read as Long, so values beyond the Int range parse
                    // normally.
                    timestamp = when (reader.peek()) {
                        JsonToken.NUMBER -> reader.nextLong()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            timestamp
                        }
                        else -> TypeAdapters.LONG.read(reader) as Long
                    }
                }
                "period" -> {
                    period = when (reader.peek()) {
                        JsonToken.NUMBER -> reader.nextLong()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            period
                        }
                        else -> TypeAdapters.LONG.read(reader) as Long
                    }
                }
                "flowStrategies" -> {
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        // A LinkedHashMap keeps keys in document order. A duplicate key replaces
                        // the value but keeps its first position, so {"a":X,"b":Y,"a":Z} becomes
                        // a→Z, b→Y, in that order.
                        flowStrategies = LinkedHashMap<String, AdStrategyConfig>()
                        reader.beginObject()
                        while (reader.hasNext()) {
                            val name = reader.nextName()
                            // A null map value throws rather than being dropped or stored.
                            if (reader.peek() != JsonToken.NULL) {
                                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    var value = adStrategyConfigTypeAdapter.read(reader)
                                    // This !! cannot fail, because the value token was
                                    // BEGIN_OBJECT.
                                    val flowStrategiesItem = value!!
                                    flowStrategies.put(name, flowStrategiesItem)
                                } else {
                                    throw IllegalStateException("Expect BEGIN_OBJECT but was ${reader.peek()}")
                                }
                            } else {
                                throw IllegalStateException("Expect BEGIN_OBJECT but was ${reader.peek()}")
                            }
                        }
                        reader.endObject()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                        // An explicit null clears flowStrategies, which differs from the numeric
                        // fields, where null keeps the default.
                        flowStrategies = null
                    } else {
                        throw IllegalStateException("Expect BEGIN_OBJECT but was ${reader.peek()}")
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // The result is built with the four-argument constructor, in the same order the fields
        // were collected.
        return StrategyResult(retCode, timestamp, period, flowStrategies)
    }
}
