/*
 * Wraps another drawable and draws it rotated about its centre. The rotation advances in fixed
 * steps on frames scheduled through the drawable callback, between startRotation and stopRotation.
 * start and stop are empty, so isRunning reflects only those two methods. Bounds are forwarded so
 * the pivot and the wrapped drawable's area always match.
 */
package render.paint

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

class RotatingDrawable(imageDrawable: Drawable) : Drawable(), Animatable {
    private val drawable: Drawable = imageDrawable
    private var running = false
    private var rotation = 0f
    private var frameDelay = 70L
    private var rotationStep = 30f

    /**
     * Each frame adds 30 degrees; once the angle exceeds 330 it resets to 0. The angles cycle 0,
     * 30, …, 330, so a full turn takes 12 frames of 70 ms, about 840 ms.
     */
    private val frameRunnable = Runnable {
        // A frame that was already queued when stopRotation ran does nothing and does not
        // reschedule.
        if (!running) return@Runnable
        rotation += rotationStep
        if (rotation > 360 - rotationStep) {
            rotation = 0f
        }
        invalidateSelf()
        scheduleNext()
    }

    override fun draw(canvas: Canvas) {
        val bounds = drawable.bounds
        val w = bounds.right - bounds.left
        val h = bounds.bottom - bounds.top
        val saveCount = canvas.save()
        // The pivot is the centre of the wrapped bounds; bounds 0,0,40,40 rotate about 20,20.
        canvas.rotate(rotation, bounds.left + w / 2f, bounds.top + h / 2f)
        drawable.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(cf: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return 0
    }

    override fun setBounds(bounds: Rect) {
        super.setBounds(bounds)
        drawable.bounds = bounds
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        drawable.setBounds(left, top, right, bottom)
    }

    private fun scheduleNext() {
        // scheduleSelf goes through the drawable's callback, so no frame is queued until a
        // callback is attached.
        scheduleSelf(frameRunnable, SystemClock.uptimeMillis() + frameDelay)
    }

    fun startRotation() {
        // The guard keeps repeated calls from starting a second chain of frames.
        if (!running) {
            running = true
            scheduleNext()
        }
    }

    override fun start() {
    }

    override fun stop() {
    }

    override fun isRunning(): Boolean = running

    fun stopRotation() {
        running = false
        // Clearing the flag and removing the pending frame together end the chain whether or not a
        // frame is queued.
        unscheduleSelf(frameRunnable)
    }
}
