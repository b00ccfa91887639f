package app.report3

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

/** A page's report event keeps its numbers as sent, millisecond times included. */
class EventJsonParserTest {

    @Test
    fun numbersBeyondTheIntRangeAreKept() {
        val event = JSONObject("""{"event":"play","int1":1734567890123,"int2":7}""").parseEvent()!!
        assertEquals(1734567890123L, event.mInt1)
        assertEquals(7L, event.mInt2)
    }
}
