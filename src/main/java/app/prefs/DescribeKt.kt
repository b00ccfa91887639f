package app.prefs

import com.qq.taf.jce.JceStruct

/**
 * @usage: 获取 JCE 结构体的字段描述（日志用）: its display form, "null" for none.
 */
fun JceStruct?.describe(): String {
    if (this == null) return "null"
    val builder = StringBuilder()
    display(builder, 0)
    return builder.toString()
}
