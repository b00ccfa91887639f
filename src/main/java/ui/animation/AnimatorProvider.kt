/*
 * Contract for building the animators to run on a given target View.
 */
package ui.animation

import android.animation.Animator
import android.view.View

interface AnimatorProvider {
    fun createAnimators(target: View): Array<Animator>
}
