package com.norratra.ad.env.report

import android.os.Build
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.util.NetworkUtils

/**
 * One data report of the SDK: the report table it goes to (atta id) and its fields. The action
 * time and the device fields are taken when the report is made.
 */
abstract class BaseReport {

    val actionTime: Long = System.currentTimeMillis()

    val device: ReportDevice by lazy { ReportDevice() }

    abstract fun getAttaId(): String

    abstract fun createReportMap(): Map<String, Any?>

    /**
     * The app and device fields every report carries.
     */
    class ReportDevice {
        /** 2: Android */
        val os: Int = 2
        val appPackageName: String = safe { TmeAdsCore.context.packageName }
        val appName: String = safe {
            val context = TmeAdsCore.context
            context.applicationInfo.loadLabel(context.packageManager).toString()
        }
        val appVersion: String = safe {
            val context = TmeAdsCore.context
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        }
        val sdkVersion: String = "2.10.0"
        val deviceModel: String = Build.MODEL ?: ""
        val qimei: String = TmeAdsCore.qimei
        val deviceId: String = TmeAdsCore.openUdid
        /** 1 in the test environment */
        val test: Int = if (TmeAdsCore.isTestEnvironment) 1 else 0

        fun getNetworkType(): Int = NetworkUtils.getNetworkTypeCode()

        private inline fun safe(block: () -> String): String = try {
            block()
        } catch (e: Throwable) {
            ""
        }
    }
}
