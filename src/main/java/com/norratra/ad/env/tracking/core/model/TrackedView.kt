package com.norratra.ad.env.tracking.core.model

import android.view.View
import java.lang.ref.WeakReference

/**
 * A view whose exposure is tracked for a tracking id (held weakly).
 */
class TrackedView(val trackingId: String, view: View?) {
    val viewRef = WeakReference(view)
}
