package protocol

import app.serial.ValueWriter

/** A page of a category's stories, from [pagingKey] and [offset] (an empty key: the first page). */
class CategoryStoryListRequest : StoryRequest() {
    var uid = 0L
    var pageSize = 0
    var pagingKey = ""
    var offset = 0L

    override fun encode(packer: ValueWriter) {
        packer.writeLong(uid, 0)
        packer.writeInt(pageSize, 1)
        packer.writeString(pagingKey, 2)
        packer.writeLong(offset, 3)
    }

    override fun describe() = "CategoryStoryListRequest"

    override fun newResult() = CategoryStoryListResult()
}
