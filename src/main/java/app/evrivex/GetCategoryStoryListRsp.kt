/*
 * Holds one page of category stories together with a message, a more-pages flag and a cursor
 * string, on tags 0 to 3. readFrom replaces every field and falls back to an empty list or an
 * empty string whenever a read gives nothing usable.
 */
package app.evrivex

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter

import kotlin.collections.emptyList

/**
 * 分类故事列表响应对象。
 */
class GetCategoryStoryListRsp : PackableValue() {
    /** 分类故事列表；读不到列表时为空列表。 */
    var categoryStories: List<CategoryStoryItem> = emptyList()

    var message: String = ""

    var hasMore: Boolean = false

    var nextCursor: String = ""

    override fun readFrom(reader: ValueReader) {
        // as? checks only that the result is a List, not its element type. Any non-list result
        // becomes an empty list.
        categoryStories = reader.readObject(defaultStories, 0, false) as? List<CategoryStoryItem> ?: emptyList()
        message = reader.readString(1, false) ?: ""
        hasMore = reader.readBoolean(hasMore, 2, false)
        nextCursor = reader.readString(3, false) ?: ""
    }

    override fun encode(writer: ValueWriter) {
        writer.writeObject(categoryStories, 0)
        writer.writeString(message, 1)
        writer.writeBoolean(hasMore, 2)
        writer.writeString(nextCursor, 3)
    }

    override fun describe(): String {
        return "com.tencent.story_homepage_webapp.GetCategoryStoryListRsp"
    }

    override fun getParent(): PackableValue = GetCategoryStoryListRsp()

    companion object {
        @JvmField
        val defaultStories = listOf(CategoryStoryItem())
    }
}
