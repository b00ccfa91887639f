/*
 * Exposes a lazily built dispatcher; rendererLazy must be assigned before host or renderer is
 * first read.
 */
package app.listing

abstract class LazyRendererHolder<Model : RenderModel> {

    lateinit var rendererLazy: Lazy<EventDispatcher2<Model>>


    open val host: EventDispatcher2<Model>
        get() = renderer

    val renderer: EventDispatcher2<Model>
        get() = rendererLazy.value

}
