/*
 * Vertical icon-over-label control for the movie detail page: a 40dp icon at the top, a shadowed
 * label placed 40dp down beneath it, and an optional Lottie view created on demand in the icon's
 * slot. Callers set content with setIconText or setTextAndDescription, and drive state with
 * setSelectedState, which also plays a Lottie when one is named. activateIcon and deactivateIcon
 * toggle the icon's activated flag and start or stop a scale "breathing" animation. Its
 * AnimatorSet is kept in breatheAnimator so only one is tracked at a time;
 * stopIconBreatheAnimation clears it, and detaching from the window calls that too.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.lordaren.modular.common.base.util.DensityUtil
import cn.zenrevik.tingshu.sv.common.view.SvLottieView
import com.tencent.component.utils.LogUtil
import kk.design.KKImageView
import kk.design.KKTextView
import kk.design.layout.KKFrameLayout
import movie.res.MovieColors

class MovieDetailIconTextLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null

) : KKFrameLayout(context, attrs) {

        val icon: KKImageView
        val text: KKTextView
        /**
         * The current breathing set, or null when none is tracked; the end listener compares
         * against it to tell a stale set from the live one.
         */
        private var breatheAnimator: AnimatorSet? = null
        /**
         * Created lazily by getLottieView and reused afterwards.
         */
        private var lottieView: SvLottieView? = null

        init {
                icon = KKImageView(context).apply {
                        scaleType = ImageView.ScaleType.FIT_XY
                }
                // Icon and label share a horizontal center; the label's 40dp top margin equals the
                // icon height, so the label sits directly under the icon.
                addView(icon, LayoutParams(DensityUtil.dpToPx(40), DensityUtil.dpToPx(40)).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                })

                text = KKTextView(context).apply {
                        setThemeTextSize(2)
                        setThemeTextColor(0)
                        setThemeTextStyle(1)
                        setShadowLayer(2f, 0f, 0f, Color.argb(127, 0, 0, 0))
                        minHeight = DensityUtil.dpToPx(17)
                        gravity = Gravity.CENTER
                }
                val p = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                        topMargin = DensityUtil.dpToPx(40)
                }
                addView(text, p)

                // Turned off so children, such as the icon scaled to 1.2 by the animations, are
                // not clipped to their bounds.
                clipChildren = false
                clipToPadding = false

                setThemeMode(2)
        }

        // 高亮
        fun activateIcon(repeatCount: Int) {
                // The activated flag is the guard. A repeat call does nothing while the flag is
                // set, even after the breathing has ended on its own, until deactivateIcon clears
                // it.
                if (icon.isActivated) return
                LogUtil.i(TAG, "activeIconStatus:${hashCode()}")
                icon.isActivated = true
                startIconBreatheAnimation(repeatCount)
        }

        fun getLottieView(): SvLottieView {
                // Added after icon and label with the same 40dp size and centering, so it draws
                // over the icon; later calls return the same view.
                val l = lottieView ?: SvLottieView(context).also {
                        lottieView = it
                        addView(it, LayoutParams(DensityUtil.dpToPx(40), DensityUtil.dpToPx(40)).apply {
                                gravity = Gravity.CENTER_HORIZONTAL
                        })
                }
                return l
        }

        // 取消高亮
        fun deactivateIcon() {
                // Mirrors the guard in activateIcon, so calls on an inactive icon skip the stop
                // and its log.
                if (!icon.isActivated) return
                LogUtil.i(TAG, "inactiveIconStatus:${hashCode()}")
                icon.isActivated = false
                // 停止动画
                stopIconBreatheAnimation()
        }

        // 文字 icon
        fun setIconText(
                iconRes: Int,
                text: String,
                textColorId: Int = MovieColors.movie_detail_opt_text_color
        ) {
                // The color is read as a ColorStateList, so it can follow the view's state, such
                // as selected; the default resource is used when none is passed.
                icon.setImageSource(iconRes)
                this.text.text = text
                this.text.setTextColor(
                        ResourcesCompat.getColorStateList(
                                this.resources,
                                textColorId,
                                null
                        )
                )
        }

        fun playLottie(name: String) {
                val l = getLottieView()
                l.setAnimationFromFolder(name)
                l.setAutoHideWithEnd(true)
                l.showAndPlay()
        }

        /**
         * A single 300ms 1.0→1.2→1.0 bump on the icon. It isn't stored in breatheAnimator, so
         * stopIconBreatheAnimation and detaching leave it alone.
         */
        fun playPulseAnimation() {
                val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.2f, 1.0f)
                val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.2f, 1.0f)
                val animator = ObjectAnimator.ofPropertyValuesHolder(icon, scaleX, scaleY)
                animator.interpolator = AccelerateInterpolator()
                animator.duration = 300
                animator.repeatCount = 0  // 重复次数
                animator.start()
        }

        fun setSelectedState(
                selected: Boolean,
                lottieName: String? = null
        ) {
                // Selected state goes to icon, label and the layout itself so each can pick a
                // state-dependent drawable or color; the Lottie plays only when a name is given.
                icon.isSelected = selected
                text.isSelected = selected
                this.isSelected = selected

                lottieName?.let {
                        playLottie(lottieName)
                }
        }

        fun setTextAndDescription(
                text: String,
                description: String = text
        ) {
                // With the default argument, the spoken description equals the visible text; both
                // label and container receive it.
                this.text.text = text
                // 给无障碍
                this.text.contentDescription = description
                this.contentDescription = description
        }

        private fun startIconBreatheAnimation(repeatCount: Int) {
                val targetView = icon
                val scaleXAnimator = ObjectAnimator.ofFloat(
                        targetView,
                        "scaleX",
                        1f,
                        1.2f,
                        1f
                ).apply {
                        duration = 2000
                }
                val scaleYAnimator = ObjectAnimator.ofFloat(
                        targetView,
                        "scaleY",
                        1f,
                        1.2f,
                        1f
                ).apply {
                        duration = 2000
                }
                // Each animator runs one 1→1.2→1 cycle in 2000ms, and gets half of repeatCount as
                // repeats, using integer division. For example, 5 gives 2 repeats, so 3 cycles and
                // 6s in total; 1 gives 0, a single cycle. -1 also truncates to 0, so a negative
                // count plays once rather than forever.
                scaleYAnimator.repeatCount = repeatCount / 2
                scaleXAnimator.repeatCount = repeatCount / 2

                val breatheSet = AnimatorSet().apply {
                        playTogether(scaleXAnimator, scaleYAnimator)
                }
                // Any earlier set is stopped before the new one is recorded, so at most one
                // breathing set is tracked.
                stopIconBreatheAnimation()
                breatheAnimator = breatheSet
                breatheSet.addListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator) {
                                onBreatheEnd()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                                onBreatheEnd()
                        }

                        private fun onBreatheEnd() {
                                // A set that was replaced after it started no longer matches the
                                // field, so its end cannot stop the newer animation.
                                if (breatheAnimator === breatheSet) {
                                        stopIconBreatheAnimation()
                                }
                        }
                })

                breatheSet.start()
                LogUtil.i(
                        TAG,
                        "startIconBreatheAnimation:${hashCode()}-${breatheSet.hashCode()}"
                )
        }

        override fun onDetachedFromWindow() {
                super.onDetachedFromWindow()
                // Stops a tracked breathing animation when the view leaves the window and puts the
                // icon back at scale 1.
                stopIconBreatheAnimation()
        }

        private fun stopIconBreatheAnimation() {
                val animator = breatheAnimator ?: return

                LogUtil.i(TAG, "stopIconBreatheAnimation:${hashCode()}-${animator.hashCode()}")
                // The field is cleared and listeners removed before end(), so the end callback
                // does not fire and re-enter this method.
                breatheAnimator = null

                animator.removeAllListeners()
                animator.end()

                // Scale is forced back to 1 on both axes, whatever point the animation had
                // reached.
                icon.scaleX = 1f
                icon.scaleY = 1f
        }

        companion object {
                private const val TAG = "MovieDetailIconTextLayout"
        }
}
