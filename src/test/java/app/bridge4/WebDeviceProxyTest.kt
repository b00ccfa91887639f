/*
 * Tests WebDeviceProxy's showKeyboard using a BaseActivity built with the web view layout.
 * Requests carry a bridge context that leads, through dynamic proxies, to a page whose context is
 * that activity. Each request's callback records the reply's content, or err with the code, in
 * answers. The first test takes the proxy registered in WebBridgeSetup, opens the input bar, and
 * checks the hint, button text, sent text and the reset after sending. The second uses a new proxy
 * with a limit of three to check how over-long input is undone and that an empty send is answered.
 */
package app.bridge4

import android.os.Looper
import android.view.View
import app.webbridge.WebBridgeSetup
import app.webbridge2.BridgeContext
import app.webbridge2.BridgeRequest
import app.webbridge2.HostPage
import app.webbridge2.ResultCallback
import cn.zenrevik.tingshu.lite.R
import com.lordaren.lib_webbridge.api.tme.device.ShowKeyboardReq
import com.lordaren.lib_webbridge.api.tme.device.ShowKeyboardRsp
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.webview.ui.input.KeyboardFragment
import com.tencent.base.Global
import core.AppContextHolder
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The page's keyboard call opens the web view's input bar in its activity; the sent text goes back to the page. */
@RunWith(RobolectricTestRunner::class)
class WebDeviceProxyTest {

    private val app = RuntimeEnvironment.getApplication()
    private val answers = mutableListOf<String?>()

    /**
     * A new page and bridge context are made per request so each points at the given activity, and
     * every other method on them returns null.
     */
    private fun keyboardRequest(activity: BaseActivity, req: ShowKeyboardReq): BridgeRequest<ShowKeyboardReq, ShowKeyboardRsp> {
        val page = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HostPage::class.java)) { _, m, _ ->
            if (m.name == "getContext") activity else null
        } as HostPage
        val context = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BridgeContext::class.java)) { _, m, _ ->
            if (m.name == "getIWebView") page else null
        } as BridgeContext
        return BridgeRequest(context, "showKeyboard", req, object : ResultCallback<ShowKeyboardRsp> {
            override fun callback(result: ShowKeyboardRsp?) { answers.add(result?.content) }
            override fun callbackErr(retCode: Int, error: String?) { answers.add("err $retCode") }
        })
    }

    private fun webActivity(): BaseActivity {
        Global.q(app)
        AppContextHolder.setApplicationContext(app)
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // The web view layout supplies the keyboard holder and the bar views that the checks look
        // up.
        activity.setContentView(R.layout.fragment_webview)
        return activity
    }

    /**
     * 300 ms of main-looper time lets posted fragment and visibility work complete before the
     * checks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    @Test
    fun keyboardOpensAndAnswersSentText() {
        val activity = webActivity()
        // Exactly one WebDeviceProxy must be registered, or single() fails.
        val proxy = WebBridgeSetup.plugins.filterIsInstance<WebDeviceProxy>().single()

        assertTrue(proxy.doActionShowKeyboard(keyboardRequest(activity, ShowKeyboardReq().apply {
            placeholder = "说点什么"; btnText = "发送"; maxLength = 10L
        })))
        idle()
        // The fragment is looked up by the holder's id, which confirms it was attached to the web
        // view's keyboard holder.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.webview_fragment_keyboard_holder) as KeyboardFragment
        val bar = activity.findViewById<View>(R.id.webview_fragment_keyboard_layout)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("说点什么", fragment.commentInput.hint.toString())
        assertEquals("发送", fragment.submitButton.text.toString())

        fragment.commentInput.setText("hello")
        fragment.submitButton.performClick()
        idle()
        // Sending answers the page once with the typed text, hides the bar and clears the input.
        assertEquals(listOf<String?>("hello"), answers)
        assertEquals(View.GONE, bar.visibility)
        assertEquals("", fragment.commentInput.text.toString())
    }

    /** Typing past the request's limit is undone (an emoji tag counts as one word); an empty send is allowed. */
    @Test
    fun wordLimitAndEmptySend() {
        val activity = webActivity()
        val proxy = WebDeviceProxy()
        proxy.doActionShowKeyboard(keyboardRequest(activity, ShowKeyboardReq().apply { maxLength = 3L }))
        idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.webview_fragment_keyboard_holder) as KeyboardFragment

        // Two letters plus one emoji tag make three words, exactly the limit of 3, so the text
        // stays.
        fragment.commentInput.setText("ab[em]e100[/em]")
        assertEquals("ab[em]e100[/em]", fragment.commentInput.text.toString())
        // A fourth word would pass the limit, so the appended letter is removed and the text is
        // unchanged.
        fragment.commentInput.append("c")
        assertEquals("ab[em]e100[/em]", fragment.commentInput.text.toString())

        // Each test instance has its own answers list, so it holds only this empty send, which is
        // answered with an empty string rather than an error.
        fragment.commentInput.setText("")
        fragment.submitButton.performClick()
        idle()
        assertEquals(listOf<String?>(""), answers)
    }
}
