/*
 * Deletes the app's external cache directory through ClearCacheUtil and returns what was removed.
 * An empty result stands in for a missing directory or a null deletion result.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import android.content.Context
import app.cache.DeleteResult
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 清理外部缓存目录
 */
internal class ExternalCleanJob(
    private val context: Context,
    private val util: ClearCacheUtil
) {
    /**
     * The existence check uses context.externalCacheDir, but the directory deleted is
     * util.externalCacheInfo. A null from deleteCacheDirectory becomes DeleteResult(0, 0, 0L).
     */
    suspend fun run(): DeleteResult {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[718].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                Unit,
                this,
                5747
            )
            if (result.isSupported) return result.result as DeleteResult
        }
        val cacheDir = context.externalCacheDir
        return if (cacheDir == null) {
            DeleteResult(0, 0, 0L)
        } else {
            val externalDir = util.externalCacheInfo
            util.deleteCacheDirectory(externalDir) ?: DeleteResult(0, 0, 0L)
        }
    }
}
