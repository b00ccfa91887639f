/*
 * Keeps named callbacks in a concurrent map of copy-on-write sets: onEvent adds one under its
 * name, emitEvent calls each with the argument, offEvent removes one, and destroy drops all.
 * Emitting walks a snapshot, so a callback may remove itself mid-emit.
 */
package com.lordaren.lib_elbetix_core.event

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

class EventDispatcherImpl : IEventDispatcher {
    private val onEventCbMap = ConcurrentHashMap<String, CopyOnWriteArraySet<(args: Any?) -> Unit>>()

    override fun emitEvent(eventName: String, args: Any?) {
        onEventCbMap[eventName]?.run {
            this.forEach { it(args) }
        }
    }

    override fun offEvent(eventName: String, cb: (args: Any?) -> Unit) {
        onEventCbMap[eventName]?.remove(cb)
    }

    override fun onEvent(eventName: String, cb: (args: Any?) -> Unit) {
        onEventCbMap.getOrPut(eventName) { CopyOnWriteArraySet() }.add(cb)
    }

    override fun destroy() {
        onEventCbMap.clear()
    }
}
