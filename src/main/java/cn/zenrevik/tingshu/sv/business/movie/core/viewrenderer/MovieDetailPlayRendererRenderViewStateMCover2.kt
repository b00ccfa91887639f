/*
 * A function object that forwards a cover string to the given play RenderView's renderCover.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer

/**
 * 播放状态：视频封面
 * 将 [RenderViewState] 设置给 [MovieDetailPlayRenderer.RenderView]
 */
internal object MovieDetailPlayRendererRenderViewStateMCover2 :
    (MovieDetailPlayRenderer.RenderView, String) -> Unit {
    override fun invoke(view: MovieDetailPlayRenderer.RenderView, cover: String) {
        view.renderCover(cover)
    }
}
