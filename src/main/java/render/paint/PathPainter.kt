/*
 * Draws one shared path once per added style, in insertion order, reusing the caller's Paint for
 * each pass.
 */
package render.paint

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import java.util.ArrayList

class PathPainter : Painter() {

    val path = Path()
    private val styles = ArrayList<PaintStyle>()

    override fun draw(paint: Paint, canvas: Canvas) {
        // The clip is not saved or restored here, so it stays on the canvas after this call.
        canvas.clipRect(0,0,canvas.width,canvas.height)
        styles.forEach {
            it.applyTo(paint)
            canvas.drawPath(path, paint)
        }
    }

    /**
     * Clears both the geometry and the styles, so the painter draws nothing until new ones are
     * added.
     */
    fun reset() {
        path.reset()
        clearStyles()
    }

    fun clearStyles() {
        styles.clear()
    }

    fun addStyle(drawStyle: PaintStyle) {
        styles.add(drawStyle)
    }
}
