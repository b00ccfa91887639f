/*
 * Contract for adding, removing and firing named callbacks that take one untyped argument.
 */
package com.lordaren.lib_elbetix_core.event

interface IEventDispatcher {
    fun onEvent(eventName: String, cb: (args: Any?) -> Unit)
    fun offEvent(eventName: String, cb: (args: Any?) -> Unit)
    fun emitEvent(eventName: String, args: Any?)
    fun destroy()
}
