/*
 * Enforces a cap on ad exposures per position and user, stored in PreConnectKvStore under keys
 * built from posId and guid. updateExpoConfig saves the cap and a daily reset offset taken from
 * the first position in a response. canExpo first calls clearIfExpired, which resets the stored
 * count to zero once the current time passes the day start plus that offset, then compares the
 * count with the cap. A cap of zero or an empty posId or guid means no limit.
 */
package com.norratra.ad.init.freq

import android.text.TextUtils
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.util.Calendar
import java.util.Date

object FreqExpoManager {
    private val store = PreConnectKvStore()

    /**
     * Local time zone. Returns 0 on failure.
     */
    fun getDayStartMillis(timestamp: Long): Long {
        // Truncates to local midnight of the same calendar day using the default time zone, so
        // results depend on the device zone setting.
        return try {
            val calendar = Calendar.getInstance()
            calendar.time = Date(timestamp)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.timeInMillis
        } catch (e: Exception) {
            Logger2.errorWithThrowable("FreqExpoManager", "getDayZeroTime error", e)
            0
        }
    }


    fun updateExpoConfig(body: RspBody?) {
        // Only the first entry of rptMsgPosAdInfo is read; missing fields default to an empty
        // string or 0.
        val posId = body?.rptMsgPosAdInfo?.getOrNull(0)?.posId?.toString() ?: ""
        val guid = body?.userInfo?.guid ?: ""
        val maxExpoTimes = body?.rptMsgPosAdInfo?.getOrNull(0)?.maxExpoCount ?: 0
        val cTime: Int = body?.rptMsgPosAdInfo?.getOrNull(0)?.expoCleanTime ?: 0

        val msg: String;

        //有一个参为空就走不限制逻辑
        if (TextUtils.isEmpty(posId) || TextUtils.isEmpty(guid)) {
            // Nothing is written in this branch, so a cap saved earlier under the same key stays
            // in effect.
            msg = "update no expo limit"
        } else {
            val key = buildKey(posId, guid)
            store.putInt(key + "_maxExpoTimes", maxExpoTimes)
            // expoCleanTime is converted from seconds to milliseconds; for example 3600 becomes
            // 3,600,000, an offset of one hour after midnight.
            store.putLong(key + "_cleanExpoTime", cTime * 1000L)
            msg =
                "save expoConfig posId:${posId} max:${maxExpoTimes} cTime:${cTime} key:${key}"
        }
        Logger2.info("FreqExpoManager", msg)
    }


    /**
     * 判断是否能展示
     */
    fun canExpo(posId: String, guid: String): Boolean {
        // Empty ids allow exposure rather than block it.
        if (posId.isEmpty() || guid.isEmpty()) {
            Logger2.error("FreqExpoManager", "posId or guid is empty" + posId + "_" + guid)
            return true
        }

        var key = buildKey(posId, guid)
        val maxExpoTime = store.getMaxExpoTimes(key)
        if (maxExpoTime == 0) {
            //未设置限制默认可以展示
            Logger2.info("FreqExpoManager", "no expo limit")
            return true
        }

        // The reset runs before the count is read, so a window that has expired does not block
        // exposure.
        clearIfExpired(posId, guid)

        val localExpoTime = store.getLocalExpoTimes(key)
        // With a cap of 3, counts 0 to 2 allow exposure and a count of 3 blocks it.
        val canExpo = localExpoTime < maxExpoTime
        Logger2.info("FreqExpoManager", "can expo" + key + " localTime" + localExpoTime)
        if (!canExpo) {
            Logger2.info(
                "FreqExpoManager",
                "canExpo posId:${posId} guid:${guid} localExpoTime:${localExpoTime} maxExpoTime${maxExpoTime}"
            )
        }

        return canExpo
    }


    /**
     * 是否到清零时机，到了就清零
     */
    fun clearIfExpired(posId: String, guid: String): Boolean {
        var key = buildKey(posId, guid)
        var res = false
        var currentTimeNew = AdTimeUtils.getCurrentTime()

        // Earliest allowed reset is the day start of the saved localCleanTime plus the offset;
        // while that point is still in the future nothing is reset.
        val nextClerNeedTime =
            getDayStartMillis(store.getLong(key + "_localCleanTime", 0L)) + store.getCleanExpoTime(key)
        if (nextClerNeedTime > 0 && nextClerNeedTime > currentTimeNew) {
            //时间不够
            Logger2.info(
                "FreqExpoManager",
                "not next clean zone nextTimeNew:$nextClerNeedTime currentTime:${currentTimeNew}"
            )
            return false
        }

        //以当天0点加清零间隔作为清零时间点
        val nextTimeNew = getDayStartMillis(currentTimeNew) + store.getCleanExpoTime(key)
        // Example with a one-hour offset at 09:00: the reset point 01:00 today has passed, so the
        // count becomes 0 and localCleanTime is set to 01:00 tomorrow, which makes the next reset
        // due then. Before 01:00 nothing is reset.
        if (nextTimeNew < currentTimeNew) {
            store.putLong(key + "_localCleanTime", nextTimeNew + 1000L * 60 * 60 * 24)
            store.putInt(key + "_posIdExpoTimes", 0)
            res = true
        }
        if (res) {
            Logger2.info("FreqExpoManager", "clear posId:${posId} guid:${guid} res:${res}")
        }
        return res
    }

    /**
     * 获取本地已展示次数
     */
    fun getExpoCount(
        posId: String,
        guid: String,
    ): Int {
        // Returns 0 for empty ids; clearIfExpired is not applied here, so an expired count is
        // returned as stored.
        if (posId.isEmpty() || guid.isEmpty()) {
            Logger2.error("FreqExpoManager", "posId or guid is empty ")
            return 0
        }

        var key = buildKey(posId, guid)
        return store.getLocalExpoTimes(key)
    }

    /**
     * Joins with an underscore, so posId "12" and guid "ab" give "12_ab"; suffixes such as
     * "_maxExpoTimes" are appended to this key.
     */
    fun buildKey(
        posId: String,
        guid: String
    ): String {
        return posId + "_" + guid

    }
}
