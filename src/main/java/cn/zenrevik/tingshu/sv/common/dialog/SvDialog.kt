/*
 * A dialog that routes showing through its host activity's SvDialogDispatcher, which caps how many
 * dialogs are visible at once; onStart and onStop report visibility so the dispatcher can count it
 * and release queued dialogs.
 */
package cn.zenrevik.tingshu.sv.common.dialog

import android.content.Context
import cn.zenrevik.tingshu.sv.common.app.SvActivity
import kk.design.dialog.ImmersionDialog
import ui.design.ContextActivityFinder

open class SvDialog : ImmersionDialog {

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun onStart() {
        super.onStart()
        mDialogDispatcher?.setShowingDialog(this, true)
    }

    override fun onStop() {
        super.onStop()
        mDialogDispatcher?.setShowingDialog(this, false)
    }

    /**
     * Returns true when shown now and false when queued. Without an SvActivity host there is no
     * dispatcher, so it shows immediately and returns true.
     */
    fun tryShow(): Boolean =
        mDialogDispatcher?.showOrQueueDialog(this) ?: run {
            show()
            true
        }


    /**
     * Resolved once on first use and then cached; null when the activity found from context is not
     * an SvActivity.
     */
    private val mDialogDispatcher: SvDialogDispatcher? by lazy {
        (ContextActivityFinder.findActivity(context) as? SvActivity)
            ?.dialogDispatcher
    }
}
