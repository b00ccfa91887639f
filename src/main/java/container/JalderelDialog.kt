package container

import org.json.JSONObject

/**
 * A container that carries a Jalderel page (an activity, a dialog or a view), registered with
 * [ContainerCenter] under its page tag: events go to the page and come back from it.
 */
interface JalderelDialog {
    fun sendEvent(event: String, data: Map<String, Any>)
    fun onReceiveEvent(consume: (event: String, data: JSONObject) -> Boolean)
}
