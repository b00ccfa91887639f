/*
 * Gathers the timing, size, result and image details of one action as nullable fields and turns
 * them into a flat map for BaseReport to send. Each setter stores one value and returns this, so
 * calls can be chained, and any field never set stays null. createReportMap adds every private
 * field under a key with the same name as the field, alongside device and environment values.
 * getAttaId gives the ATTA_ID constant, so every instance reports under the same id.
 */
package com.norratra.ad.base.performance

import com.norratra.ad.env.report.BaseReport
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.init.TmeAdsCore

/**
 * action is fixed at construction and has no setter, so each action needs its own instance.
 */
class PerformanceInfo(private val action: String) : BaseReport() {

    companion object {
        const val ATTA_ID = "YOUR_ATTA_ID" // 数据上报attaid
    }

    private var posId: String? = null
    // 中间状态的耗时
    private var iCostTime: Long? = null

    private var dnsTime: Long? = null
    private var connTime: Long? = null
    // 上报耗时
    private var costTime: Long? = null
    private var completeTime: Long? = null // 结束的相对时间
    private var is0rtt: Long? = null
    private var isConnResuse: Long? = null
    private var remoteIp: String? = null

    private var resourceType: Long? = null
    private var imgType: Long? = null
    private var imgSource: Long? = null
    private var imgPos: Long? = null
    private var imgCrop: Long? = null
    private var imgUrl: String? = null
    private var imgLoadType: String? = null

    /**
     * Result and error fields are stored as given; nothing here checks that result agrees with
     * errorCode or httpCode.
     */
    private var result: Int? = null
    private var errorMsg: String? = null
    private var errorCode: Int? = null
    private var downBytes: Long? = null
    private var uploadBytes: Long? = null
    private var url: String? = null
    private var httpMethod: String? = null
    private var httpCode: Int? = null
    private var resLink: String? = null
    private var subAction: String? = null // action的子action
    private var ticket: String? = null
    private var experimentIds: String? = null // 实验组ID
    private var fps: Double? = null // 帧率 (FpsInfoProvider)
    /**
     * A string template prints null fields as the text null. For example, action "load" with no
     * subAction set gives "action:load, subAction:null".
     */
    fun getActionInfo(): String {
        return "action:$action, subAction:$subAction"
    }

    /**
     * Returns the same constant for every instance, whatever its action.
     */
    override fun getAttaId(): String {
        return ATTA_ID
    }

    fun getUrl(): String? {
        return url
    }

    fun setPosId(id: String?) = apply { posId = id }
    fun setResourceType(resourceType: Long?) = apply { this.resourceType = resourceType }
    fun setImgType(imgType: Long?) = apply { this.imgType = imgType }
    fun setImgSource(imgSource: Long?) = apply { this.imgSource = imgSource }
    fun setImgPos(imgPos: Long?) = apply { this.imgPos = imgPos }
    fun setImgCrop(imgCrop: Long?) = apply { this.imgCrop = imgCrop }
    fun setImgLoadType(imgLoadType: String?) = apply { this.imgLoadType = imgLoadType }
    fun setImgUrl(imgUrl: String?) = apply { this.imgUrl = imgUrl }

    // 耗时相关
    fun setConnTime(connTime: Long?) = apply { this.connTime = connTime }
    fun setDnsTime(dnsTime: Long?) = apply { this.dnsTime = dnsTime }
    fun setCostTime(costTime: Long?) = apply { this.costTime = costTime }
    /**
     * Writes completeTime despite the parameter name costTime; costTime itself changes only
     * through setCostTime.
     */
    fun setCompleteTime(costTime: Long?) = apply { this.completeTime = costTime }
    fun setUploadBytes(uploadBytes: Long?) = apply { this.uploadBytes = uploadBytes }
    fun setDownBytes(downBytes: Long?) = apply { this.downBytes = downBytes }
    fun setHttpCode(httpCode: Int?) = apply { this.httpCode = httpCode }
    fun setErrorCode(errorCode: Int?) = apply { this.errorCode = errorCode }
    fun setHttpMethod(method: String?) = apply { this.httpMethod = method }
    fun setErrorMsg(errorMsg: String?) = apply { this.errorMsg = errorMsg }
    fun setResult(result: Int?) = apply { this.result = result }
    fun setUrl(url: String?) = apply { this.url = url }
    fun setICostTime(costTime: Long?) = apply { iCostTime = costTime }
    /**
     * Reads back whatever setICostTime last stored, or null if it was never called.
     */
    fun getICostTime(): Long? {
        return iCostTime
    }

    fun setResLink(resLink: String?) = apply { this.resLink = resLink }
    fun setSubAction(subAction: String?) = apply { this.subAction = subAction }
    fun setTicket(ticket: String?) = apply { this.ticket = ticket }
    /**
     * The value is read by getExperimentIds and reported under the experimentIds key.
     */
    fun setExperimentIdss(experimentIds: String?) = apply { this.experimentIds = experimentIds }
    fun setZeroRtt(is0rtt: Long?) = apply { this.is0rtt = is0rtt }
    /**
     * Stored in isConnResuse and reported under a key with that same spelling.
     */
    fun setConnReuse(connReuse: Long?) = apply { this.isConnResuse = connReuse }
    fun setRemoteIp(ip: String?) = apply { this.remoteIp = ip }
    fun setFps(fps: Double?) = apply { this.fps = fps }
    fun getCostTime(): Long? {
        return costTime
    }
    fun getExperimentIds(): String? {
        return experimentIds
    }

    /**
     * Builds a new map on each call from the fields' current values. Setters called later do not
     * change a map that was already returned. Fields that were never set stay in the map as null
     * values rather than being dropped.
     */
    override fun createReportMap(): LinkedHashMap<String, Any?> {
        // The linked map keeps the keys in the listed order. os is always 2, and env is "1" only
        // when TmeAdsCore.isTestEnvironment is true, otherwise "0". actionTime and device are not
        // declared in this class and are read at the moment of the call.
        return linkedMapOf(
                "_client_ip_" to "_client_ip_", // 获取上报时ip字段
                "action" to action,
                "actionTime" to actionTime,
                "os" to 2,
                "appName" to device.appName,
                "appVer" to device.appVersion,
                "sdkVer" to device.sdkVersion,
                "device" to device.deviceModel,
                "conn" to device.getNetworkType(),
                "deviceId" to DeviceUtils.baseToken,
                "env" to (if (TmeAdsCore.isTestEnvironment) "1" else "0"),
                "resLink" to resLink,
                "costTime" to costTime,
                "uploadBytes" to uploadBytes,
                "downBytes" to downBytes,
                "httpCode" to httpCode,
                "errorCode" to errorCode,
                "subAction" to subAction,
                "httpMethod" to httpMethod,
                "errorMsg" to errorMsg,
                "result" to result,
                "imgLoadType" to imgLoadType,
                "posId" to posId,
                "imgType" to imgType,
                "imgSource" to imgSource,
                "imgUrl" to imgUrl,
                "url" to url,
                "imgPos" to imgPos,
                "imgCrop" to imgCrop,
                "resourceType" to resourceType,
                "iCostTime" to iCostTime, // 中间状态时间耗时
                "dnsTime" to dnsTime,
                "connTime" to connTime,
                "completeTime" to completeTime,
                "is0rtt" to is0rtt,
                "isConnResuse" to isConnResuse,
                "remoteIp" to remoteIp,
                "ticket" to ticket,
                "experimentIds" to experimentIds, // 实验组ID
                "fps" to fps
        )
    }
}
