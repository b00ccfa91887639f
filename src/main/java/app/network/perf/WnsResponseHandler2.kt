/*
 * Handles the reply of an array-protocol network call for a page. It loads the reply's byte
 * payload into a ProtoMapStore, reads the entry keyed by cmdName into the given packable, and
 * gives the page a Result2. Every path, success or failure, ends with the same page update:
 * updateItems with the page's own collections, clearing isLoading, calling onAttach on the
 * recycler's refresh view, and setting hasMore or emptyState. After a successful decode, the
 * decode time is measured and a performance report is handed to TaskDispatcher. The packable is
 * filled in place, so that same instance is what the success result carries.
 */
package app.network.perf

import app.page.HRBridgeModule
import app.serial.PackableValue
import app.serial.ValueReader
import app.evrivex.GetMainPageRsp
import com.tencent.kuikly.core.log.KLog
import kotlin.jvm.internal.Ref
import observer.ObserverStack
import result.Result2
import serialize.ProtoMapStore
import serialize.ProtoStore
import task.TaskDispatcher
import time.Clock

/**
 * WNS 响应处理器 —— array 协议模式
 *
 * 响应通过 array 解包，并从 byte 数组反序列化为 PackableValue
 */
class WnsResponseHandler2(
    private val cmdName: String,
    private val prefixCmd: String,
    private val cmd: String,
    private val target: String,
    private val packable: PackableValue,
    private val bridgeModule: HRBridgeModule,
    private val page: StorySquarePage,
) : (Any?) -> Unit {

    /**
     * A null reply counts as a failed call with code 0, and the page still gets an error result so
     * that its loading state ends.
     */
    override fun invoke(data: Any?) {
        if (data == null) {
            val result = Result2.error<PackableValue>(0, "wns call failed")
            page.updateItems(
                result = result,
                hasMoreRef = page.hasMoreByKey,
                titleRef = page.titleByKey,
                trackedItems = page.trackedItems,
                bannerItems = page.bannerItems,
                categoryKeys = page.categoryKeys,
                categoryTypeIdRef = page.categoryTypeIds,
            )
            page.isLoading = false
            page.kkRecyclerRef.value?.refreshRefAlias?.value?.onAttach()
            // If items are already shown, hasMore follows the response, and a result with no data
            // leaves hasMore null through the nullable cast. If there are no items, the page
            // switches to its empty state and keeps hasMore true.
            if (page.trackedItems.size > 0) {
                page.hasMore = (result.data as GetMainPageRsp?)?.hasMore
            } else {
                page.emptyState = true
                page.hasMore = true
                return
            }
            return
        }

        KLog.i(HRBridgeModule.TAG, "result: ${Result2}")

        // The array is read as follows: index 0 is the byte payload, 1 the result code, 3 the
        // message and 4 the network cost. Each element is logged first.
        if (data is Array<*>) {
            data.forEach {
                KLog.i(
                    HRBridgeModule.TAG,
                    "array class name: ${it?.let { v -> v::class.simpleName }}, data: $it"
                )
            }

            // Start time for decodeCost, so the measured span covers store.load and readFrom.
            val cost = Clock.currentTimeMillis()
            // The value is held in a LongRef so that the dispatched report block reads the value
            // set after decoding.
            val decodeCost = Ref.LongRef()

            val store: ProtoStore = ProtoMapStore()
            // This cast and the read of index 1 sit outside the try, so a short array or a payload
            // that is not a ByteArray throws out of invoke instead of reaching the catch.
            val payload = data[0] as ByteArray

            val rawCode = data[1]
            // 各分支条件是与 rawCode 本身做相等比较，数值通常落到 else 中解析
            val code = when (rawCode) {
                rawCode is Int -> rawCode as Int
                rawCode is Long -> (rawCode as Long).toInt()
                else -> rawCode.toString().toIntOrNull() ?: -99908721
            }
            val msg = data.getOrNull(3)?.toString() ?: ""
            try {
                store.load(payload)
                // Only the entry for cmdName is decoded. If it is absent, the error branch below
                // runs with the parsed code.
                val bytes = store[cmdName]
                if (bytes != null) {
                    val reader = ValueReader(bytes)
                    packable.readFrom(reader)
                    decodeCost.element = Clock.currentTimeMillis() - cost
                    // The report is handed to TaskDispatcher rather than built inline and sends
                    // the same fields as NetworkReportTask. For example, a network cost of 120 and
                    // a decode cost of 15 give a networkCost of 135.
                    TaskDispatcher.dispatch(ObserverStack.current, 0) {
                        val networkCost = data.getOrNull(4).toString().toLongOrNull() ?: 0L
                        bridgeModule.reportDT("jalderel_performance_network") {
                            put("wnsCost", networkCost)
                            put("decodeCost", decodeCost.element)
                            put("networkCost", decodeCost.element + networkCost)
                            put("networkType", "asyncByteCall")
                            put("cmdName", cmdName)
                        }
                    }
                    KLog.i(HRBridgeModule.TAG, "code: $code, msg: $msg")
                    // Code 0 gives a success result. Any other code still passes the decoded
                    // packable, together with the code and msg.
                    if (code == 0) {
                        val result = Result2.success(packable)
                        page.updateItems(
                            result = result,
                            hasMoreRef = page.hasMoreByKey,
                            titleRef = page.titleByKey,
                            trackedItems = page.trackedItems,
                            bannerItems = page.bannerItems,
                            categoryKeys = page.categoryKeys,
                            categoryTypeIdRef = page.categoryTypeIds,
                        )
                        page.isLoading = false
                        page.kkRecyclerRef.value?.refreshRefAlias?.value?.onAttach()
                        if (page.trackedItems.size > 0) {
                            page.hasMore = (result.data as GetMainPageRsp?)?.hasMore
                        } else {
                            page.emptyState = true
                            page.hasMore = true
                        }
                    } else {
                        val result = Result2<PackableValue>(packable, code, msg)
                        page.updateItems(
                            result = result,
                            hasMoreRef = page.hasMoreByKey,
                            titleRef = page.titleByKey,
                            trackedItems = page.trackedItems,
                            bannerItems = page.bannerItems,
                            categoryKeys = page.categoryKeys,
                            categoryTypeIdRef = page.categoryTypeIds,
                        )
                        page.isLoading = false
                        page.kkRecyclerRef.value?.refreshRefAlias?.value?.onAttach()
                        if (page.trackedItems.size > 0) {
                            page.hasMore = (result.data as GetMainPageRsp?)?.hasMore
                        } else {
                            page.emptyState = true
                            page.hasMore = true
                        }
                    }
                } else {
                    // Reached when the store has no entry for cmdName. The message includes
                    // prefixCmd, cmd and target.
                    val result = Result2.error<PackableValue>(
                        code,
                        "array call failed, actualData is null, prefixCmd: $prefixCmd, cmd: $cmd, target: $target"
                    )
                    page.updateItems(
                        result = result,
                        hasMoreRef = page.hasMoreByKey,
                        titleRef = page.titleByKey,
                        trackedItems = page.trackedItems,
                        bannerItems = page.bannerItems,
                        categoryKeys = page.categoryKeys,
                        categoryTypeIdRef = page.categoryTypeIds,
                    )
                    page.isLoading = false
                    page.kkRecyclerRef.value?.refreshRefAlias?.value?.onAttach()
                    if (page.trackedItems.size > 0) {
                        page.hasMore = (result.data as GetMainPageRsp?)?.hasMore
                    } else {
                        page.emptyState = true
                        page.hasMore = true
                    }
                }
            } catch (e: Throwable) {
                // Any Throwable thrown inside the try, including one from the page update, becomes
                // error code -99908720 with the exception text, and the page update then runs
                // again with that result.
                val result = Result2.error<PackableValue>(-99908720, "array call failed $e")
                page.updateItems(
                    result = result,
                    hasMoreRef = page.hasMoreByKey,
                    titleRef = page.titleByKey,
                    trackedItems = page.trackedItems,
                    bannerItems = page.bannerItems,
                    categoryKeys = page.categoryKeys,
                    categoryTypeIdRef = page.categoryTypeIds,
                )
                page.isLoading = false
                page.kkRecyclerRef.value?.refreshRefAlias?.value?.onAttach()
                if (page.trackedItems.size > 0) {
                    page.hasMore = (result.data as GetMainPageRsp?)?.hasMore
                } else {
                    page.emptyState = true
                    page.hasMore = true
                    return
                }
            }
        } else {
            // A reply that is neither null nor an array gets the same error code, with its own
            // text in the message.
            val result = Result2.error<PackableValue>(-99908720, "array call failed $data")
            page.updateItems(
                result = result,
                hasMoreRef = page.hasMoreByKey,
                titleRef = page.titleByKey,
                trackedItems = page.trackedItems,
                bannerItems = page.bannerItems,
                categoryKeys = page.categoryKeys,
                categoryTypeIdRef = page.categoryTypeIds,
            )
            page.isLoading = false
            page.kkRecyclerRef.value?.refreshRefAlias?.value?.onAttach()
            if (page.trackedItems.size > 0) {
                page.hasMore = (result.data as GetMainPageRsp?)?.hasMore
            } else {
                page.emptyState = true
                page.hasMore = true
                return
            }
            return
        }
    }
}
