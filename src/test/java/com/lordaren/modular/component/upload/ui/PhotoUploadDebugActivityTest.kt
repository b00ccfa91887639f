/*
 * Robolectric tests of PhotoUploadDebugActivity, opened before each test through the router's
 * "/photo/upload" route once the context holders, router and WNS client are set up. chooseAvatar
 * clicks the avatar button, checks that the avatar chooser was started for result and replays a
 * RESULT_OK intent carrying a path. The tests cover three cases. An existing file is uploaded
 * behind a non-cancelable dialog until the failed upload closes it. A camera capture goes through
 * the file provider to CropFragment. A missing file is refused with a toast and no dialog.
 */
package com.lordaren.modular.component.upload.ui

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.Button
import app.core.AppContextHolder2
import app.permission2.GlobalContext
import app.upload.UploadEnvHolder
import app.upload.ViewResIds
import app.upload2.UploadComponentProvider
import app.wns.agent.WnsClientHolder
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import com.lordaren.modular.component.upload.imagecropview.CommonContainerActivity
import com.lordaren.modular.component.upload.imagecropview.CropFragment
import com.lordaren.modular.component.upload.ui.avatar.TownAvatarPictureChooseActivity
import media.preview.getResultKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

    /**
     * JUnit builds a new instance for each test, so each test reads the application of its own
     * run.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned by openByRoute before every test.
     */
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
        // bindService for WnsMain returns the in-process WnsBinder, so the client binds without a
        // separate service process.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        // The trailing lambda returns false for any arguments.
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        // Read and write storage are granted for every test; CAMERA is granted only in the capture
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // navigation(app) records the activity start on the shadow application, and the intent is
        // read back from there.
        Router.getInstance().build("/photo/upload").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        // Checks that the route resolves to this activity before the activity is built from the
        // intent.
        assertEquals(PhotoUploadDebugActivity::class.java.name, intent.component?.className)
        // setup() drives the activity through its lifecycle to a resumed, visible state.
        activity = Robolectric.buildActivity(PhotoUploadDebugActivity::class.java, intent).setup().get()
    }

    /** The avatar button opens the avatar chooser; the path it returns is handed to the upload. */
    private fun chooseAvatar(path: String) {
        // The click must start TownAvatarPictureChooseActivity for result, which the next lines
        // check.
        activity.findViewById<Button>(ViewResIds.avatar_upload).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TownAvatarPictureChooseActivity::class.java.name, started.intent.component?.className)
        // receiveResult delivers RESULT_OK to the activity as if the chooser had returned it, with
        // the path stored under getResultKey().
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(getResultKey(), path))
    }

    @Test
    fun aChosenAvatarIsUploadedBehindABlockingDialog() {
        // A three-byte file, so the path names an existing, non-empty picture.
        val picture = File(app.cacheDir, "avatar.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        chooseAvatar(picture.path)
        // The most recent dialog is the one the upload shows.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // A non-cancelable dialog cannot be dismissed with back while the upload runs.
        assertFalse(shadowOf(dialog).isCancelable)
        // With no upload server the upload fails; its result, posted to the main thread, closes the dialog
        // (waited for here, so that it does not reach the next test)
        val end = System.currentTimeMillis() + 30_000
        // Each pass sleeps 20 ms so the upload's own thread can progress, then runs what it posted
        // to the main looper; the loop gives up after 30 s.
        while (dialog.isShowing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A dialog still showing after 30 s fails the test here.
        assertFalse(dialog.isShowing)
    }

    /** A camera shot goes to the crop page (through the app's file provider), with the captured file. */
    @Test
    fun aCapturedPhotoOpensTheCropPage() {
        // UploadComponentProvider is installed as the upload environment before the capture button
        // is clicked.
        UploadEnvHolder.setEnv(UploadComponentProvider())
        // CAMERA is granted only in this test, before the click.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.findViewById<Button>(ViewResIds.capture_upload).performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // EXTRA_OUTPUT names where the camera should write; !! fails if no output Uri was given.
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The output must be a content Uri under the app's file provider authority, not a raw file
        // path.
        assertEquals("cn.zenrevik.tingshu.lite.fileprovider", output.authority)
        // A null data intent: a camera given EXTRA_OUTPUT writes the file and returns only the
        // result code.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)

        // After the capture result, the activity must start the crop page for result.
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        // Fails unless the manifest declares an activity for the crop intent.
        assertNotNull(app.packageManager.resolveActivity(crop, 0))
        val page = Robolectric.buildActivity(CommonContainerActivity::class.java, crop).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // CommonContainerActivity must host exactly one CropFragment.
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<CropFragment>().single()
        // KEY_CAPTURE_PATH carries the captured file's path; !! fails if the extra is absent.
        val captured = crop.getStringExtra(CommonContainerActivity.KEY_CAPTURE_PATH)!!
        assertEquals(captured, fragment.mFilePath)
        // The provider Uri must end with the captured file's name, which ties the camera output to
        // the file the crop page opens.
        assertTrue(output.path!!.endsWith(File(captured).name))
    }

    @Test
    fun aMissingPictureIsRefusedWithoutUploading() {
        // A path under the cache dir that is never written.
        chooseAvatar(File(app.cacheDir, "gone.jpg").path)
        // The failure toast's exact text.
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast())
        // No dialog at all: the missing file is refused before any upload dialog is shown.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
