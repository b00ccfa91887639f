/*
 * Runs KaraVideoAnimView and its controller against gift folders written into app storage, under
 * Robolectric. setUp sets the app context and registers the animation adapters before any view is
 * made. giftDir lays out ai_gift/<id> under the storage root with an empty resource_1 folder and
 * an empty check file, and each test then adds its own media or config.json.
 */
package com.tencent.karaoke.module.evvivo.views.lottie

import android.os.Looper
import animation.AnimationAdapterRegistry
import app.core.AppContextHolder2
import com.tencent.mtt.hippy.common.HippyMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.StoragePaths
import java.io.File

@RunWith(RobolectricTestRunner::class)
class KaraVideoAnimControllerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder2.init(context)
        // What the start-up task app-generic does.
        AnimationAdapterRegistry.setup()
    }

    private fun giftDir(id: Int): File {
        val dir = File(StoragePaths.getRootDir() + "ai_gift" + File.separator + id)
        File(dir, "resource_1").mkdirs()
        File(dir, "check").createNewFile()
        return dir
    }

    /**
     * A page's config names a gift whose resource is on disk: the view fetches it and, with
     * autoPlay, starts its video; the page's "stop" call takes the player away again.
     */
    @Test
    fun aConfiguredGiftPlaysAndStopsOnThePagesCall() {
        // Only eight zero bytes are written as the gift's video; the test checks that the player
        // is created, not what it plays.
        File(giftDir(51), "resource_1/1.mp4").writeBytes(ByteArray(8))
        val controller = KaraVideoAnimController()
        val view = KaraVideoAnimView(context)

        controller.setConfig(view, HippyMap().apply {
            pushInt("resourceId", 51)
            pushString("url", "https://res.example/gift51.zip")
            pushBoolean("autoPlay", true)
        })
        // Polls up to 300 times, idling the main looper and sleeping 100 ms between tries, about
        // 30 s in all, until the view's videoAnim is set.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (view.videoAnim != null) break
            Thread.sleep(100)
        }

        assertTrue(view.videoAnim!!.k())
        controller.dispatchFunction(view, "stop", null, null)
        assertNull(view.videoAnim)
    }

    /** The gift's config.json becomes its layer (unknown keys skipped); a missing file gives none. */
    @Test
    fun theGiftConfigIsReadIntoItsLayer() {
        val dir = giftDir(52)
        File(dir, "config.json").writeText(
            """{"Resourcetype":3,"Ratio":1.5,"PositionY":0.25,"interactive_gift_type":2,"Other":[1]}""")
        val view = KaraVideoAnimView(context)

        val layer = view.loadConfig(dir.path, "52")

        assertNotNull(layer)
        assertEquals(3, layer!!.type)
        assertEquals(1.5, layer.ratio, 0.0)
        assertEquals(0.25, layer.posY, 0.0)
        // The test expects the value of interactive_gift_type to land in offsetX, and the unknown
        // Other array to be skipped without failing the read.
        assertEquals(2, layer.offsetX)
        assertEquals(dir.path, layer.path)
        // A folder with no config.json gives null rather than an empty layer.
        assertNull(view.loadConfig(File(dir, "none").path, "53"))
    }
}
