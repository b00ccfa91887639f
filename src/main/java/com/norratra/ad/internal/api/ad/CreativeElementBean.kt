/*
 * Holds one creative element that Gson parses. Several Kotlin names differ from their JSON keys,
 * for example elementId reads id and elementType reads type, so match against the annotations when
 * the format changes.
 */
package com.norratra.ad.internal.api.ad

import com.google.gson.annotations.SerializedName

data class CreativeElementBean(
    @SerializedName("id") var elementId: String = "",
    @SerializedName("slotId") var slotId: String = "",
    @SerializedName("type") var elementType: Int = 0,
    @SerializedName("event") var elementEvent: ElementEventBean? = null,
    @SerializedName("resource") var elementResource: ResourceBean? = null
) {
    override fun toString(): String {
        return "CreativeElementBean(elementId='$elementId', slotId='$slotId', elementType=$elementType, elementEvent=$elementEvent, elementResource=$elementResource)"
    }
}
