/*
 * Exposes the remote-config values that govern P2P downloading and wraps the download library's
 * calls for getting a local play URL and reporting player state. The four config fields are cached
 * delegates read through their getters. isBlackHost combines URL host extraction with the list
 * from getP2PBlackHosts. Every public method first tests one bit of SwordSwitches.switches1; when
 * that bit is set and SwordProxy reports the call as supported, the method returns the proxy's
 * result instead of running its own body.
 */
package player.util

import com.tencent.component.utils.LogUtil
import com.tencent.libunifydownload.DownloadInterface
import com.tencent.libunifydownload.LocalUrlObj
import com.tencent.libunifydownload.PlayerInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import config.wns.wnsOfCacheString
import config.wns.newCachedValue
import strutil.StringUtils

object P2PUtil {

  private const val TAG = "P2PUtil"

  /**
   * P2P 下载功能 总开关，配置项 SwitchConfig / Play_P2PEnable
   */
  private val mP2PSwitch by newCachedValue("SwitchConfig", "Play_P2PEnable", 1)

  /**
   * P2P 下载功能 Host 黑名单，配置项 StringConfig / Play_P2PBlackHosts
   */
  private val mP2PBlackHosts by wnsOfCacheString("StringConfig", "Play_P2PBlackHosts", "media.host.example")

  /**
   * P2P 下载功能 接收缓冲区大小，配置项 NumberConfig / Play_P2PRecBufferSize
   */
  private val mP2PRecBufferSize by newCachedValue("NumberConfig", "Play_P2PRecBufferSize", 0)

  /**
   * P2P 下载功能 用户流量控制开关，配置项 SwitchConfig / Play_P2PFlowCtrlSwitch
   */
  private val mP2PFlowCtrlSwitch by newCachedValue("SwitchConfig", "Play_P2PFlowCtrlSwitch", 1)

  /**
   * 获取 P2P下载 本地连接
   *
   * @param url 原始链接
   * @return 本地连接，失败或本地连接与原始链接相同时返回空字符串
   */
  fun getLocalPlayUrl(url: String?): String {
    // Bit 2 of switches1[794] gates the proxy call, and only a supported result short-circuits;
    // otherwise the normal lookup below runs.
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[794].toInt() shr 2) and 1) > 0) {
      val sp = SwordProxy.proxyOneArg(url, this, 6355)
      if (sp.isSupported) {
        return sp.result as String
      }
    }
    // The empty string doubles as the failure value, so callers cannot tell a failed lookup from a
    // URL the library left unchanged.
    var playUrlNew = ""
    if (url != null) {
      val localUrlObj = LocalUrlObj()
      try {
        // The library fills localUrlObj, and only a return of 1000 counts as success; any other
        // code returns the empty string before localUrl is read.
        val ret = DownloadInterface.getLocalPlayUrl(url, localUrlObj)
        if (ret != 1000) {
          LogUtil.error(TAG, "getLocalPlayUrl error ret = $ret")
          return playUrlNew
        }
        // When the library hands back the same URL as the original, the empty result is kept, as
        // the KDoc promises.
        if (url != localUrlObj.localUrl) {
          playUrlNew = localUrlObj.localUrl
        }
      } catch (e: Throwable) {
        // Exceptions from the library are logged and swallowed, leaving the empty string as the
        // result.
        LogUtil.exception(TAG, "getLocalPlayUrl error", e)
      }
      LogUtil.info(TAG, "getLocalPlayUrl = $playUrlNew")
    } else {
      LogUtil.error(TAG, "getLocalPlayUrl unify not inited")
    }
    return playUrlNew
  }

  /**
   * 判断 P2P下载 是否在 Host 黑名单中，黑名单由配置项 StringConfig / Play_P2PBlackHosts 定义，
   * host 以 ; 分割
   *
   * @return true 在黑名单中，不进行P2P下载；false 不在
   */
  fun isBlackHost(playUrl: String): Boolean {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[795].toInt() shr 2) and 1) > 0) {
      val sp = SwordProxy.proxyOneArg(playUrl, this, 6363)
      if (sp.isSupported) {
        return sp.result as Boolean
      }
    }

    // Matching uses the extracted host only, and an empty host is never treated as blacklisted.
    val host = StringUtils.extractHost(playUrl)
    if (StringUtils.isEmpty(host)) {
      return false
    }
    val blackHosts = getP2PBlackHosts()
    if (StringUtils.isEmpty(blackHosts)) {
      return false
    }
    // Entries are compared by exact equality without trimming, so "a.com;b.com" matches a host of
    // b.com, while "a.com; b.com" yields " b.com" and does not.
    blackHosts.split(";").forEach {
      if (host == it) {
        return true
      }
    }
    return false
  }

  /**
   * Forwards the current playback state to the download library as a PlayerInfo built from the
   * arguments. A supported proxy call skips the forwarding, and errors from the library are logged
   * as warnings and not rethrown.
   */
  fun updatePlayerInfo(
    url: String?,
    playState: Int,
    playPos: Int,
    bufferPos: Int,
    totalDuration: Int,
    bitrate: Int,
    vodHeaderSize: Int
  ) {
    val switches1 = SwordSwitches.switches1
    // With no result to return, the proxy check is folded into one condition that simply returns
    // when supported.
    if (switches1 != null && ((switches1[794].toInt() shr 6) and 1) > 0
        && SwordProxy.proxyMoreArgs(
            arrayOf<Any?>(
                url,
                playState,
                playPos,
                bufferPos,
                totalDuration,
                bitrate,
                vodHeaderSize
            ), this, 6359
        ).isSupported
    ) {
      return
    }

    try {
      DownloadInterface.updatePlayerInfo(
          PlayerInfo.Builder()
              .url(url)
              .playState(playState)
              .playPos(playPos)
              .bufferPos(bufferPos)
              .totalDuration(totalDuration)
              .bitrate(bitrate)
              .vodHeaderSize(vodHeaderSize)
              .build()
      )
    } catch (e: Throwable) {
      LogUtil.warn(TAG, "updatePlayerInfo error", e)
    }
  }

  /**
   * 获取P2P 下载Host黑名单配置
   *
   * 黑名单由配置项 StringConfig / Play_P2PBlackHosts 定义，host 以 ; 分割
   *
   */
  fun getP2PBlackHosts(): String {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[793].toInt() shr 4) and 1) > 0) {
      val sp = SwordProxy.proxyOneArg(null, this, 6349)
      if (sp.isSupported) {
        return sp.result as String
      }
    }
    // Without a proxy result, the cached StringConfig value is returned, falling back to the
    // single host given as the field's default.
    return mP2PBlackHosts
  }

  /**
   * 获取P2P 流量策略
   *
   */
  fun getP2PFlowCtrlSwitch(): Int {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[793].toInt() shr 7) and 1) > 0) {
      val sp = SwordProxy.proxyOneArg(null, this, 6352)
      if (sp.isSupported) {
        return sp.result as Int
      }
    }
    return mP2PFlowCtrlSwitch
  }

  /**
   * 获取P2P 接收缓冲区大小
   *
   */
  fun getP2PRecBufferSize(): Int {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[793].toInt() shr 6) and 1) > 0) {
      val sp = SwordProxy.proxyOneArg(null, this, 6351)
      if (sp.isSupported) {
        return sp.result as Int
      }
    }
    return mP2PRecBufferSize
  }

  /**
   * 获取P2P下载总开关
   */
  fun getP2PSwitch(): Int {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[793].toInt() shr 2) and 1) > 0) {
      val sp = SwordProxy.proxyOneArg(null, this, 6347)
      if (sp.isSupported) {
        return sp.result as Int
      }
    }
    return mP2PSwitch
  }

  fun isHttpUrl(playUrl: String): Boolean {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[794].toInt() shr 7) and 1) > 0) {
      val sp = SwordProxy.proxyOneArg(playUrl, this, 6360)
      if (sp.isSupported) {
        return sp.result as Boolean
      }
    }
    return playUrl.startsWith("http://")
        || playUrl.startsWith("https://")
  }
}
