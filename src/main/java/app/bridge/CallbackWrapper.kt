/*
 * Pairs a callback id with a function that receives a result of any type.
 */
package app.bridge

data class CallbackWrapper(
    val callbackId: String,
    val callback: (res: Any) -> Unit,
) {
    override fun toString(): String {
        return "HRCallbackWrapper(callbackId=$callbackId, callback=$callback)"
    }
}
