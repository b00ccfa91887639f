package webapp

import app.request.RequestSender
import app.wns.WnsRequester

/** The pop service's web app commands (dj.pop.webapp.*) go out through the shared WNS requester. */
object PopWebappMethods {
    val client: RequestSender
        get() = WnsRequester.getDefault()
}
