/*
 * Exposes splash-ad settings as properties that each read through ConfigStore, under a key formed
 * from keyPrefix() plus the property name, and fall back to a hard-coded default when the store
 * has no value. Nothing is cached: every property access does a fresh lookup, so values reflect
 * the current store contents and the current store instance. canShowAdByMemberType builds on two
 * of these string settings to decide eligibility by member type, and toString reads a subset of
 * the getters to produce a log line. Only vlCardId writes back to the store, while
 * needSplashRotation lives in the object itself.
 */
package com.norratra.ad.operation.config

import com.norratra.ad.log.Logger2
import com.norratra.ad.operation.splash.base.BaseSplashConfig
import com.norratra.ad.operation.splash.store.ConfigStore

/** 开屏广告平台/运营相关配置平台配置 */
class OperationSplashConfig(prefix: String?) :
    BaseSplashConfig(prefix) {

    /**
     * Declared var, so replacing it immediately redirects every getter below to the new store.
     */
    var store = ConfigStore()

    /** p0 广告 最多展示次数 */
    val p0SplashMaxShow: Int
        get() {
            return store.get("${keyPrefix()}p0SplashMaxShow", 0)
        }

    /** 运营广告 最多展示次数 */
    val otherSplashMaxShow: Int
        get() {
            return store.get("${keyPrefix()}otherSplashMaxShow", 0)
        }

    /** p0 广告展示次数生效时间 */
    val p0SplashMaxShowDuration: Long
        get() {
            // Default is 24*60*60*1000 = 86,400,000, one day in milliseconds.
            return store.get("${keyPrefix()}p0SplashMaxShowDuration", 24 * 60 * 60 * 1000L)
        }

    /** 运营广告展示次数生效时间 */
    val otherSplashMaxShowDuration: Long
        get() {
            return store.get("${keyPrefix()}otherSplashMaxShowDuration", 24 * 60 * 60 * 1000L)
        }

    val previousCount: Int
        get() {
            return store.get("${keyPrefix()}previousCount", 5)
        }

    val tMESplashTimes: Int
        get() {
            return store.get("${keyPrefix()}tMESplashTimes", 3)
        }

    val needShowAmsSplash: Boolean
        get() {
            return store.get("${keyPrefix()}needShowAmsSplash", true)
        }

    /**
     * Held in memory only and never read from or written to the store, so it starts true for every
     * new instance.
     */
    var needSplashRotation: Boolean = true

    val isMutePlay: Boolean
        get() {
            return store.get("${keyPrefix()}isMutePlay", true)
        }

    val skipTime: Int
        get() {
            return store.get("${keyPrefix()}skipTime", 5)
        }

    /** 轮播时间 */
    val splashRotationNum: Int
        get() = store.get("${keyPrefix()}splashRotationNum", 6)

    /** 是否为展示跳过按钮 */
    val showSkipTime: Boolean
        get() = store.get("${keyPrefix()}showSkipTime", false)

    val adShowInterval: Long
        get() = store.get("${keyPrefix()}adShowInterval", 300000L)

    val enableNetwork: Int
        get() = store.get("${keyPrefix()}enableNetwork", 0)

    /**
     * Stored as a bracketed, comma-separated list and parsed by canShowAdByMemberType, not here.
     */
    val amsEnableUserType: String
        get() = store.get("${keyPrefix()}amsEnableUserType", "[0,1,2,3,4,5,6]")
    // [0,1,2,3,4,5,6]
    val tmeEnableUserType: String
        get() = store.get("${keyPrefix()}tmeEnableUserType", "[0,1,2,3,4,5,6]")

    val passSdkExpid: String
        get() = store.get("${keyPrefix()}passSdkExpid", "")

    /** 是否展示Logo  */
    val needShowAppLogo: Boolean
        get() = store.get("${keyPrefix()}needShowAppLogo", true)

    val showWifiPreload: Boolean
        get() = store.get("${keyPrefix()}showWifiPreload", false)

    /**
     * 运营闪屏ab实验
     * */
    val madExpInfos: String
        get() = store.get("${keyPrefix()}madExpInfos", "")

    //[0,1,2,3,4,5,6]
    fun canShowAdByMemberType(
        isAms: Boolean,
        memberType: Int
    ): Boolean {
        // Stays false when parsing throws, so an exception denies the ad rather than allowing it.
        var canRequest = false
        try {
            // Stripping the brackets and then splitting turns "[0,1,2,3,4,5,6]" into "0" through
            // "6"; the ams list is built on both branches, though only the isAms branch uses it.
            val amsList = amsEnableUserType.replace("[", "").replace("]", "").split(",")
            if (isAms) {
                // Matching is by exact string: memberType 3 becomes "3" and matches, but an entry
                // written as " 3" with a space would not. An empty setting "" splits into [""],
                // which matches no member type.
                canRequest = amsList.contains(memberType.toString())
            } else {
                val tmeList = tmeEnableUserType.replace("[", "").replace("]", "").split(",")
                canRequest = tmeList.contains(memberType.toString())
            }
        } catch (e: java.lang.Exception) {
            Logger2.debug("OperationSplashConfig", "canRequestAd error:${e.message} ")
        }
        Logger2.debug("OperationSplashConfig", "canShowAdByMemberType isAms:$isAms: " +
                    " res:$canRequest")
        return canRequest
    }


    /** 运营闪屏 展示时间 */
    val operateSplashShow: String
        get() = store.get("${keyPrefix()}operateSplashShow", "3|6|9")

    /** 闪屏热启动页等待时长 */
    val warmBootProcessTimeout: Long
        get() = store.get("${keyPrefix()}warmBootProcessTimeout", 3000L)

    /** 运营闪屏配置的冷启动页等待时长 */
    val coldBootProcessTimeout: Long
        get() = store.get("${keyPrefix()}coldBootProcessTimeout", 4000L)

    /**
     * 运营闪屏图片的展示模式
     * */
    val operateImageScaleType: Int
        get() = store.get("${keyPrefix()}operateImageScaleType", 0)


    val featureSplashConf: String
        get() = store.get("${keyPrefix()}featureSplashConf", "")
    /**
     * 高ecpm优化总开关
     * needLiveEcpm=true为enable
     */
    val needLiveEcpm: Boolean
        get() = store.get("${keyPrefix()}needLiveEcpm", false)

    /**
     *首次开屏资源预拉到时间
     */
    val firstSplashFetchDelay: Long
        get() = store.get("${keyPrefix()}firstSplashFetchDelay", 0L)

    /**
     *首次热启动展示开关(默认关闭)
     */
    val firstSplashHotLaunchEnable: Boolean
        get() = store.get("${keyPrefix()}firstSplashHotLaunchEnable", false)

    /**
     * 激励广告 最多展示次数
     */
    val rewardTodayShowTimes: Int
        get() = store.get("${keyPrefix()}rewardTodayShowTimes", 0)

    /**
     * 激励广告 领取奖励次数
     */
    val rewardReceiveTimes: Int
        get() = store.get("${keyPrefix()}rewardReceiveTimes", 0)


    /**
     * pb 协议是否启用 gzip
     */
    val pbGzip: Boolean
        get() = store.get("${keyPrefix()}pbGzip", false)
    /**
     * 是否使用 pb 协议请求广告
     */
    val requestAdByPb: Int
        get() = store.get("${keyPrefix()}requestAdByPb",0)

    val preAmsSplash: Int
        get() = store.get("${keyPrefix()}preAmsSplash", 0)

    /**
     * Each interpolation calls a getter, so building this string does one store lookup per
     * property; the two user-type strings are labelled amsEnableMemberLevels and
     * tmeEnableMemberLevels rather than by their property names.
     */
    override fun toString(): String {
        return "OperationSplashConfig(" +
                "p0SplashMaxShow=$p0SplashMaxShow, " +
                "otherSplashMaxShow=$otherSplashMaxShow, " +
                "p0SplashMaxShowDuration=$p0SplashMaxShowDuration, " +
                "otherSplashMaxShowDuration=$otherSplashMaxShowDuration, " +
                "previousCount=$previousCount, " +
                "tMESplashTimes=$tMESplashTimes, " +
                "needShowAmsSplash=$needShowAmsSplash, " +
                "needSplashRotation=$needSplashRotation, " +
                "isMutePlay=$isMutePlay, " +
                "skipTime=$skipTime, " +
                "splashRotationNum=$splashRotationNum, " +
                "showSkipTime=$showSkipTime, " +
                "adShowInterval=$adShowInterval, " +
                "enableNetwork=$enableNetwork, " +
                "amsEnableMemberLevels='$amsEnableUserType', " +
                "tmeEnableMemberLevels='$tmeEnableUserType', " +
                "needShowAppLogo=$needShowAppLogo, " +
                "showWifiPreload=$showWifiPreload, " +
                "operateSplashShow='$operateSplashShow', " +
                "warmBootProcessTimeout=$warmBootProcessTimeout, " +
                "coldBootProcessTimeout=$coldBootProcessTimeout, " +
                "operateImageScaleType=$operateImageScaleType, " +
                "needLiveEcpm=${needLiveEcpm}, " +
                "passSdkExpid='$passSdkExpid'" +
                ")"
    }

    /**
     * This is the only read-write setting here: the setter writes through store.put under the same
     * prefixed key the getter reads, so a value that is set is visible on the next get.
     */
    var vlCardId: String
        get() = store.get("${keyPrefix()}vlCardId", "")
        set(value) { store.put("${keyPrefix()}vlCardId", value)}
}
