package bridge

import android.app.Activity
import android.content.Context
import org.json.JSONObject

/** Opens the Jalderel pages that a page asks for, and closes the one it is shown in. */
interface PageNavigator {
    fun init(context: Context)
    fun openPage(context: Context, pageName: String, pageData: JSONObject, hotReloadIp: String)

    /** Closes the page shown in [context]: its activity finishes. */
    fun closePage(context: Context) {
        (context as? Activity)?.finish()
    }
}
