/*
 * Tracks which video codec formats playback may use, as a bit mask in which 1, 2, 4 and 8 name
 * H.264, H.265, VP9 and AV1. The mask starts from a persisted preference and is recomputed by
 * refreshCodecMask, which the init block schedules on a background pool. That refresh applies
 * per-format switches and device decoder checks to the enabledFormats set through updateCodecMask,
 * ORs the set into codecMask, and writes a changed mask back to the preference. getCodecMask
 * returns the in-memory value.
 */
package player.util

import app.prefs.spOfGlobalBoolean
import app.prefs.spOfGlobalLong
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.threadpool.ThreadPoolHelper

object PlayFmtUtil {

  private const val TAG = "PlayFmtUtil"

  /**
   * Starts with H.264 only, and refreshCodecMask never removes it, so a rebuilt mask keeps bit 1
   * unless a caller removes it through updateCodecMask.
   */
  private val enabledFormats = hashSetOf(1)
  private val codecMaskConfig = spOfGlobalLong("play_fmt_codec_mask", 1L)

  private var mH265FmtEnable by spOfGlobalBoolean("play_fmt_type_h265", true)
  private var mVP9FmtEnable by spOfGlobalBoolean("play_fmt_type_vp9", true)
  private var mAV1FmtEnable by spOfGlobalBoolean("play_fmt_type_av1", true)

  /**
   * Marked volatile so threads calling getCodecMask see the value written by the background
   * refresh. Until that refresh finishes, callers get the mask stored by the last run.
   */
  @Volatile
  private var codecMask: Long = codecMaskConfig.value

  init {
    // Runs when the object is first initialized, off the calling thread, so early reads may still
    // see the stored mask.
    ThreadPoolHelper.defaultPool.execute {
      refreshCodecMask()
    }
  }

  // 刷新 codecMask
  @JvmStatic
  fun refreshCodecMask() {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[798].toInt() shr 4) and 1) > 0
        && SwordProxy.proxyOneArg(null, null, 6389).isSupported) {
      return
    }

    // AV1 depends only on its switch; no decoder query is made for it.
    updateCodecMask(isAv1Enabled, 8)

    try {
      // H.265 stays enabled only when its switch is on and ExoPlayer finds a HEVC decoder. A null
      // lookup or a thrown exception clears it from the set.
      updateCodecMask(isH265Enabled && MediaCodecUtil.getDecoderInfo("video/hevc", false, false) != null, 2)
    } catch (e: Exception) {
      LogUtil.info(TAG, "getDecoderInfo error, remove h265")
      updateCodecMask(false, 2)
    }

    try {
      //使用 ExoPlayer 获取本机支持的 VP9 解码器信息
      updateCodecMask(isVp9Enabled && MediaCodecUtil.getDecoderInfo("video/x-vnd.on2.vp9", false, false) != null, 4)
    } catch (e: Exception) {
      LogUtil.info(TAG, "getDecoderInfo error, remove vp9")
      updateCodecMask(false, 4)
    }

    // Captured before the rebuild so the check below can compare the old and new masks.
    val originCodecMask = getCodecMask()

    // The mask is rebuilt from the enabled formats. Formats {1, 2, 8} give 11, and a format removed
    // above loses any bit it already had.
    var newCodecMask = 0L
    enabledFormats.forEach {
      newCodecMask = newCodecMask or it.toLong()
    }
    codecMask = newCodecMask

    if (originCodecMask != getCodecMask()) {
      LogUtil.info(TAG, "originCodecMask = $originCodecMask, newCodecMask = ${getCodecMask()}")
      // Written back only when the mask changed, so the next start reads the refreshed mask as its
      // initial codecMask.
      codecMaskConfig.value = getCodecMask()
    }
  }

  fun getCodecMask(): Long {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[796].toInt() shr 1) and 1) > 0) {
      val sp = SwordProxy.proxyOneArg(null, this, 6370)
      if (sp.isSupported) {
        return sp.result as Long
      }
    }

    LogUtil.info(TAG, "get codecMask $codecMask")
    return codecMask
  }

  fun updateCodecMask(
    add: Boolean,
    fmtType: Int
  ) {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[796].toInt() shr 2) and 1) > 0
        && SwordProxy.proxyMoreArgs(arrayOf<Any?>(add, fmtType), this, 6371).isSupported) {
      return
    }

    // Adding a format already present, or removing one that is absent, leaves the set unchanged.
    // codecMask itself changes only on the next refreshCodecMask.
    LogUtil.info(TAG, "updateCodecMask: add = $add, fmtName = ${getFormatName(fmtType)}")
    if (add) {
      enabledFormats.add(fmtType)
    } else {
      enabledFormats.remove(fmtType)
    }
  }

  /**
   * Maps single format bits only; unknown values, including combined masks such as 3, fall to the
   * default name.
   */
  fun getFormatName(type: Int): String = when (type) {
    1 -> "H.264"
    2 -> "H.265"
    4 -> "VP9"
    8 -> "AV1"
    else -> "原始格式"
  }

  /**
   * AV1 解码支持，配置项 play_fmt_type_av1
   */
  val isAv1Enabled: Boolean
    get() {
      // Each of these getters returns its stored preference flag, which defaults to true, unless a
      // supported proxy result overrides it.
      val switches1 = SwordSwitches.switches1
      if (switches1 != null && ((switches1[795].toInt() shr 7) and 1) > 0) {
        val sp = SwordProxy.proxyOneArg(null, this, 6368)
        if (sp.isSupported) {
          return sp.result as Boolean
        }
      }
      return mAV1FmtEnable
    }

  /**
   * H265 解码支持，配置项 play_fmt_type_h265
   */
  val isH265Enabled: Boolean
    get() {
      val switches1 = SwordSwitches.switches1
      if (switches1 != null && ((switches1[795].toInt() shr 0) and 1) > 0) {
        val sp = SwordProxy.proxyOneArg(null, this, 6361)
        if (sp.isSupported) {
          return sp.result as Boolean
        }
      }
      return mH265FmtEnable
    }

  /**
   * VP9 解码支持，配置项 play_fmt_type_vp9
   */
  val isVp9Enabled: Boolean
    get() {
      val switches1 = SwordSwitches.switches1
      if (switches1 != null && ((switches1[795].toInt() shr 4) and 1) > 0) {
        val sp = SwordProxy.proxyOneArg(null, this, 6365)
        if (sp.isSupported) {
          return sp.result as Boolean
        }
      }
      return mVP9FmtEnable
    }

}
