/*
 * Shows a horizontal strip, padded 15dp at the top, that loops a speed animation while it is
 * visible. setShow maps a boolean to VISIBLE or GONE. The overridden setVisibility calls super and
 * then plays the animation on VISIBLE or cancels it for any other value. As a result the animation
 * runs only while the view is shown. Unlike the guide view, it has no timer and stays until it is
 * hidden.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.play_speed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.lordaren.modular.common.base.util.DensityUtil
import cn.zenrevik.tingshu.sv.common.view.SvLottieView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import movie.res.MovieIds
import movie.res.MovieLayouts

class MovieListPlaySpeedTipsView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private val lottieView: SvLottieView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        inflate(context, MovieLayouts.movie_widget_play_speed_layout, this)
        lottieView = findViewById(MovieIds.lottie)
        // Looping keeps the animation running until stopAnimation cancels it.
        lottieView.setLoop(true)
        lottieView.setAnimationFromFolder("movie_list_widget_play_speed")
        setPadding(0, DensityUtil.dpToPx(15), 0, 0)
    }

    override fun setVisibility(visibility: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[286].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(visibility, this, 2296).isSupported
        ) {
            return
        }
        // The view's visibility is updated before the animation starts or stops.
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            playAnimation()
        } else {
            // Any value other than VISIBLE, including INVISIBLE, cancels the loop.
            stopAnimation()
        }
    }

    private fun playAnimation() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[287].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 2303).isSupported
        ) {
            return
        }
        lottieView.showAndPlay()
    }

    private fun stopAnimation() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[288].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 2306).isSupported
        ) {
            return
        }
        lottieView.cancelAnimation()
    }

    fun setShow(show: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[286].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(show, this, 2291).isSupported
        ) {
            return
        }
        // GONE, not INVISIBLE, is used for false, so the strip gives up its layout space while
        // hidden.
        visibility = if (show) VISIBLE else GONE
    }
}
