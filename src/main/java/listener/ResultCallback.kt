package listener

interface ResultCallback {
    /**
     * buffer is null on failures; request carries the bytes that were sent.
     */
    fun onResult(retCode: Int, errorMsg: String?, buffer: ByteArray?, request: ByteArray?, extras: Any?)
}
