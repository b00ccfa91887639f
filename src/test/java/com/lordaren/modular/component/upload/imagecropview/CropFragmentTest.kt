/*
 * Robolectric test of the avatar picker's crop step. Setup fills the context holders and the
 * router and grants the read permissions. The test starts the avatar chooser from a host activity
 * and asks its dispatcher to open the crop page for a path. It then hands CropFragment a 400×300
 * bitmap directly instead of loading the file, and clicks confirm. The chooser must finish with
 * RESULT_OK and a result extra that names a non-empty saved file.
 */
package com.lordaren.modular.component.upload.imagecropview

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import app.core.AppContextHolder2
import app.permission2.GlobalContext
import app.upload.ImagePickHelper
import app.upload.ViewResIds
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.upload.ui.avatar.TownAvatarPictureChooseActivity
import com.lordaren.modular.component.upload.ui.avatar.TownAvatarPictureChooseFragment
import media.preview.REQUEST_CODE_PREVIEW
import media.preview.getResultKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CropFragmentTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        GlobalContext.setContext(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)
    }

    /** A photo tapped in the avatar chooser opens the routed crop page; its confirm hands the saved crop back. */
    @Test
    fun theConfirmedCropIsTheAvatarChoosersResult() {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // startAvatarChooserForActivity must return true after starting the chooser for result
        // from the host.
        assertTrue(ImagePickHelper.startAvatarChooserForActivity(5, host) {})
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val chooser = Robolectric.buildActivity(TownAvatarPictureChooseActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // filterIsInstance followed by single() requires exactly one avatar fragment, whatever
        // else is attached.
        val avatar = chooser.supportFragmentManager.fragments.filterIsInstance<TownAvatarPictureChooseFragment>().single()

        // The path need not exist, because the image is supplied directly below.
        avatar.mBusinessDispatcher.jumpToClipPage(0, REQUEST_CODE_PREVIEW, "/sdcard/a.jpg", 1f, false)
        shadowOf(Looper.getMainLooper()).idle()
        // The crop page is added to the chooser's own fragment manager rather than started as a
        // new activity.
        val crop = chooser.supportFragmentManager.fragments.filterIsInstance<CropFragment>().single()
        assertEquals("/sdcard/a.jpg", crop.mFilePath)
        val picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        // afterGetImage receives the image directly, so the crop works on this 400×300 ARGB_8888
        // bitmap and never reads /sdcard/a.jpg.
        crop.afterGetImage(crop.mFilePath, BitmapDrawable(chooser.resources, picture))
        crop.requireView().findViewById<android.view.View>(ViewResIds.crop_confirm).performClick()
        // Idling lets the confirm's save, result and finish run before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(chooser.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        // getResultKey() is the extra name the saved path is stored under; !! fails if the extra
        // is absent.
        val saved = shadowOf(chooser).resultIntent.getStringExtra(getResultKey())!!
        // The saved path must contain the temporary avatar file name, and the file must have been
        // written with some bytes.
        assertTrue(saved, saved.contains("/avatar_record_choose_tmp_pic") && File(saved).length() > 0)
    }
}
