package config

import config.wns.BaseWnsConfigValue
import config.wns.WnsConfigValue

/**
 * A WNS config value read afresh from WnsConfigService on every access (the uncached form of
 * config.wns.newCachedValue); the default's type picks the typed getter.
 */
fun <T : Any> wnsConfig(key: String, subKey: String, defaultValue: T): WnsConfigValue<T> =
    object : BaseWnsConfigValue<T>(key, subKey, defaultValue, defaultValue::class) {}
