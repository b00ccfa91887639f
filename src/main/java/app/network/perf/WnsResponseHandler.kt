/*
 * Handles the reply to a story-list call: for an array reply, the proto map in slot 0 is decoded,
 * the entry under cmd is read into packable, and a timing report is scheduled. Every path,
 * including null, non-array and failure, ends in applyResponse. That step updates the page's
 * per-key hasMore and message, its story list, loading, pull-to-refresh, and empty or has-more
 * state.
 */
package app.network.perf

import app.page.HRBridgeModule
import app.serial.PackableValue
import app.serial.ValueReader
import app.evrivex.GetCategoryStoryListRsp
import clock.MonotonicClock
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.timer.setTimeout
import kotlin.jvm.internal.Ref
import result.Result2
import serialize.ProtoMapStore
import serialize.ProtoStore

internal class WnsResponseHandler(
    private val cmd: String,
    private val prefixCmd: String,
    private val cmdName: String,
    private val target: String,
    private val packable: PackableValue,
    private val bridge: HRBridgeModule,
    private val page: StorySquarePage,
    private val isRefresh: Boolean,
) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        // A null reply counts as a failed call with code 0.
        if (response == null) {
            applyResponse(Result2.error<GetCategoryStoryListRsp>(0, "wns call failed"))
            return
        }
        KLog.i(HRBridgeModule.getModuleName(), "result: $Result2")
        if (response is Array<*>) {
            response.forEach {
                KLog.i(HRBridgeModule.getModuleName(), "array class name: ${it?.let { it::class.simpleName }}, data: $it")
            }
            val startTime = MonotonicClock.nowMs()
            // Shared with the report task, so the task sees the decode time set below.
            val decodeCost = Ref.LongRef()
            val codec: ProtoStore = ProtoMapStore()
            // Array layout used here: 0 payload bytes, 1 code, 2 cost, 3 message, 4 server cost.
            val responseBytes = response[0] as ByteArray
            // 分支条件与布尔值比较，数值类型实际走 else 解析
            val code = when (val codeValue = response[1]) {
                (codeValue is Int) -> codeValue as Int
                (codeValue is Long) -> (codeValue as Long).toInt()
                else -> codeValue.toString().toIntOrNull() ?: -99908721
            }
            val cost = response.getOrNull(2) as? Int
            val msg = response.getOrNull(3)?.toString() ?: ""
            runCatching {
                /// 解码响应数据
                codec.load(responseBytes)
                /// 取出 cmd 对应的二进制数据
                val payload = codec[cmd]
                if (payload != null) {
                    packable.readFrom(ValueReader(payload))
                    // Time from startTime through decoding, e.g. 1000 to 1012 gives 12.
                    decodeCost.element = MonotonicClock.nowMs() - startTime
                    // Runs on a later tick via setTimeout 0, after decodeCost has been set.
                    setTimeout(0, NetworkPerfTask(response, bridge, decodeCost, cmd))
                    KLog.i(HRBridgeModule.getModuleName(), "code: $code, msg: $msg")
                    // A non-zero code still passes the decoded packable on, together with that
                    // code and message.
                    if (code == 0) {
                        applyResponse(Result2.success(packable))
                    } else {
                        applyResponse(Result2(packable, code, msg))
                    }
                } else {
                    // With no entry for cmd, the result is an error carrying the server code.
                    applyResponse(
                        Result2.error<GetCategoryStoryListRsp>(
                            code,
                            "array call failed, actualData is null, prefixCmd: $prefixCmd, cmd: $cmdName, target: $target"
                        )
                    )
                }
            }.onFailure {
                // Any exception from load, the lookup or readFrom ends up here.
                applyResponse(Result2.error<GetCategoryStoryListRsp>(-99908720, "array call failed $it"))
            }
        } else {
            applyResponse(Result2.error<GetCategoryStoryListRsp>(-99908720, "array call failed $response"))
        }
    }

    private fun applyResponse(
        result: Result2<*>,
    ) {
            val rsp = result.data
            // Only a success with data updates the page's state; anything else shows a toast.
            if (result.isSuccess && rsp != null) {
                rsp as GetCategoryStoryListRsp
                page.hasMoreByKey[page.pageKey()] = rsp.hasMore
                page.messageByKey[page.pageKey()] = rsp.message
                // When the call is not a refresh, the old list is cleared so the new items replace
                // it; on a refresh they are appended.
                if (!isRefresh) {
                    page.storyList.clear()
                }
                rsp.categoryStories.forEach {
                    page.storyList.add(page.toStoryItem(it.story))
                }
            } else {
                page.getBridgeModule().showToast(page.loadFailedMessage())
            }
            page.setLoading(false)

            page.kkRecyclerRef.view?.refreshRef?.view?.endRefresh()
            // A non-refresh load that returns no stories shows the empty state and keeps hasMore
            // true.
            if (!isRefresh && page.storyList.size <= 0) {
                page.setEmptyState(true)
                page.setHasMore(true)
            } else {
                // On failure rsp is null, so null is passed as hasMore.
                page.setHasMore((rsp as GetCategoryStoryListRsp?)?.hasMore)
            }
    }
}
