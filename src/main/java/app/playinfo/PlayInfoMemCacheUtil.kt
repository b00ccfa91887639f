/*
 * Keeps up to 50 player cache entries in memory, keyed by their cache key. Entries are checked for
 * validity when stored and again when read, so an entry that has become invalid since it was
 * stored is dropped the first time it is looked up.
 */
package app.playinfo

import android.text.TextUtils
import android.util.LruCache
import app.playercache.PlayerCacheInfo
import com.tencent.component.utils.LogUtil

object PlayInfoMemCacheUtil {
    /**
     * LruCache counts each entry as size 1 by default, so the capacity is 50 entries and the least
     * recently used entry is evicted first.
     */
    private val memCache: LruCache<String, PlayerCacheInfo> = LruCache(50)

    /**
     * 添加到内存缓存中
     */
    fun addMemCache(info: PlayerCacheInfo): Boolean {
        LogUtil.g("PlayInfoMemCacheUtil", "addMemCache, info: $info")
        // Invalid entries are never stored, and the false result tells the caller so.
        if (info.isValid) {
            memCache.put(info.cacheKey, info)
            return true
        }
        return false
    }

    /**
     * 从内存缓存中获取
     *
     * 若未获取到，则返回空，并将无效数据从内存移除
     *
     * @param cacheKey 缓存Key
     *
     * @return 播放器“缓存”信息
     */
    fun getMemCache(cacheKey: String?): PlayerCacheInfo? {
        if (TextUtils.isEmpty(cacheKey)) {
            return null
        }
        val memCache = memCache
        // A hit also marks the entry as most recently used.
        val info = memCache[cacheKey] ?: return null
        if (info.isValid) {
            return info
        }
        // Invalid entries are evicted lazily on lookup rather than on a timer.
        memCache.remove(cacheKey)
        return null
    }
}
