/*
 * Robolectric test of the tme-land picker's path to DynamicPreviewActivity. Setup gives the
 * application to the context holders and the router and grants the read permissions. The test
 * starts the picker from a host activity, builds the chooser from the intent the host started and
 * calls the selected module's jumpToPreviewPage. Each activity is built from the intent its
 * predecessor started for result, and the main looper is idled after each step so fragments attach
 * before they are read.
 */
package com.lordaren.modular.component.upload.album.dnynamic

import android.Manifest
import android.os.Looper
import android.view.View
import app.core.AppContextHolder2
import app.permission2.GlobalContext
import app.upload.ImagePickHelper
import app.upload.ViewResIds
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import com.lordaren.modular.component.upload.ui.tmeland.TmeLandLocalVerticalPictureChooseActivity
import com.lordaren.modular.component.upload.ui.tmeland.TmeLandPictureChooseFragment
import com.tencent.widget.mojitoview.MojitoView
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

@RunWith(RobolectricTestRunner::class)
class DynamicPreviewFragmentTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        GlobalContext.setContext(app)
        // Both the older storage permission and the media images permission are granted, so either
        // permission check passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)
    }

    /**
     * A chosen photo tapped in the tme-land chooser's strip opens the routed preview page, which
     * shows it in the viewer; backing out of the viewer closes the page.
     */
    @Test
    fun aChosenPhotoOpensThePreviewAndBackClosesIt() {
        // A plain BaseActivity acts as the caller that would receive the picker's result.
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // startTmeLandPicker must return true; the empty callback is never inspected.
        assertTrue(ImagePickHelper.startTmeLandPicker(7, 3, host, 0) {})
        // nextStartedActivityForResult removes what the host started, and that intent becomes the
        // chooser's launch intent.
        val chooser = Robolectric.buildActivity(TmeLandLocalVerticalPictureChooseActivity::class.java,
            shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless exactly one fragment is attached to the chooser.
        val chooserFragment = chooser.supportFragmentManager.fragments.single() as TmeLandPictureChooseFragment
        val thumbnail = chooserFragment.mRootView.findViewById<View>(ViewResIds.select_photo_select_list)

        // The picture's local path names no file, yet the preview must still open and carry it as
        // the cover; selectedModule!! fails if the dispatcher has none.
        chooserFragment.mBusinessDispatcher.selectedModule!!.jumpToPreviewPage(SamplePictureInfo("", 3, "p1", "/no/such.jpg"), thumbnail)
        shadowOf(Looper.getMainLooper()).idle()
        // The chooser started the preview for result, and its intent is replayed into a real
        // DynamicPreviewActivity.
        val intent = shadowOf(chooser).nextStartedActivityForResult.intent
        val preview = Robolectric.buildActivity(DynamicPreviewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = preview.supportFragmentManager.fragments.single() as DynamicPreviewFragment
        // enterParam!! fails if the preview received no entry parameter.
        assertEquals("/no/such.jpg", fragment.enterParam!!.coverUrl)
        val viewer = fragment.mRootView.findViewById<MojitoView>(ViewResIds.mojitoView)
        assertTrue(viewer.findViewById<View>(ViewResIds.grag_continer) != null)
        // The viewer's top selection area must be hidden in this preview.
        assertEquals(View.GONE, viewer.findViewById<View>(ViewResIds.top_selected_area).visibility)

        // onBackPressed must report that the fragment handled back, after which the page must be
        // finishing.
        assertTrue(fragment.onBackPressed())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(preview.isFinishing)
    }
}
