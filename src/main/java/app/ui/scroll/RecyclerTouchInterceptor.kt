/*
 * Decides whether a RecyclerView should intercept a touch stream by tracking one active pointer's
 * down position and comparing later movement against a touch slop. Down and pointer-down events
 * record the position. Pointer-up hands tracking to another pointer when the tracked one lifts. A
 * move returns true once the offset passes the slop on an axis the layout manager can scroll and
 * outweighs the other axis. Every other action returns false. The slop can be switched between
 * default and paging values.
 */
package app.ui.scroll

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class RecyclerTouchInterceptor(private val context: Context) {
    private var downX = 0
    private var downY = 0
    /**
     * Stores the pointer ID, not its index, because indices shift as fingers are added or lifted.
     */
    private var pointerId = 0
    
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun onInterceptTouchEvent(e: MotionEvent, recyclerView: RecyclerView): Boolean {
        val action = e.actionMasked
        val actionIndex = e.actionIndex

        when (action) {
            MotionEvent.ACTION_DOWN -> recordDownPosition(e, actionIndex)
            MotionEvent.ACTION_POINTER_DOWN -> recordDownPosition(e, actionIndex)
            MotionEvent.ACTION_MOVE -> return isScrollGesture(recyclerView, e)
            MotionEvent.ACTION_POINTER_UP -> handlePointerUp(e, actionIndex)
        }
        return false
    }

    private fun recordDownPosition(e: MotionEvent, index: Int) {
        pointerId = e.getPointerId(index)
        // Adding 0.5 before toInt rounds non-negative coordinates to the nearest pixel, e.g. 10.6
        // becomes 11.
        downX = (e.getX(index) + 0.5f).toInt()
        downY = (e.getY(index) + 0.5f).toInt()
    }

    private fun isScrollGesture(recyclerView: RecyclerView, e: MotionEvent): Boolean {
        val activePointerIndex = e.findPointerIndex(pointerId)
        // The tracked pointer is not in this event, so there is no delta to measure.
        if (activePointerIndex < 0) return false

        // Without a layout manager there is no scroll direction, so the gesture is not
        // intercepted.
        val layoutManager = recyclerView.layoutManager ?: return false
        val canScrollHorizontally = layoutManager.canScrollHorizontally()
        val canScrollVertically = layoutManager.canScrollVertically()

        val x = (e.getX(activePointerIndex) + 0.5f).toInt()
        val y = (e.getY(activePointerIndex) + 0.5f).toInt()
        
        // 正在拖动时直接返回 false
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) return false

        val deltaX = x - downX
        val deltaY = y - downY

        // Strict comparisons: with slop 8, deltaX 12 and deltaY 5 is horizontal, but equal deltas
        // qualify for neither direction and so yield false.
        val isHorizontalScroll = canScrollHorizontally && 
                abs(deltaX) > touchSlop && 
                abs(deltaX) > abs(deltaY)
        
        val isVerticalScroll = canScrollVertically && 
                abs(deltaY) > touchSlop && 
                abs(deltaY) > abs(deltaX)

        // 任一方向超过滑动阈值时返回 true
        return isVerticalScroll || isHorizontalScroll
    }

    private fun handlePointerUp(e: MotionEvent, index: Int) {
        if (e.getPointerId(index) == pointerId) {
            // If the lifted pointer was at index 0, tracking moves to index 1, otherwise to index
            // 0. The down position is re-based there, so the next delta is measured from that
            // finger.
            val newIndex = if (index == 0) 1 else 0
            pointerId = e.getPointerId(newIndex)
            downX = (e.getX(newIndex) + 0.5f).toInt()
            downY = (e.getY(newIndex) + 0.5f).toInt()
        }
    }

    fun setTouchSlopMode(mode: Int) {
        val config = ViewConfiguration.get(context)
        // Modes other than TOUCH_SLOP_PAGING use the default slop.
        touchSlop = when (mode) {
            RecyclerView.TOUCH_SLOP_DEFAULT -> config.scaledTouchSlop
            RecyclerView.TOUCH_SLOP_PAGING -> config.scaledPagingTouchSlop
            else -> config.scaledTouchSlop
        }
    }
}
