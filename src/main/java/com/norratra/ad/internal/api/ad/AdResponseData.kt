/*
 * Holds one ad response that Gson fills from the JSON keys named in the annotations. The ads list
 * stays null when the response has no ads key.
 */
package com.norratra.ad.internal.api.ad

import com.google.gson.annotations.SerializedName

data class AdResponseData(
    @SerializedName("retCode") var retCode: Int = 0,
    @SerializedName("id") var id: String = "",
    @SerializedName("currentTime") var currentTime: Int = -1,
    //空响应时返回的url
    @SerializedName("noadTracking") var emptyUrl: String = "",
    @SerializedName("ads") var ads: List<AdBean>? = null
) {
    override fun toString(): String {
        return "AdResponseData(retCode=$retCode, id='$id', currentTime=$currentTime, emptyUrl='$emptyUrl', ads=$ads)"
    }
}
