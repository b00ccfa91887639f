/*
 * Carries one fetch through the command request: the command, its payload, the request id used to
 * find the promise, and a start time. The start time defaults to the moment of construction, and
 * the listener uses it to compute timings.
 */
package app.fetch

class FetchRequestWithBuffer(val cmd: String, val data: ByteArray, var requestInt: Int, val startTime: Long = System.currentTimeMillis()) {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FetchRequestWithBuffer) return false
        
        if (cmd != other.cmd) return false
        // Arrays are compared by reference
        if (data != other.data) return false
        if (requestInt != other.requestInt) return false
        if (startTime != other.startTime) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = cmd.hashCode()
        result = 31 * result + data.contentHashCode()
        result = 31 * result + requestInt
        result = 31 * result + startTime.hashCode()
        return result
    }

    override fun toString(): String {
        // contentToString prints the byte values themselves, for example [1, -1], rather than the
        // array's identity.
        return "FetchRequestWithBuffer(cmd=$cmd, data=${data.contentToString()}, requestInt=$requestInt, startTime=$startTime)"
    }
}
