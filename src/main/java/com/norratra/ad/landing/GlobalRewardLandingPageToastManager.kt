/*
 * Shows a reward-finished toast or push once the user has stayed on an ad's landing page for a
 * given number of seconds. scheduleToast checks its inputs and stores the text and ad id in the
 * shared volatile fields. It then drops any pending message 1001 and posts a new one to a
 * main-looper handler, delayed by seeTime seconds. When the message fires, the handler reads the
 * fields at that moment, so only the latest schedule takes effect. It also adds the non-null ad id
 * to rewardedAds so that ad is not rewarded again.
 */
package com.norratra.ad.landing

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.norratra.ad.log.Logger2
import com.norratra.ad.init.TmeAdsCore

import java.util.Vector

object GlobalRewardLandingPageToastManager {

    private const val  TAG_NAME = "GlobalRewardLandingPageToastManager"

    @Volatile
    var toastText: String = ""

    @Volatile
    var currentAdId: String? = null

    /**
     * 已经提示过奖励的广告
     */
    val rewardedAds = Vector<String>()

    /**
     * Runs on the main thread. A null ad id is never recorded, so ads without an id can be toasted
     * more than once.
     */
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (1001 == msg.what) {
                val text = toastText
                val nowAdId = currentAdId
                if (nowAdId != null && rewardedAds.contains(nowAdId)) {
                    Logger2.warn(TAG_NAME, "toastOrPush fail, current ad already reached reward, $nowAdId")
                } else {
                    if (nowAdId != null) {
                        // The id is recorded before the proxy call, so a missing or throwing proxy
                        // still marks the ad as rewarded.
                        rewardedAds.add(nowAdId)
                    }
                    val push = TmeAdsCore.toastAndPushProxy
                    if (push != null) {
                        try {
                            push.pushOrToast(null, text, text, "", 1001,
                                1001, false, 1001)
                            Logger2.info(TAG_NAME, "toastOrPush success")
                        } catch (e: Throwable) {
                            Logger2.errorWithThrowable(TAG_NAME, "toastOrPush error", e)
                        }
                    } else {
                        Logger2.warn(TAG_NAME, "startToastOrPushTask fail, toastAndPushProxy is null")
                    }
                }
            }
        }
    }

    fun scheduleToast(adId:String?, needShowRewardFinishAlert:Boolean?, rewardFinishAlertText:String?, seeTime: Int?) {
        if (needShowRewardFinishAlert != true) {
            Logger2.warn(TAG_NAME, "fail, needShowRewardFinishAlert not true:${needShowRewardFinishAlert}")
            return
        }
        // seeTime is in seconds. For example, 15 gives a delay of 15 * 1000L = 15000 ms, and the
        // Long literal makes the product a Long rather than an Int.
        if (seeTime == null || seeTime <= 0) {
            Logger2.warn(TAG_NAME, "fail, seeTime invalid:${seeTime}")
            return
        }

        // A null or blank id skips this duplicate check but is still scheduled.
        if (adId != null && !adId.isBlank()) {
            if (rewardedAds.contains(adId)) {
                Logger2.warn(TAG_NAME, "fail, current ad already reached reward, $adId")
                return;
            }
        }

        val text = if (rewardFinishAlertText.isNullOrEmpty()) {
            Logger2.warn(TAG_NAME, "use default text")
            "\u4efb\u52a1\u5df2\u5b8c\u6210\uff0c\u53ef\u8fd4\u56de\u9886\u53d6\u5956\u52b1"
        } else {
            rewardFinishAlertText
        }

        handler.apply {
            // 取消旧的任务，然后重新延迟
            removeMessages(1001)
            toastText = text
            currentAdId = adId
            sendEmptyMessageDelayed(1001, seeTime * 1000L)
        }
    }
}
