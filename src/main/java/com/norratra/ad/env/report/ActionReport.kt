/*
 * Builds one analytics event for a user action and flattens it into an ordered map for the
 * reporting base class. uin and memberLevel are taken from TmeAdsCore when the object is created,
 * while actionTime and the device fields come from BaseReport. Fluent setters return the same
 * instance so fields can be chained before reporting.
 */
package com.norratra.ad.env.report

import com.norratra.ad.init.TmeAdsCore

class ActionReport(action: String) : BaseReport() {

    override fun getAttaId() = "09100056615"

    /**
     * This is kept in a private var so setAttr can replace the action passed to the constructor.
     */
    private var action: String = action
    /**
     * This is read once, at construction, so later changes in TmeAdsCore do not reach an existing
     * report.
     */
    var uin: String? = TmeAdsCore.userId
    var memberLevel: Long? = TmeAdsCore.memberLevel.toLong()

    var subAction: String? = null
    var adId: String? = null
    var adSource: String? = null
    var ticket: String? = null
    var timeCost: Long? = null
    var reqSeq: String? = null
    var posId: String? = null
    var extraInfo: String? = null
    var code: String? = null
    var hotLaunch: Boolean? = null
    var ext: String? = null
    /**
     * These start at 0 rather than null, so the map holds 0 unless a caller sets them.
     */
    var times: Long? = 0L
    var reqProtocol: Long? = 0L

    fun setAttr(action: String) = apply { this.action = action }

    /**
     * 获取耗时毫秒数
     */
    fun getTimeCost(): Long = timeCost ?: 0L

    /**
     * Each of these returns this, for example ActionReport(a).setAdId(id).setPosId(p).
     */
    fun setAdId(adId: String?) = apply { this.adId = adId }
    fun setAdSource(adSource: String?) = apply { this.adSource = adSource }
    fun setReqSeq(reqSeq: String?) = apply { this.reqSeq = reqSeq }
    fun setPosId(posId: String?) = apply { this.posId = posId }

    /**
     * memberLevel and times are not copied. The copy reads memberLevel from TmeAdsCore again when
     * it is built, and times starts again at 0.
     */
    fun copy(): ActionReport {
        val copy = ActionReport(action)
        copy.timeCost = timeCost
        copy.subAction = subAction
        copy.reqSeq = reqSeq
        copy.uin = uin
        copy.extraInfo = extraInfo
        copy.code = code
        copy.adId = adId
        copy.adSource = adSource
        copy.ticket = ticket
        copy.hotLaunch = hotLaunch
        copy.posId = posId
        copy.ext = ext
        copy.reqProtocol = reqProtocol
        return copy
    }

    /**
     * linkedMapOf keeps keys in insertion order. subAction null becomes "", hotLaunch maps true to
     * 1, false to 0 and null to null, and other nulls stay null.
     */
    override fun createReportMap(): Map<String, Any?> {
        return linkedMapOf(
            // 用户行为
            Pair("action", action),
            // 上报时刻
            Pair("actionTime", actionTime),
            // 手机操作系统
            Pair("os", device.os),
            // 应用名称
            Pair("appName", device.appName),
            // 应用版本号
            Pair("appVer", device.appVersion),
            // SDK版本号
            Pair("sdkVer", device.sdkVersion),
            // 手机型号
            Pair("device", device.deviceModel),
            // 网络格式
            Pair("conn", device.getNetworkType()),
            // 用户帐号ID
            Pair("uin", uin),
            // 设备标识
            Pair("qimei", device.qimei),
            // 广告id
            Pair("adId", adId),
            // 广告来源
            Pair("adSource", adSource),
            // 广告拉取的ticket
            Pair("ticket", ticket),
            // 请求耗时
            Pair("timeCost", timeCost),
            // 拉广告请求的唯一标识
            Pair("reqSeq", this.reqSeq),
            // 客户端IP占位
            Pair("_client_ip_", "_client_ip_"),
            // 设备ID
            Pair("deviceId", device.deviceId),
            // 广告位id
            Pair("posId", posId),
            // 是否测试模式
            Pair("isTest", device.test),
            // 子行为
            Pair("subAction", subAction.orEmpty()),
            // 错误码
            Pair("code", code),
            // 热启动/冷启动
            Pair("hotLaunch", hotLaunch?.let { if (it) 1 else 0 }),
            // 附加字段
            Pair("ext", ext),
            // 协议
            Pair("reqProtocol", reqProtocol),
            Pair("memberLevel", memberLevel),
            Pair("times", times)
        )
    }
}
