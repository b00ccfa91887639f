/*
 * Builds and shows a half-screen web dialog at the bottom of the screen, and rewrites a URL so the
 * page's own title bar is hidden. showWebViewHalfDialog looks at the top fragment in the given
 * manager. If that fragment is an earlier half dialog or an ElbeTix page, it passes it to the new
 * WebViewHalfDialog, which hides it in onStart and brings it back in onDismiss. The dialog's
 * arguments go unchanged to its child KaraWebviewDialogFragment. That child reports finish and
 * setWindow back, so the page can close the dialog or resize and recolour it.
 */
package com.lordaren.lib_elbetix_core.contain

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.common.util.WebLogger
import com.lordaren.lib_elbetix_base.base.ui.BaseDialogFragment
import com.lordaren.lib_elbetix_base.bean.ElbeTixParams

private const val TAG = "WebViewHalfDialog"

/**
 * Rebuilds the query so "_wv" appears exactly once, last, with value 1. For example,
 * "p?x=1&_wv=0&y=2" becomes "p?x=1&y=2&_wv=1". A repeated key keeps only its first value, because
 * queryParameterNames is a set and getQueryParameter returns the first match. If parsing or
 * building throws, the input URL is returned unchanged.
 */
fun ensureHideTitleBarParameters(url: String): String {
    var result = url
    /**
     * to hide the titlebar of web
     *
     */
    try {
        var uri = Uri.parse(url)
        var queryParameterNames = uri.queryParameterNames
        WebLogger.info(TAG, "queryParameterNames=$queryParameterNames")
        var newUriBuilder = uri.buildUpon()
        // The query is cleared and copied back, not edited in place, so any old "_wv" entries are
        // dropped before the single new one is appended.
        newUriBuilder.clearQuery()
        queryParameterNames?.forEach {
            if (it != "_wv") {
                newUriBuilder.appendQueryParameter(it, uri.getQueryParameter(it))
            }
        }
        newUriBuilder.appendQueryParameter("_wv", "1")
        result = newUriBuilder.build().toString()
        try {
            WebLogger.info(TAG, "transfer url from $url to $result")
        } catch (e: Exception) {
            WebLogger.warn(TAG, "error when modify url: $url")
        }
    } catch (e: Exception) {
        WebLogger.warn(TAG, "error when modify url: $url")
    }
    return result
}

fun showWebViewHalfDialog(fragmentManager: FragmentManager,
                          elbeTixParams: ElbeTixParams): WebViewHalfDialog{

    var preElbeTixFragment: ElbeTixFragment? = null
    var preWebViewHalfDialog: WebViewHalfDialog? = null

    // Only the last fragment in the manager is checked. Anything deeper in the stack is never
    // hidden, and with no fragments both references stay null.
    if (fragmentManager.fragments.isNotEmpty()) {
        val lastFragment = fragmentManager.fragments[fragmentManager.fragments.size - 1]
        preWebViewHalfDialog = if (lastFragment is WebViewHalfDialog) {
            lastFragment
        } else null


        preElbeTixFragment = if (lastFragment is ElbeTixFragment) {
            lastFragment
        } else null

    }
    val mWebHalfDialogFragment=WebViewHalfDialog(preWebViewHalfDialog, preElbeTixFragment)
    // This is the caller's own object, not a copy, so writing duration here also changes the
    // caller's ElbeTixParams.
    val tempHalfParam = elbeTixParams
    // Stores the open time as elapsedRealtime, a monotonic clock that ignores wall-clock changes.
    tempHalfParam.duration = SystemClock.elapsedRealtime()
    WebLogger.info(TAG, "#webcontainreport start half >>> beginTime=${tempHalfParam.duration}")
    WebLogger.info(TAG, "#webcontainlife start half >>> url=${tempHalfParam.title}")

    val newParams = Bundle()
    newParams.putParcelable("ElbeTixParams", tempHalfParam)

    mWebHalfDialogFragment.apply {
        arguments = newParams
        show(fragmentManager, "HalfWeb")
        // Allows the dialog window to take focus and bring up the soft keyboard for inputs in the
        // page. The safe calls skip this when no dialog or window exists yet.
        dialog?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }
    return mWebHalfDialogFragment

}

/**
 * The half-screen web page: a bottom dialog holding a [KaraWebviewDialogFragment] with this
 * dialog's arguments (its ElbeTixParams). The page closing dismisses the dialog, and the page's
 * setWindow sizes it. While it shows, the half dialog or ElbeTix page it opened over is hidden;
 * they come back when it is dismissed.
 */
class WebViewHalfDialog(
    private val preWebViewHalfDialog: WebViewHalfDialog?,
    private val preElbeTixFragment: ElbeTixFragment?
) : BaseDialogFragment(), IHalfWindowListener {

    /**
     * The no-argument form lets the system re-create the dialog. A re-created dialog has no
     * previous dialog or page to hide or restore.
     */
    constructor() : this(null, null)

    /** Height in px asked by the page; 0 until it asks, then the default half height is used. */
    private var windowHeight = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = FrameLayout(inflater.context)
        // A page that the system restores keeps the id of the container it was added to.
        content.id = childFragmentManager.fragments.firstOrNull()?.id ?: View.generateViewId()
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reuses a restored child page if one is already in the container. Otherwise it creates
        // one with this dialog's arguments, so both read the same ElbeTixParams.
        val fragment = childFragmentManager.findFragmentById(view.id) as? KaraWebviewDialogFragment
            ?: KaraWebviewDialogFragment().also {
                it.arguments = arguments
                childFragmentManager.beginTransaction().add(view.id, it).commitAllowingStateLoss()
            }
        fragment.onFinishListener = { dismissAllowingStateLoss() }
        fragment.onSetWindowListener = this
    }

    /**
     * Window settings are applied again on every start, so a height set earlier by the page
     * survives the dialog being hidden and shown again.
     */
    override fun onStart() {
        super.onStart()
        applyWindow()
        preWebViewHalfDialog?.dialog?.hide()
        preElbeTixFragment?.dealWebHide()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        preWebViewHalfDialog?.dialog?.show()
        preElbeTixFragment?.dealWebResume()
    }

    /**
     * A valid percent in (0, 100] takes priority over a height in dp. For example, on a 2000 px
     * tall screen "40" gives 800 px. With no valid percent, "300" dp at density 3 gives 900 px. If
     * neither value is valid, the previous height is kept. An unparsable colour is logged and
     * leaves the background as it was.
     */
    override fun onSetWindow(hwvhg: String?, hwvhp: String?, bgColor: String?) {
        WebLogger.info(TAG, "onSetWindow: hwvhg=$hwvhg, hwvhp=$hwvhp, bgColor=$bgColor")
        val metrics = resources.displayMetrics
        val percent = hwvhp?.toFloatOrNull()
        val heightDp = hwvhg?.toFloatOrNull()
        if (percent != null && percent > 0 && percent <= 100) {
            windowHeight = (metrics.heightPixels * percent / 100).toInt()
        } else if (heightDp != null && heightDp > 0) {
            windowHeight = (heightDp * metrics.density).toInt()
        }
        if (!bgColor.isNullOrEmpty()) {
            try {
                view?.setBackgroundColor(Color.parseColor(bgColor))
            } catch (e: IllegalArgumentException) {
                WebLogger.warn(TAG, "onSetWindow: bad colour $bgColor")
            }
        }
        applyWindow()
    }

    private fun applyWindow() {
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.BOTTOM)
        // With no height requested, the dialog uses half the screen, so a 2000 px screen gives
        // 1000 px.
        val height = if (windowHeight > 0) windowHeight else resources.displayMetrics.heightPixels / 2
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }
}
