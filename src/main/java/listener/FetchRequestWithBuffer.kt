/*
 * Holds a command, its payload and a mutable request number, stamped with creation time.
 */
package listener

data class FetchRequestWithBuffer(
    val cmd: String, val data: ByteArray,
    var requestInt: Int, val startTime: Long = System.currentTimeMillis()
) {
}
