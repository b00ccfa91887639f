package com.lordaren.modular.component.upload.ui

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.Button
import app.core.AppContextHolder2
import app.permission2.GlobalContext
import app.upload.ViewResIds
import app.wns.agent.WnsClientHolder
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import com.lordaren.modular.component.upload.ui.avatar.TownAvatarPictureChooseActivity
import media.preview.getResultKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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

@RunWith(RobolectricTestRunner::class)
class PhotoUploadDebugActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: PhotoUploadDebugActivity

    @Before
    fun openByRoute() {
        Global.z(app)
        AppContextHolder2.init(app)
        core.AppContextHolder.setApplicationContext(app)
        GlobalContext.setContext(app)
        Router.init(app)
        // What the start's WNS initializer does, in a fresh process: a client of its own (the holder keeps
        // the first one made, which an earlier test in this JVM may have left binding its service).
        WnsClientHolder.wnsClient = null
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Router.getInstance().build("/photo/upload").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PhotoUploadDebugActivity::class.java.name, intent.component?.className)
        activity = Robolectric.buildActivity(PhotoUploadDebugActivity::class.java, intent).setup().get()
    }

    /** The avatar button opens the avatar chooser; the path it returns is handed to the upload. */
    private fun chooseAvatar(path: String) {
        activity.findViewById<Button>(ViewResIds.avatar_upload).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TownAvatarPictureChooseActivity::class.java.name, started.intent.component?.className)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(getResultKey(), path))
    }

    @Test
    fun aChosenAvatarIsUploadedBehindABlockingDialog() {
        val picture = File(app.cacheDir, "avatar.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        chooseAvatar(picture.path)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        // With no upload server the upload fails; its result, posted to the main thread, closes the dialog
        // (waited for here, so that it does not reach the next test)
        val end = System.currentTimeMillis() + 30_000
        while (dialog.isShowing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aMissingPictureIsRefusedWithoutUploading() {
        chooseAvatar(File(app.cacheDir, "gone.jpg").path)
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }
}
