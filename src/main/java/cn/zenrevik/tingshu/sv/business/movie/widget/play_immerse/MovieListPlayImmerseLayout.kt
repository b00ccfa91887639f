/*
 * Provides a tappable toggle, drawn as a 24dp icon with a label below it, that flips an immersed
 * flag on each click. onClick inverts immersed, switches the label between its two texts and then
 * passes the new value to stateListener. The listener starts as a no-op, so clicks made before one
 * is set only change the label. Writing immersed directly from outside refreshes neither the label
 * nor the listener.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.play_immerse

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.lordaren.modular.common.base.util.DensityUtil
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kk.design.KKTextView
import kk.design.layout.KKFrameLayout
import movie.res.MovieDrawables

class MovieListPlayImmerseLayout(context: Context, attrs: AttributeSet?) :
    KKFrameLayout(context, attrs), View.OnClickListener {
    companion object {
        /**
         * Default target of stateListener; it ignores the state.
         */
        internal fun noopStateChange(state: Boolean) {}
    }

    private val iconView: ImageView
    private val toggleText: KKTextView

    /**
     * Only onClick keeps this flag, the label and the listener in step; an outside write leaves
     * the label showing the old state.
     */
    var immersed: Boolean = false

    var stateListener: (Boolean) -> Unit = { noopStateChange(it) }

    init {
        // The icon is fixed at 24x24 dp and centred horizontally at the top of the frame.
        iconView = ImageView(context).also {
            it.scaleType = ImageView.ScaleType.FIT_XY
            addView(
                it, FrameLayout.LayoutParams(DensityUtil.dpToPx(24), DensityUtil.dpToPx(24)).also {
                    it.gravity = Gravity.CENTER_HORIZONTAL
                }
            )
        }
        toggleText = KKTextView(context).also {
            it.setThemeTextSize(1)
            it.setThemeTextColor(0)
            it.setThemeTextStyle(0)
            it.minHeight = DensityUtil.dpToPx(12.5f)
            it.gravity = Gravity.CENTER
            // The 24dp top margin matches the icon height, so the label sits just under the icon.
            addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.topMargin = DensityUtil.dpToPx(24)
                it.gravity = Gravity.CENTER_HORIZONTAL
            })
        }

        setThemeMode(2)
        toggleText.text = "清屏"
        iconView.setImageResource(MovieDrawables.movie_list_immerse_icon)
        // The whole frame, not just the icon, takes the click.
        setOnClickListener(this)
    }

    private fun updateToggleText() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[290].toInt() shr 0) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 2321).isSupported
        ) {
            return
        }
        // The label reads the flag after it has been flipped, so it names the action the next tap
        // will perform.
        if (immersed) {
            toggleText.text = "恢复"
        } else {
            toggleText.text = "清屏"
        }
    }

    override fun onClick(v: View?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[291].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(v, this, 2332).isSupported
        ) {
            return
        }
        // The order is flip, log, relabel, then notify, so the listener runs after the label
        // already matches the new value.
        immersed = !immersed
        LogUtil.info("MovieListPlayImmerseLayout", "State:${immersed}")
        updateToggleText()
        notifyStateChanged()
    }

    private fun notifyStateChanged() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[290].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 2327).isSupported
        ) {
            return
        }
        stateListener(immersed)
    }

    fun setImmerseStateChangedListener(listener: (Boolean) -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[289].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(listener, this, 2315).isSupported
        ) {
            return
        }
        // This replaces any earlier listener; only one is kept.
        stateListener = listener
    }
}
