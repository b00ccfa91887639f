/*
 * Makes a container that follows a finger inside its parent by changing translationX/translationY,
 * then either animates to a side edge or, for a short touch that never became a drag, replays the
 * touch to its children as a tap. dispatchTouchEvent sends every event to handleTouchEvent, so
 * children only see what that method forwards. The touch fields are set on DOWN, updated on MOVE
 * and reset on UP or CANCEL. autoPadding and paddingOrientation are set from Hippy props and only
 * affect snapToEdge.
 */
package com.tencent.karaoke.module.evvivo.views.dragDrop

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.tencent.mtt.hippy.uimanager.HippyViewBase
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher
import displayutil.DisplayUtil
import kotlin.math.abs

/**
 * 可拖动的容器
 * */
class KaraEvvivoDragDropView(context: Context) : FrameLayout(context), HippyViewBase {

    /**
     * Kept only for the HippyViewBase getter and setter; the touch handling here does not use it.
     */
    private var gestureDispatcher: NativeGestureDispatcher? = null

    private var autoPadding: Boolean = true
    /**
     * In snapToEdge, 0 snaps to the nearer side, 1 always snaps left and any other value snaps
     * right.
     */
    private var paddingOrientation: Int = 0

    /**
     * Raw screen coordinates, which do not shift as the view itself moves, so the deltas stay
     * correct while the view is being translated.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * elapsedRealtime at DOWN, used on release to tell a tap (under 500 ms) from a long press.
     */
    private var touchDownTime: Long = 0
    private var isDragging = false

    override fun getGestureDispatcher(): NativeGestureDispatcher? {
        return gestureDispatcher
    }

    override fun setGestureDispatcher(dispatcher: NativeGestureDispatcher?) {
        gestureDispatcher = dispatcher
    }

    fun setAuToPadding(autoPadding: Boolean) {
        this.autoPadding = autoPadding
    }

    fun setPaddingOrientation(paddingOrientation: Int) {
        this.paddingOrientation = paddingOrientation
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        handleTouchEvent(event)
        // Claims every gesture, including ones that never become drags, so the view keeps
        // receiving MOVE and UP events.
        return true
    }

    fun handleTouchEvent(event: MotionEvent?) {
        if (event == null) {
            return
        }
        // Without a parent View there are no bounds to clamp to, so the event is ignored.
        if (parent !is View) {
            return
        }
        val container = parent as View
        val parentW = container.width
        val parentH = container.height

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.rawX
                lastTouchY = event.rawY
                isDragging = false
                touchDownTime = SystemClock.elapsedRealtime()
            }

            MotionEvent.ACTION_MOVE -> {
                val currentX = event.rawX
                val currentY = event.rawY
                val dx = currentX - lastTouchX
                val dy = currentY - lastTouchY

                // lastTouch is not updated until dragging starts, so the threshold is measured
                // from the DOWN point as a total, not per event.
                if (!isDragging && (abs(dx) > DisplayUtil.dp2 || abs(dy) > DisplayUtil.dp2)) {
                    isDragging = true
                }
                if (!isDragging) {
                    return
                }

                // x already includes translation, so newX is the proposed position in parent
                // coordinates.
                val newX = x + dx
                val newY = y + dy

                // 限制在父 View 内
                if (newX < 0) {
                    // translationX = -left puts x at 0. For example, left 40 gives translationX
                    // -40.
                    translationX = -left * 1f
                } else if (newX > parentW - width) {
                    // With parentW 1080, width 200 and left 40, translationX becomes 840, so x is
                    // 880 and the right edge meets the parent's.
                    translationX = parentW - width - left * 1f
                } else {
                    translationX += dx
                }
                if (newY < 0) {
                    translationY = -top * 1f
                } else if (newY > parentH - height) {
                    translationY = parentH - height - top * 1f
                } else {
                    translationY += dy
                }

                // Updated only after a move is applied, so each later dx is the step since the
                // last applied move.
                lastTouchX = currentX
                lastTouchY = currentY
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    // 释放拖动 → 贴边
                    snapToEdge()
                } else {
                    // 如果是点击事件，传递给子 View
                    val timeDiff = SystemClock.elapsedRealtime() - touchDownTime
                    // A release 500 ms or more after DOWN without a drag is dropped and nothing
                    // reaches the children.
                    if (timeDiff < 500L) {
                        // 生成一个点击事件发送给子视图
                        val action = event.action
                        // 告诉子视图这是一次点击
                        event.action = MotionEvent.ACTION_DOWN
                        // super is needed because this class's own dispatchTouchEvent would send
                        // the event back into handleTouchEvent. Children get a DOWN and then the
                        // original UP or CANCEL, both at the release point.
                        super.dispatchTouchEvent(event)
                        // 再发一个UP事件给子视图
                        event.action = action
                        super.dispatchTouchEvent(event)
                    }
                }
                lastTouchX = 0f
                lastTouchY = 0f
                isDragging = false
                touchDownTime = 0
            }
        }
    }

    /**
     * 释放时，根据左右侧，执行贴边动画
     */
    fun snapToEdge() {
        // With autoPadding off, the view stays where it was released.
        if (!autoPadding) return
        animate().cancel() // 取消其他动画
        if (parent !is View) {
            return
        }
        val vp = parent as View
        val parentW = vp.width
        when (paddingOrientation) {
            0 -> {
                // Compares the view's centre with the parent's centre, and a tie goes left. With
                // parentW 1080, width 200 and x 300, 400 <= 540, so it snaps left.
                if (x + width / 2 <= parentW / 2) {
                    animate()
                        .translationX(-left * 1f)
                        .setDuration(300)
                        .start()
                } else {
                    animate()
                        .translationX(parentW - left- width* 1f)
                        .setDuration(300)
                        .start()
                }
            }

            // A value of 1 always snaps left. The else branch handles 2 and any other value by
            // snapping right.
            1 -> animate()
                .translationX(-left * 1f)
                .setDuration(300)
                .start()

            else -> animate()
                .translationX(parentW - left - width * 1f)
                .setDuration(300)
                .start()


        }
    }

}
