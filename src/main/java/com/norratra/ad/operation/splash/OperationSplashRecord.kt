package com.norratra.ad.operation.splash

import android.content.SharedPreferences
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.env.kv.KvStorageFactory

/**
 * The operation splash's record: how often the app launched with a splash fetch, how many
 * fetches and shows there were today (per priority), and the state of the current fetch.
 */
class OperationSplashRecord {

    private val store: SharedPreferences by lazy { KvStorageFactory.getSharedPreferences("tme_operation_splash_record") }

    /** Shows in this run of the app. */
    var mShowTimes = 0

    /** How long (s) the shown splash waits before it ends; 0 for the default. */
    var maxWaitTime = 0

    private var showType = SplashShowType.NO_AD
    private var lastUin = ""
    private var lastPosId = ""

    /** Whether the current fetch may still show its splash (not marked as no ad). */
    val canShowSplash: Boolean
        get() = showType != SplashShowType.NO_AD

    /** A fetch started: one more launch, one more request today. */
    fun record(recordTime: Long, uin: String, loginType: String, hotStart: Boolean, posId: String) {
        lastUin = uin
        lastPosId = posId
        showType = SplashShowType.AD_SHOW
        store.edit()
            .putInt(KEY_LAUNCH, getLaunchCount() + 1)
            .putString(KEY_REQ, "$recordTime|${getReqTimesInDay() + 1}")
            .apply()
    }

    /** A splash of the priority was shown: one more show today. */
    fun record(priority: PriorityType) {
        mShowTimes++
        val key = if (priority == PriorityType.PO) KEY_SHOW_P0 else KEY_SHOW_OTHER
        val now = AdTimeUtils.getCurrentTime()
        store.edit().putString(key, "$now|${todayCount(key) + 1}").apply()
    }

    fun updateShowType(type: SplashShowType) {
        showType = type
    }

    fun getLaunchCount(): Int = store.getInt(KEY_LAUNCH, 0)

    fun getReqTimesInDay(): Int = todayCount(KEY_REQ)

    /** Splashes shown today, of both priorities. */
    fun getShowCount(): Int = todayCount(KEY_SHOW_P0) + todayCount(KEY_SHOW_OTHER)

    fun getShowCount(priority: PriorityType): Int = todayCount(if (priority == PriorityType.PO) KEY_SHOW_P0 else KEY_SHOW_OTHER)

    /** The count stored as "timeMillis|count"; a record of another day counts 0. */
    private fun todayCount(key: String): Int {
        val parts = store.getString(key, "")?.split("|") ?: return 0
        if (parts.size != 2) return 0
        val time = parts[0].toLongOrNull() ?: return 0
        return if (AdTimeUtils.isSameDayOfMillis(time, AdTimeUtils.getCurrentTime())) parts[1].toIntOrNull() ?: 0 else 0
    }

    companion object {
        private const val KEY_LAUNCH = "launch_count"
        private const val KEY_REQ = "req_times_day"
        private const val KEY_SHOW_P0 = "show_times_p0"
        private const val KEY_SHOW_OTHER = "show_times_other"
    }
}
