/*
 * Sets up the app-wide holders and the router, hosts a headless fragment in a live activity, and
 * calls the upload service to see whether it starts the photo picker. The storage read permission,
 * granted through the Robolectric application shadow, decides the outcome. With it, the picker is
 * started for a result and carries a ugc_id extra. Without it, or with a null fragment, the call
 * returns false and no activity is started.
 */
package app.upload

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.core.AppContextHolder2
import app.permission2.GlobalContext
import com.lordaren.modular.component.upload.ui.PickPhotoActivity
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
import router.Router
import upload.UploadServiceProvider

@RunWith(RobolectricTestRunner::class)
class UploadServiceImplTest {

    private lateinit var activity: FragmentActivity
    private lateinit var fragment: Fragment

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        // What the start-up task PermissionInitializer does.
        GlobalContext.setContext(app)
        // setup() drives the activity through its lifecycle to resumed, so the fragment can be
        // committed right away.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = Fragment()
        // commitNow attaches the fragment synchronously, so it already has its host when a test
        // calls startUpload.
        activity.supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()
    }

    /** The upload service, found by its route, opens the photo picker for the fragment's result. */
    @Test
    fun theRoutedServiceOpensThePhotoPicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

        assertTrue(UploadServiceProvider.getUploadService().startUpload(7, fragment, null))

        // The started-for-result record is read from the activity's shadow, so the fragment's
        // start request is expected to surface on its host activity.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PickPhotoActivity::class.java.name, started.intent.component?.className)
        assertTrue(started.intent.hasExtra("ugc_id"))
    }

    /** Without the read permission, or without a fragment, nothing is opened. */
    @Test
    fun nothingOpensWithoutPermissionOrFragment() {
        val service = UploadServiceProvider.getUploadService()

        // No permission was granted in this test, so the same call that succeeds in the other test
        // returns false here.
        assertFalse(service.startUpload(7, fragment, null))
        assertFalse(service.startUpload(7, null, null))
        // Neither refused call may have queued an activity start.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
