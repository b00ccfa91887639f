/*
 * A SeekBar that ignores taps and only starts seeking once a horizontal drag passes the system
 * touch slop, and that draws itself only while it is in the pressed state. Touch events go first
 * to a GestureDetectorCompat whose listener records the down position and sets isDragging once
 * movement exceeds touchSlop. onTouchEvent forwards events to the SeekBar base class only from
 * that point on. setPressed keeps drawEnabled in step with the pressed state, and draw paints
 * nothing while it is false. Each method first checks one bit of SwordSwitches.switches1; when the
 * bit is set and SwordProxy reports support, it returns the proxy's result instead of running its
 * body.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityEvent
import android.widget.SeekBar

import androidx.core.view.GestureDetectorCompat

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import kotlin.math.abs

class MovieDetailProgressOnlyDragSeekBar : SeekBar {

    /**
     * Set by the gesture listener once the finger has moved past touchSlop and cleared only on the
     * next down, so it stays true for the rest of that gesture, including the up event.
     */
    private var isDragging = false
    /**
     * Device-scaled distance in pixels that a touch must travel horizontally before it counts as a
     * drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * X of the latest down event; onScroll measures the slop from this point.
     */
    private var downX = 0f
    /**
     * True only in the layout editor, so the bar shows in previews; at runtime the bar stays
     * hidden until setPressed(true).
     */
    private var drawEnabled: Boolean = isInEditMode

    /**
     * Each constructor asserts the context with !!, so a null context throws NullPointerException.
     */
    constructor(context: Context?) : super(context!!) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Property initializers run before a secondary constructor's body, so gestureDetector already
     * exists when this is called. With long press off, a finger held still before moving still
     * reaches onScroll instead of ending in onLongPress. Focusability and the content description
     * make the bar reachable by accessibility services.
     */
    private fun initView() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[245].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1964)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        gestureDetector.setIsLongpressEnabled(false)
        isFocusable = true
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        contentDescription = "播放进度"
    }

    /**
     * This listener never seeks by itself; it only tracks where a gesture began and whether it has
     * become a drag.
     */
    private val gestureDetector =
        GestureDetectorCompat(context, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[238].toInt() shr 7 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(e, this, 1912)
                    if (proxyOneArg.isSupported) {
                        return (proxyOneArg.result as Boolean)
                    }
                }
                // Every new gesture resets the drag state, and returning true makes the detector
                // deliver the rest of the gesture.
                downX = e.x
                isDragging = false
                return true
            }

            override fun onShowPress(e: MotionEvent) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[239].toInt() shr 4 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(e, this, 1917)
                    if (proxyOneArg.isSupported) {
                        return
                    }
                }
                //触摸
            }

            // A tap never changes progress; it only announces focus to accessibility services.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[240].toInt() shr 1 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(e, this, 1922)
                    if (proxyOneArg.isSupported) {
                        return (proxyOneArg.result as Boolean)
                    }
                }
                //抬起
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                return true
            }

            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[241].toInt() shr 0 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyMoreArgs(
                        arrayOf(e1, e2, distanceX, distanceY),
                        this,
                        1929
                    )
                    if (proxyOneArg.isSupported) {
                        return (proxyOneArg.result as Boolean)
                    }
                }
                //滑动调节
                val x = e2.x
                // Example: with touchSlop 8 and downX 100, a move to x 107 leaves isDragging
                // false, while x 109 (distance 9) sets it. Only horizontal distance counts, so a
                // vertical swipe never starts seeking.
                if (!isDragging &&abs(x - downX) > touchSlop) {
                    isDragging = true
                }
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[242].toInt() shr 1 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(e, this, 1938)
                    if (proxyOneArg.isSupported) {
                        return
                    }
                }
                //长按
            }

            override fun onFling(
                e1: MotionEvent,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[242].toInt() shr 7 and 1) > 0) {
                    val proxyOneArg =
                        SwordProxy.proxyMoreArgs(arrayOf(e1, e2, velocityX, velocityY), this, 1944)
                    if (proxyOneArg.isSupported) {
                        return (proxyOneArg.result as Boolean)
                    }
                }
                //滑动结束
                return false
            }
        })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[246].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(event, this, 1973)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        // A disabled bar declines the down so the parent can take the gesture; non-down events
        // still go on to the detector.
        if (!isEnabled && (event.actionMasked == MotionEvent.ACTION_DOWN)) {
            return false
        }
        // The detector must see the event first, so the move that crosses the slop sets isDragging
        // and is forwarded to super in the same call. The base class therefore never receives the
        // down event, and returning true keeps the whole gesture in this view.
        gestureDetector.onTouchEvent(event)
        if (isDragging) {
            super.onTouchEvent(event)
        }
        return true
    }

    override fun setPressed(pressed: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[247].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(pressed, this, 1984)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        super.setPressed(pressed)
        // Redraws only when the state actually changes, so repeated calls with the same value
        // trigger no invalidate.
        if (drawEnabled != pressed) {
            drawEnabled = pressed
            invalidate()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[248].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(canvas, this, 1991)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Skipping super.draw leaves the view blank, background included, while it is not pressed.
        if (drawEnabled) {
            super.draw(canvas)
        }
    }
}
