/*
 * Holds the page, user agent and content details of a report, which Gson writes under the
 * snake_case keys in the annotations.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.norratra.ad.report.mad.api.model.BaseReport
import com.norratra.ad.report.model.AdReportInfo

@Keep
data class Context(
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("reference")
    var reference: String? = null,
    @SerializedName("user_agent")
    var userAgent: String? = null,
    @SerializedName("context_type")
    var contextType: Int? = null,
    @SerializedName("content_id")
    var contentId: String? = null,
    @SerializedName("content_title")
    var contentTitle: String? = null,
    @SerializedName("content_albumid")
    var contentAlbumid: String? = null,
    @SerializedName("content_language")
    var contentLanguage: String? = null,
    @SerializedName("content_genre")
    var contentGenre: String? = null,
    @SerializedName("content_artist")
    var contentArtist: String? = null,
    @SerializedName("content_price")
    var contentPrice: Int? = null
): BaseReport() {
    /**
     * Copies nothing from the report info, so each field keeps what the constructor or a setter
     * gave it.
     */
    override fun bindReportInfo(adReportInfo: AdReportInfo) {
    }

    /**
     * Returns false for every instance, whatever its fields hold.
     */
    override fun isValid(): Boolean {
      return false
    }
}
