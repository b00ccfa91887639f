/*
 * Keeps callbacks per pager under string ids from register. invoke runs one callback and drops it
 * unless it returns true.
 */
package app.pager2

object PagerCallbackRegistry {

    private val callbacks: MutableMap<String, MutableMap<String, (Any?) -> Boolean>> = hashMapOf()

    private var requestCounter: Int = 0

    fun register(pagerId: String, func: (Any?) -> Boolean): String {

        // One counter serves all pagers, so the first id is "0" and ids differ between pagers.
        val requestId = requestCounter++.toString()

        if (callbacks.containsKey(pagerId).not()) {
            callbacks[pagerId] = hashMapOf()
        }

        callbacks[pagerId]?.put(requestId, func)

        return requestId
    }

    fun unregister(pagerId: String, globalFunctionRef: String) {
        callbacks[pagerId]?.remove(globalFunctionRef)
    }

    fun invoke(pagerId: String, funcRef: String, arg: Any?) {

        // 回调不存在或未返回 true 时移除
        val staleCallback = callbacks[pagerId]?.let { pagerCallbacks ->
            pagerCallbacks[funcRef]?.invoke(arg) != true
        } ?: false

        // An unknown pager gives false, so nothing is removed.
        if (staleCallback) {
            unregister(pagerId, funcRef)
        }
    }

    fun removePager(pagerId: String) {
        callbacks.remove(pagerId)
    }

}
