/*
 * Holds the fields of one ad-request report as nullable strings that callers set one by one.
 * createReportMap copies all 29 of them, nulls included, into an ordered map keyed by their own
 * names, and AdEventReporter hands that map with getAttaId's table id to its sink.
 */
package com.norratra.ad.env.report

/**
 * The report of an ad request's answer (ReportBuilder): its trace, environment, network, the app,
 * SDK and user, the result code, the device, the playing content and the placement, in that order.
 * Its table id is left out of the tree, as PerformanceInfo's is.
 */
class ReportParams : BaseReport() {
    /**
     * Each field stays null until a caller sets it, and a null still becomes an entry with a null
     * value rather than a missing key.
     */
    var traceId: String? = null
    var environment: String? = null
    var networkTypeCode: String? = null
    var simOperatorType: String? = null
    var reqType: String? = null
    var protocol: String? = null
    var appVersion: String? = null
    var sdkVersion: String? = null
    var qimei: String? = null
    var userId: String? = null
    var sourceType: String? = null
    var memberLevel: String? = null
    var platform: String? = null
    var errorCode: String? = null
    var extra: String? = null
    var deviceBrandModel: String? = null
    var osVersion: String? = null
    var packageName: String? = null
    var deviceUuid: String? = null
    var contentId: String? = null
    var listId: String? = null
    var audioType: String? = null
    var artistIds: String? = null
    var albumId: String? = null
    var extra2: String? = null
    var domain: String? = null
    var loggedFlag: String? = null
    var placementFlag: String? = null
    var placementId: String? = null

    override fun getAttaId(): String = "YOUR_ATTA_ID"

    override fun createReportMap(): Map<String, Any?> {
        // A LinkedHashMap keeps insertion order, so the sink sees the keys in the order below.
        val map = LinkedHashMap<String, Any?>()
        map["traceId"] = traceId
        map["environment"] = environment
        map["networkTypeCode"] = networkTypeCode
        map["simOperatorType"] = simOperatorType
        map["reqType"] = reqType
        map["protocol"] = protocol
        map["appVersion"] = appVersion
        map["sdkVersion"] = sdkVersion
        map["qimei"] = qimei
        map["userId"] = userId
        map["sourceType"] = sourceType
        map["memberLevel"] = memberLevel
        map["platform"] = platform
        map["errorCode"] = errorCode
        map["extra"] = extra
        map["deviceBrandModel"] = deviceBrandModel
        map["osVersion"] = osVersion
        map["packageName"] = packageName
        map["deviceUuid"] = deviceUuid
        map["contentId"] = contentId
        map["listId"] = listId
        map["audioType"] = audioType
        map["artistIds"] = artistIds
        map["albumId"] = albumId
        map["extra2"] = extra2
        map["domain"] = domain
        map["loggedFlag"] = loggedFlag
        map["placementFlag"] = placementFlag
        map["placementId"] = placementId
        // Only these fields are written: BaseReport's actionTime and device are not added here.
        // Each call builds a new map, so setting a field later leaves a map already sent
        // unchanged.
        return map
    }
}
