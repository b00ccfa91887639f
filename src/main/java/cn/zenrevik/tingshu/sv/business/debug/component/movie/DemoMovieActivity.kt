/*
 * Debug screen with three switches that turn H.265, VP9 and AV1 playback formats on or off, each
 * stored as a global preference alongside a shared long codec mask. onCreate inflates the layout,
 * then refreshSwitches loads the stored flags into the switches before bindListeners attaches the
 * handlers, so the initial checked states are set while no listener is attached yet. Each handler
 * first sets or clears its bit in the mask, then saves its own format flag. Every method begins
 * with a SwordSwitches check: when the switch array is present, the tested bit is set and
 * SwordProxy reports the call as supported, the method returns early or returns the proxy result,
 * and skips its own body.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.movie

import android.os.Bundle
import cn.zenrevik.tingshu.sv.business.debug.databinding.DemoMovieActivityBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.component.framework.ui.BaseActivity
import app.prefs.spOfGlobalBoolean
import app.prefs.spOfGlobalLong

@Route(path = DemoMovieActivity.PATH)
public final class DemoMovieActivity : BaseActivity() {

    private lateinit var binding: DemoMovieActivityBinding

    /**
     * Persisted codec mask, defaulting to 1, so only bit 0 is set at first; the bits 0x02, 0x04
     * and 0x08 toggled here start cleared even though the three format flags default to true.
     */
    private var mCodecMask by spOfGlobalLong("play_fmt_codec_mask", 1L)
    /**
     * Per-format flags backed by global boolean preferences; refreshSwitches reads them to set
     * each switch's initial state.
     */
    private var mH265FmtEnable by spOfGlobalBoolean("play_fmt_type_h265", true)
    private var mVP9FmtEnable by spOfGlobalBoolean("play_fmt_type_vp9", true)
    private var mAV1FmtEnable by spOfGlobalBoolean("play_fmt_type_av1", true)

    companion object {
        const val PATH = "/business_debug/movie"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        // If the proxy takes this call, super.onCreate, the layout setup and the switch wiring are
        // all skipped.
        if (switches1 != null && (switches1[140].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState,this,1127).isSupported) return

        super.onCreate(savedInstanceState)
        binding = DemoMovieActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run after binding is assigned, since both helpers access the switcher views through
        // it.
        refreshSwitches()
        bindListeners()
    }

    private fun bindListeners() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[142].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(null,this,1141).isSupported) return

        // The H.265, VP9 and AV1 handlers share one shape and differ only in mask bit, proxy id
        // and flag setter; the mask is updated before the flag, both from the same isChecked
        // value.
        binding.h265Switcher.setRightSwitchCheckedChangeListener { button, isChecked ->
            val flags = SwordSwitches.switches1
            if (flags != null && (flags[144].toInt() shr 1 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(this, button, isChecked),null,1154).isSupported) return@setRightSwitchCheckedChangeListener

            updateCodecMask(isChecked, 0x02)
            this.setH265FmtEnabled(isChecked)
        }
        binding.vp9Switcher.setRightSwitchCheckedChangeListener { button, isChecked ->
            val flags = SwordSwitches.switches1
            if (flags != null && (flags[144].toInt() shr 4 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(this, button, isChecked),null,1157).isSupported) return@setRightSwitchCheckedChangeListener

            updateCodecMask(isChecked, 0x04)
            this.setVp9FmtEnabled(isChecked)
        }
        binding.av1Switcher.setRightSwitchCheckedChangeListener { button, isChecked ->
            val flags = SwordSwitches.switches1
            if (flags != null && (flags[144].toInt() shr 6 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(this, button, isChecked),null,1159).isSupported) return@setRightSwitchCheckedChangeListener

            updateCodecMask(isChecked, 0x08)
            this.setAv1FmtEnabled(isChecked)
        }
    }

    private fun refreshSwitches() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[141].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(null,this,1134).isSupported) return

        binding.h265Switcher.setRightSwitchChecked(this.getH265FmtEnabled())
        binding.vp9Switcher.setRightSwitchChecked(this.getVp9FmtEnabled())
        binding.av1Switcher.setRightSwitchChecked(this.getAv1FmtEnabled())
    }

    private fun updateCodecMask(isChecked: Boolean, codecMaskBit: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[143].toInt() shr 3 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(isChecked,codecMaskBit),this,1148).isSupported) return

        LogUtil.g("DemoMovieActivity", "onFmtCheckedChange: isChecked: $isChecked, codecMaskBit = $codecMaskBit")

        // The bit is OR-ed in when checked and masked out when unchecked, leaving other bits
        // alone. Example: mask 1 with 0x04 checked gives 5; unchecking 0x04 then gives 5 and not
        // 4, which is 1.
        var tempCodecMask = this.getCodecMask()
        tempCodecMask = if (isChecked) {
            tempCodecMask or codecMaskBit.toLong()
        } else {
            tempCodecMask and codecMaskBit.toLong().inv()
        }

        // The mask is saved only when it actually changes, so checking an already-set bit writes
        // nothing; the comparison calls getCodecMask again, so a proxied getter value is what gets
        // compared.
        if (tempCodecMask != this.getCodecMask()) {
            this.setCodecMask(tempCodecMask)
        }
    }

    /**
     * Returns the proxy result when supported, otherwise the stored preference; the result is cast
     * to Long, so the proxy has to supply a Long.
     */
    private fun getCodecMask(): Long {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[134].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null,this,1079)
            if (result.isSupported) return result.result as Long
        }

        return this.mCodecMask
    }

    private fun setCodecMask(mask: Long) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[135].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(mask,this,1083).isSupported) return

        this.mCodecMask = mask
    }

    /**
     * Same read pattern as getCodecMask for the H.265 flag; the VP9 and AV1 getters below differ
     * only in switch bit, proxy id and backing preference.
     */
    private fun getH265FmtEnabled(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[135].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null,this,1086)
            if (result.isSupported) return result.result as Boolean
        }

        return mH265FmtEnable
    }

    /**
     * Writes the preference unless the proxy takes the call; the VP9 and AV1 setters follow the
     * same pattern.
     */
    private fun setH265FmtEnabled(enabled: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[136].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(enabled,this,1090).isSupported) return

        this.mH265FmtEnable = enabled
    }

    private fun getVp9FmtEnabled(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[136].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null,this,1095)
            if (result.isSupported) return result.result as Boolean
        }

        return mVP9FmtEnable
    }

    private fun setVp9FmtEnabled(enabled: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[137].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(enabled,this,1102).isSupported) return

        this.mVP9FmtEnable = enabled
    }

    private fun getAv1FmtEnabled(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[138].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null,this,1112)
            if (result.isSupported) return result.result as Boolean
        }

        return mAV1FmtEnable
    }

    private fun setAv1FmtEnabled(enabled: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[139].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(enabled,this,1119).isSupported) return

        this.mAV1FmtEnable = enabled
    }
}
