/*
 * Carries a failed request's error code, message and, for HTTP status errors, the response status
 * code.
 */
package com.norratra.ad.http

class HttpErrorException(
    val errorCode: Int,
    val errMessage: String = "",
    val responseCode: Int = 0,
    val extra: Long = 0L
) : Exception("errorCode: $errorCode errMsg: $errMessage") {
    override fun toString(): String {
        return "HttpErrorException(errCode=$errorCode, errMessage='$errMessage', responseCode=$responseCode)"
    }
}
