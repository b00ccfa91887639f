/*
 * Gives the uppercase hex of hashCode, so 255 becomes "FF"; null gives "0".
 */
package app.prefs

/**
 * @usage: 获取对象的HashCodeString描述
 */
fun Any?.hashCodeString(): String {
    return if (this == null)
        "0"
    else
        Integer.toHexString(this.hashCode()).uppercase()
}
