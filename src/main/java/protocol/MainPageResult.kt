/*
 * MainPageRequest's answer, in three nested layers: MainPageResult holds a MainPageData at tag 0,
 * which holds the ranking at tag 0 and the first feed page at tag 1, and RankingListData holds its
 * RankItemData list at tag 0. Every readFrom replaces a null read with an empty value, so no field
 * is ever left null.
 */
package protocol

import app.serial.PackableValue
import app.serial.ValueReader
import app.serial.ValueWriter

class MainPageResult : PackableValue() {
    var data = MainPageData()

    override fun readFrom(unpacker: ValueReader) {
        data = unpacker.readValue(data, 0, false) as MainPageData? ?: MainPageData()
    }

    override fun encode(packer: ValueWriter) {
        packer.writeValue(data, 0)
    }

    override fun describe() = "MainPageResult"
}

/** The story square's first page: the ranking and the first page of the recommended feed. */
class MainPageData : PackableValue() {
    var rankingListData = RankingListData()
    var feedListData = FeedListData()

    override fun readFrom(unpacker: ValueReader) {
        rankingListData = unpacker.readValue(rankingListData, 0, false) as RankingListData? ?: RankingListData()
        feedListData = unpacker.readValue(feedListData, 1, false) as FeedListData? ?: FeedListData()
    }

    override fun encode(packer: ValueWriter) {
        packer.writeValue(rankingListData, 0)
        packer.writeValue(feedListData, 1)
    }

    override fun describe() = "MainPageData"
}

class RankingListData : PackableValue() {
    var ranklist: List<RankItemData> = emptyList()

    override fun readFrom(unpacker: ValueReader) {
        // Type erasure keeps the list cast from being checked at run time, which is what this
        // suppression covers.
        @Suppress("UNCHECKED_CAST")
        ranklist = unpacker.readObject(listOf(RankItemData()), 0, false) as List<RankItemData>? ?: emptyList()
    }

    override fun encode(packer: ValueWriter) {
        packer.writeList(ranklist, 0)
    }

    override fun describe() = "RankingListData"
}
