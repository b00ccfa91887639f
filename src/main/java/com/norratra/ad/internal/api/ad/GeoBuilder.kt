/*
 * Collects coordinates, source type, accuracy and last-fix values through chained setters, each
 * returning the same builder, and build() copies the current values into a new Geo. Unset fields
 * keep their defaults: 0, except type, which starts at 1.
 */
package com.norratra.ad.internal.api.ad

/**
 * 广告地理信息构造器
 */
class GeoBuilder {

    // 纬度
    private var lat: Float = 0f
    // 经度
    private var lon: Float = 0f
    // 经纬度信息来源
    private var type: Int = 1
    // 经纬度精度
    private var accuracy: Int = 0
    // 上一次定位时长
    private var lastfix: Int = 0

    fun lat(lat: Float): GeoBuilder {
        this.lat = lat
        return this
    }

    fun lon(lon: Float): GeoBuilder {
        this.lon = lon
        return this
    }

    fun type(type: Int): GeoBuilder {
        this.type = type
        return this
    }

    fun accuracy(accuracy: Int): GeoBuilder {
        this.accuracy = accuracy
        return this
    }

    fun lastfix(lastfix: Int): GeoBuilder {
        this.lastfix = lastfix
        return this
    }

    fun build() = Geo(lat, lon, type, accuracy, lastfix)
}
