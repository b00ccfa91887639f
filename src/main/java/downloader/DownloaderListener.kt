package downloader

import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheSpan
import com.google.android.exoplayer2.upstream.cache.ContentMetadata

/**
 * Told when the player's disk cache holds the whole of a media: registered on the cache for the
 * media's cache key (ExoPlayerBuilder.setCacheFile), it hears each span the player writes and
 * reports the media once one span covers all of its known length.
 */
interface DownloaderListener : Cache.Listener {
    fun onExoDownloaderSucceed(cacheKey: String?, cachePath: String?)

    override fun onSpanAdded(cache: Cache, span: CacheSpan) {
        val length = ContentMetadata.getContentLength(cache.getContentMetadata(span.key))
        if (length > 0 && span.position == 0L && span.length == length) {
            onExoDownloaderSucceed(span.key, span.file?.path)
        }
    }

    override fun onSpanRemoved(cache: Cache, span: CacheSpan) {
    }

    override fun onSpanTouched(cache: Cache, oldSpan: CacheSpan, newSpan: CacheSpan) {
    }
}
