/*
 * Carries a category story list request as six tagged fields: two longs, three strings and an int
 * count. readFrom and encode both walk tags 0 through 5 in declaration order. Changing a tag on
 * only one side breaks decoding of the other.
 */
package app.evrivex

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter

/**
 * 分类故事列表请求对象。
 */
class GetCategoryStoryListReq : PackableValue() {
    var firstLong: Long = 0L

    var secondLong: Long = 0L

    var firstString: String = ""

    var secondString: String = ""

    var thirdString: String = ""

    var count: Int = 0

    override fun readFrom(reader: ValueReader) {
        firstLong = reader.readLong(firstLong, 0, false)
        secondLong = reader.readLong(secondLong, 1, false)
        // A null string from the reader becomes an empty string, so none of the three string
        // fields is ever null after a read.
        firstString = reader.readString(2, false) ?: ""
        secondString = reader.readString(3, false) ?: ""
        thirdString = reader.readString(4, false) ?: ""
        count = reader.readInt(count, 5, false)
    }

    override fun encode(writer: ValueWriter) {
        writer.writeLong(firstLong, 0)
        writer.writeLong(secondLong, 1)
        writer.writeString(firstString, 2)
        writer.writeString(secondString, 3)
        writer.writeString(thirdString, 4)
        writer.writeInt(count, 5)
    }

    override fun describe(): String {
        return "com.tencent.story_homepage_webapp.GetCategoryStoryListReq"
    }

    override fun getParent(): PackableValue = GetCategoryStoryListReq()

    companion object
}
