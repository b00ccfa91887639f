/*
 * Subclasses BottomSheetBehavior so it can be attached from layout attributes. Its only override
 * hands nested pre-scroll events to the base behavior unchanged, so dragging and scrolling act
 * exactly as in the parent class.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.catalog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class NovelReaderCatalogBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<V>(context, attrs) {

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: V, target: View,
        dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        // Every argument, including the consumed array the base behavior fills in, is passed
        // through unchanged.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    companion object
}
