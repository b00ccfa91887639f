package com.norratra.ad.reward.logic.toast

import android.view.View
import android.view.ViewGroup

/** Dismisses a reward toast: takes it off the view it was added to. */
class ToastRunnable(private val toast: View) : Runnable {
    override fun run() {
        (toast.parent as? ViewGroup)?.removeView(toast)
    }
}
