/*
 * Single-method callback for playback completion, usable as a Kotlin lambda.
 */
package app.player.callback

fun interface CompletionListener {
    fun onCompletion()
}
