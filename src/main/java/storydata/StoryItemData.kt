/*
 * Holds one story's fields and reads and writes them in the app's tagged value format. readFrom
 * and encode use the same tags 0 to 4, so they must change together.
 */
package storydata

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter

/** One story as the story home page service sends it. */
class StoryItemData : PackableValue() {
    var storyId = ""
    var title = ""
    var cover = ""
    var author = ""
    var tags: List<String> = emptyList()

    override fun readFrom(unpacker: ValueReader) {
        // A missing or null string becomes empty, so these fields are never null after a read.
        storyId = unpacker.readString(0, false) ?: ""
        title = unpacker.readString(1, false) ?: ""
        cover = unpacker.readString(2, false) ?: ""
        author = unpacker.readString(3, false) ?: ""
        // The list is read as an untyped object and cast, and a missing tag-4 value becomes an
        // empty list.
        @Suppress("UNCHECKED_CAST")
        tags = unpacker.readObject(listOf(""), 4, false) as List<String>? ?: emptyList()
    }

    override fun encode(packer: ValueWriter) {
        packer.writeString(storyId, 0)
        packer.writeString(title, 1)
        packer.writeString(cover, 2)
        packer.writeString(author, 3)
        packer.writeList(tags, 4)
    }

    override fun describe() = "StoryItemData"
}
