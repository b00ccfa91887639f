/*
 * Chooses which host each protocol talks to and tracks failures so that traffic can move between
 * main and standby domains. getDomain lazily creates one DomainModeChecker per "SOURCE_PROTOCOL"
 * key and, when switching is enabled, returns the configured main or standby host for that
 * checker's current mode. It falls back to getHostName's built-in host when config is incomplete,
 * debug mode is on, switching is off, or the chosen host is empty. updateDomainIfNeeded counts
 * failures in the checker's store and calls changeDomain once the limit is exceeded.
 * reportDomainUse reports requests made while in STANDBY. Each checker receives a
 * ModeChangeNotifier that forwards mode changes to every entry in modeListeners.
 */
package com.norratra.ad.domain

import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.init.TmeAdsCore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 *
 * 域名管理类
 */
object DomainManager {

    /**
     * 请求资源类型
     */
    enum class SourceType2 { TMEAD }

    /**
     * 请求协议类型
     */
    enum class Protocol { HTTP, QUIC }

    /** The protocol each business (e.g. "native") sent its last ad request over. */
    val protocolByBusiness = ConcurrentHashMap<String, Protocol>()

    /**
     * Overwrites any earlier entry for the same business, so the last recorded protocol wins.
     */
    fun recordProtocol(protocol: Protocol, business: String) {
        protocolByBusiness[business] = protocol
    }

    /**
     * 域名正常 or 降级
     */
    enum class Mode {
        MAIN, STANDBY
    }

    /**
     * key: TMEAD_HTTP
     *      TMEAD_QUIC
     */
    private val domainsByKey = ConcurrentHashMap<String, DomainModeChecker>()
    /**
     * A copy-on-write list lets the notifier iterate over a snapshot while listeners are added or
     * removed concurrently.
     */
    private val modeListeners = CopyOnWriteArrayList<DomainChangeListener>()

    fun getDomain(sourceType: SourceType2, protocolType: Protocol): String {

        val config = TmeConfigManager.domainConfig
        val defaultDomain: String = when {
            // Both maDomain and maDomainQuic must be non-null even when only one protocol is
            // requested. Otherwise no checker is created and the built-in host is returned.
            config == null || config.maDomain == null || config.maDomainQuic == null -> {
                Logger2.info("DomainManager", "domain config is null")
                getHostName(protocolType)
            }
            else -> {
                val key = buildKey(sourceType, protocolType) // TMEAD_HTTP

                // A checker is created once per key and reused afterwards. It is created before
                // the debug and switch checks, so it exists even when its mode is ignored.
                if (domainsByKey[key] == null) {
                    // 如果key对应的domain已经存在, 则说明初始化过checker 则不再重复初始化
                    domainsByKey[key] = DomainModeChecker(key, config, protocolType, ModeChangeNotifier())
                }


                // Debug mode overrides domainSwitch and the checker's mode, and always yields the
                // built-in test host.
                if (TmeAdsCore.debugMode) {
                    Logger2.info("DomainManager", "getDomain test env")
                    getHostName(protocolType)
                } else if (config.domainSwitch == 1) {
                    // 动态降级功能已打开
                    val domain = when (domainsByKey[key]?.getCurrentMode()) {
                        null -> null
                        Mode.MAIN -> {
                            when (protocolType) {
                                Protocol.HTTP -> config.maDomain
                                Protocol.QUIC -> config.maDomainQuic
                            }
                        }
                        Mode.STANDBY -> {
                            when (protocolType) {
                                Protocol.HTTP -> config.maDomainStandby
                                Protocol.QUIC -> config.maDomainQuicStandby
                            }
                        }
                    } ?: ""
                    Logger2.info(
                        "DomainManager",
                        "getDomain $domain "
                    )
                    if (domain.isEmpty())
                        getHostName(protocolType)
                    else
                        domain

                } else {
                    // 动态降级功能未打开,返回默认域名
                    getHostName(protocolType)
                }
            }
        }
        return defaultDomain
    }

    /**
     * 上报 去主域名 到备域名的请求事件
     */
    fun reportDomainUse(protocolType: Protocol, ext: String) {
        val type = SourceType2.TMEAD

        val key = buildKey(type, protocolType) // TMEAD_HTTP

        // A missing checker is treated as MAIN, so nothing is reported.
        val mode = domainsByKey[key]?.getCurrentMode() ?: Mode.MAIN
        if (mode == Mode.MAIN) {
            // 降级模式为主域名模式 无需上报使用备域名事件
            return
        }

        AdEventReporter.instance.report(
            ActionReport("network_domain").apply {
                subAction = "request_use_standby"

                // reqProtocol encodes HTTP as 0 and QUIC as 1.
                reqProtocol = if (protocolType == Protocol.HTTP) 0L else 1L
                uin = TmeAdsCore.userId
                this.ext = ext
            }
        )
    }

    class ModeChangeNotifier : DomainChangeListener {
        override fun onModeChanged(protocol: Protocol, currentMode: Mode) {
            // Returns early when no listeners are registered.
            if (modeListeners.isEmpty()) {
                return
            }
            val listeners = modeListeners
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                val modeChangeListener: DomainChangeListener = iterator.next()
                modeChangeListener.onModeChanged(protocol, currentMode)
            }
        }
    }

    /**
     * The result depends only on debugMode and the protocol, never on domainConfig.
     */
    fun getHostName(protocol: Protocol): String {
        return if (TmeAdsCore.debugMode) {
            when (protocol) {
                Protocol.HTTP -> "test.gateway.example"
                Protocol.QUIC -> "testquic.gateway.example"
            }
        } else {
            when (protocol) {
                Protocol.HTTP -> "ad.gateway.example"
                Protocol.QUIC -> "adquic.gateway.example"
            }
        }
    }

    /**
     * Example: buildKey(TMEAD, QUIC) gives "TMEAD_QUIC", which is the key used in both
     * domainsByKey and DomainFailCache.
     */
    fun buildKey(type: SourceType2, protocol: Protocol): String =
        "${type.name}_${protocol.name}"

    /**
     * 统计当前域名的失败次数,超过上限时交由checker处理
     */
    fun updateDomainIfNeeded(sourceType: SourceType2, protocolType: Protocol) {
        val config = TmeConfigManager.domainConfig
        // Applies the same completeness rule as getDomain: both main domains must be configured.
        if (config?.maDomain == null || config.maDomainQuic == null) {
            Logger2.info("DomainManager", "domain config is null")
            return
        }
        Logger2.info(
            "DomainManager",
            "updateDomainIfNeed source" + sourceType + " protocolType" + protocolType
        )

        val key = buildKey(sourceType, protocolType) // TMEAD_HTTP
        val domain: DomainModeChecker? = domainsByKey[key]
        // If getDomain has not yet created a checker for this key, the failure is not counted.
        if (domain != null) {
            if (!domain.isStandbyAvailable()) {
                Logger2.info("DomainModeChecker", "updateDomainType stand null")
            } else {
                val lastFailTimes = domain.modeStore.getFailTimes(domain.key)
                Logger2.info(
                    "DomainModeChecker",
                    "${domain.key} updateDomainType lastFailTimes:$lastFailTimes "
                )
                val failTimes = lastFailTimes + 1
                // The limit defaults to 3 when domainFailCount is null. Example: stored 3 gives
                // failTimes 4, which exceeds 3, so changeDomain(null) runs and the new count is
                // not written here. Stored 1 gives 2, and both the count and the timestamp are
                // saved.
                if (failTimes > (domain.domainConfig.domainFailCount ?: 3)) {
                    domain.changeDomain(null)
                } else {
                    // The timestamp is stored in seconds, not milliseconds.
                    domain.modeStore.setLastFailTime(domain.key, System.currentTimeMillis() / 1000)
                    domain.modeStore.setFailTimes(domain.key, failTimes)
                }
            }
        }
    }

}
