/*
 * Builds the upgrade dialog's layout in code when the dialog is created. The layout is a vertical
 * column holding the title, the change text, an update button and, unless the update is forced, a
 * cancel button. Each button closes the dialog and then passes the tapped view to its callback.
 */
package widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.StringResourceIds

/**
 * The new-version dialog of the upgrade service: the version title, what changed, and the update
 * button; a forced update has no cancel button. [downloadUrl] is the installer the update fetches.
 */
class UpgradeDialog(
    context: Context,
    private val isForceUpdate: Boolean,
    private val title: String,
    private val updateDesc: String,
    private val onConfirm: (View) -> Unit,
    private val onCancel: (View) -> Unit,
    val downloadUrl: String,
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 24 dp converted to pixels for the current screen; at density 2 this is 48 px, and each
        // button's top padding is half of it, 24 px.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(context).apply {
            text = this@UpgradeDialog.title
            textSize = 18f
        })
        root.addView(TextView(context).apply { text = updateDesc })
        root.addView(TextView(context).apply {
            text = context.getString(StringResourceIds.update_apk_now)
            gravity = Gravity.CENTER
            setPadding(0, padding / 2, 0, 0)
            // The dialog is dismissed before onConfirm runs, so the callback finds it already
            // closed.
            setOnClickListener {
                dismiss()
                onConfirm(it)
            }
        })
        // A forced update gets no cancel button, so nothing in this dialog can call onCancel.
        if (!isForceUpdate) {
            root.addView(TextView(context).apply {
                text = context.getString(android.R.string.cancel)
                gravity = Gravity.CENTER
                setPadding(0, padding / 2, 0, 0)
                setOnClickListener {
                    dismiss()
                    onCancel(it)
                }
            })
        }
        setContentView(root)
    }
}
