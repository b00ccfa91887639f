package com.norratra.ad.core.url

import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.log.Logger2
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.domain.DomainManager
import com.norratra.ad.init.url.Environment

/**
 * 构建URL的工具类
 *
 */
object UrlBuilder {

    /**
     * Returns a mutable StringBuilder so callers can append the path in place. It always requests
     * the HTTP-protocol domain, so getDomain's fallback host applies when the domain config is
     * incomplete.
     */
    fun createUrlPrefix(): StringBuilder {

        val url = StringBuilder("https://")

        val domain = DomainManager.getDomain(
            DomainManager.SourceType2.TMEAD, DomainManager.Protocol.HTTP
        )
        url.append(domain)

        return url
    }

    /**
     * 获取广告请求的url
     */
    fun getAdUrl(usePbProtocol: Boolean, usePlightPb: Boolean): String {
        Logger2.debug("config", "platform: duanju url = ad.gateway.example/maproxy/getAd ")

        val urlPrefix = createUrlPrefix()
        val urlPath: String

        // usePlightPb is read only when usePbProtocol is true. Example: usePbProtocol=true,
        // usePlightPb=false and maPathGetPbAd="x/y" gives "/x/y"; a null config or empty value
        // gives "/maproxy/getPbAd".
        urlPath = if (usePbProtocol) {
            if (usePlightPb) {
                // A null domainConfig or a null field both become "", so either case falls through
                // to the built-in default path.
                val pbAdPath = TmeConfigManager.domainConfig?.maPathGetPbCompressAd ?: ""
                if (pbAdPath.isNotEmpty()) "/$pbAdPath" else "/maproxy/getPbCompressAd"
            } else {
                val pbAdPath = TmeConfigManager.domainConfig?.maPathGetPbAd ?: ""
                if (pbAdPath.isNotEmpty()) "/$pbAdPath" else "/maproxy/getPbAd"
            }
        } else {
            val path = TmeConfigManager.domainConfig?.maPathGetAd ?: ""
            if (path.isNotEmpty()) "/$path" else "/maproxy/getAd"
        }

        urlPrefix.append(urlPath)
        return urlPrefix.toString()
    }

    /**
     * 获取事件上报的url
     */
    fun getReportUrl(isBatchReport: Boolean = false, useLightPb: Boolean = false): String {
        val urlPrefix = createUrlPrefix()
        val urlPath: String
        val reportUrlPath: String
        // When maReportByPB is false, fixed paths are used and domainConfig is never consulted.
        // useLightPb matters only for single, non-batch PB reports.
        if (isBatchReport) {
            reportUrlPath = if (!TmeConfigManager.maReportByPB) {
                "/mareportbatch/reportBatch"
            } else {
                val path = TmeConfigManager.domainConfig?.maPathReportBatchPb ?: ""
                if (path.isNotEmpty()) "/$path" else "/mareportbatch/reportBatchPb"
            }
        } else {
            reportUrlPath = if (!TmeConfigManager.maReportByPB) {
                "/mareport/action"
            } else {
                // The light PB path is fixed and ignores maPathReportPb.
                if (useLightPb) {
                    "/mareportbatch/actionPb"
                } else {
                    val pbReportPath = TmeConfigManager.domainConfig?.maPathReportPb ?: ""
                    if (pbReportPath.isNotEmpty()) "/$pbReportPath" else "/mareportbatch/reportPb"
                }
            }
        }
        urlPath = reportUrlPath
        urlPrefix.append(urlPath)
        return urlPrefix.toString()
    }

    /**
     * 使用tmeDomain/tmeDomainTest
     */
    fun buildUrl(path: String): String {
        val urlPrefix = when (TmeAdsCore.environment) {
            Environment.RELEASE -> {

                val domain = TmeConfigManager.domainConfig?.tmeDomain
                if (domain.isNullOrEmpty()) {
                    "https://ad.sdk.example/"
                } else {
                    "https://$domain/"
                }
            }
            Environment.TEST -> {


                val domain = TmeConfigManager.domainConfig?.tmeDomainTest
                if (domain.isNullOrEmpty()) {
                    "https://adtest.sdk.example/"
                } else {
                    "https://$domain/"
                }
            }
        }
        return urlPrefix + path
    }

}
