package app.fetch

/**
 * The answer to a command request sent for an evvivo page: the result code and message, the
 * response bytes (null on failure), the request bytes, and the extra arguments the request was
 * made with.
 */
interface FetchListener {
    fun onResult(resultCode: Int, resultMsg: String?, response: ByteArray?, extra: ByteArray?, obj: Any?)
}
