/*
 * Describes a page to be shown as a plain view, an activity or a dialog, as a sealed hierarchy
 * whose variants share pageName. Every variant defaults its tag to pageName and its loadStrategy
 * to the LocalFirst ordinal, kept as a raw Int. JalderelDialogFragment reads a DialogPageInfo to
 * find and show its fragment, and builds a ViewPageInfo to render into its own FrameLayout.
 */
package com.lordaren.lib_jalderel.container

import android.content.Context
import android.os.Bundle
import android.util.Size
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import jalderel.page.RenderStrategy

/**
 *  desc:  page rendermodel(sugar)
 */
sealed class PageInfo {

    abstract val pageName: String

    /**
     * Plain alias for pageName, available on every variant.
     */
    val name get() = pageName

    /**
     * Only context and pageName are required; the other fields default to MATCH_PARENT layout
     * params, no size limit, and addToContainer and autoAttach both on.
     */
    data class ViewPageInfo(
        val context: Context,
        override val pageName: String,
        val pageData: Bundle = Bundle.EMPTY,
        val tag: String = pageName,
        val loadStrategy: Int = RenderStrategy.LocalFirst.ordinal,
        val container: ViewGroup? = null,
        val addToContainer: Boolean = true,
        /** 是否自动将View放到Container中 */
        val autoAttach: Boolean = true,
        /** jalderel 页面appear时同步渲染 */
        val syncRenderingWhenPageAppear: Boolean = false,
        /** 页面的布局属性，默认全屏 */
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ),
        /** 组件的大小限制 */
        val size: Size? = null,
        val extra: Map<String, String> = emptyMap(),
        val parentContainer: Int = 1,
        val isDialog: Boolean = false,
        val disableJalderelPageEvent: Boolean = false,
    ) : PageInfo() {

        /**
         * This maps the raw Int loadStrategy back to a RenderStrategy. It defaults to
         * LocalFirst.ordinal.
         */
        val pageType: RenderStrategy
            get() {
                return RenderStrategy.fromOrdinal(this.loadStrategy)
            }
    }

    data class ActivityPageInfo(
        override val pageName: String,
        val pageData: Bundle = Bundle.EMPTY,
        val tag: String = pageName,
        val loadStrategy: Int = RenderStrategy.LocalFirst.ordinal,
        val context: Context,
        val extra: Map<String, String> = emptyMap(),
    ) : PageInfo()

    /**
     * tag serves both as the fragment manager tag and as the ContainerCenter key, so two dialogs
     * with the same tag share one JalderelDialogFragment.
     */
    data class DialogPageInfo(
        override val pageName: String,
        val pageData: Bundle = Bundle.EMPTY,
        val tag: String = pageName,
        val loadStrategy: Int = RenderStrategy.LocalFirst.ordinal,
        val fragmentManager: FragmentManager,
        val isBottomSheet: Boolean = true,
        val extra: Map<String, String> = emptyMap(),
    ) : PageInfo()
}
