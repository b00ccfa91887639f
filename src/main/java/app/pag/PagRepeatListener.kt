/*
 * Receives the PAGView each time its animation repeats, as forwarded by PagListenerAdapter.
 */
package app.pag

import org.libpag.PAGView

interface PagRepeatListener {
    fun onRepeat(pagView: PAGView)
}
