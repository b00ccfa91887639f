package cn.zenrevik.tingshu.sv.common.player.cache

import app.core.AppContextHolder2
import app.playinfo.CacheDirectories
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

        PlayerCacheManager.prepare()
        PlayerCacheManager.saveExoPlayInfoToLocalCache(exoFile.absolutePath, "http://media/1", true)

        assertFalse(exoFile.exists())
        val info = PlayerCacheManager.getCacheInfo("http://media/1", true)
        assertNotNull(info)
        assertEquals("media", File(info!!.path).readText())
        // The plain variant of the key is another entry.
        assertNull(PlayerCacheManager.getCacheInfo("http://media/1", false))

        PlayerCacheManager.deleteCacheDataForPlayError("http://media/1")
        assertNull(PlayerCacheManager.getCacheInfo("http://media/1", true))
    }
}
