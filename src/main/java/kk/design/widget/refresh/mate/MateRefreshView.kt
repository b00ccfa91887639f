package kk.design.widget.refresh.mate

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.ui.refresh.RefreshController
import kotlin.math.abs

/**
 * The design library's pull-to-refresh container. It holds one scrolling target (the child its
 * layout gives it, else a list of its own, [recyclerView]) with a spinner above it (pulled down at
 * the top: refresh) and one below it (pulled up at the end: load more), and tells its
 * [RefreshController]: [RefreshController.startRefreshing] when a pull begins,
 * [RefreshController.finish] when a pull at the top is let go past the trigger distance and
 * [RefreshController.stopRefreshing] when a pull at the end is.
 */
open class MateRefreshView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** The container's own list; the target unless the layout gives another child. */
    val recyclerView: RecyclerView = RecyclerView(context)

    /** The view that scrolls and is pulled. */
    var targetView: View = recyclerView
        private set

    private val headerView = ProgressBar(context).apply { visibility = View.GONE }
    private val footerView = ProgressBar(context).apply { visibility = View.GONE }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val triggerDistance = TRIGGER_DISTANCE_DP * resources.displayMetrics.density

    private var listener: RefreshController? = null
    private var headerEnabled = true
    private var footerEnabled = true
    private var headerRefreshing = false
    private var footerRefreshing = false
    private var footerDisableAutoHide = false
    private var footerDisableTips: CharSequence? = null
    /** The tips were shown for the current gesture. */
    private var footerTipsShown = false

    private var downY = 0f
    /** +1 while a pull at the top is dragged, -1 at the end, 0 when none. */
    private var pullDirection = 0

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(headerView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        addView(footerView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A child from the layout takes the place of the container's own list.
        val inflated = (0 until childCount).map { getChildAt(it) }
            .firstOrNull { it !== recyclerView && it !== headerView && it !== footerView }
        if (inflated != null) {
            removeView(recyclerView)
            targetView = inflated
        }
        headerView.bringToFront()
        footerView.bringToFront()
    }

    fun setOnRefreshListener(listener: RefreshController?) {
        this.listener = listener
    }

    fun setHeaderRefreshEnable(enable: Boolean) {
        headerEnabled = enable
    }

    fun setFooterRefreshEnable(enable: Boolean) {
        footerEnabled = enable
    }

    /** Shown (a toast) when the end of the list is pulled while footer refresh is off (all loaded). */
    fun setFooterRefreshDisableTips(tips: CharSequence?) {
        footerDisableTips = tips
    }

    /** With auto hide off, the footer spinner stays shown after loading until [finishRefresh]. */
    fun setFooterRefreshDisableAutoHide(disable: Boolean) {
        footerDisableAutoHide = disable
    }

    fun setHeaderRefreshing(refreshing: Boolean) {
        headerRefreshing = refreshing
        headerView.visibility = if (refreshing) View.VISIBLE else View.GONE
    }

    fun setFooterRefreshing(refreshing: Boolean) {
        footerRefreshing = refreshing
        if (refreshing) {
            footerView.visibility = View.VISIBLE
        } else if (!footerDisableAutoHide) {
            footerView.visibility = View.GONE
        }
    }

    /** Ends both spinners. */
    fun finishRefresh() {
        setHeaderRefreshing(false)
        setFooterRefreshing(false)
        footerView.visibility = View.GONE
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> pullDirection = 0
            else -> trackPullStart(ev)
        }
        return pullDirection != 0
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (pullDirection == 0) {
            // A gesture no child takes is followed here, so an empty list can be pulled too.
            if (event.actionMasked != MotionEvent.ACTION_UP && event.actionMasked != MotionEvent.ACTION_CANCEL) {
                trackPullStart(event)
            }
            return true
        }
        val pulled = abs(event.y - downY) >= triggerDistance
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                (if (pullDirection > 0) headerView else footerView).visibility =
                    if (pulled) View.VISIBLE else View.GONE
            }
            MotionEvent.ACTION_UP -> {
                if (pullDirection > 0) {
                    setHeaderRefreshing(pulled || headerRefreshing)
                    if (pulled) listener?.finish()
                } else {
                    setFooterRefreshing(pulled || footerRefreshing)
                    if (pulled) listener?.stopRefreshing()
                }
                pullDirection = 0
            }
            MotionEvent.ACTION_CANCEL -> {
                setHeaderRefreshing(headerRefreshing)
                setFooterRefreshing(footerRefreshing)
                pullDirection = 0
            }
        }
        return true
    }

    private fun trackPullStart(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                pullDirection = 0
                footerTipsShown = false
            }
            MotionEvent.ACTION_MOVE -> if (pullDirection == 0) {
                val dy = event.y - downY
                pullDirection = pullDirectionFor(dy)
                if (pullDirection != 0) listener?.startRefreshing()
                else showFooterDisableTips(dy)
            }
        }
    }

    private fun showFooterDisableTips(dy: Float) {
        val tips = footerDisableTips
        if (tips.isNullOrEmpty() || footerTipsShown || footerEnabled) return
        if (dy < -touchSlop && !targetView.canScrollVertically(1)) {
            footerTipsShown = true
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show()
        }
    }

    /** Down at the top of the target pulls the header, up at its end the footer. */
    private fun pullDirectionFor(dy: Float): Int {
        if (abs(dy) <= touchSlop || headerRefreshing || footerRefreshing) return 0
        return when {
            dy > 0 && headerEnabled && !targetView.canScrollVertically(-1) -> 1
            dy < 0 && footerEnabled && !targetView.canScrollVertically(1) -> -1
            else -> 0
        }
    }

    companion object {
        private const val TRIGGER_DISTANCE_DP = 64
    }
}
