/*
 * Collects the texts and the listener, and then show() builds a fresh AlertDialog from them and
 * takes over its two buttons. Setters called after show() do not change the dialog already on
 * screen, and dismiss() closes only the one shown last.
 */
package dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

/**
 * A dialog that asks the user to confirm: a title, a message, a confirm and a cancel button. The
 * buttons leave the dialog open; the listener decides when to dismiss it.
 */
class ConfirmDialog(private val context: Context) {

    interface ClickListener {
        fun onConfirm(view: View?)

        fun onCancel(view: View?)
    }

    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var confirmText: CharSequence = "确定"
    private var cancelText: CharSequence = "取消"
    private var clickListener: ClickListener? = null
    /**
     * Null until the first show(), so dismiss() before it does nothing.
     */
    private var dialog: AlertDialog? = null

    fun setTitle(title: CharSequence?) = apply { this.title = title }

    fun setMessage(message: CharSequence?) = apply { this.message = message }

    fun setConfirmText(text: CharSequence) = apply { confirmText = text }

    fun setCancelText(text: CharSequence) = apply { cancelText = text }

    fun setClickListener(listener: ClickListener?) = apply { clickListener = listener }

    fun show() {
        val shown = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirmText, null)
            .setNegativeButton(cancelText, null)
            .create()
        dialog = shown
        // AlertDialog creates its buttons when it is shown, so getButton must follow show(); the
        // new handlers replace the default ones that would close the dialog.
        shown.show()
        shown.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { clickListener?.onConfirm(it) }
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { clickListener?.onCancel(it) }
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
