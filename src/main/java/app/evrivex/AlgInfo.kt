package app.evrivex

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter

/**
 * 算法信息结构，由 4 个字符串字段组成。
 */
class AlgInfo : PackableValue() {
    /** 第 1 个字符串字段（标签 0）；读到 null 时为空串。 */
    var firstString: String = ""

    /** 第 2 个字符串字段（标签 1）；读到 null 时为空串。 */
    var secondString: String = ""

    /** 第 3 个字符串字段（标签 2）；读到 null 时为空串。 */
    var thirdString: String = ""

    /** 第 4 个字符串字段（标签 3）；读到 null 时为空串。 */
    var fourthString: String = ""

    override fun readFrom(reader: ValueReader) {
        // A null read becomes an empty string, which keeps every field non-null.
        firstString = reader.readString(0, false) ?: ""
        secondString = reader.readString(1, false) ?: ""
        thirdString = reader.readString(2, false) ?: ""
        fourthString = reader.readString(3, false) ?: ""
    }

    override fun encode(writer: ValueWriter) {
        // Tags 0–3 must match readFrom, and changing either side alone breaks round-tripping.
        writer.writeString(firstString, 0)
        writer.writeString(secondString, 1)
        writer.writeString(thirdString, 2)
        writer.writeString(fourthString, 3)
    }

    override fun describe(): String {
        return "com.tencent.story_homepage_webapp.AlgInfo"
    }

    /**
     * This returns a fresh blank AlgInfo, not this instance.
     */
    override fun getParent(): PackableValue = AlgInfo()

    companion object
}
