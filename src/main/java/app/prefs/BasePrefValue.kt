/*
 * Typed SharedPreferences entry that also works as a Kotlin property delegate, with getValue and
 * setValue simply forwarding to value. Reads and writes pick the getter or putter by comparing
 * mClx with the Long, Int, Boolean, String and Set classes. Subclasses choose the store through
 * getPreferences, which is called on every access.
 */
package app.prefs

import android.content.SharedPreferences
import com.tencent.component.utils.LogUtil
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * @description 说明：基本的SP存储数据
 */
abstract class BasePrefValue<T : Any>(
    val mKey: String,
    val mDefault: T,
    val mClx: KClass<out T>
) : BooleanPreference<T> {

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value // 这里属性代理获取数据时使用Kotlin的属性访问语法。

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    /**
     * 对应保存的[PreferenceHelper]的SharedPreferences，这个值的确定：比如保存全局的存全局的SP；保存账户的存账户的SP；
     */
    abstract fun getPreferences(): SharedPreferences

    /**
     * 按[mClx]的类型读写SP，读取时类型不匹配则删除该key并返回默认值
     */
    override var value: T
        get() {
            // This is resolved per read, so the store is whichever one getPreferences returns at
            // this moment.
            val preferences = getPreferences()
            return try {
                when (mClx) {
                    Long::class -> preferences.getLong(mKey, mDefault as Long) as T
                    Int::class -> preferences.getInt(mKey, mDefault as Int) as T
                    Boolean::class -> preferences.getBoolean(mKey, mDefault as Boolean) as T
                    String::class -> {
                        preferences.getString(mKey, mDefault  as String) as T
                    }
                    Set::class -> {
                        preferences.getStringSet(mKey, mDefault as Set<String>) as T
                    }
                    else -> {
                        // This is not caught below, so an unsupported class reaches the caller.
                        throw IllegalArgumentException("Unsupported type: ${mClx.simpleName}")
                    }
                }
            } catch (e : ClassCastException) {
                LogUtil.m("SharedPrefsExtImpl", "Catch getValue error, return default:$mDefault", e)
                preferences.edit().remove(mKey).apply()
                mDefault
            }
        }
        set(value) {
            val editor = getPreferences().edit()
            when (mClx) {
                Long::class -> editor.putLong(mKey, value as Long)
                Int::class -> editor.putInt(mKey, value as Int)
                Boolean::class -> editor.putBoolean(mKey, value as Boolean)
                String::class -> editor.putString(mKey, value as String)
                Set::class -> editor.putStringSet(mKey, value as Set<String>)
                else -> {
                    throw IllegalArgumentException("Unsupported type: ${mClx.simpleName}")
                }
            }
            // apply writes to disk asynchronously, but a read right after this in the same process
            // already sees the new value.
            editor.apply()
        }
}
