package app.webbridge2

import bridgelog.BridgeLogger
import java.util.concurrent.CopyOnWriteArraySet
import webbridge.WebBridgeApi

/**
 * The events a page has registered for on one bridge: an event reaches the page only while it is
 * registered here.
 */
class ProxyState(private var libWebBridge: WebBridgeApi) {
    private val events = CopyOnWriteArraySet<String>()

    /** Forgets every registration; the state then belongs to the given bridge. */
    fun reset(libWebBridge: WebBridgeApi) {
        this.libWebBridge = libWebBridge
        events.clear()
    }

    fun register(event: String?) {
        if (event.isNullOrEmpty()) {
            BridgeLogger.e(TAG, "register: empty event, bridge=$libWebBridge")
            return
        }
        events.add(event)
    }

    fun unregister(event: String?) {
        if (event != null) {
            events.remove(event)
        }
    }

    /** Drops every registration and returns the events that were registered. */
    fun unregisterAll(): List<String> {
        val registered = ArrayList(events)
        events.removeAll(registered.toSet())
        return registered
    }

    fun isRegistered(event: String?): Boolean {
        return event != null && events.contains(event)
    }

    companion object {
        private const val TAG = "ProxyState"
    }
}
