package com.norratra.ad.download

/**
 * Why a download of the SDK failed: an error code (0 when none is known; the HTTP status, or -1
 * when the transfer itself broke), its message, and a sub code telling where it broke.
 */
class DownloadError @JvmOverloads constructor(
    val code: Int = 0,
    override val message: String? = null,
    override val cause: Throwable? = null,
    val subCode: Int = 0
) : Exception(message, cause) {

    companion object {
        /** The server answered with a status other than 200/206. */
        const val SUB_CODE_HTTP = 1001
        /** Reading the body or writing the file failed. */
        const val SUB_CODE_IO = 1002
    }
}
