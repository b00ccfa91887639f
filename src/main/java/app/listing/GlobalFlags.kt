/*
 * Exposes one read-only flag, isEnabled, backed by a private field.
 */
package app.listing

internal object GlobalFlags {

    private var enabled = false

    val isEnabled: Boolean
        get() = enabled

}
