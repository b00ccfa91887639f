package protocol

import app.serial.ValueWriter

/** The story square's first page: the ranking and the first recommended stories. */
class MainPageRequest : StoryRequest() {
    var uid = 0L
    var pageSize = 0

    override fun encode(packer: ValueWriter) {
        packer.writeLong(uid, 0)
        packer.writeInt(pageSize, 1)
    }

    override fun describe() = "MainPageRequest"

    override fun newResult() = MainPageResult()
}
