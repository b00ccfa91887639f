package ad.splash

/**
 * What a splash ad controller answers before it loads or shows: whether a reward splash may be
 * requested ([isEnabled], by default [isAdAvailable]) and whether a splash should show at all.
 */
interface AdController {
    fun isEnabled(): Boolean = isAdAvailable()

    fun shouldShowSplash(): Boolean = true

    fun isAdAvailable(): Boolean = false
}
