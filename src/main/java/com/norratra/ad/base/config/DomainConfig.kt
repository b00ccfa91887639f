package com.norratra.ad.base.config

/**
 * The "domain" part of the SDK config: the ad and report domains (main and standby, HTTP and
 * QUIC), the API paths on them, and the switching rules (switch on, failures before switching,
 * seconds after which a failure is forgiven, probe interval in seconds).
 */
class DomainConfig {
    var tmeDomain: String? = null
    var tmeDomainTest: String? = null
    var tmeDomainStandby: String? = null
    var maDomain: String? = null
    var maDomainQuic: String? = null
    var maDomainStandby: String? = null
    var maDomainQuicStandby: String? = null
    var maPathGetAd: String? = null
    var maPathGetPbAd: String? = null
    var maPathGetPbCompressAd: String? = null
    var maPathReportPb: String? = null
    var maPathReportBatchPb: String? = null
    var domainSwitch: Int? = null
    var domainFailCount: Int? = null
    var domainFailCountBackTime: Int? = null
    var domainDetectTime: Int? = null
}
