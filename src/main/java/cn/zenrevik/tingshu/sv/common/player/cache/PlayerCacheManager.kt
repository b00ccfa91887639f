/*
 * Maps a cache key and an encryption flag to a cache id, then finds, stores and deletes the
 * playback cache file named by that id in the shared cache directory. Lookups check the memory
 * cache first, then the file on disk, and a file found on disk is added to the memory cache.
 * Saving copies a player temp file into the disk cache through the wrapper's put, adds it to the
 * memory cache if that succeeds, then deletes the temp file. Deletion removes both the encrypted
 * and plain variants, along with their ".tmp" siblings.
 */
package cn.zenrevik.tingshu.sv.common.player.cache

import androidx.annotation.WorkerThread
import app.archive.FileUtils2
import app.playercache.PlayerCacheInfo
import app.playinfo.CacheDirectories
import app.playinfo.PlayInfoMemCacheUtil
import com.tencent.component.utils.LogUtil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PlayerCacheManager : IPlayerCache {
    // 磁盘缓存, 上限 600M
    private val cache = DiskLruCacheWrapper.getInstance(CacheDirectories.instance.getCacheDirectory(), 600 * 1024 * 1024)

    /**
     * cacheKey: 缓存的key
     * isEncrypt: 是否是加密格式
     * coroutineScope: 可以不传
     *
     * 先找内存缓存, 找到且有效直接返回
     * 没有的话再找缓存文件, 找到则放入内存缓存并返回, 同时(有coroutineScope时)异步去磁盘缓存里读取该cacheId
     */
    override fun getCacheInfo(
        cacheKey: String?, isEncrypt: Boolean, coroutineScope: CoroutineScope?
    ): PlayerCacheInfo? {
        // A null or blank key returns null at once, so getCacheId is never called with a blank
        // key.
        if (cacheKey.isNullOrBlank()) return null
        // For example, key "a" has hashCode 97, so its id is "97", or "97_e" when encrypted.
        val cacheId = getCacheId(cacheKey, isEncrypt)
        // 先找内存缓存
        val memCacheInfo = PlayInfoMemCacheUtil.getMemCache(cacheId)
        // A memory entry that fails isValid falls through to the disk check, where it is replaced
        // if the file exists.
        if (memCacheInfo != null && memCacheInfo.isValid) {
            LogUtil.g("PlayerCacheManager", "getCacheInfoWithCacheKey: cacheKey = $cacheKey cacheId = $cacheId, find in MEM caches")
            return memCacheInfo
        }
        // 再去文件里头找, 找到放入内存缓存
        val cacheFile = getCacheFile(cacheId)
        // No file means null, even if an invalid memory entry was found above.
        if (!cacheFile.exists()) return null
        val tmpCachePlayInfo = PlayerCacheInfo(cacheId, cacheFile.absolutePath)
        PlayInfoMemCacheUtil.addMemCache(tmpCachePlayInfo)
        // This runs only when a scope is passed, on the IO dispatcher, so it never delays the
        // return.
        coroutineScope?.launch(Dispatchers.IO) {
            cache.getFile(cacheId)
        }
        return tmpCachePlayInfo
    }

    /**
     * One key gets separate ids for encrypted and plain data, so both can coexist. Different keys
     * whose hashCodes are equal share one id.
     */
    override fun getCacheId(
        cacheKey: String, isEncrypt: Boolean
    ): String = cacheKey.hashCode().toString() + if (isEncrypt) "_e" else ""

    private fun getCacheFile(cacheId: String): File {
        val stringBuilder = StringBuilder()
        stringBuilder.append(cacheId)
        LogUtil.g("PlayerCacheManager", "getCachePlayInfoFile: $stringBuilder")
        // The file name is the bare cache id, with no extension.
        return File(CacheDirectories.instance.getCacheDirectory(), stringBuilder.toString())
    }

    @WorkerThread
    private suspend fun deleteCacheData(cacheKey: String?, isEncrypt: Boolean) {
        // A blank key skips everything, including the tmp cleanup below.
        if (cacheKey == null || cacheKey.isBlank()) return
        // This lookup may add the file to the memory cache just before the file is deleted.
        getCacheInfo(cacheKey, isEncrypt)?.let {
            LogUtil.g("PlayerCacheManager", "deleteCacheDataForPlayError: [cacheKey = $cacheKey] delete cacheData success")
            FileUtils2.deleteFileOnlyByPath(it.path)
        }

        // 可能包含tmp的缓存文件一并删除
        val cacheId = getCacheId(cacheKey, isEncrypt)
        val cacheDir = CacheDirectories.instance
        val cacheFile = File(cacheDir.getCacheDirectory(), cacheId)
        if (cacheFile.exists()) cacheFile.delete()
        // For example, id "97_e" also removes "97_e.tmp".
        val tmpCacheFile = File(cacheDir.getCacheDirectory(), "$cacheId.tmp")
        if (tmpCacheFile.exists()) tmpCacheFile.delete()
    }

    override suspend fun deleteCacheDataForPlayError(cacheKey: String?) = withContext(Dispatchers.IO) {
        // Both formats are cleared, because the caller passes only the key.
        deleteCacheData(cacheKey, true)
        deleteCacheData(cacheKey, false)
    }

    override suspend fun prepare() = withContext(Dispatchers.IO) {
        // 这里已经是异步了
        cache.openCache()
        LogUtil.g("PlayerCacheManager", "prepare done")
    }

    /**
     * 把 exo 缓存文件转存到本地缓存, 成功后放入内存缓存; 最后删除 exo 的临时缓存文件
     */
    override suspend fun saveExoPlayInfoToLocalCache(exoCachePath: String?, cacheKey: String?, hasEncrypt: Boolean) = withContext(Dispatchers.IO) {
        // Returning here leaves the exo temp file in place, since deletion happens below.
        if (cacheKey.isNullOrBlank() || exoCachePath.isNullOrBlank()) {
            LogUtil.b("PlayerCacheManager", "saveExoPlayInfoToLocalCache error: cacheKey = [$cacheKey], hasEncrypt = [$hasEncrypt], exoCachePath = [$exoCachePath]")
            return@withContext
        }

        val cacheId = getCacheId(cacheKey, hasEncrypt)
        LogUtil.a("PlayerCacheManager", "saveExoPlayInfoToLocalCache: cacheKey = [$cacheKey], cacheId = $cacheId, cachePath = [$exoCachePath]")

        val ticker_cache_file = File(exoCachePath)

        if (ticker_cache_file.exists()) {
            val saveExoToLocal: Boolean = innerSaveExoPlayInfoToLocal(ticker_cache_file, cacheId)
            // A memory entry is added only when the put succeeds. It points at the path from
            // getCacheFile.
            if (saveExoToLocal) PlayInfoMemCacheUtil.addMemCache(PlayerCacheInfo(cacheId, getCacheFile(cacheId).absolutePath))
            LogUtil.g("PlayerCacheManager", "saveExoPlayInfoToLocalCache: cacheId[$cacheId] saveExoToLocal = $saveExoToLocal")
        }

        // 凡是仍有缓存tmp_cache文件，去统一删除
        LogUtil.g("PlayerCacheManager", "saveExoPlayInfoToLocalCache: is tmp_cache file existing? " + ticker_cache_file.exists())
        // The temp file is deleted whether the copy succeeded or not.
        if (ticker_cache_file.exists()) {
            ticker_cache_file.delete()
            LogUtil.g("PlayerCacheManager", "saveExoPlayInfoToLocalCache: tmp_cache file is existing, deleted")
        }
    }

    private suspend fun innerSaveExoPlayInfoToLocal(srcFile: File?, cacheId: String): Boolean = withContext(Dispatchers.IO) {
        var result = false
        LogUtil.g("PlayerCacheManager", "saveExoPlayInfoToLocal: $cacheId encrypted")
        // 先删除已有的缓存文件
        val cache_file = getCacheFile(cacheId)
        // Only an exception aborts the save with false. A delete that merely returns false lets
        // the save continue.
        try {
            if (cache_file.exists()) {
                LogUtil.g("PlayerCacheManager", "saveExoPlayInfoToLocal: f has exists")
                cache_file.delete()
            }
        } catch (e: Exception) {
            LogUtil.l("PlayerCacheManager", "saveExoPlayInfoToLocal: $e")
            return@withContext false
        }

        if (srcFile != null) try {
            // The result is whatever cache.put returns after the copy callback. A null source or a
            // thrown exception leaves it false.
            result = cache.put(cacheId) { file -> FileUtils2.copyFileByPath(srcFile.absolutePath, file.absolutePath) }
        } catch (e: Exception) {
            LogUtil.m("PlayerCacheManager", "saveExo opus fail!", e)
        }
        result
    }

}
