/*
 * A bridge plugin that answers two action names by opening a gift panel through the share proxy,
 * inside the base fragment's child fragment manager. Each panel result is sent back as JSON,
 * tagged with the request's callback command. getActionSet lists the same two names that onEvent
 * accepts.
 */
package com.lordaren.lib_webbridge.plugins

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.webbridge2.BridgePlugin
import bridgelog.BridgeLogger
import org.json.JSONObject

class ShowSelectGiftPanelPlugin : BridgePlugin() {

    override fun onEvent(action: String, data: Bundle): Boolean {
        return when (action) {
            "showGiftSelectPanel", "showPaidSongGiftPannel" -> {
                val baseFragment = getBaseFragment()
                // Without a base fragment the event is reported as not handled.
                if (baseFragment == null) {
                    BridgeLogger.error(TAG, "fragment is null")
                    return false
                }
                showGiftPanel(data, baseFragment)
                true
            }
            else -> {
                false
            }
        }
    }

    override fun getActionSet(): Set<String> = setOf("showGiftSelectPanel", "showPaidSongGiftPannel")

    fun showGiftPanel(data: Bundle, fragment: Fragment) {
        getProxy().getShareProxy().launch(data, fragment.childFragmentManager) { it: JSONObject ->
            it.put("callback", getCallBackCmd(data))
            callback(it)
        }
    }

    companion object {
        private const val TAG = "ShowSelectGiftPanelPlugin"
    }

}
