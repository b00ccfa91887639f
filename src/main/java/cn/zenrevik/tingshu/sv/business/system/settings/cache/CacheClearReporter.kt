/*
 * Builds string maps for cache scan, deletion, clean-result and app-size events and sends them to
 * ReportService, each tagged with the current AccountService user id. Each of the three event
 * methods passes its data to a matching build method, which formats byte sizes as megabytes, logs
 * the map and returns it for sending. reportAppSize instead reads four shared AtomicLong counters.
 * Callers fill those counters through the getters before calling it.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.tencent.component.utils.LogUtil
import java.util.concurrent.atomic.AtomicLong

/**
 *  清理统计
 */
object CacheClearReporter {

    data class ScanCacheData(val filePath: String, val fileSize: Long)

    data class DeleteCacheData(val rootPath: String, val size: Long)

    /**
     * Only deletedCacheSize is converted to megabytes when reported; code and cleanTime go out as
     * plain integer strings.
     */
    data class CacheCodeData(val code: Int, val deletedCacheSize: Long, val cleanTime: Long)

    /**
     * The getters hand out these same instances, so callers update them directly; inside this
     * object only resetCounters writes any of them.
     */
    private val cacheSize = AtomicLong(0L)
    private val scanTime = AtomicLong(0L)
    private val freeSpace = AtomicLong(0L)
    private val totalSpace = AtomicLong(0L)

    fun getCacheSize(): AtomicLong = cacheSize

    fun getScanTime(): AtomicLong = scanTime

    fun getFreeSpace(): AtomicLong = freeSpace

    fun getTotalSpace(): AtomicLong = totalSpace

    /**
     * Clears only the disk-space pair; cacheSize and scanTime keep their last values.
     */
    fun resetCounters() {
        totalSpace.set(0L)
        freeSpace.set(0L)
    }

    fun reportScan(cacheParentPath: String, items: List<ScanCacheData>, isDir: Boolean) {
        val params = buildScanReportParams(cacheParentPath, items, isDir)
        ReportService.getService().report("dj_cache_report_file", params)
    }

    fun reportDeleteCache(deleteCacheData: DeleteCacheData) {
        val params = buildDeleteReportParams(deleteCacheData)
        ReportService.getService().report("dj_cache_clean_report_file", params)
    }

    fun reportCacheCode(cacheCodeData: CacheCodeData) {
        val params = buildCacheCodeReportParams(cacheCodeData)
        ReportService.getService().report("dj_cache_clean_report", params)
    }

    fun buildScanReportParams(
        cacheParentPath: String,
        items: List<ScanCacheData>,
        isDir: Boolean
    ): Map<String, String> {
        val params = hashMapOf<String, String>()
        // The user id is read each time a map is built, so every report carries whoever is signed
        // in at that moment.
        params["uid"] = AccountService.instance.userId.toString()
        params["Cache_SandboxPath"] = cacheParentPath
        val cacheFilePaths = StringBuilder()
        val cacheFileSizes = StringBuilder()
        // Paths and sizes are joined in the same order, so the nth entry of each list belongs to
        // the same item; two items give "a,b" and "1.00,0.50". An empty list leaves both strings
        // empty.
        items.forEachIndexed { i, it ->
            if (i > 0) {
                cacheFilePaths.append(",")
                cacheFileSizes.append(",")
            }
            cacheFilePaths.append(it.filePath)
            cacheFileSizes.append(formatSize(it.fileSize))
        }
        params["Cache_FilePath"] = cacheFilePaths.toString()
        params["Cache_FileSize"] = cacheFileSizes.toString()
        params["Cache_IsDir"] = isDir.toString()
        LogUtil.g(
            "CacheClearReporter",
            "Cache_SandboxPath: ${params["Cache_SandboxPath"]}; Cache_FilePath: ${params["Cache_FilePath"]}; Cache_FileSize: ${params["Cache_FileSize"]}; Cache_IsDir : ${params["Cache_IsDir"]}"
        )
        return params
    }

    fun buildDeleteReportParams(deleteCacheData: DeleteCacheData): Map<String, String> {
        val params = hashMapOf<String, String>()
        params["uid"] = AccountService.instance.userId.toString()
        params["Cache_SandboxPath"] = deleteCacheData.rootPath
        params["Cache_CleanedFileSize"] = formatSize(deleteCacheData.size)
        LogUtil.g(
            "CacheClearReporter",
            "Cache_SandboxPath: ${params["Cache_SandboxPath"]}; Cache_FileSize: ${params["Cache_CleanedFileSize"]}"
        )
        return params
    }

    fun buildCacheCodeReportParams(cacheCodeData: CacheCodeData): Map<String, String> {
        val params = hashMapOf<String, String>()
        params["uid"] = AccountService.instance.userId.toString()
        params["Cache_Code"] = cacheCodeData.code.toString()
        params["Cache_CleanTime"] = cacheCodeData.cleanTime.toString()
        params["Cache_CleanSize"] = formatSize(cacheCodeData.deletedCacheSize)
        LogUtil.g(
            "CacheClearReporter",
            "Cache_Code: ${params["Cache_Code"]}; Cache_CleanTime: ${params["Cache_CleanTime"]}; Cache_CleanSize: ${params["Cache_CleanSize"]}"
        )
        return params
    }

    fun reportAppSize() {
        // A linked map keeps the keys in insertion order, unlike the hash maps built by the other
        // methods.
        val params = linkedMapOf<String, String>()
        params["uid"] = AccountService.instance.userId.toString()
        params["Cache_TotalCacheSize"] = formatSize(cacheSize.get())
        params["Cache_TotalDiskSpace"] = formatSize(totalSpace.get())
        params["Cache_FreeDiskSpace"] = formatSize(freeSpace.get())
        // Scan time is sent as the raw long, without size formatting.
        params["Cache_TimeCost"] = scanTime.get().toString()
        // Both percentages divide by totalSpace; while it is still 0, for example right after
        // resetCounters, both come out as "0.0000".
        params["Cache_DJPercent"] = formatPercent(cacheSize.get(), totalSpace.get())
        params["Cache_FreeDiskPercent"] = formatPercent(freeSpace.get(), totalSpace.get())
        ReportService.getService().report("dj_cache_app_size_report", params)
        LogUtil.g(
            "CacheClearReporter",
            "UserId: ${params["uid"]}; " +
                    "Cache_total_size: ${params["Cache_TotalCacheSize"]}; " +
                    "System_total_space: ${params["Cache_TotalDiskSpace"]}; " +
                    "System_remain_space: ${params["Cache_FreeDiskSpace"]}; " +
                    "ScanTime: ${params["Cache_TimeCost"]}; " +
                    "DjPercent: ${params["Cache_DJPercent"]}; " +
                    "Free_disk_percent: ${params["Cache_FreeDiskPercent"]}"
        )
    }

    // Bytes to megabytes, two decimals
    fun formatSize(size: Long): String {
        // Zero and negative byte counts both become "0.00", so no negative size is ever reported.
        if (size <= 0) {
            return "0.00"
        }
        // For example, 1572864 bytes / 1048576 = 1.5, giving "1.50". The format uses the default
        // locale, which sets the decimal separator.
        return String.format("%.2f", size / (1024.0 * 1024.0))
    }

    fun formatPercent(part: Long, total: Long): String {
        // Yields a fraction rather than a value times 100: part 250 of total 1000 gives "0.2500".
        // A zero or negative total yields "0.0000" instead of dividing.
        val percent = if (total > 0) part.toDouble() / total.toDouble() else 0.0
        return String.format("%.4f", percent)
    }
}
