/*
 * Keeps the first value read and returns it from then on, so later config updates never reach this
 * instance.
 */
package config.wns

import kotlin.reflect.KClass

class CachedWnsConfigValue<T : Any>(
    key: String,
    subKey: String,
    default: T,
    clx: KClass<out T> = default::class
) : BaseWnsConfigValue<T>(key, subKey, default, clx) {

    private var cachedValue: T? = null

    override fun getValue(): T {
        return cachedValue ?: super.getValue().also { cachedValue = it }
    }
}
