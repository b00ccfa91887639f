/*
 * Holds one category as an int type id and a title string, read from and written to tags 0 and 1.
 * readFrom and encode must keep matching tags, or values will not survive a round trip.
 */
package app.evrivex

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter

/**
 * 单条分类。
 */
class CategoryItem : PackableValue() {
    /** 分类类型 id。 */
    var typeId: Int = 0

    /** 分类名称。 */
    var title: String = ""

    override fun readFrom(reader: ValueReader) {
        // The current typeId is passed to readInt along with tag 0.
        typeId = reader.readInt(typeId, 0, false)
        title = reader.readString(1, false) ?: ""
    }

    override fun encode(writer: ValueWriter) {
        writer.writeInt(typeId, 0)
        writer.writeString(title, 1)
    }

    override fun describe(): String {
        return "com.tencent.story_homepage_webapp.CategoryItem"
    }

    override fun getParent(): PackableValue = CategoryItem()

    companion object
}
