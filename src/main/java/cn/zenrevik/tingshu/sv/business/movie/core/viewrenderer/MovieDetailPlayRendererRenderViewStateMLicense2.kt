/*
 * A function object that forwards a license string, which may be null, to the given view's
 * renderLicense.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer

/**
 * 播放状态：视频版权信息
 * 将 [RenderViewState] 设置给 [MovieDetailPlayRenderer.RenderView]
 */
internal object MovieDetailPlayRendererRenderViewStateMLicense2 :
    (MovieDetailPlayRenderer.RenderView, String?) -> Unit {
    override fun invoke(view: MovieDetailPlayRenderer.RenderView, license: String?) {
        view.renderLicense(license)
    }
}
