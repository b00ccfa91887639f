/*
 * Wraps one StoryItemData at tag 0 as an entry of RankingListData's list; a null read keeps a
 * fresh empty StoryItemData, so storyData is never null.
 */
package protocol

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter
import storydata.StoryItemData

/** One entry of the story ranking: its story. */
class RankItemData : PackableValue() {
    var storyData = StoryItemData()

    override fun readFrom(unpacker: ValueReader) {
        storyData = unpacker.readValue(storyData, 0, false) as StoryItemData? ?: StoryItemData()
    }

    override fun encode(packer: ValueWriter) {
        packer.writeValue(storyData, 0)
    }

    override fun describe() = "RankItemData"
}
