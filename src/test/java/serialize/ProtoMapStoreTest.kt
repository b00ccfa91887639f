package serialize

import app.serial.ValueReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ProtoMapStoreTest {

    /** Values are packed as one map: as they are, or, with byte entries on, each as its own bytes. */
    @Test
    fun packsValuesAsAMapOrAsBytesPerKeyAndRejectsSets() {
        val plain = ProtoMapStore()
        plain.put("hostuid", "42")
        val plainMap = ValueReader(plain.toBytes()!!).readObject(mapOf("" to ""), 0, true)
        assertEquals(mapOf("hostuid" to "42"), plainMap)

        val eager = ProtoMapStore().apply { byteEntries = LinkedHashMap() }
        eager.put("hostuid", "42")
        @Suppress("UNCHECKED_CAST")
        val eagerMap = ValueReader(eager.toBytes()!!).readObject(mapOf("" to ByteArray(0)), 0, true) as Map<String, ByteArray>
        assertEquals("42", ValueReader(eagerMap.getValue("hostuid")).readString(0, true))

        assertThrows(IllegalArgumentException::class.java) { eager.put("set", setOf(1)) }
    }
}
