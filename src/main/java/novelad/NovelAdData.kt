package novelad

import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * A reader page model that can carry a novel ad (INovelAd.bindAdData): where it stands in the
 * reader's list, the chapter and page it shows, and the ad it carries.
 */
interface NovelAdData {
    /** Its place in the reader's list. */
    val position: Int

    val novelId: String

    val chapterId: String

    /** The page's number in its chapter; null for a page without one. */
    val number: Int?

    /** The ad the page carries; null for a page of text. */
    val adAsset: TMENativeAdAsset?

    fun isSameAd(other: NovelAdData?): Boolean

    /** Whether this page comes after the other in the reader's list (true when there is none). */
    fun isAfter(other: NovelAdData?): Boolean = other == null || position > other.position
}
