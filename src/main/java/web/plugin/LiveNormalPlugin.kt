/*
 * Answers the isRecordLiving web action with a JSON result whose data reports the contact proxy's
 * enabled state as "1" or "0". The lifecycle overrides only log.
 */
package web.plugin

import android.os.Bundle
import app.webbridge2.BridgePlugin
import bridgelog.BridgeLogger
import com.lordaren.lib_webbridge.core.WebEventBridge
import org.json.JSONObject

class LiveNormalPlugin : BridgePlugin(){

    override fun getActionSet(): Set<String> = setOf("isRecordLiving")

    override fun onEvent(action: String, args: Bundle): Boolean {
        when(action){
            "isRecordLiving" -> {
                BridgeLogger.info(TAG,"isRecord Live")
                val dataObj = JSONObject()
                // The flag is sent as a string, not a boolean. When enabled the reply is
                // {"code":0,"data":{"isRecordLiving":"1"}}.
                dataObj.put("isRecordLiving",if (getProxy().getContactProxy().isEnabled) "1" else "0")

                val jsonObj = JSONObject()
                jsonObj.put("code",0)
                jsonObj.put("data",dataObj)
                // Uses the JSONObject callback overload, which takes no callback command from
                // args.
                callback(jsonObj)
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        BridgeLogger.info(TAG,"onDestroy")
    }

    override fun onRegister(bridge: WebEventBridge) {
        super.onRegister(bridge)
        BridgeLogger.info(TAG,"onRegister")
    }

    companion object{
        private const val TAG  = "LiveNormalPlugin"
    }
}
