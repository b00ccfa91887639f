/*
 * Hosts a Jalderel page in a full activity. onCreate reads the page name, data, tag and render
 * strategy from the launching intent, asks JalderelManager.openView to render into the layout's
 * container view, and registers the activity with ContainerCenter under its tag. Pause, resume and
 * destroy are forwarded to the page view, and destroy also asks ContainerCenter to close that same
 * tag. Sending and receiving events go through ifPageAvailable, so they do nothing until openView
 * has assigned jalderelView. The companion's start packs the intent extras that these getters
 * read.
 */
package com.lordaren.lib_jalderel.container

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import com.lordaren.modular.component.framework.ui.BaseActivity
import container.ContainerCenter
import container.JalderelDialog
import jalderel.JalderelManager
import jalderel.page.RenderStrategy
import org.json.JSONObject
import res.IdRes
import res.LayoutRes

/**
 * 通过 startActivity 方式，跳转到 jalderel 页面的 Activity 基类
 */
open class JalderelBaseActivity : BaseActivity(), JalderelDialog {

    /**
     * Root that the Jalderel page renders into; it is found in onCreate before openView uses it.
     */
    lateinit var hrContainerView: ViewGroup

    lateinit var jalderelView: KaraokeJalderelView

    /**
     * Runs during construction, so JalderelManager is initialised before onCreate calls openView.
     */
    init {
        JalderelManager.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is requested on every release except Android 8.0 (O), and this is done before
        // super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_layout_kr)
        hrContainerView = findViewById(IdRes.kr_container)
        // A missing extra falls back to Bundle.EMPTY, so openView always receives a non-null
        // bundle.
        val pageExtData = intent.getParcelableExtra<Bundle>(KEY_PAGE_DATA) ?: Bundle.EMPTY
        jalderelView = JalderelManager.openView(
            PageInfo.ViewPageInfo(
                context = this,
                pageName = pageName,
                pageData = pageExtData,
                loadStrategy = loadStrategy,
                container = hrContainerView,
                parentContainer = 2
            )
        )
        // This tag must match the one closeContainerLater receives in onDestroy, and both come
        // from the pageTag getter.
        container.ContainerCenter.registerContainer(pageTag, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ifPageAvailable({ jalderelView.onDetach() })
        ContainerCenter.closeContainerLater(pageTag)
    }

    override fun onPause() {
        super.onPause()
        ifPageAvailable({ jalderelView.onPause() })
    }

    override fun onResume() {
        super.onResume()
        ifPageAvailable({ jalderelView.onResume() })
    }

    // 仅在 jalderelView 已初始化时执行 onAvailable，否则执行 onUnavailable
    private fun ifPageAvailable(
        onAvailable: () -> Unit = {},
        onUnavailable: () -> Unit = {}
    ) {
        // Reading an unset lateinit throws, so this covers callbacks that arrive before openView
        // has assigned jalderelView.
        if (this::jalderelView.isInitialized) {
            onAvailable()
        } else {
            onUnavailable()
        }
    }

    /**
     * 发送通知
     */
    override fun sendEvent(event: String, data: Map<String, Any>) {
        ifPageAvailable({ jalderelView.sendEvent(event, data) })
    }

    /**
     * 接收通知
     */
    override fun onReceiveEvent(consume: (event: String, JSONObject) -> Boolean) {
        ifPageAvailable(onAvailable = { jalderelView.onReceiveEvent(consume) })
    }

    // 渲染策略
    private val loadStrategy: Int
        get() = intent?.getStringExtra("load_strategy")
            ?.toIntOrNull()
            ?: RenderStrategy.LocalFirst.ordinal

    private val pageName: String
        get() = intent?.getStringExtra("pageName") ?: ""

    val pageIdentity: String
        get() = pageName

    /**
     * Falls back to pageName, which is itself empty when the intent has no pageName extra, so a
     * launch without either extra registers under an empty tag.
     */
    val pageTag: String
        get() = intent.getStringExtra("tag") ?: pageIdentity

    companion object {
        const val KEY_PAGE_DATA = "pageData"

        @JvmStatic
        internal fun start(activityInfo: PageInfo.ActivityPageInfo) {
            val start = System.currentTimeMillis()
            val intent = Intent(activityInfo.context, JalderelTransparentActivity::class.java)
            intent.putExtra("pageName", activityInfo.pageName)
            intent.putExtra(KEY_PAGE_DATA, activityInfo.pageData)
            intent.putExtra("hotReloadIp", "")
            intent.putExtra("openPageStartTs", start)
            intent.putExtra("resId", activityInfo.name)
            intent.putExtra("tag", activityInfo.tag)
            // The strategy travels as a string, and the loadStrategy getter parses it back with
            // toIntOrNull: 1 becomes "1" and then 1 again, while an absent or non-numeric value
            // becomes LocalFirst.ordinal.
            intent.putExtra("load_strategy", activityInfo.loadStrategy.toString())
            activityInfo.context.startActivity(intent)
        }
    }

}
