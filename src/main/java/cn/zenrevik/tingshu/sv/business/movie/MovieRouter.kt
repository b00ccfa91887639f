package cn.zenrevik.tingshu.sv.business.movie

import android.os.Parcel
import android.os.Parcelable
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerDataSource
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.tencent.component.utils.LogUtil
import router.Router

/**
 * Opens the movie list container (`/business_movie/container/activity`) with its enter params,
 * which the container activity reads back from "EXTRA_DATA".
 */
object MovieRouter {

    private const val TAG = "MovieRouter"
    private const val CONTAINER_PATH = "/business_movie/container/activity"

    /** Which item of the loaded list the container selects first. */
    enum class SelectSkipMode {
        FIRST,
        UGC_CURRENT,
        UGC_NEXT,
    }

    data class MovieListEnterParam(
        val albumId: Long = 0L,
        val videoId: Long = 0L,
        val shareId: String? = null,
        val position: Long = 0L,
        val fromPage: String? = null,
        val recParam: String? = null,
        val selectSkipMode: SelectSkipMode = SelectSkipMode.UGC_CURRENT,
        /** A feed id to select first; when set it wins over [videoId]. */
        val targetId: String? = null,
        /** The recommend list's extra data, sent on with the container's requests. */
        val extraData: String? = null,
        /** Opened from a feed card (banner): the container's data source may be preloaded and kept. */
        val isCacheable: Boolean = false,
    ) : Parcelable {

        /** [position] (milliseconds) in whole seconds. */
        val startSeconds: Long
            get() = position / 1000

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(albumId)
            dest.writeLong(videoId)
            dest.writeString(shareId)
            dest.writeLong(position)
            dest.writeString(fromPage)
            dest.writeString(recParam)
            dest.writeString(selectSkipMode.name)
            dest.writeString(targetId)
            dest.writeString(extraData)
            dest.writeInt(if (isCacheable) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MovieListEnterParam> {
                override fun createFromParcel(source: Parcel) = MovieListEnterParam(
                    source.readLong(),
                    source.readLong(),
                    source.readString(),
                    source.readLong(),
                    source.readString(),
                    source.readString(),
                    SelectSkipMode.valueOf(source.readString()!!),
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0,
                )

                override fun newArray(size: Int) = arrayOfNulls<MovieListEnterParam>(size)
            }
        }
    }

    /**
     * Opens the container from a feed card at the album [playListId] and its episode
     * [playCollectList], [playPosition] seconds in; [bSwitch] selects the episode after it.
     */
    fun openContainer(
        playListId: Long,
        playCollectList: Long,
        playPosition: Int,
        bSwitch: Boolean,
        enterFrom: String?,
        traceId: String?,
    ): Boolean = enter(
        MovieListEnterParam(
            albumId = playListId,
            videoId = playCollectList,
            position = playPosition * 1000L,
            fromPage = enterFrom,
            recParam = traceId,
            selectSkipMode = if (bSwitch) SelectSkipMode.UGC_NEXT else SelectSkipMode.UGC_CURRENT,
            isCacheable = true,
        )
    )

    /**
     * Loads the container's first pages for the album [playListId] at its episode
     * [playCollectList] ahead of [openContainer], which then takes them from the data source.
     */
    fun preloadContainer(playListId: Long, playCollectList: Long) {
        MovieListContainerDataSource.preload(
            MovieListEnterParam(albumId = playListId, videoId = playCollectList, isCacheable = true)
        )
    }

    /**
     * Reports that the episode [videoId] of the album [albumId] was played from [fromPage]
     * ([playRequestTime]: the play position or request time the caller names, in milliseconds).
     */
    fun reportPlayEvent(albumId: Long, videoId: Long, playRequestTime: Long, fromPage: String?) {
        ReportUtils.reportEvent("shortplay_card#all_module#null#play#0") {
            it.mAlbumId = albumId
            it.mVideoId = videoId
            it.mInt1 = playRequestTime
            it.mFromPage = fromPage
        }
    }

    /** Starts the container page; false when the router has no page for it. */
    fun enter(param: MovieListEnterParam): Boolean {
        LogUtil.g(TAG, "enter: $param")
        val postcard = Router.getInstance().build(CONTAINER_PATH).withParcelable("EXTRA_DATA", param)
        return try {
            postcard.navigation()
            postcard.destination != null
        } catch (e: Exception) {
            LogUtil.l(TAG, "enter failed: ${e.message}")
            false
        }
    }
}
