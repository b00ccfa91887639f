/*
 * Limits an activity to three visible dialogs at a time. Visibility is tracked as a set of hash
 * codes, fed by SvDialog start and stop and by CountSource fragments, whose count LiveData is
 * observed between their start and stop callbacks. SvDialogs offered while three are showing wait
 * in a FIFO queue. Each time something is reported hidden, the head of the queue is shown on the
 * UI thread if a slot is free.
 */
package cn.zenrevik.tingshu.sv.common.dialog

import androidx.annotation.UiThread
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import cn.zenrevik.tingshu.sv.common.app.SvActivity
import com.tencent.component.utils.LogUtil
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import app.state.CountSource

class SvDialogDispatcher(val mHost: SvActivity) : FragmentManager.FragmentLifecycleCallbacks() {
    companion object {
        private const val TAG = "SvDialogDispatcher"

        private fun handlePageShow(page: Fragment, d: SvDialogDispatcher, count: Int?) {
            // Only a count of exactly 1 marks the page as showing; a DialogFragment's Dialog is
            // recorded in place of the fragment, the same key onFragmentStopped derives.
            if (count == 1) {
                val dialog = (page as? DialogFragment)?.dialog ?: page
                LogUtil.g(TAG, "onEvvivoDialogPage show, page=$page, dialog=$dialog")
                d.setShowingDialog(dialog, true)
            }
        }

        @UiThread
        private fun tryShowWaitingDialogOnUi(d: SvDialogDispatcher) = d.tryShowWaitingDialog()
    }

    //hash codes of showing dialogs and dialog pages
    private val showingDialogHashes = mutableSetOf<Int>()

    //count observers of started pages
    private val countObservers = mutableMapOf<Fragment, Observer<Int?>>()

    /**
     * Keys are hash codes, so re-adding a showing dialog changes nothing. Showing an SvDialog also
     * drops it from the queue, so a queued dialog that started is not shown a second time.
     */
    fun setShowingDialog(dialog: Any, isShowing: Boolean) {
        LogUtil.g(TAG, "setShowingDialog: dialog=$dialog, Hash=${dialog.hashCode()}, isShowing=$isShowing")
        if (isShowing) {
            showingDialogHashes.add(dialog.hashCode())
            (dialog as? SvDialog)?.let {
                waitingDialogs.remove(it)
            }
        } else {
            showingDialogHashes.remove(dialog.hashCode())
            // Hiding frees a slot, so one waiting dialog may be shown on the UI thread.
            mHost.runOnUiThread {
                tryShowWaitingDialogOnUi(this)
            }
        }
    }

    //pending dialogs
    private val waitingDialogs: Queue<SvDialog> = LinkedBlockingQueue()

    fun showOrQueueDialog(dialog: SvDialog): Boolean =
        if (canShowMoreDialogs()) {
            LogUtil.g(TAG, "showDialog ok: Hash=${dialog.hashCode()}")
            dialog.show()
            true
        } else {
            LogUtil.g(TAG, "showDialog add waiting: Hash=${dialog.hashCode()}")
            // Queued dialogs are shown later, in arrival order, by tryShowWaitingDialog.
            waitingDialogs.offer(dialog)
            false
        }

    @UiThread
    fun tryShowWaitingDialog() {
        val showingDialogCount = getShowingCount()
        LogUtil.g(TAG, "tryShowWaitingDialog: showingCount=$showingDialogCount, waitingCount=${getWaitingCount()}")
        // Shows at most one waiting dialog per call, and its onStart adds its hash. For example,
        // with 2 showing and 2 waiting, one is shown and the count becomes 3.
        if (showingDialogCount < 3) {
            waitingDialogs.poll()?.let {
                LogUtil.g(TAG, "tryShowWaitingDialog: dialog=$it")
                it.show()
            }
        }
    }

    //region FragmentLifecycleCallbacks
    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        super.onFragmentStarted(fm, f)
        if (f is CountSource) {
            val observer = Observer<Int?> { count -> handlePageShow(f, this, count) }
            // A restarted fragment replaces its previous observer, and the old one is removed
            // first so callbacks are not doubled.
            countObservers.put(f, observer)?.let { f.getCountLiveData().removeObserver(it) }
            f.getCountLiveData().observe(mHost, observer)
        }
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        super.onFragmentStopped(fm, f)
        if (f is CountSource) {
            countObservers.remove(f)?.let { f.getCountLiveData().removeObserver(it) }
            // Reported hidden only when the count is 1 at stop, the same condition under which
            // handlePageShow reported it shown.
            if (f.getCount() == 1) {
                val dialog = (f as? DialogFragment)?.dialog ?: f
                LogUtil.g(TAG, "onEvvivoDialogPage hide, page=$f, dialog=$dialog")
                setShowingDialog(dialog, false)
            }
        }
    }
    //endregion

    fun getShowingCount() = showingDialogHashes.size
    fun getWaitingCount() = waitingDialogs.size
    /**
     * The cap of three is the same limit tryShowWaitingDialog checks.
     */
    fun canShowMoreDialogs() = getShowingCount() < 3
    fun hasShowingDialog() = showingDialogHashes.isNotEmpty()
}
