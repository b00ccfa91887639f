package cn.zenrevik.tingshu.sv.business.movie.core.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.listing.RenderModel
import app.media.player.MediaHolder
import app.movie.bridge2.MovieDetailMediaHolder
import app.movie.bridge2.MovieListPresenter
import app.movie.bridge2.MoviePlaybackController
import app.util2.JceDecoder
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import dalsaren.ExtData
import dalsaren.WebappShowFeed
import dalsaren.cell_album_detail
import dalsaren.cell_recommend
import dalsaren.cell_share
import dalsaren.cell_video_detail

/**
 * One page of a movie list: a feed item (a video, or an ad slot) as the recommend card list or an
 * album's container list shows it. It keeps the item's play progress and loading state for the
 * page that is current, and the media holder that the list's player plays it through.
 */
class MovieModel(
    data: FeedData,
    val scenePage: ScenePage,
    /** The extra data the container page was entered with (null in the recommend list). */
    val extraData: String? = null,
    /** The item's place in the response it came with (-1 for an item the app inserted). */
    val itemIndex: Int = -1,
) : RenderModel() {

    /** The list that shows the model. */
    enum class ScenePage {
        /** The recommend cards of the home tab. */
        DYNAMIC_CARD,

        /** The episodes of one album (the list container page). */
        CONTAINER,
    }

    val feedData: FeedData = data

    /** Where the model is shown: [groupId] is its list's report page (the prefix of its report keys). */
    class SourceInfo(val groupId: String)

    fun sourceInfo(): SourceInfo = SourceInfo(
        when (scenePage) {
            ScenePage.DYNAMIC_CARD -> "feed_shortplay"
            ScenePage.CONTAINER -> "shortplay_card"
        }
    )

    /** The feed item's id (an ad slot's is "AD_" and its insertion time). */
    val id: String
        get() = feedData.vid

    /** The feed type: [TYPE_VIDEO] or [TYPE_AD]. */
    val itemType: Int
        get() = feedData.feed_type

    val videoId: Long
        get() = feedData.getVideoId()

    val albumId: Long
        get() = feedData.getAlbumId()

    /** The pager's stable id of the page: the video id, or for an item without one its id's hash. */
    val itemId: Long
        get() = videoId.takeIf { it != 0L } ?: id.hashCode().toLong()

    override val viewType: Int
        get() = itemType

    override fun isSameModel(other: RenderModel): Boolean = other is MovieModel && other.id == id

    /** Set by [PlaybackFactory] when the page of this model is made. */
    var playbackController: MoviePlaybackController? = null

    private val playProgress = MutableLiveData(MoviePlayProgressModel.getEmpty())
    private val loading = MutableLiveData(false)

    val playProgressLiveData: LiveData<MoviePlayProgressModel>
        get() = playProgress

    val loadingLiveData: LiveData<Boolean>
        get() = loading

    /** The holder the list's player plays this item through; made on first use. */
    val mediaHolder: MediaHolder by lazy { MovieDetailMediaHolder(this) }

    /** A video item whose video the user may play (free or bought); ads are never ready to play. */
    /** What a renderer's new state keeps of the model. */
    fun getModelData(): FeedData = feedData

    /** The album this episode plays in: the list the container opens. */
    fun playListId(): Long = albumId

    /** The episode the container selects in [playListId]. */
    fun playCollectList(): Long = videoId

    /** Whether the detail page shows its album banner (a feed card with its album, which opens the container). */
    class BannerState(private val visible: Boolean) {
        fun isVisible(): Boolean = visible
    }

    fun bannerState(): BannerState =
        BannerState(scenePage == ScenePage.DYNAMIC_CARD && feedData.getAlbumDetail() != null)

    /** The episode's place in its album (-1 when unknown). */
    fun getCurrentLocation(): Int = feedData.getCellVideoDetail()?.nLocation ?: -1

    fun isReady(): Boolean = itemType == TYPE_VIDEO && feedData.isAllowPlayMovie()

    override fun toString(): String = "MovieModel(id=$id, type=$itemType, scene=$scenePage, videoId=$videoId)"

    /** Joins a model to its list presenter. */
    object PlaybackFactory {
        fun create(model: MovieModel, presenter: MovieListPresenter): MoviePlaybackController {
            return MoviePlaybackController(presenter, model).also { model.playbackController = it }
        }
    }

    /** What the model's media holder tells the model while it plays. */
    object PlaybackCallbacks {
        fun onBufferingChanged(model: MovieModel, isBuffering: Boolean) {
            model.loading.postValue(isBuffering)
        }

        fun onProgressChanged(model: MovieModel, progress: MoviePlayProgressModel) {
            model.playProgress.postValue(progress)
            model.playbackController?.dispatchPlayProgress(progress)
        }
    }

    companion object {
        const val TYPE_VIDEO = 1
        const val TYPE_AD = 2

        /**
         * Keys of the cells in [WebappShowFeed.mapFeedInfo] (JCE bytes). No file of the tree names
         * them; these follow the order of the feed's cells in [FeedData].
         */
        const val CELL_VIDEO_DETAIL = 1
        const val CELL_ALBUM_DETAIL = 2
        const val CELL_RECOMMEND = 3
        const val CELL_SHARE = 4

        /**
         * Turns the feeds of a response into models. An album's own list passes its album detail,
         * which stands in for a feed without its album cell.
         */
        fun buildModels(
            scenePage: ScenePage,
            feeds: List<WebappShowFeed>?,
            albumDetail: cell_album_detail? = null,
            extData: ExtData? = null,
            extraData: String? = null,
        ): List<MovieModel> {
            val sceneTab = when (scenePage) {
                ScenePage.DYNAMIC_CARD -> FeedData.SceneTab.MOVIE_RECOMMEND
                ScenePage.CONTAINER -> FeedData.SceneTab.MOVIE_CONTAINER
            }
            return feeds.orEmpty().mapIndexed { index, feed ->
                val cells = feed.mapFeedInfo.orEmpty()
                val feedData = FeedData(
                    vid = feed.id.orEmpty(),
                    feed_type = feed.type,
                    scene = sceneTab,
                    video_detail = JceDecoder.decode(cell_video_detail::class.java, cells[CELL_VIDEO_DETAIL]),
                    album_detail = JceDecoder.decode(cell_album_detail::class.java, cells[CELL_ALBUM_DETAIL])
                        ?: albumDetail,
                    ext_detail = extData,
                    recommend = JceDecoder.decode(cell_recommend::class.java, cells[CELL_RECOMMEND]),
                    share_detail = JceDecoder.decode(cell_share::class.java, cells[CELL_SHARE]),
                )
                MovieModel(feedData, scenePage, extraData, index)
            }
        }
    }
}
