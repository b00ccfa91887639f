/*
 * Sizes the placeholder at the end of the detail scroll content once, after the next layout pass.
 * It removes the placeholder's last height from the content height, pads the content up to the
 * visible height minus the catalog's collapsed height, then adds the catalog height and 50dp.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail

import android.view.ViewTreeObserver
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.catalog.NovelDetailCatalogFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.widget.NovelDetailScrollView
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.DensityUtil

// 给ScrollView添加占位
class BottomHelperLayoutListener(
    private val scrollView: NovelDetailScrollView,
    private val fragment: NovelDetailFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removed first so it runs once per registration; the fragment adds a new instance after
        // each successful load.
        scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // 暂时使用上次的高度来判断
        val lastContentBottomHelperHeight =
            fragment.bottomHelperLayout?.height ?: 0
        // Content height without the placeholder, e.g. a 1500px child with a 400px placeholder
        // gives 1100px.
        val contentHeight =
            scrollView.getChildAt(0).height - lastContentBottomHelperHeight

        // 为了保证内容高度填满页面，需要实时调整
        // 逻辑为 无BottomHelperLayout时的内容高度不足可见高度，则添加占位补齐，否则不添加
        val fillPageHeight =
            if (contentHeight < scrollView.height - NovelDetailCatalogFragment.getCollapsedHeight()) {
                // With a 2000px scroll view and a 300px collapsed height, 1100px of content needs
                // 600px; content of 1700px or more needs 0.
                scrollView.height - NovelDetailCatalogFragment.getCollapsedHeight() - contentHeight
            } else {
                0
            }

        LogUtil.d(
            NovelDetailFragment.TAG,
            "updateContentBottomHelperLayout: lastContentBottomHelperHeight = $lastContentBottomHelperHeight, " +
                    "contentHeight = $contentHeight, " +
                    "ScrollViewHeight = ${scrollView.height}, " +
                    "fillPageHeight = $fillPageHeight, "
        )
        // 调整最新高度
        fragment.bottomHelperLayout?.apply {
            layoutParams?.let {
                it.height =
                    fillPageHeight + NovelDetailCatalogFragment.getCatalogHeight() + DensityUtil.dpToPx(50)
                fragment.bottomHelperLayout?.layoutParams = it
            }
        }
    }
}
