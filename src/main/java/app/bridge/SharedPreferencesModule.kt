/*
 * Serves getItem and setItem from one private SharedPreferences file, and passes any other method
 * name to BaseModule.call. Both methods return synchronously and never invoke the callback.
 */
package app.bridge

import android.content.Context
import bridge.BaseModule
import com.tencent.kuikly.core.render.android.css.ktx.e0

class SharedPreferencesModule : BaseModule() {
    override fun call(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        return when (method) {
            "getItem" -> readItem(params)
            "setItem" -> writeItem(params)
            else -> super.call(method, params, callback)
        }
    }

    /**
     * The params string itself is the key. Null params, a missing context or an absent key each
     * give an empty string.
     */
    fun readItem(params: String?): String {
        if (params == null) return ""
        return context?.getSharedPreferences("KRSharedPreferencesModule", Context.MODE_PRIVATE)?.getString(params, "") ?: ""
    }

    /**
     * Key and value come from optString on the object that e0 returns for params. It always
     * returns an empty string, even when context is null and nothing is stored.
     */
    fun writeItem(params: String?): String {
        val json = params.e0()
        val key = json.optString("key")
        val value = json.optString("value")
        context?.getSharedPreferences("KRSharedPreferencesModule", Context.MODE_PRIVATE)?.edit()?.putString(key, value)?.apply()
        return ""
    }

    companion object
}
