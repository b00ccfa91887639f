/*
 * Tracks, per domain key, whether requests should use the main or the standby ad domain, and
 * probes the main domain to switch back. Mode, failure count and last failure time are kept in a
 * DomainFailCache. getCurrentMode decays the failure count over time, reads the cached mode, and
 * starts or cancels the delayed message 100001 on a main-looper handler. CheckMainDomainAction
 * acts on that message through probeDomain. A successful probe forces MAIN through changeDomain,
 * which clears the failure count and notifies the listener.
 */
package com.norratra.ad.domain

import android.os.Looper
import android.text.TextUtils
import com.norratra.ad.base.config.DomainConfig
import com.norratra.ad.base.net.Request
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.http.RequestDispatcher
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.app.AppInfoProvider
import com.norratra.ad.e.proto.AdReport
import com.norratra.ad.e.proto.AdReportEvent
import com.norratra.ad.e.proto.AdReqInfoProto
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * 用于探测主域名是否恢复，并在主备域名之间切换
 *
 * @param key 域名key
 * @param domainConfig 域名配置
 * @param protocolType 协议类型 HTTP/QUIC
 * @param domainChangeListener 域名变化监听
 */
class DomainModeChecker(
    val key: String,
    val domainConfig: DomainConfig,
    val protocolType: DomainManager.Protocol,
    val domainChangeListener: DomainChangeListener
) {

    companion object {

        /**
         * 探测域名是否OK
         *
         * @param checker 域名checker
         * @param testSdk 探测请求中携带的SDK版本
         * @return 是否成功
         */
        fun probeDomain(checker: DomainModeChecker, testSdk: String = TmeAdsCore.sdkVersionTag): Boolean {
            // The report body holds constants apart from testSdk and the page id, so every probe
            // sends the same request shape.
            val report = AdReport.newBuilder()
            val info = AdReportEvent.newBuilder()
            info.setSdkVersion(testSdk)
            info.setSequence(2)
            info.setCity("2.10.0")
            info.setPageId(AppInfoProvider.getInstance().getPageId())
            report.setInfo(info.build())
            val detail = AdReqInfoProto.newBuilder()
            detail.setPosId(999999999L)
            detail.setChannelId(0)
            detail.setUpperLimit(1)
            report.setDetail(detail.build())
            val adReport = report.build()
            // The latch and the BooleanRef are passed to both callbacks. The result stays false
            // unless a callback sets it before counting the latch down.
            val lock = CountDownLatch(1)
            val result = Ref.BooleanRef()
            result.element = false
            val builder = Request.Builder()
            // The probe always targets the main domain for this checker's protocol, never the
            // standby one.
            val domain = if (checker.protocolType == DomainManager.Protocol.HTTP) {
                checker.domainConfig.maDomain
            } else {
                checker.domainConfig.maDomainQuic
            }
            // With no main domain configured, no request is sent and the method returns false at
            // once.
            if (!TextUtils.isEmpty(domain)) {
                builder.withUrl("https://$domain/maproxy/getPbCompressAd")
                builder.addHeader("Accept", "application/proto")
                builder.addHeader("Content-Type", "application/proto")
                builder.addHeader("Content-Encoding", "gzip")
                builder.requestBody = with(TmeAdsCore) { adReport.toRequestBody() }
                builder.withMethod("POST")
                builder.withExecutorType(ExecutorType.AD_REQ)
                RequestDispatcher.instance.requestByQuic(
                    checker.protocolType == DomainManager.Protocol.QUIC,
                    builder.build(),
                    DomainProbeCallback(checker, adReport, result, lock),
                    DegradeProbeCallback(checker, adReport, result, lock)
                )
                // Blocks the calling thread until a callback counts the latch down; no timeout is
                // set here.
                lock.await()
            }
            return result.element
        }
    }

    /**
     * Holds the per-key failure count, the last failure time (written below in epoch seconds) and
     * the mode name.
     */
    internal val modeStore = DomainFailCache()

    val lock = Any()

    /**
     * Carries the delayed detect message 100001 on the main thread.
     */
    val handler = DetectHandler(this, Looper.getMainLooper())

    /**
     * Forgives one failure for each elapsed back-off period of domainFailCountBackTime seconds
     * (1800 when null). Example: 3 failures, the last one 4000 s ago, gives rollBack = 4000/1800 =
     * 2, leaving 1 failure with the last failure time set to now. If the last failure was 6000 s
     * ago, rollBack is 3 and both values are cleared.
     */
    fun rollBackFailTime() {
        synchronized(lock) {
            val failTime = modeStore.getFailTimes(key)
            val lastFailTime = modeStore.getLong("${key}_lastFailTime", 0L)
            if (failTime > 0 && lastFailTime > 0) {
                val rollBack = ((System.currentTimeMillis() / 1000 - lastFailTime) / (domainConfig.domainFailCountBackTime
                    ?: 30 * 60)).toInt()
                val result = if (rollBack >= failTime) 0 else failTime - rollBack
                if (result > 0) {
                    modeStore.setFailTimes(key, result)
                    // Restarting the clock at now drops the leftover part of the period, which is
                    // 400 s in the example above.
                    modeStore.setLastFailTime(key, System.currentTimeMillis() / 1000)
                } else {
                    modeStore.setFailTimes(key, 0)
                    modeStore.setLastFailTime(key, 0L)
                }
                Logger2.info(
                    "DomainModeChecker",
                    "$key failTimeRollBack reduce:$rollBack failTime:$result lastFailTime:$lastFailTime"
                )
            }
        }
    }

    /**
     * 返回当前域名模式
     *
     * @return MAIN/STANDBY
     */
    fun getCurrentMode(): DomainManager.Mode {
        //按时间回退失败次数
        rollBackFailTime()
        // An empty result means no mode has been cached yet, and it is treated as MAIN below.
        val result = modeStore.getString("${key}_mode", "")
        Logger2.info("DomainModeChecker", "$key getCurrentMode last cache mode $result")
        // Without a configured standby domain, the cached mode is ignored and MAIN is forced.
        val mode = if (!isStandbyAvailable()) {
            DomainManager.Mode.MAIN.also {
                Logger2.info("DomainModeChecker", "standby is null ")
            }.name
        } else {
            result
        }.let {
            if (it.isEmpty()) {
                DomainManager.Mode.MAIN
            } else {
                DomainManager.Mode.valueOf(it)
            }
        }
        // Reading the mode also drives detection: any non-MAIN mode makes sure a probe is
        // scheduled, and MAIN cancels a pending one.
        if (mode != DomainManager.Mode.MAIN) {
            startDetect()
        } else {
            handler.removeMessages(100001)
        }
        return mode
    }

    fun getDetectIntervalMs(): Long {
        // The config value is in seconds; null falls back to 180, which gives 180000 ms.
        return (domainConfig.domainDetectTime ?: 180).toLong() * 1000
    }

    fun startDetect() {
        // Schedules only when no probe is pending, so repeated calls do not push the probe further
        // out.
        if (!handler.hasMessages(100001)) {
            Logger2.info("DomainModeChecker", "$key getCurrentMode start detect")
            handler.removeMessages(100001)
            handler.sendEmptyMessageDelayed(100001, getDetectIntervalMs())
        }
    }

    /**
     * 备域名如果没有配置，则不允许切备域名
     *
     * @return Boolean
     */
    fun isStandbyAvailable(): Boolean {
        // Protocols other than HTTP and QUIC are treated as always having a standby.
        return when (protocolType) {
            DomainManager.Protocol.HTTP -> {
                !TextUtils.isEmpty(domainConfig.maDomainStandby)
            }
            DomainManager.Protocol.QUIC -> {
                !TextUtils.isEmpty(domainConfig.maDomainQuicStandby)
            }
            else -> true
        }
    }

    /**
     * 域名模式切换
     *
     * @param targetMode 不为空时强制切换到该模式，为空时在主备域名之间切换
     */
    fun changeDomain(targetMode: DomainManager.Mode?) {
        // A non-null target is stored directly and reported with ext "detect".
        // CheckMainDomainAction uses this path with MAIN.
        val newMode = if (targetMode != null) {
            Logger2.info("DomainModeChecker", "changeDomain force $key:back_to_main")
            modeStore.setMode(key, targetMode.name)
            AdEventReporter.report(ActionReport("network_domain").also {
                it.subAction = "back_to_main"
                it.reqProtocol = if (protocolType == DomainManager.Protocol.HTTP) 0L else 1L
                it.ext = "detect"
                it.uin = TmeAdsCore.userId
            })
            targetMode
        } else {
            // getCurrentMode also decays the failure count and starts or cancels detection before
            // the toggle decides the new mode.
            if (getCurrentMode() == DomainManager.Mode.MAIN) {
                Logger2.info("DomainModeChecker", "changeDomain $key:enter_standby")
                //当前是主域名，则切换备域名
                modeStore.setMode(key, DomainManager.Mode.STANDBY.name)
                startDetect()
                AdEventReporter.report(ActionReport("network_domain").also {
                    it.subAction = "enter_standby"
                    it.reqProtocol = if (protocolType == DomainManager.Protocol.HTTP) 0L else 1L
                    it.ext = "fail_count"
                    it.uin = TmeAdsCore.userId
                })
                DomainManager.Mode.STANDBY
            } else {
                //当前是备域名，则切换主域名
                Logger2.info("DomainModeChecker", "changeDomain $key:back_to_main")
                modeStore.setMode(key, DomainManager.Mode.MAIN.name)
                AdEventReporter.report(ActionReport("network_domain").also {
                    it.subAction = "back_to_main"
                    it.reqProtocol = if (protocolType == DomainManager.Protocol.HTTP) 0L else 1L
                    it.ext = "fail_count"
                    it.uin = TmeAdsCore.userId
                })
                DomainManager.Mode.MAIN
            }
        }
        //清空失败次数
        modeStore.setFailTimes(key, 0)
        // Every path clears the failure state before telling the listener about the new mode.
        modeStore.setLastFailTime(key, 0L)
        domainChangeListener.onModeChanged(protocolType, newMode)
    }
}
