package cn.zenrevik.tingshu.sv.common.abt

import core.AppContextHolder
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import telvaVan.AbtestRspItem
import telvaVan.UiABTestResponseRsp

/** The UI A/B test answer as the start reads it: properties over the items, and the file cache. */
@RunWith(RobolectricTestRunner::class)
class ABUITestManagerTest {

    @Test
    fun answeredItemsDriveThePropertiesAndAreCachedWithoutTheirExtras() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setApplicationContext(app)
        // The cache file sits beside the app's preferences, whose folder a running app has.
        File(app.applicationInfo.dataDir, "shared_prefs").mkdirs()
        val item = AbtestRspItem().apply {
            testId = "t1"
            strChannelId = "c1"
            mapParams = mapOf("type" to " 1 ")
            mapExt = mapOf("k" to "v")
        }
        ABUITestManager.instance.onGetAbResponse(UiABTestResponseRsp().apply {
            interval = 300
            mapTestinfo = mapOf("morendingwei" to item)
        })

        val type by abUITestInt("morendingwei", "type", "0")
        val missing by abUITestInt("morendingwei", "other", "7")
        val notANumber by abUITestInt("absent", "type", "x")
        assertEquals(1, type)
        assertEquals(7, missing)
        assertEquals(-1, notANumber)

        val cached = ABUiTestStorage.getCache().map!!["morendingwei"]!!
        assertEquals(" 1 ", cached.mapParams!!["type"])
        assertEquals("t1", cached.testId)
        assertNull(cached.mapExt)
    }
}
