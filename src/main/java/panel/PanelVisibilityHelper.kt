package panel

import android.view.View

/**
 * Slides the reader's panels in and out from their edge: a top panel (the title bar) hides above
 * the page, a bottom panel (the settings panel) below it. A hidden panel is INVISIBLE and moved
 * off by its own height; a shown one is VISIBLE at translation 0.
 */
object PanelVisibilityHelper {

    private const val DURATION = 200L

    /** The translation that puts [view] where its visibility says: 0 when visible, else off its edge. */
    fun getTranslationY(view: View, top: Boolean = false): Float =
        if (view.visibility == View.VISIBLE) 0f else hiddenOffset(view, top)

    fun show(view: View, top: Boolean = false) {
        view.animate().cancel()
        if (view.visibility != View.VISIBLE) {
            view.translationY = hiddenOffset(view, top)
            view.visibility = View.VISIBLE
        }
        view.animate().translationY(0f).setDuration(DURATION).start()
    }

    fun hide(view: View, top: Boolean = false) {
        view.animate().cancel()
        val offset = hiddenOffset(view, top)
        view.animate().translationY(offset).setDuration(DURATION)
            .withEndAction { if (view.translationY == offset) view.visibility = View.INVISIBLE }
            .start()
    }

    private fun hiddenOffset(view: View, top: Boolean): Float =
        if (top) -view.height.toFloat() else view.height.toFloat()
}
