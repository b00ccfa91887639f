/*
 * Deletes the internal cache directory given by ClearCacheUtil and returns the counts of what was
 * removed.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import app.cache.DeleteResult
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 清空内部缓存目录
 */
internal class InternalCleanJob(
    private val util: ClearCacheUtil
) {
    /**
     * Returns deleteCacheDirectory's result directly, with no fallback to an empty result as the
     * external job has. The proxy check comes first, as in the other jobs.
     */
    suspend fun run(): DeleteResult {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[718].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                Unit,
                this,
                5745
            )
            if (result.isSupported) return result.result as DeleteResult
        }
        val dir = util.internalCacheInfo
        return util.deleteCacheDirectory(dir)
    }
}
