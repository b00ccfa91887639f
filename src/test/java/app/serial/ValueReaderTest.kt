/*
 * Writes values with ValueWriter, each under a numeric tag, and reads them back with ValueReader
 * from the written bytes. Item shows how a packable type writes its fields under tags 0 to 2 and
 * reads them back. The read calls take a default or a prototype value, the tag, and whether the
 * field is required. The tests read tags in rising order, skipping some. They check that a skipped
 * field does not move the next one, and that a missing one gives the default or null.
 */
package app.serial

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** What ValueWriter writes, ValueReader reads back, skipping fields it does not ask for. */
class ValueReaderTest {

    /**
     * Each field has its own tag, so a reader can pick fields out or pass over them.
     */
    class Item : PackableValue() {
        var id = 0L
        var name = ""
        var tags: List<String> = emptyList()

        override fun encode(packer: ValueWriter) {
            packer.writeLong(id, 0)
            packer.writeString(name, 1)
            packer.writeObject(tags, 2)
        }

        override fun readFrom(unpacker: ValueReader) {
            // The id is required. The current id is the default if the field is absent.
            id = unpacker.readLong(id, 0, true)
            name = unpacker.readString(1, false) ?: ""
            @Suppress("UNCHECKED_CAST")
            tags = unpacker.readObject(listOf(""), 2, false) as? List<String> ?: emptyList()
        }

        override fun describe() = "$id $name $tags"
    }

    private fun item(id: Long, name: String, vararg tags: String) =
        Item().apply { this.id = id; this.name = name; this.tags = tags.toList() }

    @Test
    fun readsBackNumbersStringsListsMapsAndNestedValues() {
        val long = "x".repeat(300)
        val writer = ValueWriter(4)
        // The first item's id, 5,000,000,000, is beyond the Int range. Its 300-character name is
        // the long string also used in the last test. The second item has an empty name and no
        // tags.
        writer.writeObject(listOf(item(5_000_000_000L, long, "a", "b"), item(0, "")), 0)
        writer.writeInt(-70000, 1)
        writer.writeMap(mapOf("k" to 1.5), 2)
        writer.writeBytes(byteArrayOf(1, 2, 3), 20)
        val reader = ValueReader(writer.buffer!!.toBytes())

        @Suppress("UNCHECKED_CAST")
        val items = reader.readObject(listOf(Item()), 0, true) as List<Item>
        assertEquals(listOf("5000000000 $long [a, b]", "0  []"), items.map { it.describe() })
        // -70000 is negative and outside the 16-bit range, so it checks that such an int comes
        // back unchanged.
        assertEquals(-70000, reader.readInt(0, 1, true))
        // A map prototype with a String key and a Double value lets the reader build the map under
        // tag 2.
        assertEquals(mapOf("k" to 1.5), reader.readObject(mapOf("" to 0.0), 2, false))
        // Tag 20 is read straight after tag 2, with no tags written between.
        assertArrayEquals(byteArrayOf(1, 2, 3), reader.readBytes(20, false))
    }

    @Test
    fun fieldsNotAskedForAreSkippedAndMissingOnesGiveTheDefault() {
        val writer = ValueWriter()
        writer.writeValue(item(7, "seven", "t"), 0)
        writer.writeString("skipped", 1)
        writer.writeBoolean(true, 3)
        val reader = ValueReader(writer.buffer!!.toBytes())

        // The nested Item under tag 0 is read with a fresh Item as its prototype.
        val read = reader.readValue(Item(), 0, true) as Item
        assertEquals("7 seven [t]", read.describe())
        // Tag 1 is passed over; tag 2 was never written.
        assertEquals(42L, reader.readLong(42L, 2, false))
        assertEquals(true, reader.readBoolean(false, 3, false))
        // Tag 4 was never written, so an optional string reads as null.
        assertNull(reader.readString(4, false))
    }

    @Test
    fun aLongStringAndAByteArrayPassedOverLeaveTheNextFieldInPlace() {
        val writer = ValueWriter()
        writer.writeString("x".repeat(300), 1)
        writer.writeBytes(byteArrayOf(1, 2, 3), 2)
        writer.writeInt(9, 3)
        val reader = ValueReader(writer.buffer!!.toBytes())

        // Tag 3 is read first, so the string and the byte array must both be skipped for 9 to come
        // back.
        assertEquals(9, reader.readInt(0, 3, true))
    }
}
