/*
 * Shows a loading dialog from the custom progress layout with an optional tip line. The dialog can
 * be dismissed neither by touching outside nor by back. onCreate looks up the tip view, so setTip
 * must be called only after the dialog is created, because it dereferences mTipTextView with !!.
 */
package com.lordaren.modular.common.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import kk.design.dialog.ImmersionDialog
import app.res3.IdRes2
import app.res3.LayoutRes2
import app.res3.ShareStyleRes

/**
 * 显示加载Loading框
 *
 */
class ProgressDialog : ImmersionDialog {

    private var mTipTextView: TextView? = null

    @JvmOverloads
    constructor(context: Context, themeId: Int = ShareStyleRes.CustomProgressDialog) : super(context, themeId)
    constructor(context: Context, cancelable: Boolean,
                cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.custom_progress_dialog_view)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        mTipTextView = findViewById(IdRes2.tvTip)
    }

    /**
     * A null or empty tip hides the text view instead of showing blank text.
     */
    fun setTip(tip: String?) {
        if (TextUtils.isEmpty(tip)) {
            mTipTextView!!.visibility = View.GONE
        } else {
            mTipTextView!!.visibility = View.VISIBLE
            mTipTextView!!.text = tip
        }
    }
}
