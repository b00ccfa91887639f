package apng

import bridge.ApngView

/** Told when an APNG view's animation ends. */
interface AnimationListener {
    fun onAnimationEnd(view: ApngView)
}
