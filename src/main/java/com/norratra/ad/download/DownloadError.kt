package com.norratra.ad.download

/**
 * Why a download of the SDK failed: an error code (0 when none is known) and its message.
 */
class DownloadError @JvmOverloads constructor(
    val code: Int = 0,
    override val message: String? = null,
    override val cause: Throwable? = null
) : Exception(message, cause)
