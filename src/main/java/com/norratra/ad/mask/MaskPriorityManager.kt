/*
 * Counts how often the mask ad is shown per user per day. Each exposure's request sequence is
 * remembered in memory so the same request adds to the day's total at most once, and the total is
 * written to a lazily created store.
 */
package com.norratra.ad.mask

import android.annotation.SuppressLint
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.log.Logger2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Vector

/**
 *  大蒙层广告优先级
 */
internal object MaskPriorityManager {

    /**
     * The store is built on first access, and the lint suppression covers holding it in this
     * static object.
     */
    @delegate:SuppressLint("StaticFieldLeak")
    val stats: MaskPriorityStore by lazy { MaskPriorityStore() }

    /**
     * A synchronized list of request sequences already counted in this process.
     */
    val exposedReqSeqs = Vector<String>()

    // Counts each request sequence at most once towards today's exposure total
    fun recordMaskExpose(adAsset: TMENativeAdAsset) {
        // A missing reqSeq becomes empty and is not counted, and a non-String value throws
        // ClassCastException.
        val reqSeq = (adAsset.getExtra("reqSeq") ?: "") as String
        val log = if (reqSeq.isEmpty()) {
            "recordMaskExpose, reqSeq is empty"
        } else if (exposedReqSeqs.contains(reqSeq)) {
            "recordMaskExpose, reqSeq($reqSeq) already exposed"
        } else {
            exposedReqSeqs.add(reqSeq)
            val store = stats
            val count = stats.getExposeCount() + 1
            // The key joins the user id and today's date as yyyyMMdd, so each user gets a fresh
            // count every day.
            store.putInt(
                "mask_expose_time_" + TmeAdsCore.userId + "_" +
                        SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date()),
                count
            )
            "recordMaskExpose, \u8499\u5c42\u4eca\u65e5\u5df2\u66dd\u5149\u6b21\u6570\uff1a" + stats.getExposeCount()
        }
        Logger2.info("MaskPriorityManager", log)
    }

}
