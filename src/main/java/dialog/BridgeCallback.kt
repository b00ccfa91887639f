/*
 * Builds the login half dialog in code as one centred vertical column of title, subtitle, message,
 * main button and cancel button, where the type given at construction decides which of them show.
 * The setters change the views and return the dialog, so they chain before show(). Both buttons
 * and a system cancel report through the one Listener, which has to dismiss the dialog itself,
 * since no click here closes it.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * The login half dialog. Type 1 asks the user to accept the agreements shown in its message
 * (confirm or cancel); type 2 invites the user to log in, with a title, a subtitle and one button.
 */
class BridgeCallback(context: Context, val type: Int) : Dialog(context) {

    /** What the caller wants told while the dialog shows. */
    class Options(val onShowChanged: ((Boolean) -> Unit)? = null)

    /**
     * onCancel gets the cancel button when it is tapped, or null when the dialog itself is
     * cancelled.
     */
    interface Listener {
        fun onClick(v: View?)

        fun onCancel(v: View?)
    }

    private val titleView = TextView(context)
    private val subTitleView = TextView(context)
    private val messageView = TextView(context)
    private val button = Button(context)
    private val cancelButton = Button(context)
    /**
     * Read at click time, so setListener may come after construction; while it is null, clicks do
     * nothing.
     */
    private var listener: Listener? = null

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        root.addView(titleView)
        root.addView(subTitleView)
        root.addView(messageView)
        root.addView(button)
        root.addView(cancelButton)
        // Type 1 shows the message and both buttons, type 2 the title, subtitle and main button;
        // any other type shows only the main button.
        titleView.visibility = if (type == 2) View.VISIBLE else View.GONE
        subTitleView.visibility = if (type == 2) View.VISIBLE else View.GONE
        messageView.visibility = if (type == 1) View.VISIBLE else View.GONE
        button.text = "同意"
        cancelButton.text = "不同意"
        cancelButton.visibility = if (type == 1) View.VISIBLE else View.GONE
        button.setOnClickListener { listener?.onClick(it) }
        cancelButton.setOnClickListener { listener?.onCancel(it) }
        // A null view tells the listener the cancel came from the dialog, not from the cancel
        // button.
        setOnCancelListener { listener?.onCancel(null) }
        setContentView(root)
    }

    fun setTitle(title: String?): BridgeCallback {
        titleView.text = title
        return this
    }

    fun setSubTitle(subTitle: String?): BridgeCallback {
        subTitleView.text = subTitle
        return this
    }

    fun setMessage(message: CharSequence?): BridgeCallback {
        messageView.text = message
        return this
    }

    fun setButtonText(text: String?): BridgeCallback {
        button.text = text
        return this
    }

    fun setBackground(@DrawableRes resId: Int): BridgeCallback {
        window?.setBackgroundDrawableResource(resId)
        return this
    }

    fun setOptions(options: Options?): BridgeCallback {
        // Null options or a missing callback keep any earlier show and dismiss listeners;
        // otherwise both are replaced, and a cancelled dialog also reports false, as cancelling
        // dismisses it.
        val onShowChanged = options?.onShowChanged ?: return this
        setOnShowListener { onShowChanged(true) }
        setOnDismissListener { onShowChanged(false) }
        return this
    }

    fun setListener(listener: Listener?): BridgeCallback {
        this.listener = listener
        return this
    }
}
