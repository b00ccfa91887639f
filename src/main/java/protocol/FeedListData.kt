package protocol

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter
import storydata.StoryItemData

/** One page of a story feed: its stories and where the next page starts (the paging key, the offset). */
class FeedListData : PackableValue() {
    var stories: List<StoryItemData> = emptyList()
    var pagingKey = ""
    var offset = 0L

    override fun readFrom(unpacker: ValueReader) {
        @Suppress("UNCHECKED_CAST")
        stories = unpacker.readObject(listOf(StoryItemData()), 0, false) as List<StoryItemData>? ?: emptyList()
        pagingKey = unpacker.readString(1, false) ?: ""
        offset = unpacker.readLong(offset, 2, false)
    }

    override fun encode(packer: ValueWriter) {
        packer.writeList(stories, 0)
        packer.writeString(pagingKey, 1)
        packer.writeLong(offset, 2)
    }

    override fun describe() = "FeedListData"
}
