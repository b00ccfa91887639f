/*
 * Clears four config caches, then stores in the shared BooleanRef whether the context check, SP
 * cache clearing and local cache check all succeed. Infix and runs all three even after a false
 * one, and counting down the latch last lets a waiting thread read the result.
 */
package com.norratra.ad.init

import android.content.Context
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.common.storage.ContextChecker
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * @desc 检查sdk自身完备性
 */
class SdkCheckTask(
    private val context: Context,
    private val result: Ref.BooleanRef,
    private val latch: CountDownLatch
) : Runnable {
    override fun run() {
        ConfigManager2.keyStore.clearConfigCache("SDK", "")
        ConfigManager2.keyStore.clearConfigCache("Ad", "")
        ConfigManager2.keyStore.clearConfigCache("Strategy", "")
        ConfigManager2.keyStore.clearConfigCache("SplashAd", "")

        // 每次初始化都检查 context，sp 和 lru
        result.element = ContextChecker.getInstance(context).check() and TmeAdsCore.clearSpCache() and TmeAdsCore.hasLocalCache()
        latch.countDown()
    }
}
