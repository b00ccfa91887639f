/*
 * Factory functions for preference delegates, plus the two stores they read from. Account entries
 * resolve their SharedPreferences by the logged-in uid, and global entries use the default store.
 * The typed spOf helpers only fix the type parameter and pass straight through to accountPref or
 * globalPref.
 */
package app.prefs

import android.content.SharedPreferences
import app.core.AppContextHolder2
import com.lordaren.modular.common.base.util.PreferenceHelper
import login.ServiceFactories

/**
 * @description 说明：账号sharedPreferences
 */
fun getAccountSharedPreferences(): SharedPreferences {
    // A new PreferenceHelper is built and the uid is read on every call, so an entry follows
    // account switches without being recreated.
    return PreferenceHelper(AppContextHolder2.getContext()).getPreferences(ServiceFactories.getLoginManager().getUid())
}

/**
 * @description 说明：全局sharedPreferences
 */
fun getGlobalSharedPreferences(): SharedPreferences {
    return PreferenceHelper(AppContextHolder2.getContext()).getDefaultPreferences()
}

/**
 * @usage: sharedPreference为当前用户的boolean类型
 * [key] 指定key
 * [defaultValue] 默认值
 */
fun spOfAccountBoolean(key: String, defaultValue: Boolean): BooleanPreference<Boolean> = accountPref(key, defaultValue)

/**
 * No class is passed, so AccountPref takes it from defaultValue at runtime, and the default's type
 * decides how the entry is stored.
 */
fun <T : Any> accountPref(key: String, defaultValue: T): BooleanPreference<T> = AccountPref(key, defaultValue)
/**
 * @usage: sharedPreference为当前用户的int类型
 * [key] 指定key
 * [defaultValue] 默认值
 */
fun spOfAccountInt(key: String, defaultValue: Int): BooleanPreference<Int> = accountPref(key, defaultValue)

/**
 * @usage: sharedPreference为当前用户的long类型
 * [key] 指定key
 * [defaultValue] 默认值
 */
fun spOfAccountLong(key: String, defaultValue: Long): BooleanPreference<Long> = accountPref(key, defaultValue)

/**
 * @usage: sharedPreference为全局的boolean类型
 */
fun spOfGlobalBoolean(key: String, defaultValue: Boolean = false): BooleanPreference<Boolean> =
    globalPref(key, defaultValue)

/**
 * This is the same as accountPref, but bound to the default store.
 */
fun <T : Any> globalPref(key: String, defaultValue: T): BooleanPreference<T> = GlobalPref(key, defaultValue)

/**
 * @usage: sharedPreference为全局的Int类型
 */
fun spOfGlobalInt(key: String, defaultValue: Int): BooleanPreference<Int> =
    globalPref(key, defaultValue)

/**
 * @usage: sharedPreference为全局的Long类型
 */
fun spOfGlobalLong(key: String, defaultValue: Long): BooleanPreference<Long> =
    globalPref(key, defaultValue)

/**
 * @usage: sharedPreference为全局的String类型
 * [key] 指定key
 * [default] 默认值，默认值取空字符串
 */
fun spOfGlobalString(key: String, default: String = ""): BooleanPreference<String> =
    globalPref(key, default)
