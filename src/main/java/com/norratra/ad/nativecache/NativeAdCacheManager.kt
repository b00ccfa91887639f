/*
 * Keeps an in-memory pool of native-ad responses for each ad position, mirrors it to
 * NativeAdLocalStorage, and picks which cached response to show. When the object is first used it
 * loads the stored pool asynchronously and merges it into cacheMap. A user-change listener may
 * then wipe the pool. cacheAd adds responses, and clearInvalidAd and removeCache drop them, using
 * checkAdValid to judge each response; every change that succeeds writes the whole map back
 * through cacheAdToLocal. getMaxEcpmAd returns the first contract ad it meets, or else the
 * response whose first ad has the highest decoded ecpm; decodeEcpm memoises each result in
 * ecpmCache, keyed by object identity.
 */
package com.norratra.ad.nativecache

import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.common.log.Logger
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.util.CryptoUtils
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.core.InitParams
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.UserChangedListener
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * 信息流缓存管理
 */
object NativeAdCacheManager {

    val storage: NativeAdLocalStorage = NativeAdLocalStorage()
    /**
     * Guards the disk load so that only the first pass through init starts it.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * The async disk load merges into this map; the field is volatile for readers on other
     * threads to see the current map.
     */
    @Volatile
    private var cacheMap: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>> =
        ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>()

    // 已解析的ecpm缓存，key为AdInfo的identityHashCode
    private var ecpmCache: ConcurrentHashMap<Int, Long> = ConcurrentHashMap<Int, Long>()

    /**
     * Runs once, on first access to the object: it starts the disk load and registers the
     * user-change listener.
     */
    init {
        if (initialized.compareAndSet(false, true)) {
            // The loaded entries are merged into the in-memory map when storage returns non-null,
            // so ads cached in the meantime are kept.
            storage.getAllAdsAsync {
                // When storage hands back null, nothing is merged, but the success line below is
                // still logged.
                if (it != null) {
                    it.forEach { (key, loaded) ->
                        cacheMap.getOrPut(key) { CopyOnWriteArraySet<RspBody>() }.addAll(loaded)
                    }
                }
                Logger.info(
                    "NativeAdCacheManager",
                    "从本地文件读取到内存成功, user:${TmeAdsCore.userId},"
                )
            }

        }
        // The ecpmCache is not cleared here, only the response pool.
        TmeAdsCore.addUserChangedListener(object : UserChangedListener {
            override fun onUserChanged(initParams: InitParams) {
                Logger.info(
                    "NativeAdCacheManager",
                    "用户切换了账号, user:${TmeAdsCore.userId}"
                )
                // When madReportBeanOpt is 1, cached ads survive a change of user.
                if (TmeConfigManager.madReportBeanOpt != 1) {
                    //用户切换了账号
                    cacheMap.clear()
                    initialized.set(false)
                }
            }
        })
    }

    /**
     * 获取指定广告位的缓存数量
     */
    fun getCacheSize(posId: String): Int {
        // An unknown posId gives 0 rather than null.
        val rspBodySet = cacheMap[posId]
        return rspBodySet?.size ?: 0
    }


    /**
     * 取缓存中ecpm最高的广告，ecpm在使用时才解析，并缓存解析结果。
     */
    fun getMaxEcpmAd(posId: String, adType: Int = 0): RspBody? {
        // 仅支持 adType 为 0
        if (adType != 0) return null
        return getMaxEcpmAd(getPosCache3(posId))
    }

    /**
     * 检查广告 返回Int是一个errorCode
     */
    fun checkAdValid(posId: String, response: RspBody): Int? {
        // Returns null for a valid ad, or an error code: 1001 when no AdInfo exists, 1003 when
        // outside the time window, 1002 when a required resource URL is empty.
        val posAdInfos = response.rptMsgPosAdInfo
        if (posAdInfos.isNullOrEmpty()) {
            Logger.error(
                "NativeAdCacheManager",
                "checkAdValid, $posId, response posAdInfos is null or empty!"
            )
            //广告无效
            return 1001
        }
        // Flattens the ads of every position entry, though only the first one is checked below.
        val adList = mutableListOf<AdInfo>()
        for (posAdInfo in posAdInfos) {
            posAdInfo.rptMsgAdInfo?.let { adList.addAll(it) }
        }
        if (adList.isEmpty()) {
            Logger.error("NativeAdCacheManager", "checkAdValid, $posId, response adList is empty!")
            //广告无效
            return 1001
        }

        val firstAd = adList.firstOrNull()

        //判断广告是否过期
        val curTime = System.currentTimeMillis() / 1000

        // 当前时间需在生效时间与失效时间之间
        val effectiveTime = firstAd?.base?.effectiveTime ?: 0L
        // Times are in seconds. With effective 100, expires 200: now 150 passes, now 200 fails
        // because until excludes the end. If effective is later than now, or expiresTime is
        // missing, the range is empty and the result is 1003.
        val expiredTime = if (effectiveTime > curTime) 0L else firstAd?.base?.expiresTime ?: 0L
        if (curTime !in effectiveTime until expiredTime) {
            Logger.warn("NativeAdCacheManager", "checkAdValid, $posId, expired, expiresTime:${firstAd?.base?.expiresTime}")
            //广告过期
            return 1003
        }

        //广告素材检测
        var resoUrlInvalid = false
        // A missing config or an empty checkResourceType list skips the resource check, so the ad
        // counts as valid.
        val posConfig = PosConfigManager.getPosConfig(posId)
        val types = posConfig?.checkResourceType
        //类型1-图片，2-视频，3-视频和图片二者之一
        if (!types.isNullOrEmpty()) {
            for (type in types) {
                // 遇到其他类型时结束检测
                if (type != 1 && type != 2 && type != 3) {
                    break
                }
                if (type == 1 && firstAd?.ui?.img.isNullOrEmpty()) {
                    Logger.error("NativeAdCacheManager", "pos id : $posId, img url is empty")
                    resoUrlInvalid = true
                    break
                }
                if (type == 2 && firstAd?.ui?.video.isNullOrEmpty()) {
                    Logger.error("NativeAdCacheManager", "pos id : $posId, video url is empty")
                    resoUrlInvalid = true
                    break
                }
                // Type 3 fails only when both the image and the video are empty.
                if (type == 3 && firstAd?.ui?.img.isNullOrEmpty() && firstAd?.ui?.video.isNullOrEmpty()) {
                    Logger.error("NativeAdCacheManager", "pos id : $posId, video and img url are empty")
                    resoUrlInvalid = true
                    break
                }
            }
        }
        return if (resoUrlInvalid) {
            Logger.error(
                "NativeAdCacheManager",
                "checkAdValid, $posId, reward ad resource url invalid"
            )
            // Only this failure is reported as an event; codes 1001 and 1003 are only logged.
            AdEventReporter.report("resource_url_empty", firstAd)

            //广告素材url无效
            1002
        } else {
            Logger.info("NativeAdCacheManager", "checkAdValid, $posId, valid")
            //广告有效
            null
        }
    }


    /**
     * 解析广告的ecpm，结果按 AdInfo 缓存，解析失败时返回0
     */
    fun decodeEcpm(info: AdInfo?): Long {
        if (info == null) {
            return 0L
        }
        // Any exception while decrypting or parsing is logged and turned into 0 by getOrDefault.
        return kotlin.runCatching {
            val id: Int = System.identityHashCode(info)
            // The return statements inside this inline run leave decodeEcpm directly. A cache hit
            // skips decryption entirely.
            val currentEcpm: Long = ecpmCache.get(id) ?: kotlin.run {

                val price: String? = info.base?.price
                if (price.isNullOrEmpty()) {
                    // An empty price gives 0 and is not stored, so it is checked again on every
                    // call.
                    return 0L
                }
                // The key changes each day, so a value decoded on one day stays cached for that
                // same AdInfo afterwards.
                val key: String = getEcpmKey()
                // A missing field yields 0, which is then cached like any other result.
                val ecpm: Long =
                    JSONObject(CryptoUtils.decrypt(price)).optLong(key, 0L)
                // A negative value is clamped to 0 and stored as 0.
                if (ecpm < 0) {
                    ecpmCache.put(id, 0L)
                    return 0L
                }
                ecpmCache.put(id, ecpm)
                return ecpm
            }
            return currentEcpm

        }.onFailure {
            Logger.errorWithThrowable("NativeAdCacheManager", "decodeEcpm error", it)
        }.getOrDefault(0L)
    }


    /**
     * 缓存原生广告到本地
     */
    fun cacheAdToLocal(
        targetPosId: String,
        cacheMap: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>
    ) {
        // Callers pass the whole cacheMap, so storage receives every position, not just
        // targetPosId.
        storage.saveAdsAsync(targetPosId, cacheMap)
    }

    /**
     * 清理指定广告位的无效广告
     */
    fun clearInvalidAd(posId: String): Boolean {
        //已有的广告缓存逐个判断是否有效, 并移除无效的
        var invalidNum = 0
        val rspSet = getPosCache3(posId)
        rspSet?.let {
            // A CopyOnWriteArraySet iterator walks a snapshot of the set, so removing elements
            // inside the loop does not disturb the iteration.
            val iterator = rspSet.iterator()
            while (iterator.hasNext()) {
                val rspBody = iterator.next()
                val errorCode = checkAdValid(posId, rspBody)
                if (errorCode != null) {
                    rspSet.remove(rspBody)
                    invalidNum += 1
                }
            }
            // The map is written to disk only when at least one response was dropped.
            if (invalidNum > 0) cacheAdToLocal(posId, cacheMap)
        }

        Logger.info(
            "NativeAdCacheManager",
            "clearInvalidAd," +
                    "广告位${posId}" +
                    ", 清理无效广告个数:$invalidNum, " +
                    "剩余个数：${rspSet?.size}"
        )
        // Returns true only if something was removed. An unknown posId logs a remaining count of
        // null and returns false.
        return invalidNum > 0
    }

    /**
     * 移除广告缓存, 移除包含该 adInfo 的整个rspBody
     */
    fun removeCache(posId: String, adInfo: AdInfo?): Boolean {
        val resultMsg: String
        var removeRes = false
        // Returns false without touching anything when the whole map is empty, when adInfo is
        // null, or when the position has no set.
        when {
            cacheMap.isEmpty() -> {
                resultMsg = "removeCache cache map is null"
            }
            adInfo == null -> {
                resultMsg = "removeCache, adInfo is null"
            }
            else -> {
                val rspBodySet = cacheMap[posId]
                resultMsg = if (rspBodySet != null) {
                    val time = System.currentTimeMillis()
                    // 找到包含该 adInfo 的 rspBody
                    val removeList = rspBodySet.filter { rspBody ->
                        rspBody.rptMsgPosAdInfo?.any { posAdInfo ->
                            posAdInfo.rptMsgAdInfo?.any { info ->
                                info == adInfo
                            } == true
                        } == true
                    }
                    Logger.debug("NativeAdCacheManager","removeCache posId:$posId removeList.size:${removeList.size}")
                    // 移除对应的 rspBody
                    kotlin.runCatching {
                        // removeAll is true when at least one response was removed; only then are
                        // the ecpm entries cleared and the map saved.
                        removeRes = rspBodySet.removeAll(removeList.toSet())
                        if (removeRes) {
                            // 移除ecpm缓存
                            removeList.forEach { rspBody ->
                                removeEcpmCache(rspBody)
                            }
                            cacheAdToLocal(posId,cacheMap)
                        }
                    }.onFailure {
                        Logger.error("NativeAdCacheManager","removeCache error:$it")
                    }
                    val costTime = System.currentTimeMillis() - time
                    "removeCache posId:$posId result:$removeRes cost:$costTime"
                } else {
                    "removeCache,${posId} rspBodySet is null"
                }
            }
        }
        Logger.info("NativeAdCacheManager", resultMsg)
        return removeRes
    }

    /**
     * Keeps a loaded answer of the position in the cache (memory and disk).
     */
    fun cacheAd(posId: String, response: RspBody) {
        // Set semantics mean a response equal to one already present is not added again. The map
        // is saved either way.
        cacheMap.getOrPut(posId) { CopyOnWriteArraySet<RspBody>() }.add(response)
        cacheAdToLocal(posId, cacheMap)
    }

    /**
     * 获取最后的加载时间
     */
    fun getLastLoadTime(posId: String): Long {
        // Passes 0 as the fallback for a position whose time was never stored.
        return storage.getLong(posId + "_last_load_time", 0L)

    }

    // 以当天日期(Mdd)的MD5作为解析ecpm的key
    private fun getEcpmKey(): String {
        return try {
            // For "Mdd", 5 March formats as "305" and 12 November as "1112". On failure the key is
            // an empty string.
            Md5Utils2.md5(SimpleDateFormat("Mdd", Locale.CHINA).format(Date()))
        } catch (e: Exception) {
            Logger.debug("DecryptUtil", "getEcpmKey error:" + e.message)
            ""
        }

    }

    /**
     * A null set (no cache, or unknown position) gives null.
     */
    private fun getMaxEcpmAd(rspBodySet: CopyOnWriteArraySet<RspBody>?): RspBody? {
        rspBodySet ?: return null

        // Starting at -1 together with the resBody null test means the first response is always
        // taken, even with an ecpm of 0.
        var resEcpm: Long = -1L
        var resBody: RspBody? = null
        val logBuilder = StringBuilder("")
        for (rspBody in rspBodySet) {
            if (rspBody == null) {
                continue
            }
            //取第一个广告adInfo的ecpm
            val info = rspBody.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
            // Only the first AdInfo of the first position entry is priced. This is also the entry
            // that removeEcpmCache later clears.
            val ecpm: Long = decodeEcpm(info)
            if (logBuilder.isNotEmpty()) logBuilder.append("\n")
            logBuilder.append(describeAd(rspBody))
            // A contract ad wins at once, even over an earlier response with a higher ecpm, and
            // ends the scan. Its ecpm has already been decoded above.
            if (isContractAd(rspBody)) {
                //如果广告位缓存了合约广告
                val cl = rspBody.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()?.base?.cl
                Logger.info("NativeAdCacheManager", "缓存池内有合约广告 id:$cl")
                //取合约广告直接返回
                resBody = rspBody
                break
            }
            // Strictly greater means ties keep the earlier response. For ecpms 50, 80 and 80, the
            // first 80 wins.
            if (ecpm > resEcpm || resBody == null) {
                //保留ecpm最高的广告
                resEcpm = ecpm
                resBody = rspBody
            }
        }
        Logger.info("NativeAdCacheManager","getMaxEcpmAd,取本地最高ecpm广告, 结果：${describeAd(resBody)}, 详细:\n$logBuilder")
        return resBody
    }

    /**
     * Returns null when nothing is cached at all or when posId has no entry.
     */
    private fun getPosCache3(posId: String): CopyOnWriteArraySet<RspBody>? {
        var rspBodySet: CopyOnWriteArraySet<RspBody>? = null
        if (cacheMap.isEmpty()) {
            Logger.info(
                "NativeAdCacheManager",
                "getPosCache($posId), 无缓存"
            )
            return null
        }
        rspBodySet = cacheMap[posId]
        // 未取到时再读取一次
        if (rspBodySet == null) {
            val pending = cacheMap[posId]
            rspBodySet = pending
        }
        Logger.info(
            "NativeAdCacheManager",
            "getPosCache($posId), 缓存数${rspBodySet?.size}"
        )
        return rspBodySet
    }

    /**
     * Looks at every AdInfo of every position entry, though getMaxEcpmAd logs only the cl of the
     * first one.
     */
    fun isContractAd(response: RspBody): Boolean {
        return response.rptMsgPosAdInfo?.any { posAdInfo ->
            posAdInfo.rptMsgAdInfo?.any { it.base?.isContract == 1 } == true
        } == true
    }

    /**
     * Clears only the first ad's entry, which is the one decodeEcpm caches through getMaxEcpmAd.
     * Other ads of the response keep any entry they have.
     */
    private fun removeEcpmCache(rspBody: RspBody) {
        //广告移除时ecpm缓存也要移除
        val adInfo = rspBody.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
        if (adInfo != null) {
            ecpmCache.remove(System.identityHashCode(adInfo))
        }
    }

    /**
     * Calls decodeEcpm again; once the value is cached, this is a map lookup rather than a
     * decrypt.
     */
    private fun describeAd(rspBody: RspBody?) =
        if (rspBody == null) ""
        else rspBody.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull().let { info ->
            val cl = info?.base?.cl
            "id:$cl, ecpm:${decodeEcpm(info)}"
        }
}
