/*
 * Turns an integer return code into a short description: 0 gives "OK", and each listed negative
 * code gives its own message.
 */
package com.norratra.ad.internal.api

/**
 * 返回的状态码
 */
object AdRetCode {

    /**
     * 错误状态码对应的描述
     */
    fun getMsg(code: Int): String {
        // Codes are matched exactly, so any value not listed, positive ones included, falls
        // through to "UnKnown".
        return when (code) {
            0 -> "OK"
            -100 -> "解析请求失败"
            -200 -> "检索广告失败"
            -201 -> "解析广告检索结果失败"
            -300 -> "广告填充失败"
            -401 -> "广告位id不支持"
            -402 -> "vip跳过"
            -400 -> "广告跳过"
            -403 -> "版本号过滤"
            -404 -> "无法识别的版本号"
            -405 -> "invalid playlist"
            -406 -> "频率限制"
            -407 -> "渠道不支持"
            -408 -> "负反馈过滤"
            else -> "UnKnown"
        }
    }
}
