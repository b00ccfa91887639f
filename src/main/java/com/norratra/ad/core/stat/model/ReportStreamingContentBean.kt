/*
 * Holds the id and album id of streamed content for a report, in the JSON shape shown below. The
 * private constructor makes the chained Builder the only way to create it, and clear() blanks both
 * ids for reuse.
 */
package com.norratra.ad.core.stat.model

//            "streaming_content":{"id":"550211286","album_id":"5260224","price":0}
class ReportStreamingContentBean private constructor(builder: Builder) {
    var id: String = builder.id
    var albumId: String = builder.albumId

    fun clear() {
        id = ""
        albumId = ""
    }
    class Builder {
        var id : String = ""
        var albumId : String = ""
        var price : Int = 0

        fun id(id: String) = apply {
            this.id = id
        }
        fun albumId(value: String) = apply {
            albumId = value
        }

        fun price(value: Int) = apply {
            price = value
        }

        fun build() : ReportStreamingContentBean {
            return ReportStreamingContentBean(this)
        }
    }
}
