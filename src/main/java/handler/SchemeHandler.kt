package handler

/**
 * One action of the app's links (qmdj://link.example?action=...): SchemeHandlerManager hands the
 * link's query parameters to the handler whose scheme names the action.
 */
interface SchemeHandler {
    /** The action this handler serves. */
    fun getScheme(): String

    /** Handles the link; false when its parameters do not let it. */
    fun handle(parameter: Map<String, String>): Boolean
}
