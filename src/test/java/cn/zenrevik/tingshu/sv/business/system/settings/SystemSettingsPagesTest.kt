package cn.zenrevik.tingshu.sv.business.system.settings

import android.content.ComponentName
import android.os.Looper
import app.core.AppContextHolder2
import app.wns.agent.WnsClientHolder
import cn.zenrevik.tingshu.sv.business.system.settings.about.AboutUsActivity
import cn.zenrevik.tingshu.sv.business.user.UserMineFragment
import cn.zenrevik.tingshu.sv.business.user.databinding.UserFragmentBinding
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.tencent.base.Global
import com.tencent.mmkv.MMKV
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import java.time.Duration
import mainpage.MainContainerCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

/**
 * The settings pages as the mine tab opens them: its settings row opens the settings page (which
 * shows its fragment by route), whose about row opens the about page; the about page's update
 * check asks the upgrade service, which with no upgrade server here finds no newer version.
 */
@RunWith(RobolectricTestRunner::class)
class SystemSettingsPagesTest {

    /** The mine tab's host, as the main page is. */
    class Host : BaseActivity(), MainContainerCallback {
        override fun preloadRootPage() {}
        override fun showRootPage() {}
        override fun setBottomBarVisible(visible: Boolean) {}
    }

    @Test
    fun theMineTabOpensTheSettingsWhoseAboutPageChecksForAnUpdate() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        MMKV.initialize(app)
        Router.init(app)
        // A client of its own, as in a fresh process (an earlier test may have left one binding).
        WnsClientHolder.wnsClient = null
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        val mine = Router.getInstance().build("/business_user/mine").navigation() as UserMineFragment
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        shadowOf(app).clearNextStartedActivities()

        UserFragmentBinding.bind(mine.requireView()).settingLayout.performClick()
        val settingsIntent = shadowOf(app).nextStartedActivity
        assertEquals(SystemSettingsActivity::class.java.name, settingsIntent.component!!.className)
        val settings = Robolectric.buildActivity(SystemSettingsActivity::class.java, settingsIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = settings.supportFragmentManager.fragments.filterIsInstance<SystemSettingsFragment>().single()

        page.mViewBinding.aboutUsItem.performClick()
        val aboutIntent = shadowOf(app).nextStartedActivity
        assertEquals(AboutUsActivity::class.java.name, aboutIntent.component!!.className)
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, aboutIntent).setup().get()

        about.mViewBinding.downloadServiceItem.performClick()
        // The query goes out through the WNS client, whose timeout answers it.
        val deadline = System.currentTimeMillis() + 30_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            Thread.sleep(20)
        }
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())
    }
}
