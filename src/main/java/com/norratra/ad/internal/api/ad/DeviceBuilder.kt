/*
 * Assembles a Device from the host's user agent, the screen size class and Build constants. The
 * constructor reads the agent and type once; each build() call then runs whichever sub-builders
 * were set and leaves the others null.
 */
package com.norratra.ad.internal.api.ad

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Looper

import com.tencent.qqlive.module.videoreport.inject.webview.dtwebview.DtWebView

/**
 * 设备信息构造器
 */
class DeviceBuilder(context: Context) {

    // 设备识别信息构造器
    private var deviceIdentifyBuilder: DeviceIdentifyBuilder? = null
    // 地理信息构造器
    private var geoBuilder: GeoBuilder? = null
    // 网络信息构造器
    private var netBuilder: NetBuilder? = null
    // 屏幕信息构造器
    private var screenBuilder: ScreenBuilder? = null

    // user-agent
    private var ua: String
    // 设备类型
    private var deviceType: Int

    init {
        // A temporary WebView, destroyed right after its agent string is read, is made only on the
        // main thread; other threads use the http.agent property, and null becomes "".
        ua = if (Looper.myLooper() == Looper.getMainLooper()) {
            DtWebView(context).let { webView ->
                val agent = webView.settings.userAgentString ?: ""
                webView.destroy()
                agent
            }
        } else {
            System.getProperty("http.agent") ?: ""
        }
        // `and` binds tighter than >=, so the masked size class is compared: large or xlarge
        // screens give 5, smaller ones 4.
        deviceType = if (context.resources
                .configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        ) {
            5
        } else {
            4
        }
    }

    /**
     * osv holds the API level as text, e.g. SDK_INT 34 gives "34".
     */
    fun build() = Device(
        ua,
        deviceIdentifyBuilder?.build(),
        geoBuilder?.build(),
        netBuilder?.build(),
        screenBuilder?.build(),
        deviceType,
        Build.BRAND,
        Build.MODEL,
        Build.MODEL,
        "Android",
        Build.VERSION.SDK_INT.toString()
    )

    /**
     * Each setter replaces any builder set earlier and returns this for chaining.
     */
    fun setDeviceIdentifyBuilder(deviceIdentifyBuilder: DeviceIdentifyBuilder): DeviceBuilder {
        this.deviceIdentifyBuilder = deviceIdentifyBuilder
        return this
    }

    fun setGeoBuilder(geoBuilder: GeoBuilder): DeviceBuilder {
        this.geoBuilder = geoBuilder
        return this
    }

    fun setNetBuilder(netBuilder: NetBuilder): DeviceBuilder {
        this.netBuilder = netBuilder
        return this
    }

    fun setScreenBuilder(screenBuilder: ScreenBuilder): DeviceBuilder {
        this.screenBuilder = screenBuilder
        return this
    }
}
