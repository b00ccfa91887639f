/*
 * Asks for a further recommended feed page; the answer is read into RecommendStoryListResult,
 * whose FeedListData carries the paging key for the following request.
 */
package protocol

import app.serial.ValueWriter

/** The next page of recommended stories, from [pagingKey]. */
class RecommendStoryListRequest : StoryRequest() {
    var uid = 0L
    var pageSize = 0
    var pagingKey = ""

    override fun encode(packer: ValueWriter) {
        packer.writeLong(uid, 0)
        packer.writeInt(pageSize, 1)
        packer.writeString(pagingKey, 2)
    }

    override fun describe() = "RecommendStoryListRequest"

    override fun newResult() = RecommendStoryListResult()
}
