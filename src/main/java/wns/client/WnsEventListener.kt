/*
 * Receives WNS service callbacks through ResponseCallback, and most of them only log their
 * arguments under the WnsObserver tag. Two pass data on: config updates go to WnsConfigManager,
 * and client info goes to AppRuntime.cacheCleaner after each entry is logged.
 */
package wns.client

import android.os.Message
import app.observer.ResponseCallback
import com.tencent.component.utils.LogUtil

/**
 * WNS 事件回调：记录日志，并转发配置更新与客户端信息。
 */
internal class WnsEventListener : ResponseCallback() {
    companion object {}

    override fun onAuthFailed(s: String, i: Int) {
        LogUtil.a("WnsObserver", "onAuthFailed() called with: s = [$s], i = [$i]")
    }

    /**
     * The map is passed on unchecked, because updateConfig itself logs and returns on a null or
     * empty map.
     */
    override fun onConfigUpdate(map: Map<String, ByteArray>?) {
        LogUtil.a("WnsObserver", "onConfigUpdate() called with: map = [$map]")
        WnsConfigManager.updateConfig(map)
    }

    override fun onExpVersionLimit(i: Int, s: String, s1: String) {
        LogUtil.a("WnsObserver", "onExpVersionLimit() called with: i = [$i], s = [$s], s1 = [$s1]")
    }

    override fun onGetClinetInfo(map: Map<String, String>?) {
        // A null map is logged at a different level and nothing is saved.
        if (map == null) {
            LogUtil.b("WnsObserver", "get Client Info but map is null")
            return
        }
        LogUtil.a("WnsObserver", "client Info :: start")
        // Each entry is logged as key and value separated by a tab, before the whole map is saved.
        for ((key, value) in map) {
            LogUtil.a("WnsObserver", "$key\t$value")
        }
        AppRuntime.cacheCleaner.saveClientInfo(map)
    }

    override fun onInternalError(i: Int, s: String) {
        LogUtil.a("WnsObserver", "onInternalError() called with: i = [$i], s = [$s]")
    }

    override fun onOtherEvent(message: Message) {
        LogUtil.a("WnsObserver", "onOtherEvent() called with: message = [$message]")
    }

    override fun onServerLoginFailed(l: Long, i: Int, s: String) {
        LogUtil.a("WnsObserver", "onServerLoginFailed() called with: l = [$l], i = [$i], s = [$s]")
    }

    override fun onServerLoginSucc(l: Long, i: Int) {
        LogUtil.a("WnsObserver", "onServerLoginSucc() called with: l = [$l], i = [$i]")
    }

    override fun onServerStateUpdate(i: Int, i1: Int) {
        LogUtil.a("WnsObserver", "onServerStateUpdate() called with: i = [$i], i1 = [$i1]")
    }

    override fun onServiceConnected(l: Long) {
        LogUtil.a("WnsObserver", "onServiceConnected() called with: l = [$l]")
    }

    override fun onSuicideTime(i: Int) {
        LogUtil.a("WnsObserver", "onSuicideTime() called with: i = [$i]")
    }

    override fun onWnsHeartbeat(code: Int, l: Long) {
        LogUtil.a("WnsObserver", "onWnsHeartbeat() called with: i = [$code], l = [$l]")
    }

    override fun onlineStateUpdate() {
        LogUtil.a("WnsObserver", "onlineStateUpdate() called")
    }
}
