/*
 * Exception for a failed ad load, carrying an error code, message and optional protocol, sub and
 * extra codes.
 */
package com.norratra.ad.adload

class AdLoadException(
    val errorCode: Int,
    val errorMsg: String,
    val reqProtocol: Long? = 0,
    val subCode: Int? = null,
    val extraCode: Int? = 0,
) : Exception(errorMsg) {
    /**
     * The string omits extraCode.
     */
    override fun toString(): String {
        return "AdLoadException(errorCode=$errorCode, errorMsg='$errorMsg', reqProtocol=$reqProtocol, subCode=$subCode)"
    }
}
