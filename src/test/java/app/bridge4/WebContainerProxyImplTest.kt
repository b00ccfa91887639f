/*
 * Calls WebContainerProxyImpl's callShareCopyLink twice with a null bridge context. The first call
 * has a message, which must land as the clipboard's first item; the second has no request body.
 * Each answer is recorded in order, as ok for success or as the error code, so the list shows both
 * outcomes.
 */
package app.bridge4

import android.content.ClipboardManager
import android.content.Context
import app.core.AppContextHolder2
import app.webbridge2.BridgeRequest
import app.webbridge2.ResultCallback
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse
import com.lordaren.lib_webbridge.api.tme.elbetix.CallShareCopyLinkReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The page's copy-link call puts its text on the clipboard and is answered; a call without its text gets -1. */
@RunWith(RobolectricTestRunner::class)
class WebContainerProxyImplTest {

    private val answers = mutableListOf<Any>()

    /**
     * req is nullable, so the missing-body case can go through the same builder.
     */
    private fun copyLink(req: CallShareCopyLinkReq?) =
        BridgeRequest<CallShareCopyLinkReq, DefaultResponse>(null, "callShareCopyLink", req,
            object : ResultCallback<DefaultResponse> {
                override fun callback(result: DefaultResponse?) { answers.add("ok") }
                override fun callbackErr(retCode: Int, error: String?) { answers.add(retCode) }
            })

    @Test
    fun copyLinkFillsClipboardAndAnswers() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication())
        val proxy = WebContainerProxyImpl()

        // true means the call was accepted, and the clipboard is then read back from the
        // application's system service.
        assertTrue(proxy.doActionCallShareCopyLink(copyLink(CallShareCopyLinkReq().apply { message = "https://web.example/p?id=7" })))
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://web.example/p?id=7", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // A missing request is still accepted with true but is answered with error -1 instead of
        // success.
        assertTrue(proxy.doActionCallShareCopyLink(copyLink(null)))
        assertEquals(listOf<Any>("ok", -1), answers)
    }
}
