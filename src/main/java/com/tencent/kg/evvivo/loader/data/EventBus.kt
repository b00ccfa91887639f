/*
 * Keeps a process-wide set of MessageListener objects and fans each BridgeMessage out to all of
 * them, keyed by the listener's identity hash in a ConcurrentHashMap, so adding, removing and
 * dispatching can overlap across threads.
 */
package com.tencent.kg.evvivo.loader.data

import app.evvivo.EvvivoGlobal
import evvivo.bridge.BridgeMessage
import evvivo.bridge.MessageListener
import java.util.concurrent.ConcurrentHashMap

internal object EventBus {
    val messageEventListenerMap: MutableMap<Int, MessageListener> by lazy {
        ConcurrentHashMap(8)
    }

    fun dispatchMessageEvent(messageEvent: BridgeMessage) {
        // A listener that throws is reported to the global option's onException (or ignored when
        // none is set), and the remaining listeners still receive the message.
        messageEventListenerMap.values.forEach {
            try {
                it.onMessage(messageEvent)
            } catch (ex: Exception) {
                EvvivoGlobal.evvivoOption?.onException(ex)
            }
        }
    }

    fun addListener(listener: MessageListener) {
        // Adding the same instance twice keeps a single entry, because the key is its identity
        // hash.
        messageEventListenerMap[System.identityHashCode(listener)] = listener
    }

    fun removeListener(listener: MessageListener?) {
        messageEventListenerMap.remove(System.identityHashCode(listener))
    }
}
