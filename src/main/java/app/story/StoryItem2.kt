/*
 * Carries one story's id, title, cover, intro and tags between the serial reader and writer, each
 * field under a fixed tag from 0 to 4 that readFrom and encode must agree on. A field that reads
 * back null becomes an empty string or an empty list.
 */
package app.story

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter

/**
 * One story of the story home page's lists: the fields that the story square page shows.
 */
class StoryItem2 : PackableValue() {
    var id: String = ""

    var title: String = ""

    var cover: String = ""

    var intro: String = ""

    var tags: List<String> = emptyList()

    override fun readFrom(reader: ValueReader) {
        id = reader.readString(0, false) ?: ""
        title = reader.readString(1, false) ?: ""
        cover = reader.readString(2, false) ?: ""
        intro = reader.readString(3, false) ?: ""
        // defaultTags is the sample value readObject gets for tag 4, and a result that is not a
        // List gives an empty list.
        @Suppress("UNCHECKED_CAST")
        tags = reader.readObject(defaultTags, 4, false) as? List<String> ?: emptyList()
    }

    override fun encode(writer: ValueWriter) {
        writer.writeString(id, 0)
        writer.writeString(title, 1)
        writer.writeString(cover, 2)
        writer.writeString(intro, 3)
        writer.writeList(tags, 4)
    }

    override fun describe(): String = "com.tencent.story_homepage_webapp.StoryItem"

    override fun getParent(): PackableValue = StoryItem2()

    companion object {
        @JvmField
        val defaultTags = listOf("")
    }
}
