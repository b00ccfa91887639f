/*
 * Builds a stat event in two steps: Builder setters fill its properties, then build() passes the
 * Builder to the private constructor, which copies each property once. After that the bean and the
 * builder are separate, though placement, ad and audience are the same objects in both. A builder
 * can be built again for another event. toString() prints every property and nests the sub-beans'
 * own strings.
 */
package com.norratra.ad.core.stat.model

/**
 * One stat event of the SDK (StatLogger): its type, trace, placement, ad and audience.
 */
internal class ReportEventBean private constructor(builder: Builder) {
    var type: String = builder.type
    var traceid: String = builder.traceid
    var isHotStartUp: Boolean = builder.isHotStartUp
    var placement: ReportPlacementBean? = builder.placement
    var ad: ReportAdBean? = builder.ad
    var audience: ReportAudienceBean? = builder.audience
    var ext: String = builder.ext

    override fun toString(): String {
        return "ReportEventBean(type='$type', traceid='$traceid', isHotStartUp=$isHotStartUp, " +
            "placement=$placement, ad=$ad, audience=$audience, ext='$ext')"
    }

    class Builder {
        internal var type: String = ""
        internal var traceid: String = ""
        internal var isHotStartUp: Boolean = false
        /**
         * Null unless set; the setters take only non-null values, so a builder cannot clear one of
         * these once it is set.
         */
        internal var placement: ReportPlacementBean? = null
        internal var ad: ReportAdBean? = null
        internal var audience: ReportAudienceBean? = null
        internal var ext: String = ""

        fun type(type: String) = apply { this.type = type }

        fun traceid(traceid: String) = apply { this.traceid = traceid }

        fun isHotStartUp(isHotStartUp: Boolean) = apply { this.isHotStartUp = isHotStartUp }

        internal fun placement(placement: ReportPlacementBean) = apply { this.placement = placement }

        fun ad(ad: ReportAdBean) = apply { this.ad = ad }

        fun audience(audience: ReportAudienceBean) = apply { this.audience = audience }

        fun ext(ext: String) = apply { this.ext = ext }

        fun build(): ReportEventBean {
            return ReportEventBean(this)
        }
    }
}
