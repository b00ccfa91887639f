/*
 * Exercises InputKeyboardPlugin's keyboard fragment inside a BaseActivity that carries the web
 * view layout. attach gives the plugin a callback that adds the fragment to the keyboard holder
 * and records show, result and hide events as strings. show passes the hint, button text, input
 * type, send action, switch-data JSON and a limit of 20, then advances the main looper 300 ms. The
 * first test takes the registered plugin from WebBridgeSetup and checks the big-horn switch and
 * the result. The second uses a fresh plugin to check absent and malformed switch data.
 */
package app.bridge4

import android.os.Bundle
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import app.webbridge.WebBridgeSetup
import cn.zenrevik.tingshu.lite.R
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.tencent.base.Global
import core.AppContextHolder
import fragment.KeyboardController
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web view's keyboard plugin: the page's big-horn switch data sets the switch, and the sent text goes back with it. */
@RunWith(RobolectricTestRunner::class)
class InputKeyboardPluginTest {

    private val events = mutableListOf<String>()

    private fun attach(plugin: InputKeyboardPlugin) {
        val app = RuntimeEnvironment.getApplication()
        Global.q(app)
        AppContextHolder.setApplicationContext(app)
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContentView(R.layout.fragment_webview)
        plugin.initKeyboard(Bundle(), object : KeyboardController.KeyboardCallback {
            override fun attachFragment(fragment: Fragment) {
                // commitNow adds the fragment synchronously, so the fragment exists as soon as the
                // plugin asks for it to be attached.
                activity.supportFragmentManager.beginTransaction().add(R.id.webview_fragment_keyboard_holder, fragment).commitNow()
            }
            // The boolean slot carries the big-horn choice here, so sending with the switch
            // selected records "result hi true".
            override fun onResult(text: String, voice: Boolean) { events.add("result $text $voice") }
            override fun hide() { events.add("hide") }
            override fun hide(reason: String, animateOnly: Boolean) { events.add("hide $reason") }
            override fun show() { events.add("show") }
        })
    }

    private fun show(plugin: InputKeyboardPlugin, switchData: String) {
        plugin.showKeyboard(Bundle(), "说点什么", "", "发送", "", "", "", InputType.TYPE_CLASS_TEXT,
            EditorInfo.IME_ACTION_SEND, switchData, 20)
        // Advancing the main looper 300 ms lets posted show work run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun switchDataSetsBigHornAndResultCarriesIt() {
        // WebBridgeSetup's plugin list must hold exactly one InputKeyboardPlugin, or single()
        // fails.
        val plugin = WebBridgeSetup.plugins.filterIsInstance<InputKeyboardPlugin>().single()
        attach(plugin)
        // defaultStatus 1 preselects the switch, and selectedHint replaces the input's hint.
        show(plugin, """{"selectedHint":"全站广播","defaultStatus":1}""")
        val fragment = plugin.mKeyboardFragment
        assertEquals("show", events.single())
        assertEquals(View.VISIBLE, fragment.bigHornSwitch.visibility)
        assertTrue(fragment.isSelectedBigHorn)
        assertEquals("全站广播", fragment.commentInput.hint.toString())

        fragment.commentInput.setText("hi")
        fragment.submitButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the first two events are checked in order, and the last must be hide, whatever lies
        // between.
        assertEquals(listOf("show", "result hi true"), events.take(2))
        assertEquals("hide", events.last())
    }

    /** Without switch data the switch is hidden; unreadable data still shows it, unchecked. */
    @Test
    fun missingOrBadSwitchData() {
        val plugin = InputKeyboardPlugin()
        attach(plugin)
        // Empty switch data hides the switch and keeps the hint passed to showKeyboard.
        show(plugin, "")
        val fragment = plugin.mKeyboardFragment
        assertEquals(View.GONE, fragment.bigHornSwitch.visibility)
        assertEquals("说点什么", fragment.commentInput.hint.toString())

        // The same plugin and fragment are reused here. Malformed JSON shows the switch but leaves
        // it unselected.
        show(plugin, "{not json")
        assertEquals(View.VISIBLE, fragment.bigHornSwitch.visibility)
        assertFalse(fragment.isSelectedBigHorn)
    }
}
