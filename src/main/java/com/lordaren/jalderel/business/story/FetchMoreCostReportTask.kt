/*
 * Sends a network performance report for a recommend-feed fetch with the trace id, decode cost and
 * command.
 */
package com.lordaren.jalderel.business.story

import com.lordaren.jalderel.base.BridgeModule
import kotlin.jvm.internal.Ref

/**
 * 拉取推荐Feed请求耗时上报
 */
internal class FetchMoreCostReportTask(
    private val result: Any,
    private val module: BridgeModule,
    private val decodeCost: Ref.LongRef,
    private val realCmd: String
) : () -> Unit {

    override fun invoke() {
        val list = result as Array<*>
        // Trace id is read from index 4; a missing, null or non-numeric entry gives 0, so "123"
        // gives 123L.
        val traceId = list.getOrNull(4)?.toString()?.toLongOrNull() ?: 0L
        module.reportDT(
            event = "jalderel_performance_network",
            StorySquarePageFetchMoreRecommendDataReportCallback(traceId, decodeCost, realCmd)
        )
    }
}
