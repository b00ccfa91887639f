package bridge

import android.content.Context
import org.json.JSONObject

/** Opens the Jalderel pages that a page asks for. */
interface PageNavigator {
    fun init(context: Context)
    fun openPage(context: Context, pageName: String, pageData: JSONObject, hotReloadIp: String)
}
