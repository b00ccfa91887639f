/*
 * Preference value kept in the current account's SharedPreferences, looked up afresh on each read
 * and write.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.reflect.KClass

/**
 * @description 说明：根据用户UIN存储的SP数据
 */
class AccountPref<T : Any>(
    key: String,
    default: T,
    clx: KClass<out T> = default::class
) : BasePrefValue<T>(key, default, clx) {
    override fun getPreferences(): SharedPreferences = getAccountSharedPreferences()
}
