/*
 * Sets up the Jalderel runtime and opens its pages as activities, dialogs or views. init registers
 * the shared adapters on KuiklyRegistry and then initializes JalderelDynamicManager, timing that
 * step. Every open method calls init before it creates its container, so init runs again on each
 * open. loadConfig supplies the page loader and falls back to FallbackConfig when the loader
 * cannot be obtained.
 */
package jalderel

import app.adapter.ApngViewFactory
import app.adapter.HttpClient
import app.adapter.ImageLoaderAdapter
import app.adapter.LogAdapter
import app.adapter.RouterAdapter
import app.adapter.TaskExecutor
import app.adapter.UncaughtExceptionAdapter
import app.jalderel.FallbackConfig
import app.jalderel.JalderelDynamicManager
import app.brilarex.JalderelLoader
import app.norroria.JalderelPageLoader
import app.runtime.AppConfig
import com.lordaren.lib_jalderel.container.KaraokeJalderelView
import com.lordaren.lib_jalderel.container.JalderelBaseActivity
import com.lordaren.lib_jalderel.container.JalderelBottomSheetDialogFragment
import com.lordaren.lib_jalderel.container.JalderelDialogFragment
import com.lordaren.lib_jalderel.container.PageInfo
import container.JalderelDialog
import registry.KuiklyRegistry
import kotlin.time.TimeSource

object JalderelManager {

    @JvmStatic
    fun init() {
        KuiklyRegistry.setApngViewFactory(ApngViewFactory)
        KuiklyRegistry.setImageLoaderAdapter(ImageLoaderAdapter)
        KuiklyRegistry.setLogAdapter(LogAdapter)
        KuiklyRegistry.setUncaughtExceptionAdapter(UncaughtExceptionAdapter)
        KuiklyRegistry.setTaskExecutor(TaskExecutor)
        KuiklyRegistry.setRouterAdapter(RouterAdapter)
        KuiklyRegistry.setHttpClient(HttpClient)
        val time2 = TimeSource.Monotonic.markNow()
        // Only test builds pass isEnabled(), which always returns true; other builds always pass
        // false.
        if (AppConfig.isRdmTest()) {
            JalderelDynamicManager.INSTANCE.init(isEnabled())
        } else {
            JalderelDynamicManager.INSTANCE.init(false)
        }
        LogAdapter.i("JaldeRelManager", "init: JalderelDynamicManager cost ${time2.elapsedNow()}")
    }

    @JvmStatic
    fun openActivity(activity: PageInfo.ActivityPageInfo) {
        this.init()

        JalderelBaseActivity.start(activity)
    }

    @JvmStatic
    fun openDialog(dialogInfo: PageInfo.DialogPageInfo): JalderelDialog? {
        this.init()

        // Bottom-sheet dialog infos go to the sheet fragment, and others go to the plain dialog
        // fragment.
        return if (dialogInfo.isBottomSheet) {
            JalderelBottomSheetDialogFragment.createAndShow(dialogInfo)
        } else {
            JalderelDialogFragment.showDialog(dialogInfo)
        }
    }

    @JvmStatic
    fun openView(viewInfo: PageInfo.ViewPageInfo): KaraokeJalderelView  {
        // The logged time covers only init, not the view construction.
        val time = TimeSource.Monotonic.markNow()
        this.init()
        LogAdapter.i("JaldeRelManager", "openView: init cost ${time.elapsedNow()}")
        val out = KaraokeJalderelView(viewInfo)
        return out
    }

    /**
     * Any Throwable from reading resProvider, including errors, selects FallbackConfig.
     */
    fun loadConfig(): JalderelPageLoader = try {
        JalderelLoader.resProvider
    } catch (th: Throwable) {
        FallbackConfig
    }

    fun isEnabled() = true
}
