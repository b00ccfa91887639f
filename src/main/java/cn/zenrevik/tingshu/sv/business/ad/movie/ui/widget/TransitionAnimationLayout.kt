package cn.zenrevik.tingshu.sv.business.ad.movie.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A view the movie list shows over its bottom (the free-time tip, the banner ad) that leaves with
 * an exit animation: it slides down and fades out, then onExitAnimationFinish tells the subclass.
 * The host asks whether it is still attached and hands it the back key while it shows.
 */
open class TransitionAnimationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var exiting = false

    /** Plays the exit animation once; later calls while it runs or after it do nothing. */
    fun startExitAnimation() {
        if (exiting) {
            return
        }
        exiting = true
        animate().translationY(height.toFloat()).alpha(0f).setDuration(EXIT_DURATION_MS)
            .withEndAction { onExitAnimationFinish() }
            .start()
    }

    /** Called when the exit animation has ended. */
    open fun onExitAnimationFinish() {
    }

    open fun isFooterAttached(): Boolean = isAttachedToWindow

    /** The back key while this view shows. */
    open fun onBackPressed() {
    }

    private companion object {
        const val EXIT_DURATION_MS = 300L
    }
}
