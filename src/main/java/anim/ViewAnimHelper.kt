package anim

import android.view.View

/**
 * Fades a view in or out: [show] makes it visible and fades it in, [hide] fades it out and then
 * leaves it invisible (it keeps its place in the layout).
 */
object ViewAnimHelper {
    private const val DURATION_MS = 200L

    fun show(view: View) {
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(DURATION_MS).setListener(null)
    }

    fun hide(view: View) {
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction {
            view.visibility = View.INVISIBLE
            view.alpha = 1f
        }
    }
}
