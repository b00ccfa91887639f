/*
 * Dims a view with a color overlay and stores one drawable per view in a view tag, so repeat calls
 * reuse it rather than stacking overlays. applyToWindow targets a window's decor view, sets the
 * alpha, sizes the bounds to the decor and invalidates.
 */
package reader.brightness

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.core.content.res.ResourcesCompat
import reader.R

class ReaderBrightnessDrawable(color: Int) : ColorDrawable(color) {
    init {
        // Starts fully transparent, so attaching alone does not dim.
        alpha = 0
    }

    fun setOverlayProgress(progress: Float) {
        // Alpha falls as progress rises: 0.25 gives 191.25, truncated to 191, and 1 gives 0.
        val value = (1f - progress) * 255
        alpha = value.toInt()
    }

    companion object {
        fun getOrAttach(view: View): ReaderBrightnessDrawable {
            val tag = view.getTag(R.id.reader_brightness_tag)
            val existing = tag as? ReaderBrightnessDrawable
            if (existing != null) return existing

            val color = ResourcesCompat.getColor(view.resources, R.color.reader_brightness_color, null)
            return ReaderBrightnessDrawable(color).also {
                view.setTag(R.id.reader_brightness_tag, it)
                view.overlay.add(it)
            }
        }

        fun applyToWindow(window: Window?, progress: Float) {
            val decor = window?.decorView ?: return
            getOrAttach(decor).apply {
                setOverlayProgress(progress)
                setBounds(0, 0, decor.width, decor.height)
                invalidateSelf()
            }
        }
    }
}
