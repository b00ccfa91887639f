package com.norratra.ad.report.core.data.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.config.ConfigManager
import com.norratra.ad.init.AdsCore

internal data class User(
    @SerializedName("uin")
    var uin: String? = null,
    @SerializedName("is_login")
    var isLogin: Int? = null,
    @SerializedName("is_paid_up_member")
    var isPaidUpMember: Int? = null,
    @SerializedName("member_type")
    var memberType: Int? = null,
    @SerializedName("guid")
    var guid: String? = null
): BaseReport() {
    override fun isValid(): Boolean {
      return true
    }

    override fun fill(adReportInfo: AdReportInfo) {
        // With the report-bean option on, user data comes from the SDK core instead of the ad
        if (uin.isNullOrBlank()){
            // Only a blank uin is replaced, so a caller-set uin is kept.
            uin = if (ConfigManager.madReportBeanOpt == 1) AdsCore.userId else adReportInfo.adInfo.getUserId()
        }
        // Always recomputed from uin, overwriting any isLogin set before.
        isLogin = if (uin.isNullOrBlank()) 0 else 1
        // Filled only when null, from the same source switch as uin.
        if (memberType == null) {
            memberType = if (ConfigManager.madReportBeanOpt == 1) AdsCore.memberLevel else adReportInfo.adInfo.getMemberLevel()
        }
    }
}
