package com.norratra.ad.ams.exposure

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.landing.AdActionListener
import com.norratra.ad.landing.LandingPageRecordUtil
import com.norratra.ad.log.Logger2
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.qq.e.tg.tangram.action.TangramAdActionParams.ClickCallback
import com.qq.e.tg.tangram.action.TangramClickResult
import java.lang.ref.WeakReference

/**
 * The SDK's action on an ad click: it opens what the ad's landing page info names, first the app
 * link (universal link, then the customized invoke url) when an installed app takes it, else the
 * landing page url in the host's ad web page (TmeAdsCore.webViewPageProxy). The answer is the
 * landing page type that LandingPageRecordUtil keeps: 1 the ad's web page, 4 another app, 0
 * nothing opened.
 */
object AdActionHandler {

    private const val TAG = "AdActionHandler"

    const val LANDING_PAGE_NONE = 0
    const val LANDING_PAGE_WEB = 1
    const val LANDING_PAGE_APP = 4

    /**
     * Opens the ad's landing page for a click. With needReport the click is reported here (MAD
     * click, with the click's cause, entity, position and type and the page type); rewardInfo
     * (LandingPageRecordUtil.wrapClickCallback) learns whether a page opened, with its type;
     * jumpListener hears the user leave for the page and come back (LandingPageRecordUtil). An
     * app link opens only on the user's own click and not for a backup url (the landing page
     * url then); the click's page options go to the web page (its extInfo). A click on a splash
     * linked with the play page (isPlayPageLinked) opens no page and is only reported, as does a
     * click that the host processes itself (clickIsProcessed). A VL view's click (VLSplashViewManager)
     * also hands its area control, dialog skip, feeds index, member level and time to the web page.
     */
    fun handleClick(
        context: Context,
        adInfo: AdInfo,
        needReport: Boolean = true,
        rewardInfo: WeakReference<ClickCallback>? = null,
        needAnimation: String? = null,
        jumpListener: AdActionListener? = null,
        clickPos: Int? = null,
        actionType: Int? = null,
        actionCause: String? = null,
        actionEntity: Int? = null,
        extraMsg: String? = null,
        fromUserClick: Boolean = true,
        isBackupUrl: Boolean = false,
        skipIntercept: Int? = null,
        detailPageMute: Boolean? = null,
        landingVideoTop: Boolean? = null,
        clickSource: Int? = null,
        isTimeLineClick: Boolean = false,
        isMediaClick: Boolean = false,
        isPlayPageLinked: Boolean = false,
        areaControl: Boolean? = null,
        canSkipDialog: Boolean? = null,
        fromVl: Boolean = false,
        feedsIndex: Int? = null,
        clickIsProcessed: Boolean = false,
        memberLevel: Long? = null,
        adTimestamp: Long? = null
    ): Int {
        val landingPage = adInfo.landingPage
        var type = LANDING_PAGE_NONE
        if (fromUserClick && !isBackupUrl && !isPlayPageLinked && !clickIsProcessed) {
            for (link in listOf(landingPage?.unviersalLink, landingPage?.customizedInvokeUrl)) {
                if (!link.isNullOrEmpty() && openApp(context, link)) {
                    type = LANDING_PAGE_APP
                    break
                }
            }
        }
        if (type == LANDING_PAGE_NONE && !isPlayPageLinked && !clickIsProcessed) {
            val url = landingPage?.landingPage
            if (!url.isNullOrEmpty()) {
                val extInfo = mapOf(
                    "ad_id" to adInfo.base?.cl,
                    "ad_trace_id" to adInfo.report?.ticket,
                    "need_animation" to needAnimation,
                    "extra_msg" to extraMsg,
                    "skip_intercept" to skipIntercept?.toString(),
                    "detail_page_mute" to detailPageMute?.toString(),
                    "landing_video_top" to landingVideoTop?.toString(),
                    "click_source" to clickSource?.toString(),
                    "timeline_click" to isTimeLineClick.toString(),
                    "media_click" to isMediaClick.toString(),
                    "area_control" to areaControl?.toString(),
                    "can_skip_dialog" to canSkipDialog?.toString(),
                    "from_vl" to fromVl.toString(),
                    "feeds_index" to feedsIndex?.toString(),
                    "member_level" to memberLevel?.toString(),
                    "ad_timestamp" to adTimestamp?.toString()
                )
                val proxy = TmeAdsCore.webViewPageProxy
                if (proxy != null && proxy.openAdWebUrl(url, extInfo)) {
                    type = LANDING_PAGE_WEB
                } else {
                    Logger2.warn(TAG, "handleClick, no web page took $url")
                }
            }
        }
        Logger2.info(TAG, "handleClick, ad:${adInfo.base?.cl}, landing page type:$type")
        if (jumpListener != null && type != LANDING_PAGE_NONE) {
            LandingPageRecordUtil.startJumpLandingPage(
                adInfo.reqSeq,
                jumpListener,
                adInfo.ui?.needShowRewardFinishAlert == 1,
                adInfo.ui?.rewardFinishAlertText,
                null
            )
        }
        if (needReport) {
            MadReportManager.reportClickAction(
                adInfo,
                action = actionCause,
                visible = actionEntity,
                fPos = clickPos,
                actionType = actionType,
                landingPageType = type.toString()
            )
        }
        rewardInfo?.get()?.let { callback ->
            if (type == LANDING_PAGE_NONE) {
                callback.onFail(TangramClickResult(type))
            } else {
                callback.onSuccess(TangramClickResult(type))
            }
        }
        return type
    }

    /** Starts the app that takes link; false when no installed app does or it can't start. */
    private fun openApp(context: Context, link: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val scheme = intent.data?.scheme
            val isWebLink = scheme.equals("http", true) || scheme.equals("https", true)
            if (isWebLink && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
            }
            if (intent.resolveActivity(context.packageManager) == null ||
                (isWebLink && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !hasNonBrowserApp(context, intent))
            ) {
                false
            } else {
                context.startActivity(intent)
                true
            }
        } catch (e: Throwable) {
            Logger2.errorWithThrowable(TAG, "openApp($link) error", e)
            false
        }
    }

    /** True when an app other than a browser takes the web link of intent. */
    private fun hasNonBrowserApp(context: Context, intent: Intent): Boolean {
        val pm = context.packageManager
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.fromParts(intent.data?.scheme, "", null))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val browsers = pm.queryIntentActivities(browserIntent, 0).map { it.activityInfo.packageName }.toSet()
        return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            .any { it.activityInfo.packageName !in browsers }
    }
}
