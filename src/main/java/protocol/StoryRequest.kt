package protocol

import app.serial.PackableValue
import app.serial.ValueReader

/** A request to the story home page service; [newResult] makes the answer type that its reply is read into. */
abstract class StoryRequest : PackableValue() {
    abstract fun newResult(): PackableValue

    // Requests are only sent.
    override fun readFrom(unpacker: ValueReader) {}
}
