/*
 * Web actions for a floating window. setSuspensionWindow marks the file proxy as loading, then
 * passes it cover, link, game name, id and evvivoUrl. clearSuspensionWindow closes it, and
 * pauseGlobalUGCPlayer sets the camera proxy mode to 0.
 */
package web.plugin

import android.os.Bundle
import app.webbridge2.BridgePlugin
import bridgelog.BridgeLogger

//悬浮窗接口
class SuspensionWindowPlugin: BridgePlugin() {

    /**
     * The log tag differs from the class name, so search logs by this string.
     */
    private val tag = "WebGameFloatWindowPlugin"

    private val showAction = "setSuspensionWindow"
    private val clearAction = "clearSuspensionWindow"
    private val pauseAction = "pauseGlobalUGCPlayer"


    override fun getActionSet(): MutableSet<String> {
        val mActionSet: MutableSet<String> = HashSet()
        mActionSet.add(showAction)
        mActionSet.add(clearAction)
        mActionSet.add(pauseAction)
        return mActionSet
    }

    override fun onEvent(action: String, args: Bundle): Boolean {
        if (action == showAction) {
            val cover = args.getString("cover")
            val link = args.getString("link")
            val gameName = args.getString("gameName")
            val gameId = args.getString("gameId")
            val evvivoUrl = args.getString("evvivoUrl")
            BridgeLogger.info(tag,"setSuspensionWindow:cover:${cover}:link:${link}:gameName:${gameName}:gameId:${gameId}")
            // Loading is set before configure receives the values. evvivoUrl is the only argument
            // left out of the log line above.
            getProxy().getFileProxy().setLoading(true)
            // Missing keys arrive as null strings. The null, true and 5 are fixed arguments for
            // every call.
            getProxy().getFileProxy().configure(gameId,link,gameName,cover,null,evvivoUrl,true,5)
            return true
        }
        if (action == clearAction) {
            BridgeLogger.info(tag,"clearSuspensionWindow")
            getProxy().getFileProxy().close()
            return true
        }
        if (action == pauseAction) {
            BridgeLogger.info(tag,"pauseGlobalUGCPlayer")
            getProxy().getCameraProxy().setMode(0)
            return true
        }
        return false
    }
}
