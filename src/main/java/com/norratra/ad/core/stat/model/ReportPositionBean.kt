/*
 * Carries a report position id in the JSON shape shown below; built through Builder and reset to
 * an empty id by clear().
 */
package com.norratra.ad.core.stat.model

//            "position": {
//                "id": "112233"
//            }
internal class ReportPositionBean private constructor(builder: Builder) {
    var id: String = builder.id

    fun clear() {
        id = ""
    }
    class Builder {
        var id : String = ""

        fun id(id: String) = apply {
            this.id = id
        }
        fun build() : ReportPositionBean {
            return ReportPositionBean(this)
        }
    }
}
