/*
 * Handles the raw result of a recommend-feed request by decoding the packet bytes for realCmd into
 * rsp and turning them into a CallResult for handleResult. handleResult then updates the page's
 * per-tab cursor, hasMore flag and story list, or shows a failure toast. A null result, a
 * non-array result, missing decoded data and exceptions in decoding each become failure results.
 * Decode time is measured and handed to FetchMoreCostReportTask.
 */
package com.lordaren.jalderel.business.story

import bt.CallResult
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.timer.d
import com.lordaren.jalderel.base.BridgeModule
import kn.RecommendStoryListResult
import sk.BytesPayload
import sk.WnsResponse
import tk.DefaultPacketDecoder
import tk.PacketDecoder
import zi.MonotonicClock
import kotlin.jvm.internal.Ref

/**
 * 拉取推荐Feed后的回调监听器
 * 包含请求耗时上报
 */
internal class FetchMoreRecommendCallback(
    private val realCmd: String,
    private val prefixCmd: String,
    private val cmd: String,
    private val target: String,
    private val rsp: WnsResponse,
    private val module: BridgeModule,
    private val page: StorySquarePage
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        // A null result means the call itself failed, and it is reported with code 0.
        if (result == null) {
            handleResult(CallResult.factory.failure(0, "wns call failed"))
            return
        }
        KLog.i(BridgeModule.LOG_TAG, "result: ${CallResult.factory}")
        if (result is Array<*>) {
            // 打印 array 里的内容
            for (item in result) {
                KLog.i(
                    BridgeModule.LOG_TAG,
                    "array class name: ${item?.let { item::class.simpleName }}, data: $item"
                )
            }
            // Timing starts just before decoding, so decodeCost covers load and extract only.
            val startTime = MonotonicClock.now()
            val decodeCost = Ref.LongRef()
            val decoder: PacketDecoder = DefaultPacketDecoder()
            // Index 0 must hold the packet bytes and index 1 the return code, and these reads sit
            // outside runCatching.
            val bytes = result[0] as ByteArray
            val codeValue = result[1]
            val code = when (codeValue) {
                codeValue is Int -> codeValue as Int
                codeValue is Long -> (codeValue as Long).toInt()
                else -> codeValue.toString().toIntOrNull() ?: -99908721
            }
            // The message at index 3 is optional, and an absent or null entry gives an empty
            // string.
            val msg = result.getOrNull(3)?.toString() ?: ""
            // Exceptions from decoding, parsing or handleResult inside this block become a failure
            // result.
            runCatching {
                decoder.load(bytes)
                decoder.extract(realCmd)?.let { data ->
                    rsp.setPayload(BytesPayload(data))
                    // This is set before the cost task is built, and the task shares this Ref, so
                    // the report carries the decode time.
                    decodeCost.element = MonotonicClock.now() - startTime
                    d { FetchMoreCostReportTask(result, module, decodeCost, realCmd).invoke() }
                    KLog.i(BridgeModule.LOG_TAG, "code: $code, msg: $msg")
                    // Code 0 parses rsp into a typed value, while any other code wraps rsp with
                    // that code and message.
                    handleResult(
                        if (code == 0) {
                            CallResult.factory.parse(rsp)
                        } else {
                            CallResult(rsp, code, msg)
                        }
                    )
                } ?: handleResult(
                    CallResult.factory.failure(
                        code,
                        "array call failed, actualData is null, prefixCmd: $prefixCmd, cmd: $cmd, target: $target"
                    )
                )
            }.exceptionOrNull()?.let { e ->
                handleResult(CallResult.factory.failure(-99908720, "array call failed $e"))
            }
        } else {
            // A non-array result is treated as a failed call.
            handleResult(CallResult.factory.failure(-99908720, "array call failed $result"))
        }
    }

    // 根据请求结果更新列表与分页状态，失败时弹出提示
    private fun handleResult(callbackResult: CallResult<*>) {
        // Success also needs a non-null value, which must be a RecommendStoryListResult or the
        // cast throws.
        if (callbackResult.isSuccess && callbackResult.value != null) {
            val data = callbackResult.value as RecommendStoryListResult
            // hasMore and cursor are stored under the current tab key, and new stories are
            // appended to the existing list.
            page.hasMoreMap[page.getTabKey()] = data.hasMore
            page.cursorMap[page.getTabKey()] = data.cursor
            data.items.forEach { story ->
                page.storyList.add(page.toStoryItem(story.id))
            }
        } else {
            page.bridgeModule.showToast(page.getFailureToast())
        }
        // Loading is cleared on both paths, and updateHasMore gets null when the value is missing
        // or of another type.
        page.setLoading(false)
        page.updateHasMore((callbackResult.value as? RecommendStoryListResult)?.hasMore)
    }
}
