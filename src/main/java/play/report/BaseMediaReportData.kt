/*
 * Collects the metrics of one media playback for the play report: error classification, timing
 * marks, buffering and duration figures, stream and cache details, and the play scene.
 * PlayReport.reportPlay reads it to build its parameter map. Most fields are public vars that
 * callers set directly, while five private ones are changed only through explicit setters or
 * copy(). Every setter and the three Any overrides first check one bit of SwordSwitches.switches1;
 * if the bit is set and SwordProxy reports the call supported, they skip their own body. The
 * getters do no such check.
 */
package play.report

import android.os.SystemClock
import cn.zenrevik.tingshu.sv.component.player.report.CacheType
import cn.zenrevik.tingshu.sv.component.player.report.ErrorType
import cn.zenrevik.tingshu.sv.component.player.report.P2PType
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 *
 * -------------------------------------------------------------------------------------------------------------
 *                    start/stop        prepare                   onPrepared         completed
 *                    player            async                     开始播放            流程结束
 *                      | ---------------— | -------------------------- | ---------------------— |
 *                                         |                            |                        |
 *  --------------------------------------------------------------------------------------------------------------
 *  总长度  -- |         totalDurationMs             |
 *  获取资源    |  endConnectDurationMs   | playback   rebuffering后
 *  耗时       |                         | beginFirstBufferTime
 *                                                   |   首次加载时间 -- 当前播放器资源未ready的时间（首次初始化）
 *                               |      startLoadingTime     endLoadingTime   |
 *                               |                                            |  加载时间 --  playback   加载完成后
 *                              点击播放                                    rebuffering     开始播放
 *  -------------------------------------------------------------------------------------------------------------

 */

data class BaseMediaReportData(
        var errorType: ErrorType = ErrorType.SUCCESS,
        var subErrorCode: Int = 0,
        var subErrorCodeDesc: Int = 0,
        var errorCode: Int = 0,
        var errorMsg: String = "",
        val reportDataCreateTs: Long = SystemClock.elapsedRealtime(),       // 创建此对象的时间
        var startFirstBufferTimeTs: Long = 0,   // 开始首次加载的时间
        var endFirstBufferTimeTs: Long = 0,     // 结束首次加载的时间
        var blockTime: Int = 0,                 // 卡顿总时间 毫秒
        var totalDurationMs: Int = 0,           //  视频总长度
        var playDurationMs: Int = 0,            // 当前播放到的时间 毫秒
        var endConnectDurationMs: Long = 0,     // 获取资源耗时
        var fileSize: Long = 0,                 // 文件总长度
        var bitrate: Double = 0.0,                   // 音乐文件码率 kbps
        private var isCache: CacheType = CacheType.ONLINE,

        private var cacheKey: String = "",
        var albumId: Long = 0,
        var videoId: Long = 0,
        private var streamUrl: String = "",
        private var domainName : String = "", // 域名
        var fmtId: Int = 0,                    // 实际获取到的流的fmtId
        var codecMaskType: Int = 0,             // 使用的解码器类型，具体参考：cn.zenrevik.player.util.PlayerConst.CodecMaskType

        var playSceneType: Int = 0,             // 播放场景
        private var p2pType: P2PType = P2PType.DEFAULT

) {

    /** 缓存类型*/
    fun getIsCache(): CacheType {
        // Returned as is; unlike setIsCache, this read is never routed through SwordProxy.
        return isCache;
    }

    fun setIsCache(isCache: CacheType) {
        // When switches1 is null the proxy is never consulted and the assignment always runs.
        val switches1 = SwordSwitches.switches1;
        // When bit 3 of switches1[796] is set and the proxy call is supported, the assignment is
        // skipped and isCache keeps its old value. The other four setters follow the same pattern,
        // each with its own bit.
        if (switches1 != null && (switches1[796].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(isCache, this, 6372).isSupported) {
            return;
        }
        // Reached when switches1 is null, the bit is clear, or the proxy declines the call.
        this.isCache = isCache
    }

    /** 缓存标识*/
    fun getCacheKey(): String {
        // Read-only access to the private cacheKey; changes go through setCacheKey.
        return this.cacheKey;
    }

    fun setCacheKey(cacheKey: String) {
        val switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[796].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(cacheKey, this, 6376).isSupported) {
            return;
        }
        // Stored without any check, so any string, repeated or not, replaces the previous key as
        // given.
        this.cacheKey = cacheKey
    }

    /** streamUrl*/
    fun getStreamUrl(): String {
        return this.streamUrl;
    }

    fun setStreamUrl(streamUrl: String) {
        val switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[797].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(streamUrl, this, 6379).isSupported) {
            return;
        }
        // The full stream URL is kept separately from domainName; setting one never updates the
        // other.
        this.streamUrl = streamUrl
    }

    /** 域名*/
    fun getDomainName(): String {
        return this.domainName;
    }

    fun setDomainName(domainName: String) {
        val switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[797].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(domainName, this, 6380).isSupported) {
            return;
        }
        this.domainName = domainName
    }

    /** 当前流使用的p2p类型*/
    fun getP2pType():P2PType{
        return this.p2pType
    }

    fun setP2pType(p2pType: P2PType) {
        val switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[797].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(p2pType, this, 6384).isSupported) {
            return;
        }
        // Apart from construction or copy(), this is the only way p2pType changes.
        this.p2pType = p2pType
    }

    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1;
        // The proxy is tried before the identity check, so when it answers, even a comparison of
        // an object with itself returns the proxy's result.
        if (switches1 != null && (switches1[800].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(other, this, 6405);
            if (proxy.isSupported) {
                return proxy.result as Boolean;
            }
        }
        if (this === other) return true
        if (other !is BaseMediaReportData) return false
        if (errorType != other.errorType) return false
        if (subErrorCode != other.subErrorCode) return false
        if (subErrorCodeDesc != other.subErrorCodeDesc) return false
        if (errorCode != other.errorCode) return false
        if (errorMsg != other.errorMsg) return false
        // reportDataCreateTs comes from SystemClock.elapsedRealtime() at construction unless it is
        // passed in. Two separately built objects with otherwise equal fields therefore usually
        // compare unequal, while copy() keeps the timestamp.
        if (reportDataCreateTs != other.reportDataCreateTs) return false
        if (startFirstBufferTimeTs != other.startFirstBufferTimeTs) return false
        if (endFirstBufferTimeTs != other.endFirstBufferTimeTs) return false
        if (blockTime != other.blockTime) return false
        if (totalDurationMs != other.totalDurationMs) return false
        if (playDurationMs != other.playDurationMs) return false
        if (endConnectDurationMs != other.endConnectDurationMs) return false
        if (fileSize != other.fileSize) return false
        // Double.compareTo is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0,
        // which matches bitrate.hashCode() below.
        if (bitrate.compareTo(other.bitrate) != 0) return false
        if (isCache != other.isCache) return false
        if (cacheKey != other.cacheKey) return false
        if (albumId != other.albumId) return false
        if (videoId != other.videoId) return false
        if (streamUrl != other.streamUrl) return false
        if (domainName != other.domainName) return false
        if (fmtId != other.fmtId) return false
        if (codecMaskType != other.codecMaskType) return false
        if (playSceneType != other.playSceneType) return false
        // All 24 constructor properties, private ones included, take part in equality.
        return p2pType == other.p2pType
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[800].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 6404);
            if (proxy.isSupported) {
                return proxy.result as Int;
            }
        }
        // Folds every field that equals compares, in the same order, multiplying by 31 at each
        // step. Int fields are added directly, while Long and Double fields go through their
        // hashCode; for a Long, that hashCode mixes the high and low 32 bits.
        var result = errorType.hashCode()
        // For example, an errorType hash of 5 and a subErrorCode of 3 give 31*5+3 = 158 here.
        // Overflow simply wraps around in Int arithmetic.
        result = 31 * result + subErrorCode
        result = 31 * result + subErrorCodeDesc
        result = 31 * result + errorCode
        result = 31 * result + errorMsg.hashCode()
        // The creation timestamp enters the hash too, so objects built at different moments almost
        // always hash differently.
        result = 31 * result + reportDataCreateTs.hashCode()
        result = 31 * result + startFirstBufferTimeTs.hashCode()
        result = 31 * result + endFirstBufferTimeTs.hashCode()
        result = 31 * result + blockTime
        result = 31 * result + totalDurationMs
        result = 31 * result + playDurationMs
        result = 31 * result + endConnectDurationMs.hashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + bitrate.hashCode()
        result = 31 * result + isCache.hashCode()
        result = 31 * result + cacheKey.hashCode()
        result = 31 * result + albumId.hashCode()
        result = 31 * result + videoId.hashCode()
        result = 31 * result + streamUrl.hashCode()
        result = 31 * result + domainName.hashCode()
        result = 31 * result + fmtId
        result = 31 * result + codecMaskType
        result = 31 * result + playSceneType
        result = 31 * result + p2pType.hashCode()
        return result
    }

    override fun toString(): String {
        val switches1 = SwordSwitches.switches1;
        // Checks bit 0 of switches1[800], the same entry whose bits 3 and 4 gate hashCode and
        // equals.
        if (switches1 != null && (switches1[800].toInt() shr 0 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 6401);
            if (proxy.isSupported) {
                return proxy.result as String;
            }
        }
        // Lists every field in declaration order, including the private ones.
        return "BaseMediaReportData(errorType=$errorType, subErrorCode=$subErrorCode, subErrorCodeDesc=$subErrorCodeDesc, " +
                "errorCode=$errorCode, errorMsg=$errorMsg, reportDataCreateTs=$reportDataCreateTs, " +
                "startFirstBufferTimeTs=$startFirstBufferTimeTs, endFirstBufferTimeTs=$endFirstBufferTimeTs, " +
                "blockTime=$blockTime, totalDurationMs=$totalDurationMs, playDurationMs=$playDurationMs, " +
                "endConnectDurationMs=$endConnectDurationMs, fileSize=$fileSize, bitrate=$bitrate, isCache=$isCache, " +
                "cacheKey=$cacheKey, albumId=$albumId, videoId=$videoId, streamUrl=$streamUrl, domainName=$domainName, " +
                "fmtId=$fmtId, codecMaskType=$codecMaskType, playSceneType=$playSceneType, p2pType=$p2pType)"
    }

}
