// Stand-in for the Kuikly render SDK (com.tencent.kuikly; reached here as registry.KuiklyRegistry):
// the engine's adapter table, where the host sets the adapters the engine calls back into (APNG
// views, images, log, uncaught errors, tasks, page navigation, HTTP). The stand-in engine keeps
// them; it renders nothing, so it calls none of them (the router adapter is the host router module's).
package registry

import bridge.ImageAdapter
import bridge.JalderelLogger
import bridge.PageNavigator
import bridge.TaskAdapter
import bridge.UncaughtHandler
import bridge.ViewFactory

object KuiklyRegistry {
    private var apngViewFactory: ViewFactory? = null
    private var imageLoaderAdapter: ImageAdapter? = null
    private var logAdapter: JalderelLogger? = null
    private var uncaughtExceptionAdapter: UncaughtHandler? = null
    private var taskExecutor: TaskAdapter? = null
    private var routerAdapter: PageNavigator? = null
    private var httpClient: Any? = null

    fun setApngViewFactory(factory: ViewFactory) {
        apngViewFactory = factory
    }

    fun setImageLoaderAdapter(adapter: ImageAdapter) {
        imageLoaderAdapter = adapter
    }

    fun imageAdapter(): ImageAdapter? = imageLoaderAdapter

    fun setLogAdapter(adapter: JalderelLogger) {
        logAdapter = adapter
    }

    fun setUncaughtExceptionAdapter(adapter: UncaughtHandler) {
        uncaughtExceptionAdapter = adapter
    }

    fun setTaskExecutor(executor: TaskAdapter) {
        taskExecutor = executor
    }

    fun setRouterAdapter(adapter: PageNavigator) {
        routerAdapter = adapter
    }

    fun routerAdapter(): PageNavigator? = routerAdapter

    fun setHttpClient(client: Any) {
        httpClient = client
    }
}
