package cn.zenrevik.tingshu.sv.component.service.movie

import com.alibaba.android.arouter.facade.template.IProvider
import router.Router

interface MovieService: IProvider {
    /**
     * 处理影视参数
     * @param params 参数
     */
    fun handleParams(params: Map<String, String>): Boolean

    /**
     * 上报播放事件
     * @param id id
     * @param episodeId 播放媒体id
     * @param progressMs 播放进度，单位毫秒
     * @param openId openid
     */
    fun reportPlayEvent(id: Long,episodeId: Long,progressMs: Long,openId: String)

    /**
     * Opens the movie list at an episode.
     * @param albumId 剧id
     * @param videoId 剧集id
     * @param position 播放进度，单位毫秒
     * @param fromPage 来源页
     */
    fun openMovie(albumId: Long, videoId: Long, position: Long, fromPage: String)

    companion object {
        fun getService(): MovieService {
            // A plain cast, so a path that resolves to nothing or to another type throws instead
            // of returning null.
            return Router.getInstance().build("/business_movie/service").navigation() as MovieService
        }
    }
}
