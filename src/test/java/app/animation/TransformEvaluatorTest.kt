/*
 * Drives TransformEvaluator through a ValueAnimator, from a marker with no transform to one with
 * rotate, scale, translate and skew. It then reads the view's properties at two fractions.
 */
package app.animation

import android.animation.ValueAnimator
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The transform animator as an animator runs it: each frame sets the blended transform on the view. */
@RunWith(RobolectricTestRunner::class)
class TransformEvaluatorTest {

    @Test
    fun eachFrameSetsTheBlendedTransformOnTheView() {
        val app = RuntimeEnvironment.getApplication()
        val view = View(app)
        val density = app.resources.displayMetrics.density
        val from = ClosedMarker(null, view)
        val to = ClosedMarker("rotate(90) scale(2, 3) translate(10, 20) skew(30)", view)
        val animator = ValueAnimator.ofObject(TransformEvaluator(view), from, to)

        // Halfway through, each value lies midway from the identity. Rotation 0 to 90 gives 45,
        // scale 1 to 2 gives 1.5 and 1 to 3 gives 2. Translate 10, 20 gives 5, 10 in dp, which is
        // multiplied by the density to get pixels.
        animator.setCurrentFraction(0.5f)
        assertEquals(45f, view.rotation, 0.01f)
        assertEquals(1.5f, view.scaleX, 0.01f)
        assertEquals(2f, view.scaleY, 0.01f)
        assertEquals(5f * density, view.translationX, 0.01f)
        assertEquals(10f * density, view.translationY, 0.01f)

        // At fraction 0 the view returns to the untransformed start.
        animator.setCurrentFraction(0f)
        assertEquals(0f, view.rotation, 0.01f)
        assertEquals(1f, view.scaleX, 0.01f)
    }
}
