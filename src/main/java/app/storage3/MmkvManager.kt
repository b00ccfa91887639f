/*
 * Singleton over MMKV that opens stores with IDs prefixed by the provider's app ID and, for
 * account stores, the user ID. initialize must run before any store is opened. The provider can be
 * swapped at any time and only changes IDs built afterwards.
 */
package app.storage3

import android.content.Context
import android.text.TextUtils
import com.tencent.component.utils.LogUtil
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

object MmkvManager {
    interface KeyProvider {
        fun getUserId(): String?
        fun getAppId(): String?
    }

    private var provider: KeyProvider? = null

    /**
     * Recomputed on every access: "appId_" when the app ID is non-empty, otherwise no prefix.
     */
    private val prefix: String
        get() {
            val appId = provider?.getAppId()
            return if (!TextUtils.isEmpty(appId)) "${appId}_" else ""
        }

    fun initialize(context: Context) {
        LogUtil.g("MMKVManager", "init mmkv")
        MMKV.initialize(context, MMKVLogLevel.LevelError)
    }

    fun getDefaultMmkv(): MMKV = MMKV.defaultMMKV()

    fun getMmkv(key: String): MMKV = openMmkvWithPrefix(key)

    private fun openMmkvWithPrefix(key: String): MMKV = MMKV.mmkvWithID(prefix + key)

    fun getUserMmkv(): MMKV = getAccountMmkv(KEY_DEFAULT_USER)

    /**
     * Example: with app ID "a1" and user ID "u9", getUserMmkv opens "a1_u9_user_default". With no
     * provider, the user ID renders as the text "null".
     */
    fun getAccountMmkv(key: String): MMKV = getMmkv("${provider?.getUserId()}_$key")

    fun setProvider(provider: KeyProvider?) { this.provider = provider }

    private const val KEY_DEFAULT_USER = "user_default"
}
