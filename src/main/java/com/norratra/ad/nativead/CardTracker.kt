package com.norratra.ad.nativead

import android.view.View
import com.norratra.ad.adapter.common.stat.MadReportEvent

/**
 * What a native ad's card (nativead.card.AdCardComponent) reports: a click on its view (tagged
 * 1000 for its button, 1 for the card) at a position ("endcard"), its exposure and show time (ms
 * of the total), the start and end of an end card's show, the end card shown, and MAD events.
 */
interface CardTracker {
    fun reportClick(view: View, position: String)

    fun reportExpose(position: String)

    fun reportShowTime(position: String, time: Int, totalTime: Int)

    fun beginEndcardShow()

    fun endEndcardShow()

    fun onEndcardShown(position: String)

    fun onMadEvent(event: MadReportEvent)
}
