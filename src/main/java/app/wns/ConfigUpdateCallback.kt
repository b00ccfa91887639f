/*
 * Lets a subclass override only the ResponseCallback events it needs: every override here has an
 * empty body, so an event the subclass leaves alone is dropped with no effect.
 */
package app.wns

import android.os.Message
import app.observer.ResponseCallback

/**
 * A WNS client observer that cares only about config updates: every other event is ignored, and
 * subclasses override onConfigUpdate.
 */
abstract class ConfigUpdateCallback : ResponseCallback() {
    /**
     * Stays empty here too, so a subclass that skips it receives config updates without acting on
     * them; the map and its byte values may be null.
     */
    override fun onConfigUpdate(map: Map<String, ByteArray?>?) {}

    override fun onServiceConnected(time: Long) {}

    override fun onlineStateUpdate() {}

    override fun onServerStateUpdate(oldState: Int, newState: Int) {}

    override fun onAuthFailed(uid: String?, code: Int) {}

    override fun onInternalError(code: Int, msg: String?) {}

    override fun onServerLoginFailed(uin: Long, code: Int, msg: String?) {}

    override fun onServerLoginSucc(uin: Long, code: Int) {}

    override fun onSuicideTime(pid: Int) {}

    override fun onOtherEvent(message: Message?) {}

    override fun onGetClinetInfo(map: Map<String, String>?) {}

    override fun onExpVersionLimit(code: Int, msg: String?, url: String?) {}

    override fun onWnsHeartbeat(code: Int, time: Long) {}
}
