/*
 * Checks PersonInfoApiProxy2's userChangeAvatar against a BaseActivity reached through a proxied
 * page. fake builds interface instances whose methods answer by name alone, so the bridge context
 * yields the page and the page yields the activity. After the call and a looper idle, the chooser
 * is found by tag as a DialogFragment with a photo option in its dialog. An AvatarPhotoCallback
 * built over the same request then receives an uploaded URL, and the answers must hold exactly
 * that URL.
 */
package app.bridge4

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.webbridge2.BridgeContext
import app.webbridge2.BridgeRequest
import app.webbridge2.HostPage
import app.webbridge2.ResultCallback
import cn.zenrevik.tingshu.sv.business.user.R
import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest
import com.tencent.base.Global
import core.AppContextHolder
import com.lordaren.lib_webbridge.api.playlet.person.UserChangeAvatarRsp
import com.lordaren.modular.component.framework.ui.BaseActivity
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The page's change-avatar call opens the photo chooser sheet over the page's activity; the URL of
 * the uploaded picture goes back to the page.
 */
@RunWith(RobolectricTestRunner::class)
class PersonInfoApiProxy2Test {

    /**
     * Arguments are ignored: answer sees only the method name, and whatever it returns for a name
     * becomes that method's result.
     */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    @Test
    fun changeAvatarOpensChooserAndAnswersUrl() {
        Global.q(RuntimeEnvironment.getApplication())
        AppContextHolder.setApplicationContext(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val page = fake<HostPage> { if (it == "getContext") activity else null }
        val context = fake<BridgeContext> { if (it == "getIWebView") page else null }
        val answers = mutableListOf<String?>()
        val request = BridgeRequest<DefaultRequest, UserChangeAvatarRsp>(context, "userChangeAvatar", DefaultRequest(),
            object : ResultCallback<UserChangeAvatarRsp> {
                override fun callback(result: UserChangeAvatarRsp?) { answers.add(result?.avatarUrl) }
                override fun callbackErr(retCode: Int, error: String?) { answers.add("err $retCode") }
            })

        // The call returns at once, and the sheet is shown through the main looper, hence the idle
        // before looking it up.
        assertTrue(PersonInfoApiProxy2().doActionUserChangeAvatar(request))
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("ChoosePhotoDialogFragment") as DialogFragment
        // Finding the photo view inside the dialog shows that the sheet's layout was inflated, not
        // merely that the fragment was added.
        assertNotNull(sheet.dialog!!.findViewById<TextView>(R.id.photo))

        // The callback is built separately from the sheet, so only its handling of a URL is
        // checked: update answers the request it wraps.
        PersonInfoApiProxy2.AvatarPhotoCallback(request).update("https://img.example/a.jpg")
        shadowOf(Looper.getMainLooper()).idle()
        // There is one success answer carrying the URL, and no error codes.
        assertEquals(listOf<String?>("https://img.example/a.jpg"), answers)
    }
}
