/*
 * Keeps a set of ad responses per position in memory, optionally backed by local storage, and
 * picks the best one by decrypted eCPM. Most public methods call loadFromDisk first, which reads
 * storage once (guarded by cacheLoaded) and may replace the whole posCache map. Writes go back to
 * storage asynchronously only when isPersistEnabled is true. checkAdValid decides whether a
 * response is expired or lacks required resources, and clearInvalidAd uses it to prune a position.
 * A user-change listener registered at construction drops the cache and resets the load flag
 * unless told to keep it.
 */
package com.norratra.ad.cache.base

import android.util.SparseIntArray
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.UserChangedListener
import com.norratra.ad.log.Logger2
import com.norratra.ad.nativecache.NativeAdLocalStorage
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.util.CryptoUtils
import com.norratra.ad.util.Md5Utils2
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * 广告缓存类
 */
abstract class RewardAdCache {

    /**
     * 打印本地广告缓存使用的 log 的 tag
     */
    abstract fun getLogTag(): String

    /**
     * 决定是否开启本地数据缓存
     */
    abstract fun isPersistEnabled(): Boolean

    /**
     * Volatile because loadFromDisk can swap in a whole new map read from storage, and other
     * threads must see the new reference.
     */
    @Volatile
    var posCache: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>> = ConcurrentHashMap()

    // 缓存计算好的 ecpm值，key 为 adInfo 的 hashcode
    private var ecpmCache = ConcurrentHashMap<Int, Long>()

    private var storage = NativeAdLocalStorage()

    /** Marks by an answer's identity: 1 once it was shown (a cached answer is not shown twice). */
    val countByType = SparseIntArray()

    /** countByType under the reward adapter's pieces' name. */
    val shownMap: SparseIntArray
        get() = countByType

    init {
        // Registered once per instance; getLogTag is only called when the callback fires, not
        // during construction.
        TmeAdsCore.addUserChangedListener(object : UserChangedListener {
            override fun onUserChanged(params: InitParams) {
                Logger2.info(getLogTag(), "用户切换了账号, user:${TmeAdsCore.userId}")
                // 是否保持旧账号缓存
                val keepAlive = params.extraMap["keep_reward_ad_cache"] as? Boolean ?: false
                if (keepAlive) {
                    Logger2.info(getLogTag(), "保持旧账号缓存")
                    return
                }
                // Clearing the map and resetting cacheLoaded before loadFromDisk makes the reload
                // actually read storage again; with persistence off the cache simply stays empty.
                posCache.clear()
                cacheLoaded.set(false)
                loadFromDisk()
            }
        })
    }

    /**
     * 获取本地广告的ecpm值,存在ecpmCache内存中,不需要重新计算
     */
    fun getEcpm(mAdInfo: AdInfo?): Long {
        loadFromDisk()
        mAdInfo ?: return 0L
        return try {

            // Keyed by object identity, so an equal but distinct AdInfo is decoded again rather
            // than reusing this entry.
            val ecpmCacheKey = System.identityHashCode(mAdInfo)
            ecpmCache[ecpmCacheKey]?.let {
                return it
            }

            // The price is decrypted into a JSON object, and the value is read under an MD5 of the
            // current month and day in pattern Mdd, so the key changes daily; a missing key reads
            // as 0. An empty price returns 0 without caching.
            mAdInfo.base?.price?.let {
                if (it.isNotEmpty()) {

                    // 解密base.price的key
                    val ecpmKey = try {
                        Md5Utils2.md5(
                            SimpleDateFormat("Mdd", Locale.CHINA).format(Date())
                        )
                    } catch (e: Exception) {
                        Logger2.debug("DecryptUtil", "getEcpmKey error:${e.message}")
                        ""
                    }
                    // 解密
                    val ecpmStr = CryptoUtils.decrypt(it)
                    val ecpmValue = JSONObject(ecpmStr).optLong(ecpmKey, 0)

                    // Negative values are clamped to 0 and cached, so -5 and a missing key both
                    // rank as 0.
                    if (ecpmValue < 0) {
                        ecpmCache[ecpmCacheKey] = 0
                        0
                    } else {
                        ecpmCache[ecpmCacheKey] = ecpmValue
                        ecpmValue
                    }
                } else {
                    0
                }
            } ?: 0L
        } catch (e: Throwable) {
            // Any decrypt or JSON failure gives 0 without caching, so the next call tries the
            // decode again.
            Logger2.errorWithThrowable(getLogTag(), "decodeEcpm error", e)
            0L
        }
    }

    /**
     * 获取ecpm最大的rspBody
     */
    fun getMaxEcpmAd(rBodySet: CopyOnWriteArraySet<RspBody>?): RspBody? {
        // A null set gives null, and an empty set also gives null because the loop never runs.
        if (rBodySet == null) {
            return null
        }
        var maxEcpmAdInfo: RspBody? = null

        var maxEcpmValue: Long = -1
        val allEcpm = StringBuilder("")
        // Only the first AdInfo of the first position entry is priced. The first item is always
        // taken, then replaced only on a strictly higher eCPM, so with values 5, 7, 7 the earlier
        // 7 in set order wins.
        for (adItem: RspBody in rBodySet) {
            val mAdInfo = adItem.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
            val ecpmValue = getEcpm(mAdInfo)
            if (maxEcpmAdInfo == null || ecpmValue > maxEcpmValue) {
                maxEcpmAdInfo = adItem
                maxEcpmValue = ecpmValue
            }
            if (allEcpm.isNotEmpty()) allEcpm.append("\n")
            allEcpm.append(describeAd(adItem))
        }

        Logger2.info(
            getLogTag(),
            "getMaxEcpmAd,取本地最高ecpm广告, 结果：${describeAd(maxEcpmAdInfo)}, 详细:\n${allEcpm}"
        )
        return maxEcpmAdInfo
    }

    /**
     * Used for logging; pricing again here hits ecpmCache when the same AdInfo object was priced
     * before.
     */
    fun describeAd(rspBody: RspBody?): String {
        rspBody ?: return ""
        val adInfo = rspBody.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
        return "id:${adInfo?.base?.cl}, ecpm:${getEcpm(adInfo)}"
    }

    /**
     * 判断广告是否有效
     * @param posId String 广告位id
     * @param response RspBody 广告数据
     * @return Int? null 广告有效，1001 服务器返回空广告， 1002 资源链接为空， 1003 过期广告
     */
    fun checkAdValid(posId: String, response: RspBody): Int? {
        loadFromDisk()
        var result = true
        // Both a missing or empty position list and entries that hold no AdInfo at all return
        // 1001.
        val posAdInfoArrayList =
            response.rptMsgPosAdInfo?.takeIf { it.isNotEmpty() } ?: run {
                Logger2.error(
                    getLogTag(),
                    "checkAdValid, $posId, response posAdInfos is null or empty!"
                )
                return 1001
            }
        val adList = ArrayList<AdInfo>()
        posAdInfoArrayList.forEach { posAdInfo ->
            posAdInfo.rptMsgAdInfo?.let {
                adList.addAll(it)
            }
        }
        if (adList.isEmpty()) {
            Logger2.error(getLogTag(), "checkAdValid, $posId, response adList is empty!")
            return 1001
        }

        // 取第一条广告
        val adInfo = adList.firstOrNull()

        // 判断广告是否过期,currentTimeSeconds单位为秒
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        // The window is half-open in seconds: with effectiveTime 100 and expiresTime 200, a time
        // of 150 passes, while 200 or 99 returns 1003. A missing expiresTime reads as 0, so such
        // an ad always counts as expired.
        val effectiveTime = (adInfo?.base?.effectiveTime ?: 0)
        if (effectiveTime <= currentTimeSeconds && currentTimeSeconds < (adInfo?.base?.expiresTime
                ?: 0)
        ) {
            result = true
        } else {
            Logger2.warn(
                getLogTag(),
                "checkAdValid, $posId, expired, expiresTime:${adInfo?.base?.expiresTime}"
            )
            return 1003
        }

        if (TmeAdsCore.isTestEnvironment || SdkEnv.isTestMode()) {
            Logger2.info(
                getLogTag(),
                "checkAdValid, $posId, adId:${adInfo?.base?.cl} currentTimeSeconds:$currentTimeSeconds, " +
                    "effectiveTime:${adInfo?.base?.effectiveTime}, " +
                    "expiresTime:${adInfo?.base?.expiresTime}"
            )
        }

        //判断资源链接是否为空，遇到未知的资源类型时停止检查
        result = run {
            // checkResourceType codes: 1 needs an image URL, 2 a video URL, 3 at least one of
            // them. No config or no list passes. Codes are checked in order, and the first failing
            // one ends the run with false.
            val posConfigBean: PosConfigBean? =
                PosConfigManager.getPosConfig(posId)
            posConfigBean?.checkResourceType
                ?.forEach {
                    when (it) {
                        1 -> {
                            if (adInfo?.ui?.img.isNullOrEmpty()) {
                                Logger2.error(
                                    getLogTag(),
                                    "pos id : $posId, img url is empty"
                                )
                                return@run false
                            }
                        }
                        2 -> {
                            if (adInfo?.ui?.video.isNullOrEmpty()) {
                                Logger2.error(
                                    getLogTag(),
                                    "pos id : $posId, video url is empty"
                                )
                                return@run false
                            }
                        }
                        3 -> {
                            if (adInfo?.ui?.img.isNullOrEmpty() &&
                                adInfo?.ui?.video.isNullOrEmpty()
                            ) {
                                Logger2.error(
                                    getLogTag(),
                                    "pos id : $posId, video and img url are empty"
                                )
                                return@run false
                            }
                        }
                        else -> return@run true
                    }
                }
            true
        }
        if (!result) {
            Logger2.error(getLogTag(), "checkAdValid, $posId, reward ad resource url invalid")
            AdEventReporter.report("resource_url_empty", adInfo)
            return 1002
        }
        Logger2.info(getLogTag(), "checkAdValid, $posId, valid")
        return null
    }

    /**
     * 根据posId从缓存中取
     */
    private fun getPosCache2(posId: String): CopyOnWriteArraySet<RspBody>? {
        // Returns null both when the whole map is empty and when posId has no entry, so callers
        // cannot tell the two apart.
        if (posCache.isEmpty()) {
            Logger2.info(getLogTag(), "getPosCache($posId), 无缓存")
            return null
        }
        val list = posCache[posId]
            ?: posCache[posId]

        Logger2.info(getLogTag(), "getPosCache($posId), 缓存数${list?.size}")
        return list
    }

    // 是否已从本地存储读取过缓存
    protected val cacheLoaded = AtomicBoolean(false)

    /**
     * 从存储中读取所有缓存
     */
    /** loadFromDisk under the reward adapter's pieces' name. */
    fun checkInit() = loadFromDisk()

    @Synchronized
    fun loadFromDisk() {
        // Only the first call reads storage; later calls return at once until the user-change
        // listener resets the flag. When persistence is off or readAll returns null, the existing
        // in-memory map is kept.
        if (cacheLoaded.compareAndSet(false, true)) {
            val allRspBody = if (isPersistEnabled()) storage.readAll() else null
            if (allRspBody != null) posCache = allRspBody
            Logger2.info(
                getLogTag(),
                "从本地文件读取到内存成功, user:${TmeAdsCore.userId},"
            )
        }
    }

    /**
     * 保存广告数据
     */
    fun putCache(posId: String, rewardAd: RspBody) {
        loadFromDisk()
        // A new set is created for an unseen posId. Because it is a set, an equal RspBody already
        // present is not added twice.
        var list: CopyOnWriteArraySet<RspBody>? = posCache[posId]
        if (list == null) {
            list = CopyOnWriteArraySet()
        }
        list.add(rewardAd)
        posCache[posId] = list
        // The whole map is handed to storage along with posId, after the in-memory update is done.
        if (isPersistEnabled()) storage.saveAdsAsync(posId, posCache)
        Logger2.info(getLogTag(), "putCache posId:$posId, rewardAd channel:${rewardAd.adChannelId}")
    }

    /**
     * 移除某个广告数据
     */
    fun removeCache(posId: String, rspBody: RspBody?): Boolean {
        // Returns false for an empty map, a null body, an unknown posId or a body not in the set;
        // storage is rewritten only when something was actually removed.
        loadFromDisk()
        if (posCache.isEmpty()) {
            Logger2.info(getLogTag(), "removeCache cache map is null")
            return false
        } else if (rspBody == null) {
            Logger2.info(getLogTag(), "removeCache, rspBody is null")
            return false
        }
        val ret = posCache[posId]?.remove(rspBody)
        if (ret == true && isPersistEnabled()) storage.saveAdsAsync(posId, posCache)
        Logger2.info(getLogTag(), "removeCache posId:$posId")
        return ret == true
    }

    /**
     * 获取广告数量
     */
    fun getCacheSize(posId: String): Int {
        loadFromDisk()
        return posCache[posId]?.size ?: 0
    }

    /**
     *  根据posId获取ecpm最大的广告
     */
    fun getBestAd(posId: String): RspBody? {
        loadFromDisk()
        // The chosen response stays in the cache; callers must call removeCache themselves to
        // consume it.
        return getMaxEcpmAd(getPosCache2(posId))
    }

    /**
     * 清理广告位下的无效广告
     */
    fun clearInvalidAd(posId: String): Boolean {
        loadFromDisk()
        var count = 0
        var rspBodies = getPosCache2(posId)
        if (rspBodies != null) {
            // The CopyOnWriteArraySet iterator walks a snapshot, so removing from the set inside
            // the loop does not disturb the walk. Any non-null code from checkAdValid counts as
            // invalid.
            val it: MutableIterator<RspBody> = rspBodies.iterator()
            while (it.hasNext()) {
                val v = it.next()
                if (checkAdValid(posId, v) != null) {
                    rspBodies.remove(v)
                    count++
                }
            }
            // Storage is rewritten once after the loop, and only when at least one response was
            // removed.
            if (count > 0 && isPersistEnabled()) storage.saveAdsAsync(posId, posCache)
        }
        Logger2.info(
            getLogTag(),
            "clearInvalidAd,广告位" + posId + ", " + "清理无效广告个数:" + count + ", 剩余个数：" + rspBodies?.size
        )
        return count > 0
    }

    companion object
}
