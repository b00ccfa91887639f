package com.norratra.ad.adapter.common.stat

import android.webkit.ValueCallback
import com.norratra.ad.report.core.data.model.VideoSeeInfo
import java.lang.ref.SoftReference

/**
 * One report event of an ad, handed by the host or an ad page to the ad's asset (onMadEvent),
 * which reports it by its action ("expose", "click", "nfb", ...): the expose type (1 strict,
 * else loose), duration and percent of an exposure, the video seen (its see-time info), the
 * feedback action of an "nfb" event, the action entity and click position, and the callback that
 * receives the report's answer.
 */
class MadReportEvent(
    val action: String,
    var cause: String? = null,
    var exposeType: Int? = null,
    var duration: Int? = null,
    var percent: Int? = null,
    var videoSeeInfo: VideoSeeInfo? = null,
    var feedbackAction: String? = null,
    var actionEntity: Int? = null,
    var clickPos: Int? = null,
    var rewardPass: String? = null,
    var needFilterSame: Boolean? = null,
    var report2Cello: Boolean? = null,
    var width: Int? = null,
    var height: Int? = null,
    var videoPosition: Int? = null,
    var tracking: Int? = null,
    var isEndCard: Int? = null,
    var needCheckInstalled: Boolean? = null,
    var rewardedValidity: Int? = null,
    var debug: Boolean? = null,
) {
    var sceneId: String? = null

    var completionExt: Map<String, String>? = null

    var extraMsg: String? = null

    var noForward: Int? = null

    var retCallBack: SoftReference<out ValueCallback<*>?>? = null
}
