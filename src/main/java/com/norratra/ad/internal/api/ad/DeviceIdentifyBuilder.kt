package com.norratra.ad.internal.api.ad

import android.content.Context

import com.norratra.ad.util.DeviceUtils

/**
 * 设备识别码构造器
 */
class DeviceIdentifyBuilder(context: Context) {

    /**
     * These values are read once, when the builder is created, so build() does not see later
     * changes.
     */
    // The SDK reads neither the IMEI nor the MAC address (DeviceUtils.getImei): both and their
    // md5 are "". The android id is the one the host passed to init.
    private var imei = DeviceUtils.getImei()
    private var imeiMd5 = ""
    private var mac = ""
    private var macMd5 = ""
    private var androidId = DeviceUtils.androidId
    private var musicId = DeviceUtils.androidId
    /**
     * Stays "" unless setOaId is called.
     */
    private var oaid: String = ""

    fun build() = DeviceIdentify(imei, imeiMd5, mac, macMd5, androidId, musicId, oaid)

    fun setOaId(oaId: String): DeviceIdentifyBuilder {
        this.oaid = oaId
        return this
    }
}
