/*
 * Identifies an ad placement by its source and id; the source has a non-empty default, while the
 * id starts empty.
 */
package com.norratra.ad.internal.api.report

data class ReportPlacementBean(
    /**
     * 广告来源
     */
    var platform: String = "TMEAD",
    /**
     * PlacementId
     */
    var id: String = ""
) {
    override fun toString(): String {
        return "ReportPlacementBean(platform='$platform', id='$id')"
    }
}
