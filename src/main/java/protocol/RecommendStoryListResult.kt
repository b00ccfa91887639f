/*
 * RecommendStoryListRequest's answer: one FeedListData at tag 0; a null read falls back to an
 * empty page, so data stays non-null.
 */
package protocol

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter

class RecommendStoryListResult : PackableValue() {
    var data = FeedListData()

    override fun readFrom(unpacker: ValueReader) {
        data = unpacker.readValue(data, 0, false) as FeedListData? ?: FeedListData()
    }

    override fun encode(packer: ValueWriter) {
        packer.writeValue(data, 0)
    }

    override fun describe() = "RecommendStoryListResult"
}
