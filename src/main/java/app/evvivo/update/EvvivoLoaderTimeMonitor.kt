/*
 * Times the stages of a load relative to the moment the monitor is created. Named stages run one
 * at a time through startEvent and endEvent, while show-data and first-frame marks are recorded
 * directly. Each finished LoaderTimingEvent is stored by name in a concurrent map, and getEvents
 * hands out a copy.
 */
package app.evvivo.update

import android.os.SystemClock
import evvivo.bridge.LoaderTimingEvent
import evvivo.loader.util.EvvivoLogger
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class EvvivoLoaderTimeMonitor {
    // Records show-data time, first-frame time and loader event timings
    companion object {
        const val TAG = "EvvivoLoaderTimeMonitor"
    }

    // Time when loading started
    private var startTime: Long = SystemClock.elapsedRealtime()

    var totalTime: Long = 0
        private set

    var currentEvent: LoaderTimingEvent? = null

    /**
     * Keyed by event name, so recording the same name twice replaces the earlier entry.
     */
    private var events = ConcurrentHashMap<String, LoaderTimingEvent>()

    var showDataRecorded = false
        private set

    fun recordShowDataTime(jsVersion: String, isCodeCache: Boolean = false) {
        showDataRecorded = true
        LoaderTimingEvent("showDataTime", jsVersion, isCodeCache, startTime).let {
            it.finish()
            events["showDataTime"] = it
        }
    }

    fun endEvent(event: String) {
        if (event != currentEvent?.eventName) {
            EvvivoLogger.error(TAG, "not equal event name!! current event = ${currentEvent?.eventName}, event = $event")
        }
        // currentEvent is not cleared here, so the next startEvent finishes it and stores it again
        // under the same key.
        currentEvent?.let {
            it.finish()
            events[it.eventName] = it
        }
        // Updated only here, as elapsed time since construction, and it stays zero until the first
        // endEvent.
        totalTime = SystemClock.elapsedRealtime() - startTime
    }

    fun recordFirstFrameTime(jsVersion: String, isCodeCache: Boolean = false) {
        LoaderTimingEvent("firstFrameTime", jsVersion, isCodeCache, startTime).let {
            it.finish()
            events["firstFrameTime"] = it
        }
    }

    fun getEvents(): HashMap<String, LoaderTimingEvent> {
        val returnEvents = HashMap<String, LoaderTimingEvent>()
        events.forEach { (key, value) ->
            returnEvents[key] = value
        }
        return returnEvents
    }

    fun startEvent(event: String, jsVersion: String = "", isCodeCache: Boolean = false) {
        currentEvent?.let {
            it.finish()
            events[it.eventName] = it
        }
        currentEvent = LoaderTimingEvent(event, jsVersion, isCodeCache)
    }

    override fun toString(): String {
        return "EvvivoLoaderTimeMonitor(" +
                "mTotalTime=$totalTime, " +
                "mCurrentEvent=$currentEvent, " +
                "mEvents=$events)"
    }

}
