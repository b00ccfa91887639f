package app.richmedia

import animation.AnimationAdapterRegistry
import app.core.AppContextHolder2
import com.lordaren.modular.common.daltelix.DalteLixManager
import daltelix.DownloadListener2
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.StoragePaths
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class KaraokeAnimProxyTest {

    private class Result : DownloadListener2 {
        val done = CountDownLatch(1)
        var path: String? = null
        var error = 0
        override fun onResAvailable(resPath: String) { path = resPath; done.countDown() }
        override fun onResError(errorCode: Int) { error = errorCode; done.countDown() }
        fun await(): Result = apply { done.await(5, TimeUnit.SECONDS) }
    }

    @Before
    fun setUp() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication())
        // What the start-up task app-generic does.
        AnimationAdapterRegistry.setup()
    }

    /** A gift whose zip is already unpacked (its check marker is there) is served from disk. */
    @Test
    fun anUnpackedGiftIsReportedAvailableAtItsPath() {
        val dir = File(StoragePaths.getRootDir() + "ai_gift" + File.separator + "41")
        File(dir, "resource_1").mkdirs()
        File(dir, "check").createNewFile()
        val proxy = KaraokeAnimProxy()
        val result = Result()

        proxy.downloadResource(result, 41L, "https://res.example/gift41.zip")

        assertEquals(dir.path, result.await().path)
        assertEquals(dir.path, proxy.getResourcePath("41"))
    }

    /** Requests that cannot be served end with the manager's error codes. */
    @Test
    fun requestsThatCannotBeServedReportTheirErrorCodes() {
        // No adapter for the type: 10, at once.
        val noAdapter = Result()
        DalteLixManager.newTaskBuilder().setResType("NO_SUCH_TYPE").setResId("1").start(noAdapter)
        assertEquals(10, noAdapter.error)
        // An id the gift adapter was never told of: 14.
        val unknownId = Result()
        DalteLixManager.newTaskBuilder().setResType("AI_GIFT_ANIMATION").setResId("999").start(unknownId)
        assertEquals(14, unknownId.await().error)
    }
}
