/*
 * Converts AdNetworkEntry objects to and from JSON with Gson's streaming API. Several JSON keys
 * differ from the property names: "name" maps to advertiser, "mediumId" to appId and
 * "requestAdTimeout" to timeout. read starts from the values of a default-constructed
 * AdNetworkEntry, overwrites each one whose key appears with a non-null value, skips unknown keys,
 * and then builds a new entry from the collected values. write emits the same ten keys in a fixed
 * order, so its output reads back under the same names. AdStrategyConfigTypeAdapter uses this
 * adapter for each element of its "adPlatforms" array.
 */
package com.norratra.ad.base.utils.json

import com.google.gson.stream.JsonToken
import com.norratra.ad.core.model.AdNetworkEntry
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * The adapter is typed on the nullable AdNetworkEntry? so that a JSON null maps to a Kotlin null
 * in both directions.
 */
class AdNetworkEntryTypeAdapter(private val gson: Gson) : TypeAdapter<AdNetworkEntry?>() {
    override fun read(reader: JsonReader): AdNetworkEntry? {
        // A top-level null token is consumed with nextNull so the reader moves past it, and read
        // returns null instead of an entry.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // This instance only supplies starting values. A key that is absent, or present with null,
        // keeps them; for example, {"priority": null} leaves priority at whatever AdNetworkEntry()
        // holds.
        val adNetworkEntry = AdNetworkEntry()
        var advertiser = adNetworkEntry.advertiser
        var appId = adNetworkEntry.appId
        var placementId = adNetworkEntry.placementId
        var enable = adNetworkEntry.enable
        var priority = adNetworkEntry.priority
        var timeout = adNetworkEntry.timeout
        var tmePosId = adNetworkEntry.tmePosId
        var amsPostId = adNetworkEntry.amsPosId
        var amsAppId = adNetworkEntry.amsAppId
        var posId = adNetworkEntry.posId
        // The keys may come in any order. A repeated key overwrites the earlier value, because
        // each branch only reassigns its local variable.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "name" -> {
                    // A JSON null keeps the default; other tokens go through the generic adapter
                    advertiser = when (reader.peek()) {
                        JsonToken.STRING -> reader.nextString()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            advertiser
                        }
                        else -> TypeAdapters.STRING.read(reader) as String
                    }
                }
                "mediumId" -> {
                    // The JSON key "mediumId" fills appId.
                    appId = when (reader.peek()) {
                        JsonToken.STRING -> reader.nextString()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            appId
                        }
                        else -> TypeAdapters.STRING.read(reader) as String
                    }
                }
                "placementId" -> {
                    placementId = when (reader.peek()) {
                        JsonToken.STRING -> reader.nextString()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            placementId
                        }
                        else -> TypeAdapters.STRING.read(reader) as String
                    }
                }
                "enable" -> {
                    // Any token other than BOOLEAN or NULL goes to Gson's TypeAdapters.BOOLEAN, so
                    // a quoted "true" still yields true.
                    enable = when (reader.peek()) {
                        JsonToken.BOOLEAN -> reader.nextBoolean()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            enable
                        }
                        else -> TypeAdapters.BOOLEAN.read(reader) as Boolean
                    }
                }
                "priority" -> {
                    // A quoted number such as "3" reaches TypeAdapters.INTEGER and still yields 3.
                    // A value that does not fit an Int, such as 2.5, makes the read throw.
                    priority = when (reader.peek()) {
                        JsonToken.NUMBER -> reader.nextInt()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            priority
                        }
                        else -> TypeAdapters.INTEGER.read(reader) as Int
                    }
                }
                "requestAdTimeout" -> {
                    // The JSON key "requestAdTimeout" is read as a Long into timeout.
                    timeout = when (reader.peek()) {
                        JsonToken.NUMBER -> reader.nextLong()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            timeout
                        }
                        else -> TypeAdapters.LONG.read(reader) as Long
                    }
                }
                "tmePosId" -> {
                    tmePosId = when (reader.peek()) {
                        JsonToken.STRING -> reader.nextString()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            tmePosId
                        }
                        else -> TypeAdapters.STRING.read(reader) as String
                    }
                }
                "amsPosId" -> {
                    // The key "amsPosId" is collected in the local amsPostId, which is copied to
                    // the amsPosId property further down.
                    amsPostId = when (reader.peek()) {
                        JsonToken.STRING -> reader.nextString()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            amsPostId
                        }
                        else -> TypeAdapters.STRING.read(reader) as String
                    }
                }
                "amsAppId" -> {
                    amsAppId = when (reader.peek()) {
                        JsonToken.STRING -> reader.nextString()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            amsAppId
                        }
                        else -> TypeAdapters.STRING.read(reader) as String
                    }
                }
                "posId" -> {
                    posId = when (reader.peek()) {
                        JsonToken.STRING -> reader.nextString()
                        JsonToken.NULL -> {
                            reader.nextNull()
                            posId
                        }
                        else -> TypeAdapters.STRING.read(reader) as String
                    }
                }
                else -> reader.skipValue()
            }
        }
        // Unknown keys, nested values included, were consumed by skipValue, so this closes this
        // entry's own object.
        reader.endObject()
        // The constructor takes only six values, so the four position-id fields are set on the new
        // instance afterwards.
        val adNetworkEntry1 = AdNetworkEntry(advertiser, appId, placementId, enable, priority, timeout)
        adNetworkEntry1.tmePosId = tmePosId
        adNetworkEntry1.amsPosId = amsPostId
        adNetworkEntry1.amsAppId = amsAppId
        adNetworkEntry1.posId = posId
        return adNetworkEntry1
    }

    /**
     * The key names match those read accepts, so an entry written here parses back field for
     * field.
     */
    override fun write(writer: JsonWriter, obj: AdNetworkEntry?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("name")
        writer.value(obj.advertiser)
        writer.name("mediumId")
        writer.value(obj.appId)
        writer.name("placementId")
        writer.value(obj.placementId)
        writer.name("enable")
        writer.value(obj.enable)
        writer.name("priority")
        writer.value(obj.priority)
        writer.name("requestAdTimeout")
        writer.value(obj.timeout)
        writer.name("tmePosId")
        writer.value(obj.tmePosId)
        writer.name("amsPosId")
        writer.value(obj.amsPosId)
        writer.name("amsAppId")
        writer.value(obj.amsAppId)
        writer.name("posId")
        writer.value(obj.posId)
        writer.endObject()
    }
}
