/*
 * Adds closing of an optional held dialog to the response callback's dismiss step.
 */
package cn.zenrevik.tingshu.sv.business.login.ui

import kk.design.dialog.Dialog
import callback.ResponseCallback

/**
 * 回调时关闭传入的弹窗
 */
class DismissDialogTask(private val dialog: Dialog?) : ResponseCallback() {
    override fun dismissDialog() {
        super.dismissDialog()
        // Runs after the base dismiss; a null dialog is skipped.
        dialog?.dismiss()
    }
}
