/*
 * Draws one source image as nine pieces onto a canvas so its corners keep their size while its
 * edges and centre stretch to fill the target. For each piece, it saves the canvas, clips to the
 * piece's target rectangle, and sets a scale and translation mapping source units to target
 * pixels. It then lets func draw the whole source and restores, so transforms never leak between
 * pieces.
 */
package app.render2

import android.graphics.Canvas

object NineSlicePainter {

    /**
     * Insets are in target pixels and are divided by density to get the source borders; func must
     * draw obj with its origin at 0,0 in source units.
     */
    @JvmStatic
    fun <T> drawNineSlice(
        canvas: Canvas,
        func: Canvas.(T) -> Unit,
        obj: T,
        srcWidth: Int,
        srcHeight: Int,
        density: Float,
        distWidth: Int,
        distHeight: Int,
        insets: Insets
    ) {
        val distLeftPx = 0 + insets.left
        val distTopPx = 0 + insets.top
        val distRightPx = distWidth - insets.right
        val distBottomPx = distHeight - insets.bottom

        val leftPx = insets.left / density
        val topPx = insets.top / density
        val rightPx = insets.right / density
        val bottomPx = insets.bottom / density

        // Float division, e.g. srcWidth 30, density 2, left and right insets 20, distWidth 200:
        // source middle 30 - 10 - 10 = 10 wide, target middle 200 - 40 = 160, scaleX 16. The
        // source borders must be narrower than srcWidth for a finite scale.
        val scaleX = (distRightPx - distLeftPx) / (srcWidth - leftPx - rightPx)
        val scaleY = (distBottomPx - distTopPx) / (srcHeight - topPx - bottomPx)

        // 1. left top
        canvas.save()
        canvas.clipRect(0, 0, distLeftPx, distTopPx)
        canvas.scale(density, density)
        canvas.func(obj)
        canvas.restore()

        // 2. right top
        canvas.save()
        canvas.clipRect(distRightPx, 0, distWidth, distTopPx)
        canvas.scale(density, density, distRightPx.toFloat(), 0f)
        // Shifts so the source's right edge lands at distWidth: with the numbers above, translate
        // is 180 + 10 - 30 = 160, and source x 20 maps to 180 + 2 * (20 + 160 - 180) = 180.
        canvas.translate(distRightPx + rightPx - srcWidth, 0f)
        canvas.func(obj)
        canvas.restore()

        // 3. left bottom
        canvas.save()
        canvas.clipRect(0, distBottomPx, distLeftPx, distHeight)
        canvas.scale(
            density,
            density,
            0f,
            distBottomPx.toFloat()
        )
        canvas.translate(0f, distBottomPx + bottomPx - srcHeight)
        canvas.func(obj)
        canvas.restore()

        // 4. right bottom
        canvas.save()
        canvas.clipRect(distRightPx, distBottomPx, distWidth, distHeight)
        canvas.scale(
            density,
            density,
            distRightPx.toFloat(),
            distBottomPx.toFloat()
        )
        canvas.translate(distRightPx + rightPx - srcWidth, distBottomPx + bottomPx - srcHeight)
        canvas.func(obj)
        canvas.restore()

        // 5. left middle
        canvas.save()
        canvas.clipRect(0, distTopPx, distLeftPx, distBottomPx)
        // Side pieces scale by density across and by scaleY along, so only their length stretches.
        canvas.scale(density, scaleY, 0f, distTopPx.toFloat())
        canvas.translate(0f, distTopPx - topPx)
        canvas.func(obj)
        canvas.restore()

        // 6. right middle
        canvas.save()
        canvas.clipRect(distRightPx, distTopPx, distWidth, distBottomPx)
        canvas.scale(density, scaleY, distRightPx.toFloat(), distTopPx.toFloat())
        canvas.translate(distRightPx + rightPx - srcWidth, distTopPx - topPx)
        canvas.func(obj)
        canvas.restore()

        // 7. top middle
        canvas.save()
        canvas.clipRect(distLeftPx, 0, distRightPx, distTopPx)
        canvas.scale(scaleX, density, distLeftPx.toFloat(), 0f)
        canvas.translate(distLeftPx - leftPx, 0f)
        canvas.func(obj)
        canvas.restore()

        // 8. bottom middle
        canvas.save()
        canvas.clipRect(distLeftPx, distBottomPx, distRightPx, distHeight)
        canvas.scale(scaleX, density, distLeftPx.toFloat(), distBottomPx.toFloat())
        canvas.translate(distLeftPx - leftPx, distBottomPx + bottomPx - srcHeight)
        canvas.func(obj)
        canvas.restore()

        // 9. middle middle
        canvas.save()
        canvas.clipRect(distLeftPx, distTopPx, distRightPx, distBottomPx)
        canvas.scale(scaleX, scaleY, distLeftPx.toFloat(), distTopPx.toFloat())
        canvas.translate(distLeftPx - leftPx, distTopPx - topPx)
        canvas.func(obj)
        canvas.restore()
    }
}
