package config.wns

/**
 * 创建一个带缓存的 WNS 配置属性委托
 *
 * 该函数返回一个“只读属性委托”，
 * 用于在访问属性时自动读取 WNS 配置值，并在首次访问后缓存结果，
 * 后续访问直接返回缓存，避免重复读取配置。
 *
 * @param key WNS 配置的主键
 * @param subKey WNS 配置中的子键
 * @param defaultValue 当配置获取失败或不存在时的默认值
 * @return 类型为 T 的只读属性委托
 */
fun <T : Any> newCachedValue(key: String, subKey: String, defaultValue: T): WnsConfigValue<T> =
    CachedWnsConfigValue(key, subKey, defaultValue)

/**
 * The value type comes from the default's runtime class, so the default also fixes which typed
 * getter is used; a missing string reads as empty.
 */
@JvmName("wnsOfCacheString")
fun wnsOfCacheString(key: String, subKey: String, default: String = "") =
    newCachedValue(key, subKey, default)

@JvmName("wnsOfCacheInt")
fun wnsOfCacheInt(key: String, subKey: String, defaultValue: Int) =
    newCachedValue(key, subKey, defaultValue)

@JvmName("wnsOfCacheLong")
fun wnsOfCacheLong(key: String, subKey: String, defaultValue: Long) =
    newCachedValue(key, subKey, defaultValue)

@JvmName("wnsOfCacheDouble")
fun wnsOfCacheDouble(key: String, subKey: String, defaultValue: Double) =
    newCachedValue(key, subKey, defaultValue)

@JvmName("wnsOfCacheBoolean")
fun wnsOfCacheBoolean(key: String, subKey: String, defaultValue: Boolean) =
    newCachedValue(key, subKey, defaultValue)
