package com.norratra.ad.ams.exposure

import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.tmead.core.madmodel.AdInfo

class ExposeDeduplicator {

    val exposed = HashSet<String>()

    fun isExposed(ad: AdInfo, exposeType: ExposeType, extra: Int?): Boolean {
        synchronized(exposed) {
            return exposed.contains(buildExposeKey(ad, exposeType, extra))
        }
    }

    fun buildExposeKey(ad: AdInfo, exposeType: ExposeType, extra: Int?): String {
        val ticket = ad.report?.ticket
        // Without a ticket, the answer's seq (respSeq) is used; e.g. ticket t1, type 2, extra null gives t1_2_0, the
        // same key as extra 0.
        val id = if (ticket.isNullOrEmpty()) ad.respSeq else ticket
        val type = exposeType.value
        val exp = extra ?: 0
        return "${id}_${type}_${exp}"
    }

    fun tryMarkExposed(ad: AdInfo, exposeType: ExposeType, extra: Int?): Boolean {
        // Check and add share one lock, so concurrent callers for one key get false exactly once.
        synchronized(exposed) {
            return if (exposed.contains(buildExposeKey(ad, exposeType, extra))) {
                true
            } else {
                exposed.add(buildExposeKey(ad, exposeType, extra))
                false
            }
        }
    }
}
