/*
 * Checks the cache-cleaning helpers on real folders under a temporary root. deleteEmptyDirsBody
 * must remove empty folders whatever their order in the list, and EntryValueDescComparator must
 * order map entries by value. ClearCacheUtil's scan result is passed straight to its delete call,
 * so the second test's sizes and counts come from one pass over the same files.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class CacheCleanRulesTest {

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun deletesEmptyDirsDeepestFirstAndKeepsNonEmptyOnes() = runBlocking {
        val root = tmp.newFolder("cache")
        val parent = java.io.File(root, "a").apply { mkdirs() }
        val child = java.io.File(parent, "b").apply { mkdirs() }
        val kept = java.io.File(root, "kept").apply { mkdirs() }
        java.io.File(kept, "file.tmp").writeText("x")

        // The parent is listed first, but only becomes empty once its child is gone.
        val result = deleteEmptyDirsBody(listOf(parent, child, kept))

        // Two folders are deleted, the parent "a" and its child "b"; "kept" holds a file, so it
        // stays.
        assertEquals(2, result.deletedDirs)
        assertFalse(parent.exists())
        assertFalse(child.exists())
        assertTrue(kept.exists())
    }

    @Test
    fun entriesSortLargestValueFirst() {
        // With values 300, 200 and 100, a descending sort gives the keys large, mid, small.
        val sizes = mutableMapOf("small" to 100L, "large" to 300L, "mid" to 200L)
        val sorted = sizes.entries.sortedWith(EntryValueDescComparator())
        assertEquals(listOf("large", "mid", "small"), sorted.map { it.key })
    }

    @Test
    fun scanSumsSizesBottomUpAndCleanKeepsOnlyTheRoot() = runBlocking {
        val root = tmp.newFolder("app_cache")
        val nested = java.io.File(root, "img/thumbs").apply { mkdirs() }
        java.io.File(root, "a.tmp").writeBytes(ByteArray(100))
        java.io.File(nested, "b.tmp").writeBytes(ByteArray(50))
        val util = ClearCacheUtil()

        val info = util.scanCacheDirectory(root)
        // The 100 bytes of a.tmp plus the 50 of img/thumbs/b.tmp make 150. The root's entry holds
        // the whole, and img holds only its nested 50.
        assertEquals(150L, info.totalSize)
        assertEquals(150L, info.dirSizeMap[root.absolutePath])
        assertEquals(50L, info.dirSizeMap[java.io.File(root, "img").absolutePath])
        assertEquals(root.absolutePath, info.getRootPath())

        val result = util.deleteCacheDirectory(info)
        assertEquals(2, result.deletedFiles)
        assertEquals(150L, result.deletedSize)
        // The deleted folders are img and img/thumbs; the root itself remains, emptied.
        assertEquals(2, result.deletedDirs)
        assertTrue(root.exists())
        assertEquals(0, root.list()!!.size)
    }
}
