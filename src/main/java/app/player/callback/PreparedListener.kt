/*
 * Single-method callback for the player becoming prepared, usable as a lambda.
 */
package app.player.callback

fun interface PreparedListener {
    fun onPrepared()
}
