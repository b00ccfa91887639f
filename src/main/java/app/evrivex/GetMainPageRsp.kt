/*
 * Holds the main-page response: banner and category lists, three strings, a more-pages flag and a
 * nested PageHeader, on tags 0 to 6. readFrom rebuilds every field, putting in empty lists, empty
 * strings or a new PageHeader when a read returns null or the wrong type. encode writes the same
 * tags back in the same order.
 */
package app.evrivex

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter

import kotlin.collections.emptyList
import kotlin.collections.listOf

/**
 * 首页响应对象。
 */
class GetMainPageRsp : PackableValue() {
    var banners: List<StoryBanner> = emptyList()

    var categories: List<CategoryItem> = emptyList()

    var title: String = ""

    var hasMore: Boolean = false

    var subtitle: String = ""

    var footer: String = ""

    /** 读不到时为新建的默认 [PageHeader]。 */
    var header: PageHeader = PageHeader()

    override fun readFrom(reader: ValueReader) {
        // The as? cast verifies only the List type. Element types of banners and categories are
        // not checked here.
        banners = reader.readObject(defaultBanners, 0, false) as? List<StoryBanner> ?: emptyList()
        categories = reader.readObject(defaultCategories, 1, false) as? List<CategoryItem> ?: emptyList()
        title = reader.readString(2, false) ?: ""
        hasMore = reader.readBoolean(hasMore, 3, false)
        subtitle = reader.readString(4, false) ?: ""
        footer = reader.readString(5, false) ?: ""
        header = reader.readValue(defaultHeader, 6, false) as? PageHeader ?: PageHeader()
    }

    override fun encode(writer: ValueWriter) {
        writer.writeObject(banners, 0)
        writer.writeObject(categories, 1)
        writer.writeString(title, 2)
        writer.writeBoolean(hasMore, 3)
        writer.writeString(subtitle, 4)
        writer.writeString(footer, 5)
        writer.writeValue(header, 6)
    }

    override fun describe(): String {
        return "com.tencent.story_homepage_webapp.GetMainPageRsp"
    }

    override fun getParent(): PackableValue = GetMainPageRsp()

    /**
     * These shared templates are passed to the reader for the two lists and the header; each list
     * holds one default element.
     */
    companion object {
        @JvmField
        val defaultBanners = listOf(StoryBanner())

        @JvmField
        val defaultCategories = listOf(CategoryItem())

        @JvmField
        val defaultHeader = PageHeader()
    }
}
