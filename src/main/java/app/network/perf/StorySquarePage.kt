package app.network.perf

import app.page.BasePage
import app.page.HRBridgeModule
import app.serial.PackableValue
import app.serial.ValueReader
import clock.ElapsedClock
import com.tencent.kuikly.core.log.KLog
import feed.FeedResponse
import observer.ObserverStack
import result.Result2
import serialize.ProtoMapStore
import serialize.ProtoStore
import task.TaskRunner

class StorySquarePage : BasePage() {
    /**
     * Handles the reply to one request: an array of payload bytes, a code, then an optional
     * timestamp and message, applied to the page's current tab.
     */
    @Suppress("LongParameterList")
    private class WnsCallback(
        private val key: String,
        private val prefixCmd: String,
        private val cmd: String,
        private val target: String,
        private val packable: PackableValue,
        private val bridge: HRBridgeModule,
        private val page: StorySquarePage,
    ) : (Any?) -> Unit {
        override fun invoke(p1: Any?): Unit = onResult(p1)

        private fun onResult(o: Any?) {
            // A null reply is reported with code 0.
            if (o == null) {
                applyResult(
                    Result2.error(0, "wns call failed")
                )
                return
            }
            val logTag = HRBridgeModule.logTag()
            KLog.i(logTag, "result: ${Result2}")
            when (o) {
                is Array<*> -> {
                    o.forEach { item -> KLog.i(logTag, "array class name: ${item?.let { it::class.simpleName }}, data: $item") }
                    val start = ElapsedClock.now()
                    var netCost = 0L
                    val store: ProtoStore = ProtoMapStore()
                    val bytes = o[0] as ByteArray
                    // Each branch condition is compared with the value itself, so Int and Long codes end up parsed from text
                    val code = when (val v = o[1]) {
                        v is Int -> v as Int
                        v is Long -> (v as Long).toInt()
                        else -> v.toString().toIntOrNull() ?: -99908721
                    }
                    val timestamp = o.getOrNull(2) as? Int
                    // Message is empty when the array has no fourth element.
                    val msg = o.getOrNull(3)?.toString().orEmpty()
                    // applyResult runs inside this block, so an exception it throws also reaches
                    // onFailure and applyResult runs again with an error.
                    runCatching {
                        store.load(bytes)
                        // The payload is the entry under key in the decoded map; a missing entry
                        // becomes an error carrying the code.
                        val actualData = store[key]
                        if (actualData != null) {
                            packable.readFrom(ValueReader(actualData))
                            // Measured from before store.load, so it covers decoding as well as
                            // reading.
                            netCost = ElapsedClock.now() - start
                            NetworkReportTask(o, bridge, netCost, key).also {
                                TaskRunner.run(ObserverStack.instance.current(), 0, it)
                            }
                            KLog.i(logTag, "code: $code, msg: $msg")
                            // Only code 0 gives a plain value; other codes keep the decoded data
                            // plus code and message.
                            val result = if (code == 0) Result2.value(packable) else Result2(packable, code, msg)
                            applyResult(result)
                        } else {
                            applyResult(
                                Result2.error(
                                    code,
                                    "array call failed, actualData is null, prefixCmd: $prefixCmd, cmd: $cmd, target: $target"
                                )
                            )
                        }
                    }.onFailure { t ->
                        applyResult(
                            Result2.error(-99908720, "array call failed $t")
                        )
                    }
                }
                else -> {
                    applyResult(
                        Result2.error(-99908720, "array call failed $o")
                    )
                }
            }
        }

        // Stores the page state of the current tab on success, shows the failure otherwise
        private fun applyResult(result: Result2<PackableValue>) {
            // Success needs decoded data too; a successful result without data shows the failure
            // hint.
            if (result.isSuccess && result.data != null) {
                page.hasMoreByTab[page.currentTabKey] = (result.data as FeedResponse).hasMore
                page.cursorByTab[page.currentTabKey] = (result.data as FeedResponse).cursor
                // Entries are appended, so the list builds up over pages.
                for (entry in (result.data as FeedResponse).entries) {
                    page.feedItems.add(page.toFeedItem(entry.content))
                }
            } else {
                // Existing items stay on failure.
                page.feedListView().showLoadFailed(page.failedHint)
            }
            // Cleared on both paths so another load can start.
            page.isLoading = false
            // hasMore is null when there is no data.
            page.onLoadFinished((result.data as FeedResponse?)?.hasMore)
        }
    }

}
