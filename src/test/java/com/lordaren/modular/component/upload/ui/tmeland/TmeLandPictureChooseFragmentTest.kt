/*
 * Starts the tme-land picker from a host activity, builds the chooser activity from the recorded
 * intent, and follows one picture from the fragment's data source to the activity's result. The
 * fragment shows the local album page in its show area and a complete button that tracks the
 * selected-picture list held in mBusinessDispatcher's data source. The test waits for the empty
 * album first, then sets the selected list directly, so every change in the button comes from that
 * list alone. Clicking the button is expected to finish the chooser with RESULT_OK and the chosen
 * pictures in the result intent.
 */
package com.lordaren.modular.component.upload.ui.tmeland

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.core.AppContextHolder2
import app.permission2.GlobalContext
import app.upload.ImagePickHelper
import app.upload.ViewResIds
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import com.lordaren.modular.component.upload.bean.ChoosePhotoFragmentResultParam
import com.lordaren.modular.component.upload.ui.PictureChooseLocalPageView
import kk.design.KKButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

@RunWith(RobolectricTestRunner::class)
class TmeLandPictureChooseFragmentTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        GlobalContext.setContext(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)
    }

    /**
     * The web page's picker opens the tme-land chooser's routed fragment: the local album page in
     * its show area, the selected strip's button counting the choice, and the choice handed back.
     */
    @Test
    fun theChosenPicturesGoBackToTheCaller() {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        assertTrue(ImagePickHelper.startTmeLandPicker(7, 3, host, 0) {})
        // The host only records the intent, so the chooser is built from it and starts with the
        // same extras the helper set.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val chooser = Robolectric.buildActivity(TmeLandLocalVerticalPictureChooseActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = chooser.supportFragmentManager.fragments.single() as TmeLandPictureChooseFragment
        val root = fragment.mRootView
        val page = root.findViewById<FrameLayout>(ViewResIds.my_show_area).getChildAt(0) as PictureChooseLocalPageView
        // the album loads on the background pool; its result comes back on the main thread
        val loading = System.currentTimeMillis() + 30_000
        // Polls for up to 30 seconds, sleeping 20 ms and idling the main looper each turn, until
        // the empty layout shows.
        while (page.mEmptyLayout.visibility != View.VISIBLE && System.currentTimeMillis() < loading) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.VISIBLE, page.mEmptyLayout.visibility)
        val complete = root.findViewById<KKButton>(ViewResIds.select_photo_complete_btn)
        // With nothing selected yet, the complete button starts disabled.
        assertFalse(complete.isEnabled)

        // The path points to no file; only the id p1 is checked when the result comes back.
        val picture = SamplePictureInfo("", 3, "p1", "/no/such.jpg")
        // Setting the data source's selected list takes the place of a tap in the album; idling
        // lets the change reach the button on the main thread.
        fragment.mBusinessDispatcher.dataSource.samplePictures.value = arrayListOf(picture)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(complete.isEnabled)
        // One selected picture enables the button, and its label ends with the count 1.
        assertEquals("确定 1", complete.text.toString())

        complete.performClick()
        // The work started by the click may finish on another thread, so the loop polls for up to
        // 30 seconds until the activity is finishing.
        val until = System.currentTimeMillis() + 30_000
        while (!chooser.isFinishing && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(chooser.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        // The result is read under bundle_key_choose_photo_result_param; mapping its selected list
        // to ids should give back exactly the one picture set above.
        val result = shadowOf(chooser).resultIntent
            .getParcelableExtra<ChoosePhotoFragmentResultParam>("bundle_key_choose_photo_result_param")!!
        assertEquals(listOf("p1"), result.selectedPhotoList.map { it.mPicId })
    }
}
