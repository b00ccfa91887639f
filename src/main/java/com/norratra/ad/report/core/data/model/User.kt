/*
 * Holds the user part of an ad report and is always accepted. bindReportInfo fills uin and
 * memberType only when they are unset, and recomputes isLogin from uin. isPaidUpMember and guid
 * are left as given.
 */
package com.norratra.ad.report.core.data.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.report.mad.api.model.BaseReport
import com.norratra.ad.report.model.AdReportInfo
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.init.TmeAdsCore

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

    override fun bindReportInfo(adReportInfo: AdReportInfo) {
        // With the report-bean option on, user data comes from the SDK core instead of the ad
        if (uin.isNullOrBlank()){
            // A uin already set, for example through the constructor, is kept.
            uin = if (TmeConfigManager.madReportBeanOpt == 1) TmeAdsCore.userId else adReportInfo.adInfo.userId
        }
        // Recomputed on every bind: a null or blank uin gives 0, and any other uin gives 1.
        isLogin = if (uin.isNullOrBlank()) 0 else 1
        // Only a null memberType is replaced, so an explicit 0 survives later binds.
        if (memberType == null) {
            memberType = if (TmeConfigManager.madReportBeanOpt == 1) TmeAdsCore.memberLevel else adReportInfo.adInfo.memberLevel
        }
    }
}
