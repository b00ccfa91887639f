package cn.zenrevik.tingshu.sv.common.player.cache

import app.core.AppContextHolder2
import app.playinfo.CacheDirectories
import app.playinfo.PlayInfoMemCacheUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayerCacheManagerTest {

    @Test
    fun aPlayedFileIsKeptUnderItsKeyUntilAPlayErrorDropsIt() = runBlocking {
        AppContextHolder2.init(RuntimeEnvironment.getApplication())
        val exoFile = File(CacheDirectories.instance.getRootDir(), "exo.tmp_cache")
        exoFile.parentFile!!.mkdirs()
        exoFile.writeText("media")

        // The process's one disk cache keeps the folder of the test that first made it; this
        // test's cache folder is another, so the cache is opened on it.
        val cacheDir = File(CacheDirectories.instance.getCacheDirectory())
        DiskLruCacheWrapper.getInstance(cacheDir.path, 600 * 1024 * 1024).diskLruCache =
            DiskLruCache.open(cacheDir, 1, 600L * 1024 * 1024)
        PlayerCacheManager.prepare()
        PlayerCacheManager.saveExoPlayInfoToLocalCache(exoFile.absolutePath, "http://media/1", true)

        assertFalse(exoFile.exists())
        // The memory cache holds the saved file under the id that lookups use.
        val cacheId = PlayerCacheManager.getCacheId("http://media/1", true)
        assertEquals("media", File(PlayInfoMemCacheUtil.getMemCache(cacheId)!!.path).readText())
        val info = PlayerCacheManager.getCacheInfo("http://media/1", true)
        assertNotNull(info)
        assertEquals("media", File(info!!.path).readText())
        // The plain variant of the key is another entry.
        assertNull(PlayerCacheManager.getCacheInfo("http://media/1", false))

        PlayerCacheManager.deleteCacheDataForPlayError("http://media/1")
        assertNull(PlayerCacheManager.getCacheInfo("http://media/1", true))
    }
}
