/*
 * Ignores every bridge event; BridgeDelegate starts with one as its delegate.
 */
package app.ui2

import webbridge.WebBridgeController

class NoopBridge : WebEventListener {
    override fun onEvent(libWebBridge: WebBridgeController) {
        /* no-op */
    }
}
