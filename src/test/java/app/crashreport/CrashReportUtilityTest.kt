package app.crashreport

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeoutException

/**
 * The app's crash handler drops the crashes it filters and hands every other one to the crash
 * SDK's handler.
 */
@RunWith(RobolectricTestRunner::class)
class CrashReportUtilityTest {
    private val handed = mutableListOf<Throwable>()

    @After
    fun tearDown() {
        CrashReportUtility.rqdHandler = null
    }

    @Test
    fun filteredCrashesAreDroppedAndOthersHandedOn() {
        CrashReportUtility.rqdHandler = Thread.UncaughtExceptionHandler { _, th -> handed.add(th) }
        val worker = Thread()
        val daemon = Thread().apply { isDaemon = true }
        val handler = CrashReportUtility.defaultCrashHandler

        handler.uncaughtException(worker, RuntimeException("Bad notification for startForeground"))
        handler.uncaughtException(worker, IllegalStateException("crash in onMeasure"))
        handler.uncaughtException(daemon, TimeoutException("FinalizerDaemon finalize() timed out"))
        assertTrue(handed.isEmpty())

        // The finalizer timeout is filtered only on a daemon thread; an empty message never is.
        val onWorker = TimeoutException("finalize() timed out")
        val empty = RuntimeException()
        handler.uncaughtException(worker, onWorker)
        handler.uncaughtException(worker, empty)
        assertEquals(listOf<Throwable>(onWorker, empty), handed)
    }
}
