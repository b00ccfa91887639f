package cn.zenrevik.tingshu.sv.common.bean

import ad.detail.AdDetailData
import dalsaren.AlbumUserInfo
import dalsaren.ExtData
import dalsaren.cell_album_detail
import dalsaren.cell_recommend
import dalsaren.cell_share
import dalsaren.cell_video_detail

/**
 * One feed item (a drama with its episodes) as the feed, share and player services pass it on: the
 * video (with its play URL and formats), its album and the report extras. (Members written as
 * callers need them.)
 */
open class FeedData(
    val vid: String = "",
    val feed_type: Int = 0,
    val scene: SceneTab = SceneTab.NONE,
    video_detail: cell_video_detail? = null,
    val album_detail: cell_album_detail? = null,
    val ext_detail: ExtData? = null,
    /** The ad shown in this item's place (an ad item of a movie list). */
    val ad_detail: AdDetailData? = null,
    /** How the feed recommended the item (its trace and algorithm, for reports). */
    val recommend: cell_recommend? = null,
    /** The item's share id (its shared link's id). */
    val share_detail: cell_share? = null,
) {

    /** The scene (tab or page) that shows this item. */
    enum class SceneTab {
        NONE,
        MOVIE_RECOMMEND,
        MOVIE_CONTAINER,
        EVVIVO
    }

    // Starts at 1, so a reader that remembers version 0 (nothing read yet) parses the video once.
    private var dataVersion = 1

    var video_detail: cell_video_detail? = video_detail
        set(value) {
            field = value
            dataVersion++
        }

    /** Bumped each time the video detail is replaced, so readers know to parse its sources again. */
    fun getDataVersion(): Int = dataVersion

    fun getCellVideoDetail(): cell_video_detail? = video_detail

    fun getAlbumDetail(): cell_album_detail? = album_detail

    fun getAdDetail(): AdDetailData? = ad_detail

    /** Whether the user collected the item's album. */
    val isCollected: Boolean
        get() = album_detail?.bCollect ?: false

    /** Whether the user liked the video. */
    val isLiked: Boolean
        get() = video_detail?.bLike ?: false

    /** The album's author. */
    val albumUserInfo: AlbumUserInfo?
        get() = album_detail?.stAlbumUserInfo

    /** A paid video (any pay type but 0, free). */
    fun isPaid(): Boolean = (video_detail?.ePayType ?: 0) != 0

    /** A featured clip: a video that is no numbered episode of its album. */
    fun isFeatured(): Boolean = video_detail?.let { it.nLocation <= 0 } ?: false

    fun getVideoId(): Long = video_detail?.lVideoId ?: 0L

    fun getAlbumId(): Long = album_detail?.lAlbumId ?: 0L

    /** The media id of the video (its vid). */
    fun getMediaId(): String? = video_detail?.strVid

    /** What tells this item's media apart: the vid when known, else the video id. */
    fun getSourceId(): String {
        val mediaId = getMediaId()
        return if (mediaId.isNullOrEmpty()) getVideoId().toString() else mediaId
    }

    /** A paid video plays only once bought; a free one (pay type 0) always. */
    fun isAllowPlayMovie(): Boolean {
        val detail = video_detail ?: return true
        return detail.ePayType == 0 || detail.nHasBuy != 0
    }

    fun getSceneTab(): SceneTab = scene

    /** What the detail page's block layer shows over a video: nothing, the ad unlock, off shelf, or an update prompt. */
    enum class VideoState {
        NORMAL,
        NEED_AD,
        OFF,
        UNKNOWN,
    }

    /**
     * A free or bought video plays; an unbought video of pay type 1 is unlocked by an ad; a pay
     * type this version does not know asks for an update.
     */
    fun videoState(): VideoState {
        val detail = video_detail ?: return VideoState.NORMAL
        return when {
            isAllowPlayMovie() -> VideoState.NORMAL
            detail.ePayType == 1 -> VideoState.NEED_AD
            else -> VideoState.UNKNOWN
        }
    }

    companion object {
        /** The key of an item by its type and id (for logs). */
        fun makeKey(itemType: Long, itemId: Long): String = "${itemType}_${itemId}"
    }

    override fun toString(): String {
        return "FeedData(vid=$vid, type=$feed_type, scene=$scene, videoId=${getVideoId()}, albumId=${getAlbumId()})"
    }
}
