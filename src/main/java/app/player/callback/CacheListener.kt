package app.player.callback

interface CacheListener {
    /**
     * @param cacheKey The cache key.
     * @param cacheFileUrl The URL of the cached file.
     */
    fun onCacheReady(cacheKey: String, cacheFileUrl: String)
}
