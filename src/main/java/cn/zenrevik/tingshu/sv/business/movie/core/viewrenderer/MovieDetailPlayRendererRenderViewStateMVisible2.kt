/*
 * A function object that takes a play RenderView and a VisibleMode, and passes the mode unchanged
 * to that view's renderVisibleMode.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer

/**
 * 播放状态：是否显示视频封面
 * 将 [RenderViewState] 设置给 [MovieDetailPlayRenderer.RenderView]
 */
internal object MovieDetailPlayRendererRenderViewStateMVisible2 :
    (MovieDetailPlayRenderer.RenderView, MovieDetailPlayRenderer.RenderView.VisibleMode) -> Unit {
    override fun invoke(
        view: MovieDetailPlayRenderer.RenderView,
        visibleMode: MovieDetailPlayRenderer.RenderView.VisibleMode
    ) {
        view.renderVisibleMode(visibleMode)
    }
}
