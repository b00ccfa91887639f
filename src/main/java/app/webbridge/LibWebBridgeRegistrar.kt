package app.webbridge

import app.ui2.WebEventListener
import webbridge.WebBridgeController

class LibWebBridgeRegistrar : WebEventListener {
    /**
     * Reuses the proxy instances that Evvivo bridges get, so state is shared.
     */
    override fun onEvent(libWebBridge: WebBridgeController) {
        WebBridgeSetup.injectBridge(libWebBridge)
    }
}
