/*
 * Checks the mine tab's wiring without the app's full start-up. First, the router must serve the
 * mine fragment and the settings service by their paths, and the upgrade service must resolve to
 * its implementation. Second, the layouts must inflate with every view that their bindings and id
 * lookups expect.
 */
package cn.zenrevik.tingshu.sv.business.user

import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.resource.IdRes2
import app.resource.LayoutRes2
import cn.zenrevik.tingshu.sv.business.system.settings.databinding.SystemSettingsFragmentBinding
import cn.zenrevik.tingshu.sv.business.upgrade.UpgradeServiceImpl
import cn.zenrevik.tingshu.sv.business.user.databinding.UserBindAccountFragmentBinding
import cn.zenrevik.tingshu.sv.business.user.databinding.UserFragmentBinding
import cn.zenrevik.tingshu.sv.component.service.settings.SystemSettingsService
import cn.zenrevik.tingshu.sv.component.service.upgrade.UpgradeService
import kk.design.KKTextView
import kk.design.compose.KKTitleBar
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

@RunWith(RobolectricTestRunner::class)
class UserMineFragmentTest {

    @Test
    fun theMineTabAndTheServicesTheRootPageAsksForAreServedByTheirPaths() {
        // Only the router is set up here, because no page is shown and only path lookups are
        // needed.
        Router.init(RuntimeEnvironment.getApplication())
        assertTrue(Router.getInstance().build("/business_user/mine").navigation() is UserMineFragment)
        assertTrue(
            Router.getInstance().build("/business_system_settings/settings/service").navigation()
                is SystemSettingsService
        )
        // The upgrade service is reached through its own accessor rather than a path, and must be
        // the business module's implementation.
        assertTrue(UpgradeService.getService() is UpgradeServiceImpl)
    }

    @Test
    fun thePagesFindEveryViewTheyBindInTheirLayouts() {
        // A set-up activity gives the inflater an activity context and theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(activity)
        // The bindings throw on a missing view, naming it.
        UserFragmentBinding.inflate(inflater, null, false)
        UserBindAccountFragmentBinding.inflate(inflater, null, false)
        SystemSettingsFragmentBinding.inflate(inflater, null, false)

        // These login layouts are checked by id rather than through a binding. findViewById
        // returns null for an absent id, and an is check on null is false, so a missing view
        // fails.
        val phoneEdit = inflater.inflate(LayoutRes2.fragment_auth_phone_edit, null)
        assertTrue(phoneEdit.findViewById<KKTitleBar>(IdRes2.title_bar) is KKTitleBar)
        assertTrue(phoneEdit.findViewById<KKTextView>(IdRes2.btn_send_code) is KKTextView)
        assertTrue(phoneEdit.findViewById<KKTextView>(IdRes2.btn_login_phone) is KKTextView)
        assertNotNull(phoneEdit.findViewById<EditText>(IdRes2.edit_send_phone_code))
        assertNotNull(phoneEdit.findViewById<EditText>(IdRes2.edit_code))
        val phoneAuto = inflater.inflate(LayoutRes2.fragment_auth_phone_auto, null)
        // Every id in this list must exist in the automatic phone login layout; a missing one
        // fails the assertNotNull.
        for (id in listOf(IdRes2.auth_privacy_policy_view, IdRes2.mn_login_btn_submit, IdRes2.mn_login_btn_switch,
                IdRes2.btn_login_qq, IdRes2.btn_login_wx, IdRes2.mn_login_loading)) {
            assertNotNull(phoneAuto.findViewById(id))
        }
    }
}
