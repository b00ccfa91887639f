/*
 * Describes the host app and SDK for a report, and is always accepted. Every field's default is
 * read when the instance is built, for example from DeviceUtils. systemVersion is the SDK int as
 * text. appVersion joins the version name and code with a dot: name 2.1 and code 35 give "2.1.35".
 */
package com.norratra.ad.report.core.data.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.report.mad.api.model.BaseReport
import com.norratra.ad.report.model.AdReportInfo
import com.norratra.ad.util.DeviceUtils

internal data class Software(
    @SerializedName("operating_system")
    var operatingSystem: String? = DeviceUtils.getOsName(),
    @SerializedName("system_version")
    var systemVersion: String? = "${DeviceUtils.getSdkInt()}",
    @SerializedName("app_package_name")
    var appPackageName: String? = DeviceUtils.getPackageName(),
    @SerializedName("app_version")
    var appVersion: String? = "${DeviceUtils.getAppVersionName()}.${DeviceUtils.getAppVersionCode()}",
    @SerializedName("sdk_name")
    var sdkName: String? = "Example-Ads",
    @SerializedName("sdk_version")
    var sdkVersion: String? = "2.10.0",
    @SerializedName("report_type")
    var reportType: Int = 0
): BaseReport() {
    override fun isValid(): Boolean {
      return true
    }

    /**
     * Nothing to bind: the values come only from the constructor, so adReportInfo is ignored.
     */
    override fun bindReportInfo(adReportInfo: AdReportInfo) {
    }
}
