package cn.zenrevik.tingshu.sv.common.player.cache

import app.playercache.PlayerCacheInfo
import kotlinx.coroutines.CoroutineScope

/** The played-media cache: finds, stores and drops the cached file of a media key. */
interface IPlayerCache {

    fun getCacheInfo(cacheKey: String?, isEncrypt: Boolean, coroutineScope: CoroutineScope? = null): PlayerCacheInfo?

    fun getCacheId(cacheKey: String, isEncrypt: Boolean): String

    suspend fun deleteCacheDataForPlayError(cacheKey: String?)

    suspend fun prepare()

    suspend fun saveExoPlayInfoToLocalCache(exoCachePath: String?, cacheKey: String?, hasEncrypt: Boolean)
}
