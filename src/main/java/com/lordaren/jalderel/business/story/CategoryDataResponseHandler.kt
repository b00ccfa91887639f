/*
 * Handles the callback of one category list request, either a refresh or a load-more, and turns
 * its raw result into updates on the shared StorySquarePage. The callback value is either null, a
 * non-array value, or an array holding response bytes, a result code, a message and a timing
 * value. Those bytes are decoded for realCmd, stored as rsp's payload and then parsed into a
 * CategoryStoryListResult. Every path ends in the same block: on a result with success and data it
 * writes the page's hasMore and cursor maps and fills feeds, otherwise it shows a toast, then it
 * clears the refreshing state, calls into the recycler's refresh holder and updates hasMore.
 */
package com.lordaren.jalderel.business.story

import clock.MonotonicClock
import codec.DefaultPacketDecoder
import codec.PacketDecoder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.timer.d
import com.lordaren.jalderel.base.BridgeModule
import result.CallResult
import storyproto.CategoryStoryListResult
import wns.BytesPayload
import wns.WnsResponse

/**
 * CategoryDataResponseHandler
 *
 * 职责：处理分页接口回调数据（刷新/加载更多），并更新列表状态。
 * Role: Handle pagination response callbacks (refresh/load more) and update list state.
 */
internal class CategoryDataResponseHandler(
    private val realCmd: String,
    private val prefixCmd: String,
    private val cmd: String,
    private val target: String,
    private val rsp: WnsResponse,
    private val bridgeModule: BridgeModule,
    private val page: StorySquarePage,
    private val isLoadMore: Boolean,
) : (Any?) -> Unit {
    /**
     * The instance is itself a (Any?) -> Unit, so one handler is built per request with isLoadMore
     * fixed at construction.
     */
    override fun invoke(p1: Any?) {
        val result = p1
        // A null result is treated as a failed call and routed through an error CallResult built
        // with code 0 and a fixed message.
        if (result == null) {
            val error = CallResult.error<CategoryStoryListResult>(0, "wns call failed")
            // The same outcome block repeats on every path below: data is applied only when the
            // CallResult reports success and carries data, otherwise the page's toast message is
            // shown.
            if (error.isSuccess && error.data != null) {
                val data = error.data ?: return
                // Both maps are written under the one pagingKey so a later load-more reads a
                // hasMore flag and cursor that belong together.
                page.hasMoreMap[StorySquarePage.pagingKey(page)] = data.hasMore
                page.nextCursorMap[StorySquarePage.pagingKey(page)] = data.nextCursor
                if (isLoadMore.not()) {
                    // A refresh replaces the list, while a load-more keeps existing feeds and
                    // appends; each item becomes a feed through page.toFeedItem using only its
                    // itemId.
                    page.feeds.clear()
                }
                data.items.forEach { item ->
                    page.feeds.add(page.toFeedItem(item.itemId))
                }
            } else {
                page.bridgeModule.showToast(StorySquarePage.toastMessage(page))
            }
            // Refreshing is reset on success and failure alike, so the refresh state does not stay
            // set after an error.
            StorySquarePage.setRefreshing(page, false)
            // The safe-call chain skips this call when the recycler reference or its refresh
            // holder is not yet set.
            page.kkRecyclerRef.value?.refresh?.value?.n1()
            // After a refresh that left feeds empty, the page is marked no-more and hasMore is set
            // to true; in every other case hasMore follows the result, which passes null when the
            // result has no data. Example: a load-more returning hasMore=false passes false here.
            if (isLoadMore.not() && page.feeds.size <= 0) {
                StorySquarePage.setNoMore(page, true)
                StorySquarePage.updateHasMore(page, true)
            } else {
                StorySquarePage.updateHasMore(page, error.data?.hasMore)
            }
            return
        }
        KLog.i(BridgeModule.logTag, "result: $result")
        // An array result is expected to hold response bytes at index 0, a code at 1, and
        // optionally a second code at 2, a message at 3 and a network cost at 4.
        if (result is Array<*>) {
            val items = result
            items.forEach { KLog.i(BridgeModule.logTag, "array class name: ${it?.let { v -> v::class.simpleName }}, data: $it") }
            var decodeCost = 0L
            val startTime = MonotonicClock.nowMillis()
            val decoder: PacketDecoder = DefaultPacketDecoder()
            // Index 0 and index 1 are read before the try block, so a missing element or a
            // non-ByteArray at index 0 throws out of invoke instead of reaching the failure
            // handling below.
            val bytes = items[0] as ByteArray
            // The value itself is compared with the type-check result, so numeric codes usually take the string path
            val code = when (val v = items[1]) {
                (v is Int) -> v as Int
                (v is Long) -> (v as Long).toInt()
                else -> v.toString().toIntOrNull() ?: -99908721
            }
            val rspCode = items.getOrNull(2) as? Int
            // A missing or null message becomes an empty string, not the text null.
            val msg = items.getOrNull(3)?.toString().orEmpty()
            // Any throwable from decoding, parsing or the page updates inside the try is kept here
            // and handled after it, so an exception part-way through may follow page changes
            // already made.
            var failure: Throwable? = null
            try {
                // setBytes must run before decode, which reads the packet for realCmd; a null
                // decode result means no payload and goes to the error branch at the end of this
                // if.
                decoder.setBytes(bytes)
                val data = decoder.decode(realCmd)
                if (data != null) {
                    // The payload has to be stored on rsp before CallResult.parse, which reads the
                    // result from rsp.
                    rsp.setPayload(BytesPayload(data))
                    // startTime was taken before the decoder was created and the bytes cast, so
                    // decodeCost covers those steps as well as decode.
                    decodeCost = MonotonicClock.nowMillis() - startTime
                    d {
                        // A missing element at index 4 turns into the string null, which fails
                        // toLongOrNull and gives 0; for example a wnsCost of 120 and a decodeCost
                        // of 15 report a networkCost of 135.
                        val wnsCost = items.getOrNull(4).toString().toLongOrNull() ?: 0L
                        bridgeModule.reportDT("jalderel_performance_network") {
                            addNumber("wnsCost", wnsCost)
                            addNumber("decodeCost", decodeCost)
                            addNumber("networkCost", decodeCost + wnsCost)
                            addString("networkType", "asyncByteCall")
                            addString("cmdName", realCmd)
                        }
                    }
                    KLog.i(BridgeModule.logTag, "code: $code, msg: $msg")
                    // Code 0 parses the stored payload; any other code, including the fallback
                    // used when index 1 is not parsed as a number, builds a CallResult from rsp
                    // with that code and message.
                    if (code == 0) {
                        val parsed = CallResult.parse<CategoryStoryListResult>(rsp)
                        if (parsed.isSuccess && parsed.data != null) {
                            val data = parsed.data ?: return
                            page.hasMoreMap[StorySquarePage.pagingKey(page)] = data.hasMore
                            page.nextCursorMap[StorySquarePage.pagingKey(page)] = data.nextCursor
                            if (isLoadMore.not()) {
                                page.feeds.clear()
                            }
                            data.items.forEach { item ->
                                page.feeds.add(page.toFeedItem(item.itemId))
                            }
                        } else {
                            page.bridgeModule.showToast(StorySquarePage.toastMessage(page))
                        }
                        StorySquarePage.setRefreshing(page, false)
                        page.kkRecyclerRef.value?.refresh?.value?.n1()
                        if (isLoadMore.not() && page.feeds.size <= 0) {
                            StorySquarePage.setNoMore(page, true)
                            StorySquarePage.updateHasMore(page, true)
                        } else {
                            StorySquarePage.updateHasMore(page, parsed.data?.hasMore)
                        }
                    } else {
                        val error = CallResult<CategoryStoryListResult>(rsp, code, msg)
                        if (error.isSuccess && error.data != null) {
                            val data = error.data ?: return
                            page.hasMoreMap[StorySquarePage.pagingKey(page)] = data.hasMore
                            page.nextCursorMap[StorySquarePage.pagingKey(page)] = data.nextCursor
                            if (isLoadMore.not()) {
                                page.feeds.clear()
                            }
                            data.items.forEach { item ->
                                page.feeds.add(page.toFeedItem(item.itemId))
                            }
                        } else {
                            page.bridgeModule.showToast(StorySquarePage.toastMessage(page))
                        }
                        StorySquarePage.setRefreshing(page, false)
                        page.kkRecyclerRef.value?.refresh?.value?.n1()
                        if (isLoadMore.not() && page.feeds.size <= 0) {
                            StorySquarePage.setNoMore(page, true)
                            StorySquarePage.updateHasMore(page, true)
                        } else {
                            StorySquarePage.updateHasMore(page, error.data?.hasMore)
                        }
                    }
                } else {
                    // Decoding gave nothing, so the transport code is kept and the message names
                    // prefixCmd, cmd and target to identify the request.
                    val error = CallResult.error<CategoryStoryListResult>(
                        code,
                        "array call failed, actualData is null, prefixCmd: $prefixCmd, cmd: $cmd, target: $target",
                    )
                    if (error.isSuccess && error.data != null) {
                        val data = error.data ?: return
                        page.hasMoreMap[StorySquarePage.pagingKey(page)] = data.hasMore
                        page.nextCursorMap[StorySquarePage.pagingKey(page)] = data.nextCursor
                        if (isLoadMore.not()) {
                            page.feeds.clear()
                        }
                        data.items.forEach { item ->
                            page.feeds.add(page.toFeedItem(item.itemId))
                        }
                    } else {
                        page.bridgeModule.showToast(StorySquarePage.toastMessage(page))
                    }
                    StorySquarePage.setRefreshing(page, false)
                    page.kkRecyclerRef.value?.refresh?.value?.n1()
                    if (isLoadMore.not() && page.feeds.size <= 0) {
                        StorySquarePage.setNoMore(page, true)
                        StorySquarePage.updateHasMore(page, true)
                    } else {
                        StorySquarePage.updateHasMore(page, error.data?.hasMore)
                    }
                }
            } catch (e: Throwable) {
                failure = e
            }
            if (failure != null) {
                // The caught throwable's text is put into the message with a fixed error code,
                // then the shared outcome block runs.
                val error = CallResult.error<CategoryStoryListResult>(
                    -99908720,
                    "array call failed $failure",
                )
                if (error.isSuccess && error.data != null) {
                    val data = error.data ?: return
                    page.hasMoreMap[StorySquarePage.pagingKey(page)] = data.hasMore
                    page.nextCursorMap[StorySquarePage.pagingKey(page)] = data.nextCursor
                    if (isLoadMore.not()) {
                        page.feeds.clear()
                    }
                    data.items.forEach { item ->
                        page.feeds.add(page.toFeedItem(item.itemId))
                    }
                } else {
                    page.bridgeModule.showToast(StorySquarePage.toastMessage(page))
                }
                StorySquarePage.setRefreshing(page, false)
                page.kkRecyclerRef.value?.refresh?.value?.n1()
                if (isLoadMore.not() && page.feeds.size <= 0) {
                    StorySquarePage.setNoMore(page, true)
                    StorySquarePage.updateHasMore(page, true)
                } else {
                    StorySquarePage.updateHasMore(page, error.data?.hasMore)
                }
            }
        } else {
            // A non-null result that is not an array cannot be decoded, so it is reported as an
            // error whose message includes the value itself.
            val error = CallResult.error<CategoryStoryListResult>(
                -99908720,
                "array call failed $result",
            )
            if (error.isSuccess && error.data != null) {
                val data = error.data ?: return
                page.hasMoreMap[StorySquarePage.pagingKey(page)] = data.hasMore
                page.nextCursorMap[StorySquarePage.pagingKey(page)] = data.nextCursor
                if (isLoadMore.not()) {
                    page.feeds.clear()
                }
                data.items.forEach { item ->
                    page.feeds.add(page.toFeedItem(item.itemId))
                }
            } else {
                page.bridgeModule.showToast(StorySquarePage.toastMessage(page))
            }
            StorySquarePage.setRefreshing(page, false)
            page.kkRecyclerRef.value?.refresh?.value?.n1()
            if (isLoadMore.not() && page.feeds.size <= 0) {
                StorySquarePage.setNoMore(page, true)
                StorySquarePage.updateHasMore(page, true)
            } else {
                StorySquarePage.updateHasMore(page, error.data?.hasMore)
            }
        }
    }
}
