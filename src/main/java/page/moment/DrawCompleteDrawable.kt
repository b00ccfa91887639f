/*
 * Provides a drawable that paints nothing. Its first draw call reports the current elapsedRealtime
 * through the given FrameCallback, which marks when its host was drawn, and later draws do
 * nothing.
 */
package page.moment

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.os.SystemClock
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// 使用 Overlay draw 来回调
internal class DrawCompleteDrawable(
    private val listener: FrameCallback
) : Drawable() {

    @Volatile
    private var drawn = false

    override fun draw(canvas: Canvas) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[854].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyOneArg(canvas, this, 6833).isSupported
        ) {
            return
        }
        if (drawn) { // 已通知完成，避免重复回调
            return
        }
        drawn = true
        // With the callback dropped, invalidateSelf on this drawable no longer reaches the host
        // after the report.
        setCallback(null)
        listener.onViewDisplayCompleted(SystemClock.elapsedRealtime())
    }

    /**
     * Alpha and color filter are ignored because nothing is painted.
     */
    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Deprecated(
        "Deprecated in Java",
        ReplaceWith("PixelFormat.TRANSPARENT", "android.graphics.PixelFormat")
    )
    override fun getOpacity(): Int {
        return 0
    }
}
