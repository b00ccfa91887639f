/*
 * Gathers app details through chained setters and turns them into an App. The builder fills name
 * from the package name and version from DeviceUtils when it is created, so only mediumId, posId
 * and channel start empty.
 */
package com.norratra.ad.internal.api.ad

import android.content.Context
import com.norratra.ad.util.DeviceUtils

/**
 * 应用相关信息
 */
class AppBuilder(context: Context) {

    @JvmField
    var mediumId: String = ""
    @JvmField
    var posId: String = ""
    @JvmField
    var name: String = context.packageName
    @JvmField
    var version: String = DeviceUtils.getAppVersionName()
    @JvmField
    var channel: String = ""

    fun setPosId(posId: String): AppBuilder {
        this.posId = posId
        return this
    }

    fun setMediumId(mediumId: String): AppBuilder {
        this.mediumId = mediumId
        return this
    }

    fun setChannel(channel: String): AppBuilder {
        this.channel = channel
        return this
    }

    /**
     * Passes the values to App in this order: mediumId, posId, name, version, channel.
     */
    fun build(): App {
        return App(
            mediumId,
            posId,
            name,
            version,
            channel
        )
    }
}
