/*
 * Checks LruTouchTask on a temporary folder of four 100-byte files with staggered modification
 * times, under a cache limit of 250 bytes. Touching "played" makes it the most recent, so of the
 * 400 bytes the oldest two files go, which leaves 200 bytes.
 */
package com.norratra.ad.download.cache

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class LruTouchTaskTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * maxCacheSize is shared global state, so its value is saved here and restored after each
     * test.
     */
    private val limit = AppRuntime.maxCacheSize

    @After
    fun restore() {
        AppRuntime.maxCacheSize = limit
    }

    private fun cached(name: String, age: Long): File =
        folder.newFile(name).apply {
            writeBytes(ByteArray(100))
            // The age is subtracted from now, so the larger the age, the less recently used the
            // file counts.
            setLastModified(System.currentTimeMillis() - age)
        }

    @Test
    fun theTouchedVideoIsKeptAndTheLeastRecentlyUsedGoUntilTheFolderFits() {
        AppRuntime.maxCacheSize = 250
        val played = cached("played", 40_000)
        cached("oldest", 30_000)
        cached("older", 20_000)
        cached("newest", 10_000)

        LruTouchTask(played).run()

        assertEquals(setOf("newest", "played"), folder.root.list()!!.toSet())
    }
}
