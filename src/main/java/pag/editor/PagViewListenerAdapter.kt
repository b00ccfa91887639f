/*
 * Adapts PAGView's listener to PagAnimationCallback, forwarding start and repeat, and end only
 * when playback reached full progress; cancel and update are ignored.
 */
package pag.editor

import org.libpag.PAGView

class PagViewListenerAdapter(private val listener: PagAnimationCallback) : PAGView.PAGViewListener {
    override fun onAnimationEnd(pagView: PAGView) {
        // e.g. an end reported at progress 0.6 produces no onEnd.
        if (pagView.getProgress() >= 1.0) {
            listener.onEnd(pagView)
        }
    }

    override fun onAnimationCancel(pagView: PAGView) {
    }

    override fun onAnimationRepeat(pagView: PAGView) {
        listener.onRepeat()
    }

    override fun onAnimationStart(pagView: PAGView) {
        listener.onStart(pagView)
    }

    override fun onAnimationUpdate(pagView: PAGView?) {
    }
}
