/*
 * A function object that forwards a feed ID string to the given play RenderView's renderFeedId.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer

/**
 * 播放状态：视频ID
 * 将 [RenderViewState] 设置给 [MovieDetailPlayRenderer.RenderView]
 */
internal object MovieDetailPlayRendererRenderViewStateMFeedId2 :
    (MovieDetailPlayRenderer.RenderView, String) -> Unit {
    override fun invoke(view: MovieDetailPlayRenderer.RenderView, feedId: String) {
        view.renderFeedId(feedId)
    }
}
