/*
 * Times named startup steps for the first card on a cold start and reports their durations once,
 * when that card starts playing. The recorder is chosen when the object initialises: it times
 * events only if the app opened on the home recommend tab; otherwise every call is ignored.
 * Callers bind the target video, then bracket steps with start and end calls or the inline
 * wrappers. `reportFirstCardPlay` closes the play timing, copies the durations, switches the
 * recorder to the no-op one so later events are dropped, and sends the map at the configured
 * sampling rate.
 */
package play.report

import android.os.SystemClock
import app.media.player.addPlayBeaconData
import app.tabs.TabState
import cn.zenrevik.tingshu.sv.component.service.home.HomeTab
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import com.tencent.component.utils.LogUtil
import config.wns.newCachedValue
import java.util.concurrent.ConcurrentHashMap

object FirstCardPlayReporter {

    private const val TAG = "ColdFirstCardPlayReport"

    private val firstCardSamplingRateConfig = newCachedValue("NumberConfig", "FirstCardPlayReportSamplingRate", 0.1)

    private val playReportSamplingRate: Double by firstCardSamplingRateConfig

    @Volatile
    internal var recorder: EventRecorder = with(TabState) {
        if (rootTab == RootTab.HOME && homeTab == HomeTab.RECOMMEND) {
            TimingEventRecorder()
        } else {
            NoOpEventRecorder
        }
    }

    // Events passing a video id are only recorded for this video.
    @Volatile
    private var targetVideoId: Long = 0

    fun bindTargetVideoId(videoId: Long) {
        // With the no-op recorder nothing is timed, so the target stays 0.
        if (recorder != NoOpEventRecorder) {
            targetVideoId = videoId
            LogUtil.g(TAG, "bindTargetVideoId: videoId=$videoId")
        }
    }

    fun startFirstCardEvent(eventName: String, videoId: Long? = null) {
        // Events without a video id always pass. With an id, they must match the bound target: if
        // the target is 42, an event for video 7 is dropped.
        if (videoId != null && videoId != targetVideoId) return

        recorder.startEvent(eventName)
    }

    fun endFirstCardEvent(eventName: String, videoId: Long? = null) {
        if (videoId != null && videoId != targetVideoId) return

        recorder.endEvent(eventName)
    }

    /** Times the first card's data request, [block], as a first-card event. */
    inline fun <T> reportRequestTime(block: () -> T): T {
        startFirstCardEvent(CardPlayEventName.REQUEST_TIME)
        // The `finally` block ends the event even if the block throws, so a failed request still
        // gets a duration.
        try {
            return block()
        } finally {
            endFirstCardEvent(CardPlayEventName.REQUEST_TIME)
        }
    }

    /** Times the first card's view inflation, [block], as the first-card event [eventName]. */
    inline fun <T> reportCreateViews(eventName: String, block: () -> T): T {
        startFirstCardEvent(eventName)
        try {
            return block()
        } finally {
            endFirstCardEvent(eventName)
        }
    }

    fun reportFirstCardPlay(data: BaseMediaReportData) {
        // After the first report the recorder is the no-op one, so later plays return here.
        if (recorder == NoOpEventRecorder) return
        endFirstCardEvent(CardPlayEventName.PLAY_TIME, data.videoId)
        // Copied into a mutable map because `addPlayBeaconData` adds entries to it before sending.
        val reportMap: MutableMap<String, String> = recorder.durations.toMutableMap()
        // The recorder is swapped before the key check, so an incomplete report still stops all
        // further timing.
        recorder = NoOpEventRecorder
        // This key is missing if play timing never started, or the play was for a video other than
        // the bound target; then nothing is sent.
        if (!reportMap.containsKey(CardPlayEventName.PLAY_TIME)) {
            LogUtil.l(TAG, "reportFirstCardPlay warring, not found key")
            return
        }

        LogUtil.g(TAG, "reportFirstCardPlay: map=$reportMap")

        data.addPlayBeaconData(reportMap)
        ReportService.getService().reportValue(
            "sv_cold_first_card_play_report",
            reportMap,
            playReportSamplingRate
        )
    }

    object CardPlayEventName {
        const val PLAY_TIME = "CF_PLAYER_PlayingTime"
        const val REQUEST_TIME = "CF_CNTR_RequestTime"
    }

    /**
     * The default members do nothing, and each read of `durations` gives a new empty map.
     */
    internal interface EventRecorder {

        fun startEvent(eventName: String) = Unit

        fun endEvent(eventName: String) = Unit

        val durations: Map<String, String>
            get() = mutableMapOf()

    }

    internal class TimingEventRecorder : EventRecorder {
        private val startTimes = ConcurrentHashMap<String, Long>()
        private val durationMap = ConcurrentHashMap<String, String>()

        override val durations: Map<String, String>
            get() = durationMap

        override fun startEvent(eventName: String) {
            // The first start wins, so repeated starts do not move the measured origin.
            if (!startTimes.containsKey(eventName)) {
                startTimes[eventName] = SystemClock.elapsedRealtime()
            } else {
                LogUtil.l(TAG, "Recorder[$eventName]-onStart, but it recorded")
            }
        }

        override fun endEvent(eventName: String) {
            // The first end wins, and an end with no start is logged and dropped. For example, a
            // start at 1000 ms and an end at 1350 ms store "350".
            if (!durationMap.containsKey(eventName)) {
                val startTs = startTimes[eventName]
                if (startTs == null) {
                    LogUtil.l(TAG, "Recorder[$eventName]-onEnd, but not found start-ts.")
                    return
                }
                // `elapsedRealtime` is monotonic, so wall-clock changes do not skew durations.
                val duration = SystemClock.elapsedRealtime() - startTs
                durationMap[eventName] = duration.toString()
                LogUtil.g(TAG, "Recorder[$eventName]-onEnd, time=$duration")
            } else {
                LogUtil.l(TAG, "Recorder[$eventName]-onEnd, but it recorded")
            }
        }
    }

    internal object NoOpEventRecorder : EventRecorder
}
