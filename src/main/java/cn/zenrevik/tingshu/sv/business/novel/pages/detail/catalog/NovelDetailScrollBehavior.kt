/*
 * Lets a nested vertical scroll in the detail page drag the catalog bottom sheet once the
 * scrolling wrapper's content has reached its end. On its first call, onNestedPreScroll looks up
 * the catalog container and its sheet behavior, then keeps both in the lateinit fields. On each
 * later call it tests whether the content is at the bottom and sets the sheet's draggability and
 * clickability from that. When the content is at the bottom, it moves the container by dy, clamped
 * between the expanded and collapsed tops from NovelCatalogLayoutHelper. onStartNestedScroll
 * accepts only vertical scrolls, so only vertical scrolls reach this code.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail.catalog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tencent.component.utils.LogUtil
import kk.design.layout.KKRecyclerView
import res.R

class NovelDetailScrollBehavior(context: Context, attributeSet: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attributeSet) {

    private lateinit var bottomSheetContainer: View
    private lateinit var bottomSheetBehavior: NovelDetailCatalogBottomSheetBehavior<View>

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // 如果 target 是 RecyclerView，什么都不做。
        if (target is KKRecyclerView) return

        // The lookup runs once per behavior instance. The cast throws unless the container's sheet
        // behavior is a NovelDetailCatalogBottomSheetBehavior.
        if (!::bottomSheetContainer.isInitialized) {
            bottomSheetContainer = coordinatorLayout.findViewById(R.id.catalog_fragment_container)
            bottomSheetBehavior =
                BottomSheetBehavior.from(bottomSheetContainer) as NovelDetailCatalogBottomSheetBehavior<View>
        }
        val container = bottomSheetContainer
        val behavior = bottomSheetBehavior

        // A child that is not a ViewGroup ends the call with nothing moved. The wrapper's first
        // child is treated as the full content.
        val wrapper = child as? ViewGroup ?: return
        // The catalog-minus-collapsed height is taken off the content height before the bottom
        // test. For example, content 2000, catalog 800 and collapsed 200 give 1400; with a wrapper
        // height of 1000 and scrollY 400, 1400 <= 1400 counts as at bottom.
        val contentHeight = wrapper.getChildAt(0).height
        // 判断列表内容是否已到底
        val isAtBottom = contentHeight - (NovelDetailCatalogFragment.getCatalogHeight() - NovelDetailCatalogFragment.getCollapsedHeight()) <= (wrapper.height + wrapper.scrollY)
        // The sheet is draggable and the container clickable only while the content is not at the
        // bottom. At the bottom, this method moves the sheet itself.
        behavior.setSheetDraggable(!isAtBottom)
        // 列表没到底时，抽屉不可拖动，容器可点击。
        container.isClickable = !isAtBottom
        LogUtil.i(
            TAG,
            "onNestedPreScroll: contentHeight = $contentHeight, child.height = ${wrapper.height}, child.scrollY = ${wrapper.scrollY}, dy = $dy, isAtBottom = $isAtBottom"
        )
        // 只有当列表真正到底时，才允许 Behavior 开始移动抽屉。
        if (!isAtBottom) {
            // 如果列表没到底，直接返回。
            return
        }

        // 获取“收起”抽屉时，抽屉顶边相对于列表容器的距离。
        // 获取“完全展开”时，抽屉顶边相对于列表容器的距离。
        val collapsedOffset = NovelCatalogLayoutHelper.INSTANCE.scrollRange
        val expandTop = NovelCatalogLayoutHelper.INSTANCE.viewportHeight
        // 通过获取抽屉的 top 来垂直滚动视图
        val currentTop = container.top
        // A positive dy lowers the top, so the sheet rises.
        val newTop = currentTop - dy

        LogUtil.i(
            TAG,
            "scrollBehavior onNestedPreScroll: collapsedOffset = $collapsedOffset, expandTop = $expandTop, currentTop = $currentTop, newTop = $newTop, state = ${behavior.state}, type = $type, "
        )
        if (dy > 0) {
            // Passes the behavior's own nested-scroll flag on as its fling-forbid flag, and does
            // so only on upward scrolls.
            behavior.setForbidFlingingPreScroll(behavior.getHasNestedScrolled()) // 向上滑动的，惯性 fling 拦截
            // 正在向上滑动（抽屉在扩大）
            val delta: Int
            // Clamp example: currentTop 500, expandTop 300 and dy 250 give newTop 250. So delta is
            // 200 and the top stops at 300 in STATE_EXPANDED.
            if (newTop <= expandTop) {
                // clamp 到完全展开顶点（禁止越界）
                delta = currentTop - expandTop
                ViewCompat.offsetTopAndBottom(container, -delta)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                // 仍未到达最大扩展位置，直接向上移动
                ViewCompat.offsetTopAndBottom(container, -dy)
                delta = dy
            }
            LogUtil.i(
                TAG,
                "scrollBehavior scrollCatalog(上滑): offsetTopAndBottom = ${-delta}"
            )
        } else if (dy < 0) {
            // 正在向下滑动（抽屉在缩小）
            val delta: Int
            // Clamp example: currentTop 900, collapsedOffset 1000 and dy -150 give newTop 1050. So
            // delta is -100 and the container moves down 100 to sit at 1000 in STATE_COLLAPSED.
            if (newTop >= collapsedOffset) {
                // clamp 到完全收起顶点（禁止越界）
                delta = currentTop - collapsedOffset
                ViewCompat.offsetTopAndBottom(container, -delta)
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                // 抽屉仍未收到底部，直接向下移动
                ViewCompat.offsetTopAndBottom(container, -dy)
                delta = dy
            }

            LogUtil.i(
                TAG,
                "scrollBehavior scrollCatalog(下滑): offsetTopAndBottom = ${-delta}"
            )
        }
        // The consumed array is not written anywhere in this method.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // This is an equality test, not a bit test, so a scroll that reports both axes is refused.
        return (axes == ViewCompat.SCROLL_AXIS_VERTICAL)
    }

    companion object {
        private const val TAG = "NovelDetailScrollBehavior"
    }
}
