/*
 * Converts AdStrategyConfig to and from JSON. slotId appears as "posId", strategies as the
 * "adPlatforms" array and requestMode under its own name. Each array element goes through a lazily
 * created AdNetworkEntryTypeAdapter. StrategyResultTypeAdapter uses this adapter for each value of
 * its "flowStrategies" object. Scalar fields keep their defaults on null or absence, but the array
 * is stricter: an explicit null clears it, and a non-array token or a null element throws
 * IllegalStateException.
 */
package com.norratra.ad.base.utils.json

import com.google.gson.stream.JsonToken
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class AdStrategyConfigTypeAdapter(private val gson: Gson) : TypeAdapter<AdStrategyConfig?>() {
    /**
     * The adapter is created on first use and then reused for every element, both when reading and
     * when writing.
     */
    private val adNetworkEntryTypeAdapter: TypeAdapter<AdNetworkEntry?> by lazy {
        AdNetworkEntryTypeAdapter(gson)
    }

    override fun write(writer: JsonWriter, obj: AdStrategyConfig?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("posId")
        writer.value(obj.slotId)
        writer.name("adPlatforms")
        // A null list is written as JSON null and an empty list as []. read turns these back into
        // null and an empty list.
        val adPlatforms: List<AdNetworkEntry>? = obj.strategies
        if (adPlatforms == null) {
            writer.nullValue()
        } else {
            writer.beginArray()

            for (element in adPlatforms) {
                adNetworkEntryTypeAdapter.write(writer, element)
            }

            writer.endArray()
        }
        writer.name("requestMode")
        writer.value(obj.requestMode)
        writer.endObject()
    }

    override fun read(reader: JsonReader): AdStrategyConfig? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // The default instance supplies the values kept when a key is absent.
        val adStrategyConfig = AdStrategyConfig()
        var slotId = adStrategyConfig.slotId
        var strategies = adStrategyConfig.strategies
        var requestMode = adStrategyConfig.requestMode
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "posId" -> {
                    // A JSON null keeps the default; other tokens go through the generic adapter
                    slotId = when (reader.peek()) {
                        JsonToken.STRING -> reader.nextString()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            slotId
                        }
                        else -> TypeAdapters.STRING.read(reader) as String
                    }
                }
                "adPlatforms" -> {
                    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        // Any array replaces the default with a new list, so "adPlatforms": []
                        // yields an empty list rather than the default.
                        strategies = ArrayList<AdNetworkEntry>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            // A null element throws instead of being skipped, so [null] fails the
                            // whole read.
                            if (reader.peek() != JsonToken.NULL) {
                                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    val value: AdNetworkEntry? = adNetworkEntryTypeAdapter.read(reader)
                                    // This !! cannot fail. The token was BEGIN_OBJECT, and the
                                    // entry adapter returns null only for a NULL token.
                                    val adPlatformsItem = value!!
                                    strategies.add(adPlatformsItem)
                                } else {
                                    throw IllegalStateException("Expect BEGIN_OBJECT but was ${reader.peek()}")
                                }
                            } else throw IllegalStateException("Expect BEGIN_OBJECT but was ${reader.peek()}")
                        }
                        reader.endArray()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                        // Here an explicit null clears strategies, unlike the scalar fields, where
                        // null keeps the default.
                        strategies = null
                    } else {
                        throw IllegalStateException("Expect BEGIN_ARRAY but was ${reader.peek()}")
                    }
                }
                "requestMode" -> {
                    requestMode = when (reader.peek()) {
                        JsonToken.NUMBER -> reader.nextInt()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            requestMode
                        }
                        else -> TypeAdapters.INTEGER.read(reader) as Int
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // The result is a separate instance filled through setters rather than the default
        // instance.
        val adStrategyConfig1 = AdStrategyConfig()
        adStrategyConfig1.slotId = slotId
        adStrategyConfig1.strategies = strategies
        adStrategyConfig1.requestMode = requestMode
        return adStrategyConfig1
    }
}
