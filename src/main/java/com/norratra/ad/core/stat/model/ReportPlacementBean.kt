/*
 * Holds one ad placement for a stat report: platform, id, and optional medium, platform-medium and
 * position beans. The private constructor makes the chained Builder the only way to create it, and
 * clear() empties the same object for reuse.
 */
package com.norratra.ad.core.stat.model

internal class ReportPlacementBean private constructor(builder: Builder) {
    var platform: String = builder.platform
    var id: String = builder.id

    var platformMedium: ReportMediumBean? = builder.platformMedium
    var medium: ReportMediumBean? = builder.medium
    var position: ReportPositionBean? = builder.position

    /**
     * Blanks the strings and clears the nested beans in place. The builder handed over its own
     * references, so anyone else holding those medium or position instances sees them emptied too;
     * null beans stay null.
     */
    fun clear() {
        platform = ""
        id = ""
        platformMedium?.clear()
        medium?.clear()
        position?.clear()
    }

    override fun toString(): String {
        return "ReportPlacementBean(platform='$platform', id='$id')"
    }

    class Builder {
        internal var platform: String = ""
        internal var id: String = ""
        internal var platformMedium: ReportMediumBean? = null
        internal var medium: ReportMediumBean? = null
        internal var position: ReportPositionBean? = null

        fun platform(platform: String) = apply {
            this.platform = platform
        }

        fun id(id: String) = apply {
            this.id = id
        }

        fun platformMedium(medium: ReportMediumBean) = apply {
            this.platformMedium = medium
        }

        fun medium(medium: ReportMediumBean) = apply {
            this.medium = medium
        }

        fun position(position: ReportPositionBean) = apply {
            this.position = position
        }

        fun build(): ReportPlacementBean {
            return ReportPlacementBean(this)
        }
    }

}
