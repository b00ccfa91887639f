package com.lordaren.lib_elbetix_core.report

/**
 * Only containHashCode takes part in equals, hashCode and toString; the timing fields below are
 * body properties and are left out.
 */
data class LoadPageData(
    val containHashCode: Int,
) {
    var containId: String = "" // 容器id

    /**
     * Zero means the stage was not recorded; the other stamps come from
     * SystemClock.elapsedRealtime.
     */
    var beginTime: Long = 0 // 容器打点开始时间
    var endTime: Long = 0 // 容器打点结束时间
    var pageLoadErr: Boolean = false // 单个页面 加载是否出错
    var pageErrCode = 0 //加载错误码
    var pageUrl = "" // 当前页面的url

    //页面加载过程点
    var fragmentOnCreateTime: Long = 0 //fragment onCreate
    var fragmentOnViewCreateTime: Long = 0 //fragment onViewCreate
    var containInitStartTime: Long = 0 //容器初始化开始时间
    var containInitEndTime: Long = 0 //容器初始化结束时间
    var containEngineStartLoadTime: Long = 0 //容器开始加载
    var pageStartedTime: Long = 0 //容器pageStart
    var pageFinishedTime: Long = 0 //容器pageFinished
}
