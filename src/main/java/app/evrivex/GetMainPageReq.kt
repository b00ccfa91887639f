/*
 * Describes a main-page request as six tagged fields: two longs, two strings, an int count and a
 * boolean flag. readFrom mirrors encode tag for tag, 0 to 5, so the two must change together.
 */
package app.evrivex

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter

/**
 * 首页请求对象。
 */
class GetMainPageReq : PackableValue() {
    var firstLong: Long = 0L

    var firstString: String = ""

    var secondString: String = ""

    var count: Int = 0

    var secondLong: Long = 0L

    var flag: Boolean = false

    override fun readFrom(reader: ValueReader) {
        firstLong = reader.readLong(firstLong, 0, false)
        // A null read becomes an empty string, keeping both string fields non-null.
        firstString = reader.readString(1, false) ?: ""
        secondString = reader.readString(2, false) ?: ""
        count = reader.readInt(count, 3, false)
        // Tag 4 belongs to the second long, placed after the count on tag 3, so tags follow
        // declaration order rather than field type.
        secondLong = reader.readLong(secondLong, 4, false)
        flag = reader.readBoolean(flag, 5, false)
    }

    override fun encode(writer: ValueWriter) {
        writer.writeLong(firstLong, 0)
        writer.writeString(firstString, 1)
        writer.writeString(secondString, 2)
        writer.writeInt(count, 3)
        writer.writeLong(secondLong, 4)
        writer.writeBoolean(flag, 5)
    }

    override fun describe(): String {
        return "com.tencent.story_homepage_webapp.GetMainPageReq"
    }

    override fun getParent(): PackableValue = GetMainPageReq()

    companion object
}
