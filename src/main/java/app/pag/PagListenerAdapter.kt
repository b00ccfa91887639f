/*
 * Adapts PAGView's five-event animation listener to the single-method PagRepeatListener,
 * forwarding only repeat events and ignoring cancel, end, start and update.
 */
package app.pag

import org.libpag.PAGView

class PagListenerAdapter(val callback: PagRepeatListener) : PAGView.PAGViewListener {
    override fun onAnimationCancel(pagView: PAGView) {

    }

    override fun onAnimationEnd(pagView: PAGView) {
    }

    override fun onAnimationRepeat(pagView: PAGView) {
        callback.onRepeat(pagView)

    }

    override fun onAnimationStart(pagView: PAGView) {
    }

    override fun onAnimationUpdate(pagView: PAGView) {
    }

}
