/*
 * Singleton listener that forwards each bridge event to a replaceable delegate, which ignores
 * events until setDelegate is called.
 */
package app.ui2

import webbridge.WebBridgeController

object BridgeDelegate : WebEventListener {
    private var delegate: WebEventListener = NoopBridge()

    override fun onEvent(libWebBridge: WebBridgeController) {
        delegate.onEvent(libWebBridge)
    }

    fun setDelegate(evvivoEnv: WebEventListener) {
        delegate = evvivoEnv
    }
}
