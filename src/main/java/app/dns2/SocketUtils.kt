package app.dns2

import java.net.Socket

/**
 * Called after a successful connect so a checked close error cannot turn it into a failure.
 */
fun Socket.closeQuietly() = run {
    try {
        close()
    } catch (ex: RuntimeException) {
        // runtime exceptions are passed on, other failures are ignored
        throw ex
    } catch (ex: Exception) {
    }
}
