package downloader

import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheSpan
import com.google.android.exoplayer2.upstream.cache.ContentMetadata
import downloadreport.DownloadReport

/**
 * Told when the player's disk cache holds the whole of a media: registered on the cache for the
 * media's cache key (ExoPlayerBuilder.setCacheFile), it hears each span the player writes and
 * reports the media once one span covers all of its known length. The download's own steps and
 * its report come from the player's downloader, where one reports them.
 */
interface DownloaderListener : Cache.Listener {
    fun onExoDownloaderSucceed(cacheKey: String?, cachePath: String?)

    fun onDownloadStart() {
    }

    fun onDownloadProgress(position: Int, totalBytes: Long) {
    }

    fun onBufferedSizeChanged(currentBytes: Long) {
    }

    fun onDownloadReport(downloadReport: DownloadReport?) {
    }

    fun onDownloadFinished(downloadReport: DownloadReport?) {
    }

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
