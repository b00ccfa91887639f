/*
 * Collects optional sub-builders and a preload list through chainable setters, and build turns
 * them into an AdRequest. Sub-builders are built only inside build, so their state at that moment
 * is used, and unset ones leave null fields.
 */
package com.norratra.ad.internal.api.ad

import com.norratra.ad.init.TmeAdsCore
import java.security.SecureRandom

/** 广告检索的AdRequest构造器 */
class AdRequestBuilder {
    private var appBuilder: AppBuilder? = null

    private var deviceBuilder: DeviceBuilder? = null

    private var userBuilder: UserBuilder? = null

    private var preloadList: List<Preload>? = null

    fun setAppBuilder(appBuilder: AppBuilder) = apply { this.appBuilder = appBuilder }

    fun setDeviceBuilder(deviceBuilder: DeviceBuilder) = apply { this.deviceBuilder = deviceBuilder }

    fun setPreloadList(preloadList: List<Preload>?) = apply { this.preloadList = preloadList }

    fun setUserBuilder(userBuilder: UserBuilder) = apply { this.userBuilder = userBuilder }

    fun build(): AdRequest {
        // A non-empty userId becomes the request id; an empty one gets a fresh random 16-character
        // id on each build.
        val requestId = if (TmeAdsCore.userId.isEmpty()) {
            getRandomString(16)
        } else {
            TmeAdsCore.userId
        }
        // The fixed values are one ad, version "4.0.0", debug 1 or 0 from debugMode, and the time
        // in whole epoch seconds truncated to Int.
        return AdRequest(
            requestId,
            appBuilder?.build(),
            deviceBuilder?.build(),
            userBuilder?.build(),
            1,
            "4.0.0",
            if (TmeAdsCore.debugMode) 1 else 0,
            (System.currentTimeMillis() / 1000).toInt(),
            preloadList
        )
    }

    /**
     * 随机生成16位字符串
     */
    private fun getRandomString(length: Int): String {
        val str = StringBuilder()
        val random = SecureRandom()
        for (i in 0 until length) {
            // Each character picks a digit, an uppercase letter or a lowercase letter with equal
            // chance; for example, case 1 with nextInt(26)=2 gives 67, which is 'C'.
            when (random.nextInt(3)) {
                0 -> {
                    str.append(random.nextInt(10))
                }
                1 -> {
                    val choice = random.nextInt(26) + 65
                    str.append(choice.toChar())
                }
                2 -> {
                    val choice = random.nextInt(26) + 97
                    str.append(choice.toChar())
                }
            }
        }
        return str.toString()
    }
}
