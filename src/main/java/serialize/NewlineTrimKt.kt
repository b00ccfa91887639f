/*
 * Drops a leading newline byte and the final byte by shifting the rest left; the returned array
 * keeps its original length.
 */
package serialize

/**
 * 首字节为换行符时,去掉首尾各一个字节
 */
internal fun ByteArray.trimNewlines(): ByteArray {
    val result = ByteArray(size)
    
    if (isEmpty()) return result
    
    // 如果第一个字节不是换行符(\n = 10),直接返回原数组
    if (this[0] != 10.toByte()) {
        return this
    }
    
    // 处理字节数组:去掉首尾各一个字节,结果数组长度不变
    var index = 0
    for (byte in this) {
        // For [10,65,66,10] the result is [65,66,0,0].
        if (index > 0 && index < size - 1) {
            result[index - 1] = byte
        }
        index++
    }
    
    return result
}
