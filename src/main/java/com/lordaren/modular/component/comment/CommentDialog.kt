/*
 * Shows a bottom sheet that opens to full screen height and is pinned to the top centre. Both
 * setContentView overloads remember the view. On each onStart, adjustHeight uses that view's
 * parent, the sheet container, to change its behaviour and layout gravity. If no content view was
 * set, the adjustment is skipped.
 */
package com.lordaren.modular.component.comment

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lordaren.modular.common.base.util.DensityUtil

class CommentDialog @JvmOverloads constructor(context: Context, theme: Int = 0) :
    BottomSheetDialog(context, theme) {

    private var mContentView: View? = null

    @SuppressLint("RestrictedApi")
    private fun adjustHeight() {
        if (mContentView == null) {
            return
        }
        // The content's parent must be the view the BottomSheetBehavior is attached to. Otherwise
        // from() throws.
        val parent = mContentView!!.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        // 设置初始高度
        behavior.setPeekHeight(DensityUtil.getScreenHeight())
        // 设置显示的位置
        val layoutParams = parent.layoutParams as CoordinatorLayout.LayoutParams
        // TOP gravity places the sheet at the top of the coordinator instead of the bottom.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        parent.layoutParams = layoutParams
    }

    override fun onStart() {
        super.onStart()
        adjustHeight()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        mContentView = view
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        mContentView = view
    }
}
