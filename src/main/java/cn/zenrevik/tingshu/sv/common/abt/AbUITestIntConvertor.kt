/*
 * Converts experiment string values to Int, returning -1 when parsing fails.
 */
package cn.zenrevik.tingshu.sv.common.abt

/**
 * 字符串转为Int类型的转换函数
 */
object AbUITestIntConvertor : (String) -> Int {
    override fun invoke(it: String): Int {
        return try {
            // For example, "7" gives 7 and "1.5" gives -1.
            it.toInt()
        } catch (e: NumberFormatException) {
            -1
        }
    }
}
