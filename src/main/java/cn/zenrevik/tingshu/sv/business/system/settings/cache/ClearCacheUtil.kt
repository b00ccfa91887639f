/*
 * Measures and clears the app's cache storage. scanCacheDirectory walks a directory into a
 * CacheInfo of per-file and per-directory sizes. calculateCacheSize wraps that scan and reports
 * its twenty largest directories and files through CacheClearReporter, and calculateTotalCacheSize
 * adds up the internal cache, the external cache, a fixed list of extra paths and cache-named
 * shared-preference files. The internal and external scan results are kept in two mutable fields,
 * and cleanApplicationCache deletes from exactly those stored lists, so a total-size scan has to
 * come before a clean for it to remove what is on disk. Every method first checks a bit in
 * SwordSwitches.switches1; when the bit is set and the SwordProxy call reports isSupported, it
 * returns the proxy's result instead of running its own body.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import android.content.Context
import android.os.SystemClock
import app.cache.CacheInfo
import app.cache.DeleteResult
import cn.zenrevik.tingshu.sv.business.system.settings.cache.CacheClearReporter.ScanCacheData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import java.io.File

/**
 * 缓存管理工具类
 *
 * 功能特性：
 * 1. 支持多级缓存目录管理（内部缓存/外部缓存/应用专属目录）
 * 2. 内置内存使用统计和性能监控
 */
class ClearCacheUtil {
    companion object 
    
    /**
     * Holds the most recent internal cache scan from calculateTotalCacheSize.
     * cleanApplicationCache deletes the files and directories listed here, so replacing this value
     * changes what a later clean removes.
     */
    var internalCacheInfo: CacheInfo = CacheInfo()
    /**
     * Same role for the external cache directory. It is only reassigned when
     * context.externalCacheDir is non-null, so otherwise it keeps its previous value, which is
     * initially a fresh CacheInfo().
     */
    var externalCacheInfo: CacheInfo = CacheInfo()
    
    /**
     * 获取内存使用情况
     * @return 已使用的内存大小（MB）
     */
    fun getUsedMemoryMb(): Long {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[734].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5874)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // Counts heap used by this Java runtime only, not native memory. Integer division
        // truncates, so 52,953,088 bytes used gives 50 rather than 50.5.
        val runtime = Runtime.getRuntime()
        return (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)
    }

    /**
     * 格式化文件大小
     * @param size 字节大小
     * @return 带单位的字符串
     */
    fun formatSize(size: Long): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[737].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(size, this, 5901)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Zero and negative sizes return early, which also keeps log10 from receiving a
        // non-positive argument.
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB")
        // Gives the floor of log base 1024 of size. For example, 1536 bytes gives about 1.06, so 1
        // and the unit KB, while 1023 bytes gives 0 and the unit B.
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        // Groups above 3 reuse the GB label, so the array index stays in range.
        val unit = when (digitGroups) {
            in 0..3 -> units[digitGroups]
            else -> units[3]
        }
        // Divides by 1024 to the power of digitGroups and prints one decimal, so 1536 becomes "1.5
        // KB" and 1023 becomes "1023.0 B".
        return String.format(
            "%.1f %s",
            size / Math.pow(1024.0, digitGroups.toDouble()),
            unit
        )
    }

    /**
     * 获取占用最大的缓存条目
     * @param cacheInfo 缓存信息
     * @param count 返回条目数
     * @param forDirs true 返回目录条目，false 返回文件条目
     * @return 缓存条目列表
     */
    private fun getTopCacheEntries(cacheInfo: CacheInfo, count: Int, forDirs: Boolean): List<ScanCacheData> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[735].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(cacheInfo, count, forDirs), this, 5882)
            if (result.isSupported) {
                return result.result as List<ScanCacheData>
            }
        }
        // Ranks file entries by size across the whole fileSizeMap and keeps the first count. Each
        // absolute key is made relative to the root, so /root/a/b.log under /root becomes a/b.log.
        val sortedFiles = cacheInfo.fileSizeMap.entries
            .sortedByDescending { it.value }
            .take(count)
            .map { 
                ScanCacheData(
                    filePath = getRelativePath(it.key, cacheInfo.getRootPath()),
                    fileSize = it.value
                )
            }
        
        // Drops the root directory's own entry, because its size is the sum of everything scanned
        // and would otherwise top the directory list.
        val sortedDirs = cacheInfo.dirSizeMap.entries
            .filter { it.key != cacheInfo.getRootPath() }
            .map { 
                ScanCacheData(
                    filePath = getRelativePath(it.key, cacheInfo.getRootPath()),
                    fileSize = it.value
                )
            }
            
        // Both rankings are built on every call; forDirs only chooses which one is returned.
        val sortedByDirs = sortedDirs.sortedByDescending { it.fileSize }.take(count)
        return if (forDirs) sortedByDirs else sortedFiles
    }
    
    /**
     * 扫描目录并上报缓存信息
     * @param dir 目录
     * @return 缓存信息
     */
    suspend fun calculateCacheSize(dir: File): CacheInfo {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[736].toInt() shr 0 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(dir, null), this, 5889)
            if (result.isSupported) {
                return result.result as CacheInfo
            }
        }
        // Scanning and reporting run on the dispatcher from Dispatchers.IO rather than on the caller's
        // context.
        return withContext(Dispatchers.IO) {
            // Reports the same scan twice, as its top 20 directories (true) and as its top 20
            // files (false), and then returns it unchanged.
            val rootPath = scanCacheDirectory(dir)
            CacheClearReporter.reportScan(
                rootPath.getRootPath(),
                getTopCacheEntries(rootPath, 20, true),
                true
            )
            CacheClearReporter.reportScan(
                rootPath.getRootPath(),
                getTopCacheEntries(rootPath, 20, false),
                false
            )
            rootPath
        }
    }

    /**
     * 计算所有缓存目录的总大小
     * @param context 上下文
     * @return 总大小（字节）
     */
    suspend fun calculateTotalCacheSize(context: Context): Long {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[736].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(context, null), this, 5890)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return withContext(Dispatchers.IO) {
            // elapsedRealtime is a monotonic millisecond clock, so the scan time stored at the end
            // is unaffected by wall-clock changes.
            val readySize = SystemClock.elapsedRealtime()
            // This stored scan is what cleanApplicationCache later deletes from.
            internalCacheInfo = calculateCacheSize(context.cacheDir)
            var total = internalCacheInfo.totalSize
            
            // externalCacheDir is null when external storage is unavailable. In that case neither
            // the total nor externalCacheInfo changes.
            context.externalCacheDir?.let { externalDir ->
                externalCacheInfo = calculateCacheSize(externalDir)
                total += externalCacheInfo.totalSize
            }

            // Each extra path is scanned and reported like the cache directories, but only its
            // size is kept. The CacheInfo is discarded, which is why cleanCustomCache has to
            // rescan these paths itself.
            val customCacheSize = getCustomCachePaths(context)
                .map { File(it) }
                .sumOf {
                    calculateCacheSize(it).totalSize
                }
            total += customCacheSize

            // Shared-preference files are measured by their length instead of being walked, and
            // only files whose names contain "cache" are included.
            val prefsFiles = getSharedPreferenceFiles(context)
            val sharedPrefsCacheInfo = CacheInfo()
            sharedPrefsCacheInfo.setRootPath(File(context.applicationInfo.dataDir, "shared_prefs").absolutePath)
            prefsFiles.forEach {
                val fileSize = it.length()
                // The stored key is already relative, for example "x_cache.xml". When
                // getTopCacheEntries later passes it to getRelativePath, it does not start with
                // the absolute root, so the file-name branch returns it unchanged.
                sharedPrefsCacheInfo.fileSizeMap[getRelativePath(it.absolutePath, sharedPrefsCacheInfo.getRootPath())] = fileSize
                total += fileSize
            }
            // For shared preferences only a file ranking is reported.
            CacheClearReporter.reportScan(
                sharedPrefsCacheInfo.getRootPath(),
                getTopCacheEntries(sharedPrefsCacheInfo, 20, false),
                false
            )
            LogUtil.info("ClearCache", "Total cache size: ${formatSize(total)}")
            val endTime = SystemClock.elapsedRealtime()
            // The combined total and the elapsed milliseconds are stored through
            // CacheClearReporter after logging. The total covers internal, external, custom and
            // shared-preference sizes.
            CacheClearReporter.getCacheSize().set(total)
            CacheClearReporter.getScanTime().set(endTime - readySize)
            total
        }
    }

    /**
     * 扫描缓存目录
     * @param dir 目录
     * @return 缓存信息
     */
    suspend fun scanCacheDirectory(
        dir: File?
    ): CacheInfo {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[734].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(dir, null), this, 5879)
            if (result.isSupported) {
                return result.result as CacheInfo
            }
        }
        return withContext(Dispatchers.IO) {
            val fileList = mutableListOf<File>()
            // Both lists are filled in walk order, children before parents. deleteEmptyDirs relies
            // on that order.
            val dirList = mutableListOf<File>()
            val fileSizeMap = mutableMapOf<String, Long>()
            val dirSizeMap = mutableMapOf<String, Long>()
            var totalSize = 0L
            // A null or missing directory skips the walk, which gives a zero totalSize and empty
            // lists and maps.
            if (dir != null && dir.exists()) {
                // 自底向上遍历，子项先于父目录，便于累加目录大小
                dir.walkBottomUp().forEach { file ->
                    if (file.isFile) {
                        val size = file.length()
                        fileList.add(file)
                        fileSizeMap[file.absolutePath] = size
                        totalSize += size
                    } else if (file.isDirectory) {
                        // The scanned root is left out of dirList, so deleteEmptyDirs never
                        // removes it. The root still gets a dirSizeMap entry.
                        if (file != dir) dirList.add(file)
                        // Because children are visited first, each child's size is already in one
                        // of the two maps. A directory holding a 100-byte file and a subdirectory
                        // totalling 300 bytes gets 400. Entries that are neither files nor
                        // directories count as 0, and so does a null listFiles().
                        dirSizeMap[file.absolutePath] = file.listFiles()?.sumOf { child ->
                            fileSizeMap[child.absolutePath] ?: dirSizeMap[child.absolutePath] ?: 0L
                        } ?: 0L
                    }
                }
            }
            // totalSize counts files only; directory sizes exist only in dirSizeMap.
            CacheInfo(
                totalSize = totalSize,
                dirList = dirList,
                dirSizeMap = dirSizeMap,
                fileList = fileList,
                fileSizeMap = fileSizeMap,
                rootPath = dir?.absolutePath ?: ""
            )
        }
    }

    /**
     * 删除文件
     * @param files 文件列表
     * @return 删除结果
     */
    private suspend fun deleteFiles(files: List<File>): DeleteResult {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[736].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(files, null), this, 5891)
            if (result.isSupported) {
                return result.result as DeleteResult
            }
        }
        return withContext(Dispatchers.IO) {
            // This function never increments deletedDirs.
            val result = DeleteResult()
            files.forEach { file ->
                val size = file.length()
                // Length is read before deleting, because a deleted file reports 0. Size and count
                // are added only when delete returns true, so files that cannot be removed are not
                // counted.
                if (file.delete()) {
                    result.deletedFiles += 1
                    result.deletedSize += size
                }
            }
            result
        }
    }

    /**
     * 获取SharedPreferences文件
     * @param context 上下文
     * @return SharedPreferences文件列表
     */
    private fun getSharedPreferenceFiles(context: Context): List<File> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[736].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(context, this, 5894)
            if (result.isSupported) {
                return result.result as List<File>
            }
        }
        // Android keeps SharedPreferences XML files in dataDir/shared_prefs.
        val sharedPrefsDir = File(context.applicationInfo.dataDir, "shared_prefs")
        if (!sharedPrefsDir.exists() || !sharedPrefsDir.isDirectory) {
            LogUtil.warn("ClearCache", "Shared preferences directory does not exist: ${sharedPrefsDir.absolutePath}")
            return emptyList()
        }

        var cacheFiles: List<File> = emptyList()
        try {
            val files = sharedPrefsDir.listFiles()
            // listFiles() returns null on an I/O error. Both null and an empty array lead to the
            // empty list.
            if (files.isNullOrEmpty()) {
                LogUtil.debug("ClearCache", "No shared preference files found")
                return emptyList()
            }
            
            // Case-insensitive match, so "PlayCache.xml" qualifies but "settings.xml" does not.
            // Directories are skipped.
            cacheFiles = files.filter { file ->
                file.isFile && file.name.contains("cache", ignoreCase = true)
            }
            LogUtil.info("ClearCache", "Found ${cacheFiles.size} cache-related shared preference files")
        } catch (e: Exception) {
            LogUtil.error("ClearCache", "Error listing shared preference files", e)
        }
        return cacheFiles.distinct()
    }

    /**
     * 获取相对路径
     * @param fullPath 完整路径
     * @return 相对路径
     */
    private fun getRelativePath(fullPath: String, rootPath: String): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[734].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(fullPath, rootPath), this, 5876)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // "/data/x/cache/img/a.png" with root "/data/x/cache" gives "img/a.png", and trimStart
        // removes the separator left after the prefix. A path that does not start with the root
        // falls back to its file name.
        return if (fullPath.startsWith(rootPath)) {
            fullPath.substring(rootPath.length).trimStart('/')
        } else {
            File(fullPath).name
        }
    }

    /**
     * 删除空目录
     * @param dirs 目录列表
     * @return 删除结果
     */
    private suspend fun deleteEmptyDirs(dirs: List<File>): DeleteResult {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[736].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(dirs, null), this, 5893)
            if (result.isSupported) {
                return result.result as DeleteResult
            }
        }
        return withContext(Dispatchers.IO) {
            val result = DeleteResult()
            dirs.forEach { dir ->
                if (dir.isDirectory && dir.list().isNullOrEmpty() && dir.delete()) {
                    result.deletedDirs += 1
                }
            }
            result
        }
    }

    /**
     * 删除缓存目录
     * @param cacheInfo 缓存信息
     * @return 删除结果
     */
    suspend fun deleteCacheDirectory(cacheInfo: CacheInfo): DeleteResult {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[736].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(cacheInfo, null), this, 5892)
            if (result.isSupported) {
                return result.result as DeleteResult
            }
        }
        return withContext(Dispatchers.IO) {
            // Files are deleted first so that directories emptied by this pass count as empty. The
            // reverse order would leave every directory that held files.
            val fileResult = deleteFiles(cacheInfo.fileList)
            val dirResult = deleteEmptyDirs(cacheInfo.dirList)
            // deletedSize comes only from file deletions, and rootPath tags the result with the
            // scanned root.
            DeleteResult(
                deletedFiles = fileResult.deletedFiles,
                deletedDirs = dirResult.deletedDirs,
                deletedSize = fileResult.deletedSize,
                rootPath = cacheInfo.getRootPath()
            )
        }
    }

    /**
     * 清除应用缓存
     * @param context 上下文
     * @return 删除结果
     */
    suspend fun cleanApplicationCache(context: Context): DeleteResult {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[737].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(context, null), this, 5900)
            if (result.isSupported) {
                return result.result as DeleteResult
            }
        }
        return withContext(Dispatchers.IO) {
            // Internal and external deletions use the stored scans instead of rescanning, so files
            // created after the last calculateTotalCacheSize remain. Custom paths and shared
            // preferences are read from disk at clean time.
            val internalResult = deleteCacheDirectory(internalCacheInfo)
            val externalResult = deleteCacheDirectory(externalCacheInfo)
            val customResult = cleanCustomCache(context)
            val prefsResult = cleanSharedPreferences(context)
            // The summed result sets no rootPath.
            DeleteResult(
                deletedFiles = internalResult.deletedFiles + externalResult.deletedFiles +
                    customResult.deletedFiles + prefsResult.deletedFiles,
                deletedDirs = internalResult.deletedDirs + externalResult.deletedDirs +
                    customResult.deletedDirs + prefsResult.deletedDirs,
                deletedSize = internalResult.deletedSize + externalResult.deletedSize +
                    customResult.deletedSize + prefsResult.deletedSize
            )
        }
    }

    /**
     * 清理自定义缓存路径
     * @param context 上下文
     * @return 删除结果
     */
    suspend fun cleanCustomCache(context: Context): DeleteResult {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[737].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(context, null), this, 5899)
            if (result.isSupported) {
                return result.result as DeleteResult
            }
        }
        // This runs without its own withContext. The exists and isDirectory checks run on the
        // caller's dispatcher, while scanning and deleting switch to Dispatchers.IO inside the
        // called functions.
        val result = DeleteResult()
        getCustomCachePaths(context).forEach { path ->
            try {
                LogUtil.info("ClearCache", "Cleaning custom path: $path")
                val customDir = File(path)
                if (customDir.exists()) {
                    // A directory is scanned and then cleared, keeping the directory itself
                    // because its root is excluded from dirList. A single file is deleted
                    // directly.
                    val clearResult = if (customDir.isDirectory) {
                        val subCacheInfo = scanCacheDirectory(customDir)
                        deleteCacheDirectory(subCacheInfo)
                    } else {   
                        deleteFiles(listOf(customDir))
                    }
                    result.deletedFiles += clearResult.deletedFiles
                    result.deletedDirs += clearResult.deletedDirs
                    result.deletedSize += clearResult.deletedSize
                    // The combined result is tagged with a fixed label rather than with any one
                    // path. The label is set again for each path that exists.
                    result.setRootPath("customCachePath")
                    LogUtil.info("ClearCache", "Cleaned custom path: $path | Deleted: ${clearResult.deletedFiles} files, Size: ${clearResult.deletedSize} bytes")
                } else {
                    LogUtil.warn("ClearCache", "Path does not exist: $path")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogUtil.error("ClearCache", "Clean failed for path: $path", e)
            }
        }
        return result
    }

    /**
     * 获取自定义缓存路径列表
     * @return 自定义缓存路径
     */
    private fun getCustomCachePaths(context: Context) : List<String> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[737].toInt() shr 0 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(context, this, 5897)
            if (result.isSupported) {
                return result.result as List<String>
            }
        }
        val dataDir = context.applicationInfo.dataDir
        // Two entries sit under dataDir and two under filesDir. distinct drops an entry that
        // resolves to the same path as an earlier one.
        return listOf(
            File(dataDir, "app_tangram_files/ad_cache_file").absolutePath,
            File(dataDir, "app_tt_pangle_bykv_file/pangle_com.bykv.vk/tmp").absolutePath,
            File(context.filesDir, "Tencent/wns/xLogs_Cache").absolutePath,
            File(context.filesDir, "evvivo/codecache").absolutePath
        ).distinct() // 去重处理
    }

    /**
     * 清理SharedPreferences
     * @param context 上下文
     * @return 删除结果
     */
    suspend fun cleanSharedPreferences(context: Context): DeleteResult {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[736].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(context, null), this, 5896)
            if (result.isSupported) {
                return result.result as DeleteResult
            }
        }
        return withContext(Dispatchers.IO) {
            val result = DeleteResult()
            // Each file is deleted in its own try, so one failure only skips that file. Deletion
            // goes through File.delete in deleteFiles, directly on disk.
            getSharedPreferenceFiles(context).forEach { path ->
                try {
                    LogUtil.info("ClearCache", "Cleaning custom path: ${path.absolutePath}")
                    if (path.exists()) {
                        val clearResult = deleteFiles(listOf(path))
                        result.deletedFiles += clearResult.deletedFiles
                        result.deletedDirs += clearResult.deletedDirs
                        result.deletedSize += clearResult.deletedSize
                        // The result is tagged with the shared_prefs directory path. deletedDirs
                        // stays as it started, because deleteFiles never counts directories.
                        result.setRootPath(File(context.applicationInfo.dataDir, "shared_prefs").absolutePath)
                    } else {
                        LogUtil.warn("ClearCache", "Path does not exist: ${path.absolutePath}")
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    LogUtil.error("ClearCache", "Clean failed for path: ${path.absolutePath}", e)
                }
            }
            result
        }
    }
}
