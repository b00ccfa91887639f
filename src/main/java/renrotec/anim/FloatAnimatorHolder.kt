/*
 * Binds an optional FloatAnimatorFactory to one view, its parent and a SidePattern, so enter and
 * exit animators can be requested without arguments; each returns null when the factory is null.
 */
package renrotec.anim

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import com.lordaren.modular.common.ui.renrotec.enums.SidePattern
import renrotec.FloatAnimatorFactory

class FloatAnimatorHolder(val animatorFactory: FloatAnimatorFactory?, val view: View, val parentView: ViewGroup, val sidePattern: SidePattern) {

    fun createEnterAnimator(): Animator? {
        return animatorFactory?.enterAnimator(view, parentView, sidePattern)
    }

    fun createExitAnimator(): Animator? {
        return animatorFactory?.exitAnimator(view, parentView, sidePattern)
    }
}
