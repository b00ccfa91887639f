/*
 * Shows a dimmed overlay that plays a guide animation, fades in a tip text, and hides itself 3.5
 * seconds later. Visibility drives all of it: setShow maps a boolean to VISIBLE or GONE, and the
 * overridden setVisibility runs showTip on VISIBLE and hideTip on any other value. showTip
 * schedules hideTipRunnable, which calls setShow(false) through the companion. The timeout
 * therefore runs the same hideTip cleanup as a manual hide.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.play_speed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lordaren.modular.common.base.util.DensityUtil
import cn.zenrevik.tingshu.sv.common.view.SvLottieView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import movie.res.MovieIds
import movie.res.MovieLayouts

class MovieListPlaySpeedGuideTipsView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    companion object {
        /**
         * Receives the view as an argument. Its setShow(false) call passes through setVisibility
         * and so through hideTip.
         */
        private fun hideTipCallback(target: MovieListPlaySpeedGuideTipsView) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[289].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyOneArg(target, null, 2316).isSupported
            ) {
                return
            }
            target.setShow(false)
        }
    }

    /**
     * A single runnable instance, so removeCallbacks can cancel exactly the pending hide.
     */
    private val hideTipRunnable = Runnable { hideTipCallback(this) }
    private val tipText: TextView
    private val lottieView: SvLottieView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Being clickable makes the overlay take touches instead of letting them reach the views
        // beneath it.
        isClickable = true
        setPadding(0, 0, 0, DensityUtil.dpToPx(100))
        setBackgroundColor(0x80000000.toInt())
        inflate(context, MovieLayouts.movie_widget_play_speed_guide_layout, this)
        tipText = findViewById(MovieIds.text)
        lottieView = findViewById(MovieIds.lottie)
        lottieView.setAnimationFromFolder("movie_list_widget_play_speed_guide")
    }

    private fun showTip() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[287].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 2301).isSupported
        ) {
            return
        }
        lottieView.showAndPlay()
        // The text fades to full opacity after a 180 ms delay, starting from its current alpha,
        // which is 0 after a previous hideTip.
        tipText.animate()
            .alphaBy(0f)
            .alpha(1f)
            .setStartDelay(180)
            .start()
        // Removing first restarts the 3500 ms countdown when the view is shown again while a hide
        // is still pending.
        removeCallbacks(hideTipRunnable)
        postDelayed(hideTipRunnable, 3500)
    }

    private fun hideTip() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[288].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 2309).isSupported
        ) {
            return
        }
        removeCallbacks(hideTipRunnable)
        lottieView.cancelAnimation()
        tipText.animate().cancel()
        // The alpha is reset to 0 so the next showTip fades in from fully transparent.
        tipText.alpha = 0f
    }

    override fun setVisibility(visibility: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[287].toInt() shr 0) and 1) > 0 &&
            SwordProxy.proxyOneArg(visibility, this, 2297).isSupported
        ) {
            return
        }
        // super runs first, then the tip logic; INVISIBLE also counts as hidden and runs hideTip.
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            showTip()
        } else {
            hideTip()
        }
    }

    fun setShow(show: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[286].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(show, this, 2292).isSupported
        ) {
            return
        }
        // This is the entry point for callers and for the timeout; going through visibility
        // triggers the show or hide logic.
        visibility = if (show) VISIBLE else GONE
    }
}
