/*
 * Holds ad report fields filled through a chained Builder. The constructor copies each builder
 * field once, so later builder changes do not reach a bean that is already built. clear resets
 * every field to empty or zero, and toString leaves out id and playedTime.
 */
package com.norratra.ad.core.stat.model

/**
 * The constructor is public, so a bean can also be made directly from a Builder instance.
 */
class ReportAdBean(builder: Builder) {

    var id: String = builder.id
    var imgScale: String = builder.imgScale
    var imgSize: String = builder.imgSize
    var playedTime: Long = builder.playedTime
    var platform: String = builder.platform

    fun clear() {
        this.id = ""
        this.platform = ""
        this.imgScale = ""
        this.imgSize = ""
        this.playedTime = 0L
    }

    override fun toString(): String {
        return "ReportAdBean(platform='" + this.platform + "', imgScale='" + this.imgScale + "', imgSize='" + this.imgSize + "')"
    }

    /**
     * Each setter returns this so that calls chain before build, and any field left unset keeps an
     * empty string or 0.
     */
    class Builder {
        var playedTime: Long = 0L
        var id: String = ""
        var platform: String = ""
        var imgScale: String = ""
        var imgSize: String = ""

        fun build(): ReportAdBean {
            return ReportAdBean(this)
        }

        fun id(id: String): Builder {
            this.id = id
            return this
        }

        fun imgScale(imgScale: String): Builder {
            this.imgScale = imgScale
            return this
        }

        fun imgSize(imgSize: String): Builder {
            this.imgSize = imgSize
            return this
        }

        fun platform(platform: String): Builder {
            this.platform = platform
            return this
        }

        fun playedTime(value: Long): Builder {
            this.playedTime = value
            return this
        }
    }
}
