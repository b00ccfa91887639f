/*
 * Preference value kept in the app-wide default SharedPreferences, looked up afresh on each read
 * and write.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.reflect.KClass

/**
 * @description 说明：保存全局的SP信息
 */
class GlobalPref<T : Any>(
    key: String,
    default: T,
    clx: KClass<out T> = default::class
) : BasePrefValue<T>(key, default, clx) {
    override fun getPreferences(): SharedPreferences = getGlobalSharedPreferences()
}
