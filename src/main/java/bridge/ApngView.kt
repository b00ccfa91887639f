package bridge

import android.view.View
import apng.AnimationListener

/** An animated PNG view as the Jalderel engine drives it. */
interface ApngView {
    fun setFilePath(filePath: String)
    fun asView(): View
    fun startAnimation()
    fun stopAnimation()
    fun addAnimationListener(listener: AnimationListener)
    fun removeAnimationListener(listener: AnimationListener)
    fun setRepeatCount(i: Int)
}
