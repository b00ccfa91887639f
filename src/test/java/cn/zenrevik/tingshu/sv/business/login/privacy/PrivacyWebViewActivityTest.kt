/*
 * Opens the privacy page with a policy link and back-to-desktop set, and checks that the web view
 * loaded the link. It then presses back twice. The first press shows a tip and starts nothing. A
 * second press within a short time starts the home screen.
 */
package cn.zenrevik.tingshu.sv.business.login.privacy

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.webkit.WebView
import app.core.AppContextHolder2
import app.resource.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The privacy policy page loads its link; with back-to-desktop set, back tips once, and a second quick back goes home. */
@RunWith(RobolectricTestRunner::class)
class PrivacyWebViewActivityTest {

    @Test
    fun thePolicyPageLoadsItsLinkAndASecondQuickBackGoesHome() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), PrivacyWebViewActivity::class.java)
            .putExtra(PrivacyWebViewActivity.KEY_URL, "https://policy.example/privacy")
            .putExtra(PrivacyWebViewActivity.KEY_BACK_TO_DESKTOP, true)
        val activity = Robolectric.buildActivity(PrivacyWebViewActivity::class.java, intent).setup().get()
        assertEquals("https://policy.example/privacy", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // Robolectric's paused main looper moves its clock only when told; here ten seconds pass
        // before the first back.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)
        // A return of true means the activity consumed the back press instead of closing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // One second later, the second back counts as quick and must start an intent in the home
        // category.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertTrue(shadowOf(activity).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }
}
