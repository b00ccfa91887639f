/*
 * Reads one typed value from WnsConfigService by key and sub-key, picking the typed getter from
 * mClx, and serves it both directly and as a read-only property delegate. The delegate form calls
 * the overridable getValue(), so subclass behaviour such as caching applies to both.
 */
package config.wns

import app.core.AppContextHolder2
import app.runtime.AppConfig
import com.tencent.component.utils.LogUtil
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

abstract class BaseWnsConfigValue<T : Any>(
    val mKey: String,
    val mSubKey: String,
    val mDefault: T,
    val mClx: KClass<out T>
) : WnsConfigValue<T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getValue()
    }

    override fun getValue(): T {
        return try {
            @Suppress("UNCHECKED_CAST")
            val v = when (mClx) {
                // Any type outside these six throws IllegalArgumentException, which the catch
                // below does not handle, so it reaches the caller.
                Int::class -> WnsConfigService.getInt(mKey, mSubKey, mDefault as Int)
                Long::class -> WnsConfigService.getLong(mKey, mSubKey, mDefault as Long)
                Float::class -> WnsConfigService.getFloat(mKey, mSubKey, mDefault as Float)
                Double::class -> WnsConfigService.getDouble(mKey, mSubKey, mDefault as Double)
                Boolean::class -> WnsConfigService.getBoolean(mKey, mSubKey, mDefault as Boolean)
                String::class -> WnsConfigService.getString(mKey, mSubKey, mDefault as String)
                else -> throw IllegalArgumentException("Unsupported type: ${mClx.simpleName}")
            } as T

            if (AppContextHolder2.isLogEnabled() || AppConfig.isRdmTest()) {
                LogUtil.g(
                    "WnsConfigExtImpl",
                    "getValue: key=$mKey, subKey=$mSubKey, value=$v, defaultValue=$mDefault"
                )
            }
            v
        } catch (e: ClassCastException) {
            LogUtil.m("WnsConfigExtImpl", "Catch getValue error, return default:$mDefault", e)
            mDefault
        }
    }
}
