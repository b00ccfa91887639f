package com.norratra.ad.core.stat.model

//            "medium": {
//                "id": "1234"
//            }
/**
 * The app (medium) of a report: the SDK's app id, or an ad network's app id as platformMedium.
 */
internal class ReportMediumBean private constructor(builder: Builder) {
    /**
     * Empty unless the builder set an id. clear() returns it to that state.
     */
    var id: String = builder.id

    fun clear() {
        id = ""
    }

    class Builder {
        var id: String = ""

        fun id(id: String) = apply {
            this.id = id
        }

        fun build(): ReportMediumBean {
            return ReportMediumBean(this)
        }
    }
}
