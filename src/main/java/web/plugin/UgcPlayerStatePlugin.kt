/*
 * Reports the shared playState for getUgcPlayerState as {"code":0,"data":{"status":playState}},
 * sent as a string to the page's callback command.
 */
package web.plugin

import android.os.Bundle
import app.webbridge2.BridgePlugin
import bridgelog.BridgeLogger
import org.json.JSONObject

class UgcPlayerStatePlugin : BridgePlugin() {

    private val tag = "GetUgcPlayerState"

    private val action = "getUgcPlayerState"

    companion object {
        /**
         * Lives in the companion object, so every instance returns whatever value was last
         * assigned. It starts at 0, so a request before any assignment reports status 0.
         */
        var playState:Int = 0
    }

    override fun getActionSet(): MutableSet<String> {
        val mActionSet: MutableSet<String> = HashSet()
        mActionSet.add(action)
        return mActionSet
    }

    override fun onEvent(action: String, args: Bundle): Boolean {
        // this.action is the field, which keeps it apart from the parameter of the same name.
        if (this.action == action) {
            val dataObj = JSONObject()
            dataObj.put("status", playState)
            BridgeLogger.debug(tag,"mPlayState: ${playState}")
            val jsonObj = JSONObject()
            jsonObj.put("code",0)
            jsonObj.put("data",dataObj)
            callback(getCallBackCmd(args),jsonObj.toString())
            return true
        }
        return false
    }

}
