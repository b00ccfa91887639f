/*
 * Base for one reachability check bound to a single host record.
 */
package app.dns2

abstract class PingImp(val host: HostRecord) {

    companion object {
    }

    abstract fun ping(): Boolean

}
