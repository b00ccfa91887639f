/*
 * Base SeekBar listener whose callbacks do nothing by default, so subclasses override only the
 * ones they need. The two tracking callbacks first check a switch bit and may hand the call to the
 * proxy. Because their local bodies are empty, returning early and falling through end the same
 * way.
 */
package app.progress

import android.widget.SeekBar
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

open class SeekBarTouchListener : SeekBar.OnSeekBarChangeListener {
    // No-op by default.
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        val switchAddr = SwordSwitches.switches1
        // Hotfix hook: when enabled, a patched implementation may handle the call.
        if (switchAddr != null && ((switchAddr[324].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(seekBar, this, 2596)
            if (proxyOneArg.isSupported) {
                return
            }
        }
    }

    /**
     * Subclasses that override this and call super still run the proxy check.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val switchAddr = SwordSwitches.switches1
        if (switchAddr != null && ((switchAddr[324].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(seekBar, this, 2600)
            if (proxyOneArg.isSupported) {
                return
            }
        }
    }
}
