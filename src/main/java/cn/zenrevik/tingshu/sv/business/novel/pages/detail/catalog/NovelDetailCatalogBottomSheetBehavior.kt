/*
 * Extends the material bottom sheet behavior for the catalog so the sheet runs in one of two modes
 * chosen by setSheetDraggable. While draggable, touch interception, layout, flings and nested
 * pre-scrolls all go to the base BottomSheetBehavior. While not draggable, direct drags are not
 * intercepted and layout keeps the sheet's current top. Vertical pre-scrolls from a KKRecyclerView
 * then move the sheet between the expanded and collapsed tops from NovelCatalogLayoutHelper,
 * scrolling the page's NestedScrollView by the same amount. Flags set from outside and by the
 * pre-scroll path are cleared when a non-touch nested scroll from the list stops.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail.catalog

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.base.util.DensityUtil
import app.resources6.IdRes2
import kk.design.layout.KKRecyclerView

@Suppress("UNCHECKED_CAST")
class NovelDetailCatalogBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {

    companion object {
        private const val TAG = "NovelDetailCatalogBottomSheetBehavior"
    }

    /**
     * When true, TYPE_NON_TOUCH pre-scrolls from the list are dropped in the non-draggable path.
     */
    private var mForbidFlingingPreScroll : Boolean = false
    /**
     * Looked up by id from the coordinator on the first non-draggable pre-scroll from a
     * KKRecyclerView, then reused for every later sheet move.
     */
    private lateinit var mNestedScrollView: NestedScrollView
    /**
     * True (the default) hands each callback to the base behavior; false switches to the
     * list-driven handling.
     */
    private var mSheetDraggable = true
    /**
     * Set by any non-touch pre-scroll that reaches the list branch, even one the forbid flag then
     * drops.
     */
    private var mHasNestedScrolled = false

    fun getHasNestedScrolled() = mHasNestedScrolled
    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean {
        // If this method's bit in the switch table is set and SwordProxy reports the call
        // supported, the proxied result is returned instead of running the body; every overridden
        // callback here opens with the same guard.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[345].toInt() shr 3) and 1) > 0) {
            val switchResult = SwordProxy.proxyMoreArgs(arrayOf(parent, child, event), this, 2764)
            if (switchResult.isSupported) {
                return switchResult.result as Boolean
            }
        }
        // Returning false while not draggable keeps the coordinator from taking touch streams, so
        // the sheet moves only through the nested pre-scroll handling.
        return if (mSheetDraggable) super.onInterceptTouchEvent(parent, child, event) else false
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[344].toInt() shr 5) and 1) > 0) {
            val switchResult = SwordProxy.proxyMoreArgs(arrayOf(parent, child, layoutDirection), this, 2758)
            if (switchResult.isSupported) {
                return switchResult.result as Boolean
            }
        }
        // The parent lays the child out at its default place, then the child is shifted back to
        // its previous top, so offsets applied in onNestedPreScroll survive a layout pass; e.g.
        // oldTop 900 laid out at 0 gives an offset of 900.
        return if (!mSheetDraggable) {
            val oldTop = child.top
            parent.onLayoutChild(child, layoutDirection)
            ViewCompat.offsetTopAndBottom(child, oldTop - child.top)
            true
        } else {
            super.onLayoutChild(parent, child, layoutDirection)
        }
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[346].toInt() shr 1) and 1) > 0) {
            val switchResult = SwordProxy.proxyMoreArgs(
                arrayOf(
                    coordinatorLayout,
                    child,
                    target,
                    velocityX,
                    velocityY
                ),
                this,
                2770
            )
            if (switchResult.isSupported) {
                return switchResult.result as Boolean
            }
        }

        // Not consuming the pre-fling leaves the fling to the list.
        return if (!mSheetDraggable) {
            false
        } else {
            super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        }
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {

        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[347].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    coordinatorLayout,
                    child,
                    target,
                    dx,
                    dy,
                    consumed,
                    type
                ),
                this,
                2782
            ).isSupported
        ) {
            return
        }

        when{
            // Targets other than KKRecyclerView fall through both branches in non-draggable mode
            // and consume nothing.
            mSheetDraggable -> {
                super.onNestedPreScroll(
                    coordinatorLayout,
                    child,
                    target,
                    dx,
                    dy,
                    consumed,
                    type
                )
            }
            target is KKRecyclerView -> {
                if (!::mNestedScrollView.isInitialized) {
                    mNestedScrollView =
                        coordinatorLayout.findViewById(IdRes2.novel_detail_content_scroll)
                }
                // Marked before the forbid check, so a fling counts as nested scrolling even when
                // its pre-scrolls are dropped.
                if(type == ViewCompat.TYPE_NON_TOUCH) {
                    mHasNestedScrolled = true
                }
                if (mForbidFlingingPreScroll && type == ViewCompat.TYPE_NON_TOUCH) {
                    LogUtil.a(
                        TAG,
                        "onNestedPreScroll: isForbidFlingingPreScrollEvent"
                    )
                    return
                }

                //catalog收起时的顶部位置
                val collapsedOffset = NovelCatalogLayoutHelper.INSTANCE.getScrollRange()
                val expandTop = NovelCatalogLayoutHelper.INSTANCE.getViewportHeight()
                //当前catalog顶部高度
                val currentTop = child.top
                //catalog即将移动到的高度
                val newTop = currentTop - dy
                LogUtil.a(
                    TAG, "catalogBehavior onNestedPreScroll: collapsedOffset" +
                            " = $collapsedOffset, expandTop = $expandTop, currentTop = $currentTop, newTop = $newTop"
                )
                // A dy of zero matches neither branch and leaves consumed untouched.
                when {
                    //上滑
                    dy > 0 -> {
                        // Example: with currentTop 220, expandTop 200 and dy 50, newTop is 170, so
                        // only 20 is consumed, the sheet lands at 200 and the list gets the other
                        // 30. Once at 200, each further upward dy consumes 0 and goes entirely to
                        // the list.
                        if (newTop <= expandTop) {
                            // 处理上滑到顶部的情况
                            consumed[1] = currentTop - expandTop
                            // The scroll view moves by exactly the amount the sheet rises, keeping
                            // the two aligned.
                            mNestedScrollView.scrollBy(0, consumed[1])
                            ViewCompat.offsetTopAndBottom(child, -consumed[1])
                            setState(STATE_EXPANDED)
                        } else {
                            // 处理正常滑动
                            consumed[1] = dy
                            mNestedScrollView.scrollBy(0, consumed[1])
                            ViewCompat.offsetTopAndBottom(child, -consumed[1])
                        }
                        LogUtil.a(
                            TAG, "catalogBehavior scrollCatalog(上滑)：" +
                                    " offsetTopAndBottom = " + -consumed[1]
                        )
                    }

                    dy < 0 -> {
                        // While expanded with the list able to scroll back toward its start,
                        // nothing is consumed, so the list scrolls first. In other states the
                        // sheet moves down even if the list could scroll.
                        if (target.canScrollVertically(-1)) {
                            if (state == STATE_EXPANDED) {
                                // 处理target的滑动
                                return
                            }
                        }
                        //下滑
                        if (newTop >= collapsedOffset) {
                            // 处理下滑到收起位置的情况
                            consumed[1] = currentTop - collapsedOffset
                            // Here consumed[1] is zero or negative. Example: currentTop 900,
                            // collapsedOffset 920 and dy -40 give newTop 940 and consumed -20, so
                            // the sheet drops 20 to 920 and the scroll view smooth-scrolls by -20
                            // minus 50dp.
                            mNestedScrollView.smoothScrollBy(
                                0,
                                consumed[1] - DensityUtil.dpToPx(50)
                            )
                            ViewCompat.offsetTopAndBottom(child, -consumed[1])
                            setState(STATE_COLLAPSED)
                        } else {
                            // 处理正常滑动
                            consumed[1] = dy
                            // Downward moves animate the scroll view with smoothScrollBy while the
                            // sheet offset is applied at once.
                            mNestedScrollView.smoothScrollBy(0, consumed[1])
                            ViewCompat.offsetTopAndBottom(child, -consumed[1])
                        }
                        LogUtil.a(
                            TAG, "catalogBehavior scrollCatalog(下滑)：" +
                                    " offsetTopAndBottom = " + -consumed[1]
                        )
                    }
                }
            }
        }
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        type: Int
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[353].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(coordinatorLayout, child, target, type),
                this, 2826
            ).isSupported
        ) {
            return
        }

        super.onStopNestedScroll(coordinatorLayout, child, target, type)
        // Only the end of a non-touch scroll from the list resets both flags; the end of a touch
        // scroll leaves them as they are.
        if(type == ViewCompat.TYPE_NON_TOUCH && target is KKRecyclerView) {
            mForbidFlingingPreScroll = false
            mHasNestedScrolled = false
        }
    }

    /**
     * 为 true 时，忽略 fling 过程中的 onNestedPreScroll 事件。
     */
    fun setForbidFlingingPreScroll(isForbidFlingingPreScrollEvent: Boolean) {
        mForbidFlingingPreScroll = isForbidFlingingPreScrollEvent
    }

    fun setSheetDraggable(draggable: Boolean) {
        mSheetDraggable = draggable
    }
}
