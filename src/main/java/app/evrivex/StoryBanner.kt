package app.evrivex

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter

/**
 * A banner of the story home page. No file reads its fields, so it carries none; the reader skips
 * whatever the banner holds.
 */
class StoryBanner : PackableValue() {
    override fun readFrom(reader: ValueReader) {}

    override fun encode(writer: ValueWriter) {}

    override fun describe(): String = "com.tencent.story_homepage_webapp.StoryBanner"

    override fun getParent(): PackableValue = StoryBanner()
}
