package com.norratra.ad.log

/**
 * 通用日志: the logger for events that belong to no single ad type.
 */
class CommonAdLogger : AdLogger() {
    override fun getLogTag() = "[Common]"
}
