/*
 * Launches the avatar picture chooser through ImagePickHelper from a host activity, then builds
 * the chooser activity from the intent the host recorded and inspects its one fragment. setUp
 * registers the application with the context holders and the router, and grants the storage and
 * media-image read permissions so the album can be queried. The test checks the fragment's limit
 * of one picture, the album tab's label, and that the pager's first page reaches its empty state
 * on a device with no pictures.
 */
package com.lordaren.modular.component.upload.ui.avatar

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.core.AppContextHolder2
import app.permission2.GlobalContext
import app.upload.ImagePickHelper
import app.upload.ViewResIds
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.upload.ui.PictureChooseLocalPageView
import kk.design.KKTextView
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
class TownAvatarPictureChooseFragmentTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        GlobalContext.setContext(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)
    }

    /** The avatar chooser opens its routed fragment, which shows the local album's page. */
    @Test
    fun theAvatarChooserShowsTheLocalAlbum() {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        assertTrue(ImagePickHelper.startAvatarChooserForActivity(5, host) {})
        // The host only records the started intent, so the chooser is built from that intent and
        // receives whatever extras the helper put in it.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val chooser = Robolectric.buildActivity(TownAvatarPictureChooseActivity::class.java, intent).setup().get()
        // Idling runs the fragment transaction and other work queued on the main looper during
        // setup, so the fragment is attached before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails the test if the activity holds no fragment or more than one.
        val fragment = chooser.supportFragmentManager.fragments.single() as TownAvatarPictureChooseFragment
        assertEquals(1, fragment.enterParam!!.choosePhotoLimitSize)
        val root = fragment.mRootView
        assertEquals("所有照片", root.findViewById<KKTextView>(ViewResIds.local_album_tab).text.toString())
        val pager = root.findViewById<ViewPager>(ViewResIds.picture_show_view_pager)
        val page = pager.getChildAt(0) as PictureChooseLocalPageView
        // no pictures on this device: the page says so once loaded
        // the album loads on the background pool; its result comes back on the main thread
        val loading = System.currentTimeMillis() + 30_000
        // Polls for up to 30 seconds, sleeping 20 ms and idling the main looper each turn so the
        // result posted back can be delivered; after a timeout the assertion below fails.
        while (page.mEmptyLayout.visibility != View.VISIBLE && System.currentTimeMillis() < loading) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.VISIBLE, page.mEmptyLayout.visibility)
    }
}
