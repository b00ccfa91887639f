/*
 * Handles the bridge reply to the story square page's first recommend fetch. The reply array is
 * fed to a packet decoder, and the bytes taken for realCmd become rsp's payload. Timing is
 * reported, and handleResult rebuilds the page's tabs, paged list and rank items. Null, non-array
 * and throwing decode replies become failure results, and handleResult then ends loading and
 * updates the has-more state.
 */
package com.lordaren.jalderel.business.story

import bt.CallResult
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.timer.d
import com.lordaren.jalderel.base.BridgeModule
import kn.MainPageResult
import sk.BytesPayload
import sk.WnsResponse
import tk.DefaultPacketDecoder
import tk.PacketDecoder
import zi.MonotonicClock

/**
 * rsp is filled in place with the decoded payload before it is wrapped into the result; prefixCmd,
 * cmd and target appear only in a failure message.
 */
class StorySquarePageFetchFirstRecommendDataCallback(
    private val realCmd: String,
    private val prefixCmd: String,
    private val cmd: String,
    private val target: String,
    private val rsp: WnsResponse,
    private val module: BridgeModule,
    private val page: StorySquarePage,
) : Function1<Any?, Unit> {
    override fun invoke(raw: Any?) {
        if (raw == null) {
            handleResult(CallResult.failure(0, "wns call failed"))
            return
        }
        KLog.i(BridgeModule.Companion.tag(), "result: ${CallResult.Companion}")
        if (raw is Array<*>) {
            raw.forEach { KLog.i(BridgeModule.Companion.tag(), "array class name: ${it?.let { it::class.simpleName }}, data: $it") }
            val startTime = MonotonicClock.now()
            var decodeCost = 0L
            val decoder: PacketDecoder = DefaultPacketDecoder()
            // The reply layout is: element 0 holds the packet bytes, element 1 the code, element 2
            // an Int reported as wnsCost (0 when absent or not an Int), and element 3 the message.
            val data = raw[0] as ByteArray
            val codeValue = raw[1]
            // 条件与 codeValue 本身比较，常见的 Int/Long 都由字符串解析得到
            val code = when (codeValue) {
                codeValue is Int -> codeValue as Int
                codeValue is Long -> (codeValue as Long).toInt()
                else -> codeValue.toString().toIntOrNull() ?: -99908721
            }
            raw.getOrNull(2) as? Int
            // An absent message becomes an empty string.
            val msg = raw.getOrNull(3)?.toString() ?: ""
            // Exceptions thrown here, including any from handleResult, become a failure with code
            // -99908720.
            runCatching {
                decoder.feed(data)
                // A null take result turns into a failure that keeps the reply code and names the
                // commands.
                val byteArray = decoder.take(realCmd)
                if (byteArray != null) {
                    rsp.payload = BytesPayload(byteArray)
                    // decodeCost covers the time from startTime, through feeding and taking, up to
                    // here.
                    decodeCost = MonotonicClock.now() - startTime
                    d {
                        val wnsCost = ((raw.getOrNull(2) as? Int) ?: 0).toLong()
                        module.reportDT {
                            put("wnsCost", wnsCost)
                            put("decodeCost", decodeCost)
                            // For example, decodeCost 12 and wnsCost 80 give networkCost 92.
                            put("networkCost", decodeCost + wnsCost)
                            putString("networkType", "asyncByteCall")
                            putString("cmdName", realCmd)
                        }
                    }
                    KLog.i(BridgeModule.Companion.tag(), "code: $code, msg: $msg")
                    // Code 0 builds the result from the response; any other code wraps rsp with
                    // that code and msg.
                    if (code == 0) {
                        handleResult(CallResult.fromResponse(rsp))
                    } else {
                        handleResult(CallResult(rsp, code, msg))
                    }
                } else {
                    handleResult(
                        CallResult.failure(
                            code,
                            "array call failed, actualData is null, prefixCmd: $prefixCmd, cmd: $cmd, target: $target",
                        ),
                    )
                }
            }.onFailure { throwable ->
                handleResult(
                    CallResult.failure(
                        -99908720,
                        "array call failed ${throwable}",
                    ),
                )
            }
        } else {
            handleResult(
                CallResult.failure(
                    -99908720,
                    "array call failed ${raw}",
                ),
            )
        }
    }

    /**
     * A success with a value replaces the page's lists with the server data, while a failure shows
     * a toast and keeps the lists. Both paths then stop loading and set the has-more state.
     */
    private fun handleResult(result: CallResult<MainPageResult>) {
        val value = result.value
        if (result.isSuccess && value != null) {
            // These are stored under the current tab before the lists are cleared, so the first
            // fetch resets all tabs.
            page.hasMoreMap[page.currentTabKey] = value.hasMore
            page.pagingKeyMap[page.currentTabKey] = value.pagingKey
            page.pagedList.clear()
            page.rankItems.clear()
            page.tabKeys.clear()
            page.tabCostMap.clear()
            // 保证“全部”在首
            page.tabKeys.add(page.allTabKey)
            // 合并服务端 tab
            value.tabs.forEach {
                page.tabKeys.add(it.key)
                page.tabCostMap[it.key] = it.count.toLong()
            }

            // 把 feed 里的作品全部加入分页列表，到达榜单位置时插入更多入口和榜单前三
            val pagedList = page.pagedList
            // The more cell counts toward the size. With position 5 and 8 stories, the cell
            // follows the fifth story and the rest follow it. A position of 0, or one above the
            // story count, never matches, so no more cell is added.
            val total = value.rankInfo.position
            value.stories.forEach {
                pagedList.add(page.createStoryCell(it.data))
                if (pagedList.size == total) {
                    pagedList.add(page.createMoreCell())
                    // Fewer than three rank items takes as many as exist.
                    for (i in 0..<minOf(3, value.rankInfo.items.size)) {
                        page.rankItems.add(
                            page.createRankCell(
                                value.rankInfo.items[i],
                                i,
                            ),
                        )
                    }
                }
            }
        } else {
            page.bridgeModule.showToast(page.errorMessage)
        }
        page.setLoading(false)
        page.kkRecyclerRef.value?.getRefresh()?.value?.n1()
        // An empty list, from a failure or an empty feed, sets no-more.
        if (page.pagedList.size <= 0) {
            page.setNoMore(true)
            page.notifyHasMore(true)
        } else {
            // A failure passes null here.
            page.notifyHasMore(result.value?.hasMore)
        }
    }
}
