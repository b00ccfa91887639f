/*
 * Adapts a lambda to Runnable and discards its result.
 */
package app.webbridge2

class InvokeRunnable(private val action: () -> Any) : Runnable {
    override fun run() {
        action()
    }
}
