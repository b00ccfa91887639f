/*
 * Extends LottieAnimationView with defaults and helpers for one-shot animations. Every constructor
 * turns looping off. setAnimationFromFolder loads data.json and images from a named folder under
 * lottie in assets, and showAndPlay makes the view visible and starts it. Becoming non-visible or
 * detached cancels playback, and setAutoHideWithEnd can add a listener that hides the view once an
 * animation ends.
 */
package cn.zenrevik.tingshu.sv.common.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import java.io.File

class SvLottieView : LottieAnimationView {

    constructor(context: Context?) : super(context) {
        setLoop(false)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setLoop(false)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setLoop(false)
    }

    // 设置动画资源（支持assets文件夹中的Lottie文件）
    fun setAnimationFromFolder(name: String) {
        // For name "intro" this becomes lottie/intro/data.json with Android's slash separator.
        val assetPath =
            "lottie" + File.separator + name + File.separator + "data.json" // Lottie动画文件的相对路径
        super.setAnimation(assetPath)
        setImageAssetsFolder("lottie" + File.separator + name + File.separator + "images")
        // Passing null leaves no custom delegate, so images come from the folder set just above.
        setImageAssetDelegate(null)
    }

    fun showAndPlay() {
        visibility = View.VISIBLE
        // Visibility is set first, because the setVisibility override cancels playback while the
        // view is not visible.
        playAnimation()
    }

    private val hideListener = object : AnimatorListenerAdapter() {
        // 在动画结束时隐藏自身
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // post defers the hide until after the listener callback returns.
            post {
                hideView()
            }
        }

        private fun SvLottieView.hideView() {
            visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels so no animation keeps running for a view removed from the window.
        cancelAnimation()
    }

    fun setAutoHideWithEnd(autoHide: Boolean) {
        // The same hideListener instance is added or removed, so a later false undoes an earlier
        // true.
        if (autoHide) addAnimatorListener(hideListener)
        else removeAnimatorListener(hideListener)
    }

    fun setLoop(isLoop: Boolean) {
        // INFINITE repeats without end, while 0 plays once; RESTART replays from the start on each
        // repeat.
        if (isLoop) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        } else {
            repeatCount = 0
            repeatMode = ValueAnimator.RESTART
        }
    }

    override fun setVisibility(visibility: Int) {
        // An unchanged value returns early, so the cancel check below only runs on a real change.
        if (getVisibility() == visibility)
            return
        super.setVisibility(visibility)

        //非可见状态停止播放
        if (visibility != View.VISIBLE && isAnimating) {
            cancelAnimation()
        }
    }
}
