/*
 * Helpers for the player layer. One copies timing, size, source and P2P fields of a
 * BaseMediaReportData into a string map for beacon reporting. One builds the URL a MediaDatasource
 * plays from, optionally routed through a local P2P address with buffer and size parameters
 * appended. The rest map numeric player states and flags to SvMediaPlayerState values or readable
 * names. The first two can be handled wholly by SwordProxy when their SwordSwitches bit is set.
 */
package app.media.player

import app.media.MediaDatasource
import buffer.BufferParams
import cn.zenrevik.tingshu.sv.component.player.SvMediaPlayerState
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import play.report.BaseMediaReportData
import player.util.P2PUtil

/**
 * Writes fixed keys into the caller's map and overwrites any existing values. Durations are
 * derived from timestamps. For example, created at 1000, first buffer started at 1300 and ended at
 * 1800 give preparation "300" and first-buffer time "500".
 */
internal fun BaseMediaReportData.addPlayBeaconData(beaconReportData: MutableMap<String, String>) {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && (switches1[768].toInt() shr 7 and 1) > 0 &&
        SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, beaconReportData), null, 6152).isSupported
    ) {
        return
    }
    //准备时间 ms
    beaconReportData["Play_preparationMs"] = (startFirstBufferTimeTs - reportDataCreateTs).toString()
    //首帧加载时间 ms
    beaconReportData["Play_firstBufferTimeMs"] = (endFirstBufferTimeTs - startFirstBufferTimeTs).toString()
    // Stored as given, with no unit conversion.
    beaconReportData["Play_blockTimes"] = blockTime.toString()
    //播放总时间 ms
    beaconReportData["Play_totalDurationMs"] = totalDurationMs.toString()
    //播放时长 ms
    beaconReportData["Play_playDurationMs"] = playDurationMs.toString()
    //首帧连接结束时间 ms
    beaconReportData["Play_endConnectDuration"] = endConnectDurationMs.toString()
    //文件大小 b
    beaconReportData["Play_fileSize"] = fileSize.toString()
    //码率
    beaconReportData["Play_bitrate"] = bitrate.toString()
    //播放文件来源
    beaconReportData["Play_isCache"] = getIsCache().value.toString()
    //播放文件标识
    beaconReportData["Play_cacheKey"] = getCacheKey()
    // Album and video ids are written as their string forms.
    beaconReportData["Play_albumId"] = albumId.toString()
    beaconReportData["Play_videoId"] = videoId.toString()
    //播放地址
    beaconReportData["Play_streamUrl"] = getStreamUrl()
    //域名
    beaconReportData["Play_domainName"] = getDomainName()
    //播放类型
    beaconReportData["Play_playSceneType"] = playSceneType.toString()
    //播放格式 id
    beaconReportData["Play_vfmtId"] = fmtId.toString()
    // Codec mask written as its string form.
    beaconReportData["Play_codecMask"] = codecMaskType.toString()
    //是否打开p2p功能
    beaconReportData["Play_enableP2P"] = getP2pType().value.toString()
}

/**
 * Returns the URL to play and also stores it in playUrl, setting isSeekable to match.
 */
internal fun MediaDatasource.buildPlayUrl(bufferParams: BufferParams?): String {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && (switches1[766].toInt() shr 7 and 1) > 0) {
        val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, bufferParams), null, 6136)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
    }
    // Both fields are reset first, so a repeat call starts from mUrl and never stacks parameters
    // onto an earlier result.
    isSeekable = false
    playUrl = mUrl

    val p2p = P2PUtil
    val blackHost = p2p.isBlackHost(playUrl)
    // The local route is tried only when the P2P switch is 1, the source is not buffering, the
    // host is not blacklisted and the URL is HTTP.
    if (p2p.getP2PSwitch() == 1 && !isBuffering && !blackHost && p2p.isHttpUrl(playUrl)) {
        var localPlayUrl = p2p.getLocalPlayUrl(playUrl)
        // An empty local URL means no local route, so the original URL is kept and isSeekable
        // stays false.
        if (localPlayUrl.isNotEmpty()) {
            if (p2p.getP2PRecBufferSize() > 0) {
                localPlayUrl += "&rcvbufsize=" + p2p.getP2PRecBufferSize()
            }
            if (p2p.getP2PFlowCtrlSwitch() == 1) {
                // Buffer values are given in microseconds and converted to ms by integer division.
                // For example, maxBufferUs 5000000 gives 5000. The minimum uses minBufferUs if
                // hasMinBuffer is set, otherwise fallbackBufferUs; with null params both are 0.
                val maxBufferMs: Long = if (bufferParams != null) bufferParams.maxBufferUs / 1000 else 0
                var minBufferMs: Long = 0
                if (bufferParams != null && bufferParams.hasMinBuffer) {
                    minBufferMs = bufferParams.minBufferUs / 1000
                } else if (bufferParams != null) {
                    minBufferMs = bufferParams.fallbackBufferUs / 1000
                }
                localPlayUrl += "&xmaxbufferms=$maxBufferMs&xminbufferms=$minBufferMs"
            }

            // Always appended on the local route, computed from the source's height and width as
            // written.
            localPlayUrl += "&xbitrate=" + (height * 1000) + "&xheadsize=" + (width * 1024)
            playUrl = localPlayUrl
            // Only the local P2P URL is marked seekable.
            isSeekable = true
        }
    }
    return playUrl
}

/**
 * Maps a numeric playback state to SvMediaPlayerState, and any unknown value falls back to IDLE.
 */
internal fun toPlayerState(state: Int, playWhenReady: Boolean): SvMediaPlayerState {
    return when (state) {
        1 -> SvMediaPlayerState.IDLE
        2 -> SvMediaPlayerState.BUFFERING
        // State 3 is split by playWhenReady: true gives PLAYING, false gives READY.
        3 -> when {
            playWhenReady -> SvMediaPlayerState.PLAYING
            else -> SvMediaPlayerState.READY
        }

        4 -> SvMediaPlayerState.ENDED
        else -> SvMediaPlayerState.IDLE
    }
}

/**
 * Name for the same numeric states used by toPlayerState; state 3 reads "READY" whatever
 * playWhenReady is, and unknown values read "NONE".
 */
@Suppress("unused")
internal fun toStateName(state: Int): String {
    return when (state) {
        1 -> "IDLE"
        2 -> "BUFFERING"
        3 -> "READY"
        4 -> "ENDED"
        else -> "NONE"
    }
}

/**
 * Matches exactly one flag value, so a value with several bits set returns "NONE".
 */
@Suppress("unused")
internal fun toFlagName(flag: Int): String {
    // flag values are single bits
    return when (flag) {
        1 -> "IDLE"
        2 -> "PREPARING"
        4 -> "PREPARED"
        8 -> "STARTED"
        16 -> "PAUSED"
        32 -> "COMPLETE"
        64 -> "STOPPED"
        128 -> "ERROR"
        else -> "NONE"
    }
}
