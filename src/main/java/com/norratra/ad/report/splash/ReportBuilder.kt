/*
 * Gathers one ad-request trace record from the request Params, the ad network entry, the optional
 * response body and the device and network utilities. It sends that record as a single
 * ReportParams through AdEventReporter.instance. The method reads everything at call time and
 * keeps no state. It turns many missing values into empty strings or fixed defaults, so those
 * fields are sent as strings rather than nulls.
 */
package com.norratra.ad.report.splash

import android.text.TextUtils
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.env.report.ReportParams
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.NetworkUtils
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 * 上报实体构建
 */
object ReportBuilder {

    fun buildReport(
        body: RspBody?,
        params: Params,
        entry: AdNetworkEntry,
        traceId: String,
        code: String?
    ) {

        val loginType: String = params.getString("login_type", "")
        // Login counts only when login_type is non-empty and not "unknown". This feeds loggedFlag
        // as "1" or "0".
        val isLogin =
            loginType.isNotEmpty() && loginType != "unknown"


        var audioPlayStatus = ""
        var contentId = ""
        var albumId = ""
        var artistId = ""
        var contentCopyright = ""

        val audioContext: AudioContext? = params.get("audio_context")
        // Without an audio context the play status is "0", and the content, album and artist ids
        // stay empty.
        audioPlayStatus = audioContext?.type?.toString() ?: "0"
        audioContext?.contentList?.firstOrNull()?.apply {
            contentId = id
            albumId = album.id
            // Artist ids are joined with a trailing comma and blank ids are skipped, so ids "a",
            // "" and "b" give "a,b,".
            artists.forEach {
                if (it.id.isNotEmpty()) {
                    artistId += "${it.id},"
                }
            }
        }


        val rspSeq: String? = body?.seq
        // An empty seq, a null seq and the string "null" all collapse to null.
        val seq: String? = if (TextUtils.isEmpty(rspSeq)) {
            null
        } else {
            if (rspSeq == "null") {
                null
            } else {
                rspSeq
            }
        }
        val reptime = System.currentTimeMillis().toString()
        val env = if (TmeAdsCore.debugMode) "Test" else "Production"

        val net = NetworkUtils.getNetworkTypeCode().toString()
        val operator = NetworkUtils.getSimOperatorType().toString()
        val reqType = body?.reqModuleType?.toString()
        val client_version = "${DeviceUtils.getAppVersionName()}.${DeviceUtils.getAppVersionCode()}"
        val sdk = "2.10.0"
        val android_uin = TmeAdsCore.qimei
        // A non-empty uin param overrides TmeAdsCore.userId as the reported user id.
        val iegUserId =
            if (params.getString("uin", "").isEmpty()) TmeAdsCore.userId else params.getString(
                "uin",
                ""
            )
        val tmeId = iegUserId
        val sourceType = params.getInt("source_type", 0).toString()
        val memberLevel = params.getInt("member_level", 0).toString()

        var code1 = code
        // A missing, empty or "null" code is reported as -5004, so errorCode is never empty.
        if (code1 == "null" || code1 == null || code1.isEmpty()) {
            code1 = "-5004"
        }

        val expIds: Array<String>? = params.get("experiment_id")
        expIds?.toList()?.joinToString(separator = ",")?.replace("|", "#")

        val token = DeviceUtils.getBaseToken()
        val brand_model = DeviceUtils.getBrand() + DeviceUtils.getModel()
        val os = DeviceUtils.getOsVersion()
        val ext = DeviceUtils.getPackageName()
        val deviceUuid = params.getString("device_uuid", "")
        val ext1 = ""
        val listId = params.getString("list_id", "")
        val rankId = params.getString("rank_id", "")

        val domainValue: String =
            params.getInt("domain", -1).toString()
        if (domainValue != "-1") {
            contentCopyright = domainValue
        }
        val domain = contentCopyright

        val ext2 = ""

        val loggedFlag = if (isLogin) "1" else "0"
        // An empty placementId gives flag "0" and an empty id; otherwise the flag is "1" and the
        // id is passed through.
        val placementFlag = if (entry.placementId.isEmpty()) "0" else "1"
        val placementId = if (entry.placementId.isEmpty()) "" else entry.placementId

        val reportParams = ReportParams().also {
            it.traceId = traceId
            it.environment = env
            it.networkTypeCode = net
            it.simOperatorType = operator
            it.reqType = reqType
            it.protocol = "2"
            it.appVersion = client_version
            it.sdkVersion = sdk
            it.qimei = android_uin
            it.userId = tmeId
            it.sourceType = sourceType
            it.memberLevel = memberLevel
            it.platform = "sdk"
            it.errorCode = code1
            it.extra = ext2
            it.deviceBrandModel = brand_model
            it.osVersion = os
            it.packageName = ext
            it.deviceUuid = deviceUuid
            it.contentId = contentId
            it.listId = listId
            it.audioType = audioPlayStatus
            it.artistIds = artistId
            it.albumId = albumId
            it.extra2 = ext1
            it.domain = domain
            it.loggedFlag = loggedFlag
            it.placementFlag = placementFlag
            it.placementId = placementId
        }

        AdEventReporter.instance.report(reportParams)
    }
}
