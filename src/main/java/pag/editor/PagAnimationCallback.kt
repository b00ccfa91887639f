/*
 * Receives the start, end and repeat events of a PAGView animation.
 */
package pag.editor

import org.libpag.PAGView

interface PagAnimationCallback {
    fun onStart(pagView: PAGView)
    fun onEnd(pagView: PAGView)
    fun onRepeat()
}
