/*
 * Callback with no arguments for a failure to load media.
 */
package app.player.callback

interface LoadErrorListener {
    fun onLoadError()
}
