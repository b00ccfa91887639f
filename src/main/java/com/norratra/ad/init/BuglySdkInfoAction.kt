/*
 * Writes a fixed version string under a fixed key into the BuglySdkInfos preferences, and does so
 * only once TmeAdsCore has an app context.
 */
package com.norratra.ad.init

import com.norratra.ad.env.kv.KvStorageFactory

/**
 * 统计bugly 接入指标
 */
object BuglySdkInfoAction : () -> Unit {
    override fun invoke() {
        if (TmeAdsCore.appContext != null) {
            KvStorageFactory.getSharedPreferences("BuglySdkInfos").edit()?.apply {
                putString("YOUR_BUGLY_APP_ID", "2.10.0")
            }?.apply()
        }
    }
}
