/*
 * Bridge plugin for two web actions. getUserInfo is forwarded to the action proxy.
 * showCrossUserDialog reads IDs from the arguments, passes them with the room id to reportResult,
 * and forwards the string result to the page's callback command.
 */
package web.plugin

import android.os.Bundle
import app.webbridge2.BridgePlugin
import app.webbridge2.ResultCallback
import bridgelog.QueryParamParser

class CrossUserPlugin:BridgePlugin() {

    private val userInfoAction = "getUserInfo"

    private val crossUserDialogAction = "showCrossUserDialog"

    /**
     * Action names registered here must match the strings that onEvent compares against.
     */
    override fun getActionSet(): MutableSet<String> {
        val actionSet = HashSet<String>()
        actionSet.add(crossUserDialogAction)
        actionSet.add(userInfoAction)
        return actionSet
    }

    override fun onEvent(action: String, args: Bundle): Boolean {
        if (userInfoAction == action) {
            getProxy().getActionProxy().getUserInfo()
            return true

        }
        if (crossUserDialogAction == action) {
            // Numeric arguments arrive as strings. The parse defaults are 0, except appId whose
            // default is -1.
            val uid = QueryParamParser.parseLong(args.getString("uid"), 0L)
            val appId = QueryParamParser.parseLong(args.getString("appId"), -1L)
            val rightMask = QueryParamParser.parseLong(args.getString("rightMask"), 0L)
            val anchorId = QueryParamParser.parseLong(args.getString("anchorId"), 0L)
            val roomId = args.getString("roomId")

            getProxy().getActionProxy().reportResult(args,uid,appId,rightMask,anchorId,roomId,object :ResultCallback<String>{
                override fun callback(params: String?) {
                    callback(getCallBackCmd(args),params)
                }

                // An error result sends nothing back to the page.
                override fun callbackErr(errCode: Int, errMsg: String?) {

                }
            })
            return true
        }
        // Unhandled actions return false.
        return false
    }


}
