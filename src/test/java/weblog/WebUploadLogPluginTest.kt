/*
 * Checks WebUploadLogPlugin's log upload under Robolectric. startWns prepares the global context,
 * the router and a bound WNS client, and then each test calls uploadLog on a fresh activity. The
 * work runs on a pool thread, so both tests poll until the expected result appears or 30 seconds
 * pass. Each poll runs the main looper and sleeps 10 ms. One test writes a log file and reads it
 * back out of a zip in the base folder; the other empties the log folder and expects a toast and a
 * closed progress dialog.
 */
package weblog

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import app.core.AppContextHolder2
import app.logging.BaseLogger
import com.lordaren.modular.common.base.util.BridgeReport
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork
import java.io.File
import java.util.zip.ZipFile

/** The mine tab's log row: the log folder's files are zipped into the app's files folder. */
@RunWith(RobolectricTestRunner::class)
class WebUploadLogPluginTest {

    private fun startWns() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        // The upload's switch is a WNS config value: the WNS client is started as the app does.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        // Comes after the bind-service mapping, so when the client binds to WnsMain, Robolectric
        // hands it WnsBinder.
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
    }

    @Test
    fun theLogUploadZipsTheLogFiles() {
        startWns()
        // mkdirs first so the write below has a folder to go into; the file name is the entry the
        // zip is later searched for.
        File(BaseLogger.getLogDir()).mkdirs()
        File(BaseLogger.getLogDir(), "upload-test.log").writeText("a log line")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        WebUploadLogPlugin().uploadLog(activity, true)

        // The zip is made on a pool thread; it is read once it is whole.
        var text: String? = null
        // A wall-clock deadline, since the pool thread runs in real time and not on Robolectric's
        // clock.
        val deadline = System.currentTimeMillis() + 30_000
        while (text == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Any .zip in the base folder counts; the first one that yields the entry's text ends
            // the loop.
            text = File(BridgeReport.getBaseDir()).listFiles { f -> f.name.endsWith(".zip") }?.firstNotNullOfOrNull { zip ->
                try {
                    // use closes the zip; a missing entry, or an IOException from a zip still
                    // being written, gives null and keeps the loop going.
                    ZipFile(zip).use { z -> z.getEntry("upload-test.log")?.let { z.getInputStream(it).reader().readText() } }
                } catch (e: java.io.IOException) {
                    null
                }
            }
            // The short sleep gives the pool thread time between looper runs.
            Thread.sleep(10)
        }
        assertEquals("a log line", text)
    }

    @Test
    fun anEmptyLogFolderClosesTheProgressDialog() {
        startWns()
        val logDir = File(BaseLogger.getLogDir())
        // Deleting and recreating the folder makes it empty whatever an earlier test left there.
        logDir.deleteRecursively()
        logDir.mkdirs()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        WebUploadLogPlugin().uploadLog(activity, true)

        // The empty folder is found on a pool thread, which then shows its toast.
        val deadline = System.currentTimeMillis() + 30_000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One more idle runs work posted along with the toast before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowToast.getLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
