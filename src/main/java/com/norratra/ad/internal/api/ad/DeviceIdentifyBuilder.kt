package com.norratra.ad.internal.api.ad

import android.content.Context

import com.norratra.ad.core.common.device.ConfigCache
import com.norratra.ad.core.info.AppInfoProvider

/**
 * 设备识别码构造器
 */
class DeviceIdentifyBuilder(context: Context) {

    /**
     * These values are read once, when the builder is created, so build() does not see later
     * changes.
     */
    private var imei = ConfigCache.getImei(context)
    private var imeiMd5 = AppInfoProvider.getAppInfoProvider(context).getImeiMd5()
    private var mac = ConfigCache.getMac(context)
    private var macMd5 = AppInfoProvider.getAppInfoProvider(context).getMacMd5()
    private var androidId = AppInfoProvider.getAppInfoProvider(context).getAndroidId()
    private var musicId = AppInfoProvider.getAppInfoProvider(context).getAndroidId()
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
