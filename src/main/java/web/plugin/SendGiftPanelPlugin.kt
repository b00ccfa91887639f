/*
 * Handles showSendGiftContainer by binding the plugin's content view to the location proxy,
 * together with the action arguments and an empty KeyboardAttachment listener.
 */
package web.plugin

import android.os.Bundle
import app.webbridge2.BridgePlugin
import bridgelog.BridgeLogger
import fragment.KeyboardAttachment
import com.lordaren.lib_webbridge.core.WebEventBridge

class SendGiftPanelPlugin : BridgePlugin() {

    override fun getActionSet(): Set<String> = setOf("showSendGiftContainer")

    override fun onEvent(action: String, args: Bundle): Boolean {
        when (action) {
            "showSendGiftContainer" -> {
                // Without a content view nothing is bound and false is returned, the same result
                // as for an unknown action.
                val view = getContentView() ?: run {
                    BridgeLogger.info("$TAG-web", "onEvent view is null")
                    return false
                }
                // The listener overrides nothing, so only KeyboardAttachment.Listener's own
                // defaults apply.
                getProxy().getLocationProxy().bindView(args, view, object : KeyboardAttachment.Listener {})
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        BridgeLogger.info("$TAG-web", "onDestroy")
    }

    override fun onRegister(bridge: WebEventBridge) {
        super.onRegister(bridge)
        BridgeLogger.info("$TAG-web", "onRegister")
    }

    companion object {
        private const val TAG = "SendGiftPanelPlugin"
    }
}
