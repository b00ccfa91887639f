/*
 * Builds a "show" PerformanceInfo on each invoke, reading the adapter's current posId and the
 * shared IntRef's resource type at that moment, so later changes to either are picked up.
 */
package com.norratra.ad.cache.base

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.adapter.common.RewardVideoAdapter
import kotlin.jvm.internal.Ref

/**
 * 广告性能监控埋点快速赋值工具
 *
 * @param owner 当前环境
 * @param resourceTypeRef 资源类型
 */
class ShowPerformanceInfoBuilder(
    private val resourceTypeRef: Ref.IntRef,
    private val owner: RewardVideoAdapter
) : Function0<PerformanceInfo> {
    override fun invoke(): PerformanceInfo {
        return PerformanceInfo("show").setPosId(owner.adInfo?.posId)
            .setResourceType(resourceTypeRef.element.toLong())
    }
}
