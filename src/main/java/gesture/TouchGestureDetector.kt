package gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import java.lang.ref.WeakReference

class TouchGestureDetector(
    context: Context,
    targetView: View,
    private val listener: NovelReaderPageLoader
) : GestureDetector(context, listener) {

    /**
     * Held weakly so the detector does not keep the view alive; once it is collected, parent
     * requests do nothing.
     */
    private val targetView: WeakReference<View>

    init {
        // Long press stays off unless a callback of type 3 is bound.
        setIsLongpressEnabled(false)
        this.targetView = WeakReference(targetView)
    }

    /**
     * Type 3 turns long press on before the callback is registered.
     */
    fun bindCallback(type: Int, callback: (Any)->Unit) {
        if (type == 3) {
            setIsLongpressEnabled(true)
        }
        listener.register(type, callback)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {

        // Only ACTION_DOWN sends the disallow request, and only while mode 4 is enabled.
        if (shouldDisallowParent() && ev.action == MotionEvent.ACTION_DOWN) {
            // Ask parent to avoid intercept the ACTION_DOWN event
            setParentDisallowIntercept(true)
        }

        // Handle event with default detector
        val consumed = super.onTouchEvent(ev)

        // If we need to track tap event
        if (listener.isTapTracking()) {
            // The parent intercept is released on UP or CANCEL only while tap tracking is on.
            if (ev.action == MotionEvent.ACTION_UP) {
                listener.onTapUp(ev)
                setParentDisallowIntercept(false)
            } else if (ev.action == MotionEvent.ACTION_CANCEL) {
                listener.onTapCancel(ev)
                setParentDisallowIntercept(false)
            }
        }

        // If we need to track a simple onMove scroll
        if (listener.isScrollTracking()) {
            // Both UP and CANCEL send one last onMove before scrolling is cleared, so the final
            // position is always reported.
            if (ev.action == MotionEvent.ACTION_UP ||
                ev.action == MotionEvent.ACTION_CANCEL
            ) {
                listener.onMove(ev)
                listener.setScrolling(false)
            } else if (ev.action == MotionEvent.ACTION_MOVE) {
                listener.onMove(ev)
            }
        }

        // Only the default detector's result is returned. The tracking calls above never change
        // it.
        return consumed
    }

    /**
     * Return true if we should disallow parent to intercept in the next touch
     * action.
     *
     * @return True if we should disallow parent.
     */
    private fun shouldDisallowParent(): Boolean = listener.isEnabled(4)

    /**
     * Ask parent to disallow / allow intercept touch actions.
     *
     * @param disallowIntercept Disallow parent if this param set to be true.
     */
    private fun setParentDisallowIntercept(disallowIntercept: Boolean) = targetView.get()?.parent?.requestDisallowInterceptTouchEvent(disallowIntercept)

    fun isModeEnabled(gestureType: Int): Boolean = listener.isEnabled(gestureType)

    companion object {

    }
}
