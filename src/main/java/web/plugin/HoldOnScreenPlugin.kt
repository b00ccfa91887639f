/*
 * Lets a web page keep the screen on. The holdOnScreen action sets or clears FLAG_KEEP_SCREEN_ON
 * on the hosting fragment's activity window and reports which state it applied.
 */
package web.plugin

import android.os.Bundle
import android.view.WindowManager
import app.webbridge2.BridgePlugin
import bridgelog.BridgeLogger

class HoldOnScreenPlugin : BridgePlugin() {

    override fun getActionSet(): MutableSet<String> {
        BridgeLogger.info(TAG, "getActionSet")
        val actionSet: MutableSet<String> = HashSet()
        actionSet.add("holdOnScreen")
        return actionSet
    }

    override fun onEvent(action: String, args: Bundle): Boolean {
        // 0 clears the keep-screen-on flag, 1 sets it
        val status = args.getInt("status")
        when {
            // Bundle.getInt returns 0 for a missing key, so a request without status also clears
            // the flag.
            0 == status -> {
                BridgeLogger.info(TAG, "CLEAR_SCREEN_ON")
                // If the fragment, activity or window is null, the flag is left untouched, yet the
                // callback still reports the close.
                getBaseFragment()?.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                callback(getCallBackCmd(args), "HOLD_ON_SCREEN_CLOSE")
                return true
            }
            1 == status -> {
                BridgeLogger.info(TAG, "KEEP_SCREEN_ON")
                getBaseFragment()?.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                callback(getCallBackCmd(args), "HOLD_ON_SCREEN_OPEN")
                return true
            }
        }
        // Any status other than 0 or 1 gets no callback and returns false.
        return false
    }

    companion object {
        const val TAG = "HoldOnScreenPlugin"
    }
}
