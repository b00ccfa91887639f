/*
 * Routed movie service that passes play reports and open requests to MovieRouter. It also turns a
 * string parameter map into a MovieRouter.MovieListEnterParam and returns whether
 * MovieRouter.enter accepted it.
 */
package cn.zenrevik.tingshu.sv.business.movie

import android.content.Context
import android.net.Uri
import cn.zenrevik.tingshu.sv.component.service.movie.MovieService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil

@Route(path = "/business_movie/service")
class MovieServiceImpl : MovieService {
    companion object {
        private const val TAG = "MovieService"
    }

    override fun init(context: Context?) {
    }

    override fun reportPlayEvent(
        albumId: Long,
        videoId: Long,
        playRequestTime: Long,
        fromPage: String
    ) {
        MovieRouter.reportPlayEvent(albumId, videoId, playRequestTime, fromPage = fromPage)
    }

    override fun openMovie(albumId: Long, videoId: Long, position: Long, fromPage: String) {
        MovieRouter.enter(MovieRouter.MovieListEnterParam(albumId = albumId, videoId = videoId, position = position, fromPage = fromPage))
    }

    override fun handleParams(params: Map<String, String>): Boolean {
        LogUtil.g(TAG, "handleScheme size=${params.size}")
        val shareId = params["shareId"]
        // Missing or non-numeric ids and positions become 0. For example, a videoId of "abc" gives
        // 0L, and an absent albumId also gives 0L.
        val videoId = params["videoId"]?.toLongOrNull() ?: 0L
        val albumId = params["albumId"]?.toLongOrNull() ?: 0L
        val seekTo = params["position"]?.toLongOrNull() ?: 0L
        // shareId and fromPage stay null when their keys are absent and are passed on unchanged.
        val fromPage = params["fromPage"]
        // recParam is URL-decoded. If decoding throws, the exception is logged and null is passed
        // on, so a bad recParam does not stop the entry.
        val recParam = try {
            Uri.decode(params["recParam"])
        } catch (e: Exception) {
            LogUtil.n(TAG, e)
            null
        }
        val param = MovieRouter.MovieListEnterParam(albumId = albumId, videoId = videoId, shareId = shareId, position = seekTo, fromPage = fromPage, recParam = recParam)
        return MovieRouter.enter(param)
    }
}
