package adinsert

import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * What a novel reader page hands to the ad page the reader puts in its list (the insert and the
 * lock fragments, through ad.AdBridgeCallback.attachAdapter): the page's chapter, the native ad
 * its model holds, the reader's own bridge (for the lock's novel content) and a redraw.
 */
interface AdBridge3 {
    /** True for a story-scene page: its lock offers a reward for the content, not a chapter. */
    fun hasAdData(): Boolean

    fun getModel(): UnlockInfo

    fun getNativeAd(): TMENativeAdAsset?

    /** The reader's bridge, which NovelService.createNovelFragment takes as its params. */
    fun getBridge(): Any

    fun invalidate()

    /** The chapter a lock page stands over. */
    data class UnlockInfo(
        val novelId: String,
        val chapterId: String,
        val title: String,
    )
}
