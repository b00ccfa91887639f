/*
 * Runs one full cache clean and returns the combined counts. It first measures free space in the
 * external files directory, or the internal files directory if that is missing. It then starts the
 * internal and external cache deletions at the same time in the caller's scope. After both finish,
 * it cleans shared preferences and the custom cache one after the other. Each part's size is
 * reported, and the parts are summed into one DeleteResult. Free space is measured again, a result
 * code is reported with the time taken, and the app size is reported in finally on every exit.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import android.content.Context
import android.os.StatFs
import android.os.SystemClock
import app.cache.DeleteResult
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.CancellationException
import com.tencent.component.utils.LogUtil

internal class CleanApplicationCacheJob(
    private val context: Context,
    private val util: ClearCacheUtil,
) {
    /**
     * Declared on CoroutineScope so both async deletions are children of the caller's scope. A
     * failure in either one is rethrown by its await into the catch blocks below. When the checked
     * bit in SwordSwitches.switches1 is set and SwordProxy reports the call supported, its result
     * is returned instead, and none of the cleaning or reporting below runs.
     */
    suspend fun CoroutineScope.run(): DeleteResult {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[727].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                Unit,
                this@CleanApplicationCacheJob,
                5821
            )
            if (result.isSupported) return result.result as DeleteResult
        }
        // Resets the counters before any space is measured or any report is made in this run.
        CacheClearReporter.resetCounters()
        val startTime = SystemClock.elapsedRealtime()
        // The same path expression is evaluated again after cleaning, so the before and after free
        // space refer to the same directory while the external files directory stays available.
        val targetDir = context.getExternalFilesDir(null)?.path ?: context.filesDir.path
        val beforeStat = StatFs(targetDir)
        val totalBlocks = beforeStat.blockCountLong
        val blockSize = beforeStat.blockSizeLong
        // Free bytes are available blocks times block size, both Long. For example, 1000 blocks ×
        // 4096 bytes gives 4,096,000 bytes.
        val beforeFreeSpaceBytes = beforeStat.availableBlocksLong * blockSize
        val totalSpaceBytes = totalBlocks * blockSize
        CacheClearReporter.getTotalSpace().set(totalSpaceBytes)
        CacheClearReporter.getFreeSpace().set(beforeFreeSpaceBytes)
        //清理前可用空间
        LogUtil.info(TAG, "beforeFreeSpace:${util.formatSize(beforeFreeSpaceBytes)}")

        // Created outside try so the catch blocks and finally can read deletedSize. The totals are
        // assigned only after all four parts finish, so an earlier failure leaves its initial
        // values.
        val totalResult = DeleteResult()
        try {
            // Both jobs are started before either await, so the internal and external deletions
            // run concurrently.
            val internalResultDeferred = async {
                InternalCleanJob(util).run()
            }
            val externalResultDeferred = async {
                ExternalCleanJob(context, util).run()
            }
            val internalResult = internalResultDeferred.await()
            val externalResult = externalResultDeferred.await()
            // These two run only after both concurrent jobs have finished, and they run in
            // sequence.
            val sharedPreferencesResult = util.cleanSharedPreferences(context)
            val customResult = util.cleanCustomCache(context)
            //上报删除结果
            CacheClearReporter.reportDeleteCache(
                CacheClearReporter.DeleteCacheData(
                    internalResult.getRootPath(), internalResult.deletedSize
                )
            )
            CacheClearReporter.reportDeleteCache(
                CacheClearReporter.DeleteCacheData(
                    externalResult.getRootPath(), externalResult.deletedSize
                )
            )
            CacheClearReporter.reportDeleteCache(
                CacheClearReporter.DeleteCacheData(
                    sharedPreferencesResult.getRootPath(), sharedPreferencesResult.deletedSize
                )
            )
            CacheClearReporter.reportDeleteCache(
                CacheClearReporter.DeleteCacheData(
                    customResult.getRootPath(), customResult.deletedSize
                )
            )
            //删除文件数
            totalResult.deletedFiles = internalResult.deletedFiles +
                    externalResult.deletedFiles + sharedPreferencesResult.deletedFiles + customResult.deletedFiles
            //删除文件夹个数
            totalResult.deletedDirs = internalResult.deletedDirs +
                    externalResult.deletedDirs + sharedPreferencesResult.deletedDirs + customResult.deletedDirs
            //清理文件字节
            totalResult.deletedSize = internalResult.deletedSize +
                    externalResult.deletedSize + sharedPreferencesResult.deletedSize + customResult.deletedSize
            // The totals add up the four parts. For example, 10 MB internal + 5 MB external + 0
            // preferences + 1 MB custom gives 16 MB.
            LogUtil.info(
                TAG,
                "Total cleared: ${util.formatSize(totalResult.deletedSize)} | Files: ${totalResult.deletedFiles}, Directories: ${totalResult.deletedDirs}"
            )

            // Free space after cleaning is only logged, not reported.
            val afterStat = StatFs(context.getExternalFilesDir(null)?.path ?: context.filesDir.path)
            val afterSpaceBytes = afterStat.availableBlocksLong * afterStat.blockSizeLong
            //清理后可用空间
            LogUtil.info(TAG, "afterFreeSpace:${util.formatSize(afterSpaceBytes)}")

            //清理用时
            val costTime = SystemClock.elapsedRealtime() - startTime
            //清理文件数0、正常清理文件数>0、清理大小文件数
            if (totalResult.deletedSize == 0L) {
                // Code -1 means nothing was freed: deletedSize is 0, even if empty files or
                // directories were counted.
                CacheClearReporter.reportCacheCode(
                    CacheClearReporter.CacheCodeData(
                        -1, 0, costTime
                    )
                )
            } else {
                // Code 0 carries the freed byte count and the elapsed milliseconds.
                CacheClearReporter.reportCacheCode(
                    CacheClearReporter.CacheCodeData(
                        0,
                        totalResult.deletedSize,
                        costTime
                    )
                )
            }
        } catch (e: SecurityException) {
            //权限问题
            CacheClearReporter.reportCacheCode(
                CacheClearReporter.CacheCodeData(
                    -2,
                    totalResult.deletedSize,
                    0
                )
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown unchanged so the generic Exception branch does not report
            // it as -3. Finally still runs.
            throw e
        } catch (e: Exception) {
            // Any other exception is logged, reported as -3 with a time of 0, and rethrown. A
            // SecurityException is instead reported as -2 and not rethrown, so the caller still
            // receives totalResult.
            LogUtil.error(TAG, "Cache clean failed", e)
            //其他异常问题
            CacheClearReporter.reportCacheCode(
                CacheClearReporter.CacheCodeData(
                    -3, totalResult.deletedSize, 0
                )
            )
            throw e
        } finally {
            //如果清理空间超过50M则尝试gc
            if (totalResult.deletedSize > 50 * 1024 * 1024) {
                // The threshold is 50 × 1024 × 1024 = 52,428,800 bytes. The Int product fits and
                // is compared against the Long total.
                System.gc()
            }
            // Runs on every exit path, including errors and cancellation.
            CacheClearReporter.reportAppSize()
        }
        // Reached after a successful run or after a SecurityException.
        return totalResult
    }

    companion object {
        private const val TAG = "ClearCache"
    }
}
