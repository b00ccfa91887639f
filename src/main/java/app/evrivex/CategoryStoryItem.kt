/*
 * Wraps a single StoryItem2 under tag 0. readFrom falls back to a new StoryItem2 when the reader
 * returns null or a value of another type, so story is never null.
 */
package app.evrivex

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter
import app.story.StoryItem2

/**
 * 分类故事包装器。
 */
class CategoryStoryItem : PackableValue() {
    /** 分类下的故事数据。 */
    var story: StoryItem2 = StoryItem2()

    override fun readFrom(reader: ValueReader) {
        story = reader.readValue(defaultStory, 0, false) as? StoryItem2 ?: StoryItem2()
    }

    override fun describe(): String {
        return "com.tencent.story_homepage_webapp.CategoryStoryItem"
    }

    override fun getParent(): PackableValue = CategoryStoryItem()

    companion object {
        // One shared template handed to readValue by every instance of this class.
        @JvmField
        val defaultStory = StoryItem2()
    }

    override fun encode(writer: ValueWriter) {
        writer.writeValue(story, 0)
    }
}
