/*
 * Holds one creative that Gson parses: its specification id, options, elements and landing page.
 * Each nested object or list is left null when its key is missing.
 */
package com.norratra.ad.internal.api.ad

import com.google.gson.annotations.SerializedName

data class CreativeBean(
    @SerializedName("specificationId") var specificationId: String = "",
    @SerializedName("option") var option: CreativeOptionBean? = null,
    @SerializedName("elements") var elements: List<CreativeElementBean>? = null,
    @SerializedName("landingPage") var landingPage: LandingPageBean? = null
) {
    /**
     * Prints under the name Creative rather than the class name.
     */
    override fun toString(): String {
        return "Creative(specificationId='$specificationId', option=$option, elements=$elements, landingPage=$landingPage)"
    }
}
