/*
 * Drives the downloader demo under Robolectric. A click on the download button must show the
 * progress dialog, and a failure reported through the event listener for the current task id must
 * drop the dialog and reset the id.
 */
package cn.zenrevik.tingshu.sv.business.debug.common.downloader

import android.widget.Button
import com.tencent.libunifydownload.TaskInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router
import ui.resources.ViewIds

@RunWith(RobolectricTestRunner::class)
class DemoDownLoaderActivityTest {

    @Test
    fun downloadShowsTheProgressDialogUntilTheTaskFails() {
        Router.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(DemoDownLoaderActivity::class.java).setup().get()

        activity.findViewById<Button>(ViewIds.download_btn).performClick()
        assertTrue(activity.progressDialog!!.isShowing)

        // A failed task closes the dialog and leaves no task to cancel.
        activity.taskId = 7
        // The listener is built straight around the activity and given failure code -1 for task 7,
        // the id set just above, so the failure matches the running task.
        DemoDownLoaderActivity.DownloadEventListener(activity)
            .onDownloadFail(7, TaskInfo().apply { url = DemoDownLoaderActivity.URL }, -1)
        assertNull(activity.progressDialog)
        assertEquals(0L, activity.taskId)
    }
}
