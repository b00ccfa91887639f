/*
 * Holds an ad error's numeric code and message; the secondary constructor accepts the same pair in
 * reverse order.
 */
package com.norratra.ad.operation.external

/**
 * 错误信息
 */
data class AdError(val errorCode : Int, val errorMsg : String) {
    constructor(errorMsg: String, errorCode: Int) : this(errorCode, errorMsg)

    override fun toString() : String {
        return "AdError(errorCode=$errorCode, errorMsg='$errorMsg')"
    }
}
