/*
 * Posts an in-process broadcast carrying the reader id and the new collect state, so that
 * receivers can react.
 */
package cn.zenrevik.tingshu.sv.business.novel.core.collect

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import core.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendCollectBroadcast(readerId: String, isCollected: Boolean): Boolean {
    // Runs on the main dispatcher without redispatching if already there. It returns
    // sendBroadcast's result, which is true only when a receiver matched the action.
    return withContext(Dispatchers.Main.immediate) {
        val intent = Intent("reader_action_collect_changed").apply {
            putExtra("key_reader_id", readerId)
            putExtra("key_collected", isCollected)
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent)
    }
}
