package app.evrivex

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter

/**
 * The story home page's header. No file reads its fields, so it carries none; the reader skips
 * whatever the header holds.
 */
class PageHeader : PackableValue() {
    override fun readFrom(reader: ValueReader) {}

    override fun encode(writer: ValueWriter) {}

    override fun describe(): String = "com.tencent.story_homepage_webapp.PageHeader"

    override fun getParent(): PackableValue = PageHeader()
}
