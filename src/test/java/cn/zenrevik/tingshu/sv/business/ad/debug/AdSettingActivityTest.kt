package cn.zenrevik.tingshu.sv.business.ad.debug

import ad.AdViewIds
import android.content.ComponentName
import android.view.View
import android.widget.EditText
import android.widget.ToggleButton
import cn.zenrevik.tingshu.sv.business.ad.utils.SPConfig
import app.ad.util.UserConfigPrefs
import app.core.AppContextHolder2
import com.lordaren.modular.component.login.account.KaraokeAccount
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import kk.design.KKButton
import login.ServiceFactories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

/** The ad debug page keeps its switches and inputs in the signed-in user's settings file. */
@RunWith(RobolectricTestRunner::class)
class AdSettingActivityTest {

    @Test
    fun switchesAndInputsAreSavedForTheUserAndTheSplashBlockFolds() {
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        // The uid comes from the login manager, over the WNS client the app starts.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        ServiceFactories.getSessionManager().setActiveAccount(KaraokeAccount("10001", "wechat"))
        // The debug page's ad row opens it by its route.
        Router.init(app)
        Router.getInstance().build("/business_ad/setting").navigation()
        val activity = Robolectric.buildActivity(AdSettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val prefs = AdSettingActivity.getUserConfigPrefs()

        activity.findViewById<ToggleButton>(AdViewIds.splash_switch_hot_page).performClick()
        assertTrue(prefs.getBoolean("splash_switch_hot_page", false))

        // The branch name is stored without its separators.
        activity.findViewById<EditText>(AdViewIds.ad_setting_vl_feature_branch).setText("feat_vl-2/x")
        assertEquals("featvl2x", prefs.getString("key_render_by_vl_debug", null))

        val fold = activity.findViewById<KKButton>(AdViewIds.btn_splash_view_toggle)
        fold.performClick()
        assertEquals(View.GONE, activity.findViewById<View>(AdViewIds.ll_splash_setting).visibility)
        assertEquals("展开", fold.text.toString())

        // The ad code reads the settings of whoever is signed in now.
        SPConfig.pref
        UserConfigPrefs.getUserPrefs()
        ServiceFactories.getSessionManager().setActiveAccount(KaraokeAccount("10002", "wechat"))
        AdSettingActivity.getUserConfigPrefs().edit().putBoolean("splash_ad_timeout_5s", true).commit()
        assertTrue(SPConfig.pref.getBoolean("splash_ad_timeout_5s", false))
        assertTrue(UserConfigPrefs.getUserPrefs().getBoolean("splash_ad_timeout_5s", false))
    }
}
