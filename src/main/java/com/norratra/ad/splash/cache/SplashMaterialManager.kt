/*
 * Keeps an in-memory cache of splash ad entries for each position id, backed by one JSON file per
 * position, and downloads each entry's material files into the operation directory. getAdMap and
 * initPosCache load a position's file into cacheMap on first use. showSplash and
 * updateCachedMaterial write show data back to both the map and the file. The query methods filter
 * that map by show limits, priority, user filters and whether the material is on disk.
 * checkNetworkAndDownload starts a download for each missing material file. Each DownloadCallback
 * updates a shared per-callback counter, and failed URLs are queued for retry on the next network
 * change.
 */
package com.norratra.ad.splash.cache

import android.text.TextUtils
import android.util.Log
import android.webkit.ValueCallback
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.executor.RepeatTaskHandle
import com.norratra.ad.common.log.Logger
import com.norratra.ad.base.net.NetworkType2
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.util.NetworkUtils
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.download.DownloadTask
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.operation.splash.PriorityFilter
import com.norratra.ad.operation.splash.PriorityType
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.operation.splash.filter.AdFilterChecker
import com.norratra.ad.report.splash.AttaSplashReporter
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.common.util.view.ViewUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Registers itself as a network listener in downloadByUrl so that failed URLs can be retried, and
 * removes itself in onStatusChanged once retryUrls is empty.
 */
object SplashMaterialManager : NetworkUtils.NetworkStatusListener {

    private const val TAG = "SplashMaterialManager"
    // 下载有问题的URL
    private val retryUrls: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()
    /**
     * Compared with AdInfo.uin by checkBirthDayFilter and superUserSplashFilter, and sent with
     * every preload report. While it is empty, any ad those filters check that has a non-empty uin
     * is rejected.
     */
    var currentUin = ""

    /**
     * Number of retryTask runs after which the task cancels repeatTask and resets repeatCount.
     */
    private const val MAX_RETRY_TIME = 3

    // 调试模式下检查间隔为1
    val CHECK_INTERVAL = if (!TmeAdsCore.debugMode) 10L else 1L
    // 缓存的对象, key=poId
    private val cacheMap = ConcurrentHashMap<String, ConcurrentHashMap<String, AdInfo>>()
    //下载数量 并行数量
    private val downloadNumsMap = ConcurrentHashMap<Int, Int>()

    /**
     * Set by initCache after a call whose load does not throw, even if the position had no file.
     * Later initCache calls then return without clearing cacheMap.
     */
    @Volatile
    private var initialized: Boolean = false

    /**
     * 重复下载的次数
     */
    @Volatile
    private var repeatCount: Int = 0

    /**
     * 重复下载的任务
     */
    var repeatTask: RepeatTaskHandle? = null

    /**
     * Runs one full download pass over every cached entry of every position, with
     * RetryDownloadCallback.INSTANCE as the shared callback. It then counts the run. At
     * MAX_RETRY_TIME runs it cancels and clears repeatTask and resets the counter, so a new
     * schedule starts from zero. Throwables are logged so that none escapes the Runnable.
     */
    val retryTask: Runnable = Runnable {
        try {
            Logger.info("SplashMaterialManager", "repeat downloadTask start")
            // Each entry gets a fresh OperationSplashConfig for its position, so that position's
            // network rule applies in checkNetworkAndDownload.
            cacheMap.forEach { (posId, map) ->
                map.values.forEach { entry ->
                    checkNetworkAndDownload(
                        entry,
                        OperationSplashConfig(posId),
                        posId,
                        RetryDownloadCallback.INSTANCE
                    )
                }
            }
            // Counted even when nothing needed downloading. After runs 1, 2 and 3 the count
            // reaches 3 and the handle is cancelled. An exception during the pass skips this
            // increment, so that run does not count.
            repeatCount++
            if (repeatCount >= MAX_RETRY_TIME) {
                Logger.info("SplashMaterialManager", "repeat downloadTask stop")
                repeatTask?.cancel()
                repeatTask = null
                repeatCount = 0
            }
        } catch (th: Throwable) {
            Logger.errorWithThrowable("SplashMaterialManager", "repeat downloadTask error", th)
        }
    }

    /**
     * Loads a position's file into cacheMap only when no map exists for it yet; an existing map is
     * never reloaded. If the file is missing, empty or unparsable, nothing is stored, and getAdMap
     * then creates an empty map.
     */
    private fun initPosCache(posId: String?) {
        // In debug mode, a call on the main thread is only logged with a stack trace; the load
        // still goes ahead.
        if (TmeAdsCore.debugMode && ExecutorUtils.isMainThread()) {
            Logger.error("${SplashMaterialManager.TAG}", "checkInsertContent not in child thread, ${Log.getStackTraceString(Throwable())}")
        }

        if (posId.isNullOrEmpty()) {
            return
        }
        if (!cacheMap.containsKey(posId)) {
            Logger.info(SplashMaterialManager.TAG, " posId:$posId init check file")
            val infoList = loadCachedAds(posId)
            if (infoList.isNullOrEmpty()) {
                return
            }
            val map = ConcurrentHashMap<String, AdInfo>()
            infoList.forEach {
                // Entries are keyed by base.cl. An entry without cl is skipped, and a later entry
                // with the same cl replaces an earlier one.
                if (!it.base?.cl.isNullOrEmpty()) {
                    it?.base?.cl?.let { id -> map[id] = it }
                }
            }
            // Reached only with at least one loaded entry. An empty load leaves the key absent
            // rather than storing an empty map.
            cacheMap[posId] = map
        }
    }

    /**
     * 开始下载
     */
    private fun startDownload(url: String, taskInfo: DownloadTask, downloadStart: Long?, adInfo: AdInfo?, ignoreTips: String, ignoreCallback: ValueCallback<Boolean>?) {
        // An empty URL is logged and dropped. No callback value is sent and no report is made, so
        // a waiting ignoreCallback hears nothing about it.
        if (url.isEmpty()) {
            Logger.debug("SplashMaterialManager", "startDownload 下载地址为空")
            return
        }
        // Each URL gets its own DownloadCallback, which holds the shared ignoreCallback and the
        // data used for reports.
        DownloadManager.getInstance(TmeAdsCore.context).download(taskInfo, url, DownloadCallback(url, ignoreCallback, downloadStart, adInfo, ignoreTips))
    }

    /**
     * Listener for one URL. Several instances can share one ignoreCallback. downloadNumsMap, keyed
     * by that callback's identity hash, counts how many of their downloads have started and not
     * yet completed, so the callback receives true only after the last one completes. Paused and
     * cancelled downloads are only reported as downError; they are not counted down.
     */
    class DownloadCallback(
        private val url: String,
        private val ignoreCallback: ValueCallback<Boolean>?,
        private val downloadStart: Long?,
        private val adInfo: AdInfo?,
        private val ignoreTips: String
    ) : DownloadListener2 {

        override fun onConnected(contentLength: Long, isAcceptRange: Boolean, isSupportRange: Boolean) {

        }

        //onConnecting: 开始连接到服务器;
        override fun onConnecting() {
            Logger.debug("SplashMaterialManager", "onConnecting $url")
        }

        // onStarted: 服务器连接成功，开始下载;
        override fun onStarted() {
            Logger.debug("SplashMaterialManager", "onStarted $url")
            ignoreCallback?.let {
                // Keyed by identity hash, so one callback object shares a single counter across
                // all its URLs whatever its equals does. Three URLs started for one callback give
                // a count of 3. A null callback is not counted.
                downloadNumsMap[System.identityHashCode(it)] =
                    downloadNumsMap.getOrElse(System.identityHashCode(ignoreCallback)) { 0 } + 1
            }
        }

        override fun onProgress(current: Long, total: Long, percent: Int) {

        }

        // onPaused: 下载已暂停;
        override fun onPaused() {
            Logger.debug("SplashMaterialManager", "onPaused $url")
            reportAttaSubaction("downError", adInfo, downloadStart, ignoreTips)
        }

        override fun onPartialDownloadCompleted(offset: Long, index: Int, length: Long) {

        }

        // onCanceled: 下载被取消;
        override fun onCanceled() {
            Logger.debug("SplashMaterialManager", "onCanceled $url")
            reportAttaSubaction("downError", adInfo, downloadStart, ignoreTips)
        }

        // onFailed: 下载失败
        override fun onFailed(downloadError: DownloadError) {
            Logger.debug("SplashMaterialManager", "onDownloadFailure  ")
            // Queued so that onStatusChanged retries this URL on a later network change.
            retryUrls.add(url)
            // With the counter removed, downloads of this callback that were already running find
            // no entry when they complete, so they never send true after this false.
            downloadNumsMap.remove(System.identityHashCode(ignoreCallback))
            // Sent once for each failing URL, so one callback can receive false several times.
            ignoreCallback?.onReceiveValue(false)
            reportAttaSubaction("downError", adInfo, downloadStart, ignoreTips)
        }

        // onCompleted: 下载完成
        override fun onCompleted() {
            Logger.info("SplashMaterialManager", "downloadSuccess $url")
            //当前还有多少个没有下载完
            if (downloadNumsMap.containsKey(System.identityHashCode(ignoreCallback))) {
                var count = downloadNumsMap.getOrElse(System.identityHashCode(ignoreCallback)) { 0 }
                Logger.info("SplashMaterialManager", "下载完成 downloadSuccess $count ${downloadNumsMap.size}")
                // A count of 2 becomes 1 and nothing is sent. The next completion brings it to 0,
                // sends true and removes the key.
                downloadNumsMap[System.identityHashCode(ignoreCallback)] = --count
                if (downloadNumsMap.getOrElse(System.identityHashCode(ignoreCallback)) { 0 } <= 0) {
                    ignoreCallback?.onReceiveValue(true)
                    downloadNumsMap.remove(System.identityHashCode(ignoreCallback))
                }
            }
            // Every completion is reported as cached, whether or not the callback was signalled.
            reportAttaSubaction("cached", adInfo, downloadStart, ignoreTips)
        }
    }

    /**
     * Records a show only for adSource 9 or 18 or for clType 1 entries. It increments showTimes,
     * sets firstShowTime on the first show and lastShowTime on later shows, and then persists the
     * data. isValidAd reads these fields against showMaxTime and adShowInterval. The passed object
     * is changed in place before the write.
     */
    fun showSplash(posId: String, adInfo: AdInfo) {
        if (adInfo.base?.adSource == 9L || isClTypeOne(adInfo) || adInfo.base?.adSource == 18L) {
            adInfo.showTimes++
            if (adInfo.firstShowTime == 0L) {
                // lastShowTime stays 0 after the first show. isValidAd and updateCachedMaterial
                // rely on that to tell a first show from later ones.
                adInfo.firstShowTime = AdTimeUtils.getCurrentTime()
            } else {
                adInfo.lastShowTime = AdTimeUtils.getCurrentTime()
            }
            Logger.debug(TAG, "showSplash 更新展示时间： ${adInfo.lastShowTime} 更新展示次数：${adInfo.showTimes}")
            // Runs on the IO executor because updateCachedMaterial reads and rewrites the position
            // file.
            ExecutorUtils.execute2(ExecutorType.IO, Runnable { updateCachedMaterial(posId, adInfo) })
        } else {
            Logger.info(TAG, "showSplash adSource no record ${adInfo.base?.adSource}")
        }
    }

    /**
     * 查询该运营位下的 所有广告 live
     */
    fun getLiveCacheAdIds(posId: String): Array<String>? {
        //返回所有id
        val adIdList = mutableListOf<String>()
        // Builds "cl:version" ids in the priority order of getLiveAds. An entry missing either
        // part makes the whole result null rather than a shorter array, and no live ads give an
        // empty array.
        getLiveAds(posId).forEach { adInfo ->
            val adId = adInfo.base?.cl
            val version = adInfo.base?.version
            if (adId.isNullOrEmpty() || version.isNullOrEmpty()) {
                Logger.debug(TAG, "getLiveCacheAdId error :null adid:$adId  version:$version")
                // A non-local return from the forEach lambda, so it exits getLiveCacheAdIds
                // itself.
                return null
            }
            adIdList.add("$adId:$version")

        }
        return adIdList.toTypedArray()


    }

    /**
     * 查询该运营位下的 所有广告
     */
    fun getCacheAdIds(posId: String): Array<String>? {
        //返回所有id
        val adIdList = mutableListOf<String>()

        // Same format as getLiveCacheAdIds, but over getValidCachedAds, so only adSource 9 and 12
        // entries appear, in CachedAdComparator order.
        getValidCachedAds(posId).forEach { adInfo ->
            val adId = adInfo.base?.cl
            val version = adInfo.base?.version
            if (adId.isNullOrEmpty() || version.isNullOrEmpty()) {
                Logger.debug(TAG, "getCacheAdId error :null adid:$adId  version:$version")
                return null
            }
            adIdList.add("$adId:$version")

        }
        return adIdList.toTypedArray()


    }


    /**
     * 查询该运营位下的 所有广告
     */
    fun getAdImpsInfo(posId: String?): Array<String>? {
        //返回所有id
        val adIdList = mutableListOf<String>()

        // A null posId becomes empty, for which getAdMap returns null, giving an empty array. The
        // entries are the ones whose files are present, unsorted. Each becomes "cl:extInfo", with
        // a missing extInfo written as empty, and any entry without cl makes the result null.
        getAvailableAds(posId?:"", true).forEach { adInfo ->
            val adId = adInfo.base?.cl
            val extInfo = adInfo.base?.extInfo?:""
            if (adId.isNullOrEmpty()) {
                Logger.debug(TAG, "getAllCacheAdId error :null adid:$adId  extInfo:$extInfo")
                return null
            }
            adIdList.add("$adId:$extInfo")

        }
        return adIdList.toTypedArray()


    }

    /**
     * Sends a preload report tagged with currentUin. ignoreTips is passed on as posId, and callers
     * put the position id there. Nothing is reported without an ad, as with the downloads retried
     * from onStatusChanged.
     */
    private fun reportAttaSubaction(
        action: String,
        operationAdBean: AdInfo?,
        downloadStart: Long?,
        ignoreTips: String?
    ) {
        Logger.debug(TAG, "attaReportSubaction: $action startTime：$downloadStart")
        if (operationAdBean == null) return
        AttaSplashReporter.reportPreload(
            action,
            operationAdBean,
            startTime = downloadStart,
            uin = currentUin,
            posId = ignoreTips
        )
    }


    /**
     * 按照文件下载
     */
    private fun downloadByUrl(url: String, info: AdInfo, ignoreTips: String, ignoreCallback: ValueCallback<Boolean>?) {
        // Registers the listener before each download, so a URL that fails later can be retried on
        // the next network change.
        if (!TextUtils.isEmpty(url)) {
            NetworkUtils.addListener(this)
            // The file name is the URL's MD5 inside the operation directory. The last argument
            // passes the multiNetworkEnable value that checkNetworkAndDownload set on the ad just
            // before.
            val downloadTask = DownloadTask(
                File(FileUtils2.getOperationDir()),
                Md5Utils2.md5(url),
                url,
                true,
                0.0,
                0L,
                true,
                102400L,
                0L,
                0L,
                false,
                null,
                0L,
                0,
                0,
                false,
                false,
                info.multiNetworkEnable
            )
            // The same start time goes to the callback and to the startDown report, so every
            // report for one download shares it.
            val downloadStart = System.currentTimeMillis()
            startDownload(url, downloadTask, downloadStart, info, ignoreTips, ignoreCallback)
            Logger.debug(TAG, "downloadByUrl adId:${info.base?.cl} $url ")
            reportAttaSubaction("startDown", info, downloadStart, ignoreTips)

        }
    }

    /**
     * add to download collect
     */
    private fun addDownload(url: String?, info: AdInfo, ignoreTips: String, ignoreCallback: ValueCallback<Boolean>?): Boolean {
        // Returns true only when the URL's file is already present. An unset URL returns false,
        // and a newly started download also returns false, so the result means "on disk now", not
        // "download started". allCached disregards the flag of an unset field.
        return if (url.isNullOrEmpty()) {
            false
        } else if (FileUtils2.isFileExists(
                FileUtils2.getOperationFilePath(
                    url
                )
            )
        ) {
            Logger.debug(TAG, "add download adId:${info.base?.cl} url:$url 文件已存在不用下载")
            true
        } else {
            downloadByUrl(url, info, ignoreTips, ignoreCallback)
            false
        }


    }

    /**
     * 已经缓存资源文件
     * @return ture 已经缓存，false 有资源文件未缓存
     */
    private fun downloadIfNotExist(list: List<String?>?, info: AdInfo, ignoreTips: String, ignoreCallback: ValueCallback<Boolean>?): Boolean {
        // Starts a download for each non-null URL whose file is missing and returns false if any
        // file was missing. Null entries are skipped, and a null or empty list returns true. With
        // [a, null, b] and only a on disk, b is downloaded and the result is false.
        var allExist = true
        list?.forEach {
            if (it != null) {
                if (!FileUtils2.isFileExists(FileUtils2.getOperationFilePath(it))) {
                    downloadByUrl(it, info, ignoreTips, ignoreCallback)
                    allExist = false
                }
            }
        }
        // Logs only when the list has at least one entry.
        if (allExist && !list.isNullOrEmpty()) {
            Logger.info(TAG, "adId:${info.base?.cl} url:${list.joinToString()} 文件已存在不用下载")
        }
        return allExist
    }

    /**
     * Treats urls as a "|" separated list and skips blank pieces. "a|b|" yields a, b and an empty
     * piece, and only a and b are checked. A null input returns true.
     */
    private fun downloadSplashUrls(urls: String?, info: AdInfo, ignoreTips: String, ignoreCallback: ValueCallback<Boolean>?): Boolean {
        var allExist = true
        // split is reached only through a safe call, so a null urls gives null and the inner loop
        // does not run.
        urls?.split("|").let {
            it?.forEach {
                if (!it.isBlank() && !FileUtils2.isFileExists(FileUtils2.getOperationFilePath(it))) {
                    downloadByUrl(it, info, ignoreTips, ignoreCallback)
                    allExist = false
                }
            }
        }

        if (allExist && !urls.isNullOrBlank()) {
            Logger.info(TAG, "adId:${info.base?.cl} url:$urls 文件已存在不用下载")
        }
        return allExist
    }

    /**
     * 更新缓存素材数据 入参   posId 运营位  info 运营广告对象
     */
    private fun updateCachedMaterial(posId: String, info: AdInfo) {
        // Persists show data for one ad. If the file has no entry with the same cl and version,
        // the ad is appended, the file is rewritten and the ad is put into the map under its cl.
        // Otherwise the map entry with that cl takes the new show time and fakeExpo, and the file
        // entry with that cl is replaced.
        val adInfoList = loadCachedAds(posId)
        var isNew = false
        // 新数据要更新文件
        if (adInfoList.find {
                // While searching, each entry checked up to the match gets its ui.posId reset from
                // posId, as loadCachedAds already did.
                it.ui?.posId = it.posId
                it.base?.cl == info.base?.cl && it.base?.version == info.base?.version
            } == null) {
            //如果数据不存在， 直接插入
            adInfoList.add(info)
            // The whole list is written back, so earlier entries are kept beside the new one.
            writePreloadFile(posId, adInfoList)
            isNew = true
        }
        Logger.debug(TAG, "updateCachedMaterial isNew:$isNew adId:${info.base?.cl}")
        // 如果是新素材 ，插入
        if (isNew) {
            Logger.debug(TAG, "updateCachedMaterial  插入新的数据 adId:${info.base?.cl}")
            // A missing cl is stored under an empty key.
            getAdMap(posId)?.set(info.base?.cl ?: "", info)
        } else {
            //数据更新 时间逻辑， 重置时间逻辑
            val oldData = getAdMap(posId)?.get(info.base?.cl?:"")
            if (oldData != null) {
                val cacheData = getAdMap(posId)?.get(info.base?.cl?: "")
                if (cacheData != null) {
                    // A cached entry whose lastShowTime is still 0 takes the passed firstShowTime.
                    // After that, only lastShowTime is copied, matching how showSplash sets the
                    // two fields.
                    if (cacheData.lastShowTime == 0L) {
                        Logger.debug(TAG, "updateCachedMaterial 上次没展示过 更新 adId:${info.base?.cl} firstShowTime ${info.firstShowTime}")
                        cacheData.firstShowTime = info.firstShowTime
                    } else {
                        Logger.debug(TAG, "updateCachedMaterial 展示过 更新 adId:${info.base?.cl} lastShowTime ${info.lastShowTime}")
                        cacheData.lastShowTime = info.lastShowTime
                    }
                    // The let runs on a nullable value, so a null fakeExpo is copied too and
                    // overwrites the cached value.
                    info.base?.fakeExpo.let {
                        cacheData.base?.fakeExpo = it
                        Logger.debug(TAG, "updateCachedMaterial adId:${info.base?.cl} fakeExpo ${cacheData.base?.fakeExpo} ")
                    }
                    //更新文件
                    val adInfoList1 = loadCachedAds(posId)
                    //比较文件里面的数据
                    adInfoList1.find { it.base?.cl == info.base?.cl }?.let {
                        Logger.debug(TAG, "dataUpdate content")
                        // Matching here is by cl only, whatever the version. The passed object
                        // replaces the matched entry and moves to the end of the list.
                        adInfoList1.remove(it)
                        adInfoList1.add(info)
                        info.ui?.posId = info.posId
                        writePreloadFile(posId, adInfoList1)
                    }
                }
            }
        }

    }

    /**
     * One download pass for an ad. It checks the position's network rule, starts a download for
     * each configured material whose file is missing, and returns whether all required material is
     * already on disk. A failed network check sends false to ignoreCallback at once. Started
     * downloads later report through DownloadCallback. When everything is already present, no
     * download starts and ignoreCallback receives nothing from this pass.
     */
    private fun checkNetworkAndDownload(
        info: AdInfo,
        operationConfig: OperationSplashConfig,
        posId: String,
        ignoreCallback: ValueCallback<Boolean>
    ): Boolean {
        fun checkNetWork(): Boolean {
            val netWorkTypeCode = NetworkUtils.getNetworkTypeCode()
            Logger.debug(TAG, "checkNetWork ${operationConfig.enableNetwork} type:$netWorkTypeCode")
            return when {
                // enableNetwork 0 or a network code of 1 always allows downloading. Otherwise a
                // code below enableNetwork refuses and reports netDisable, and any other code
                // allows. With enableNetwork 3, code 2 refuses and code 4 allows.
                operationConfig.enableNetwork == 0 || netWorkTypeCode == 1 -> {
                    Logger.debug(TAG, "checkNetWork 无限制 或 wifi")
                    true
                }
                netWorkTypeCode < operationConfig.enableNetwork -> {
                    Logger.debug(TAG, "checkNetWork 不可以下载")
                    reportAttaSubaction("netDisable", info, null, posId)
                    false
                }
                else -> {
                    Logger.debug(TAG, "checkNetWork 可以下载")
                    true
                }
            }
        }
        // 判断网络
        if (!checkNetWork()) {
            ignoreCallback.onReceiveValue(false)
            return false
        }
        
        var multiNetworkEnable = 0
        // Without a position config, multiNetworkEnable stays 0.
        val posConfig = PosConfigManager.getPosConfig(posId, false)
        if (posConfig != null){
            multiNetworkEnable = posConfig.multiNetworkEnable
        }

        Logger.info(TAG, "downloadIfNotExist, multiNetworkEnable = $multiNetworkEnable")
        // Set on the ad before the downloads below, because downloadByUrl copies it into each
        // DownloadTask.
        info.multiNetworkEnable = multiNetworkEnable
        // All downloads below pass posId as the report position and share one ignoreCallback, so
        // DownloadCallback counts them against a single counter.
        val imgExist = addDownload(info.ui?.img, info, posId, ignoreCallback)
        val imgAes = addDownload(info.ui?.aesImg, info, posId, ignoreCallback)
        val videoExist = addDownload(info.ui?.video, info, posId, ignoreCallback)
        val scrollImage = addDownload(info.ui?.scrollIconImage, info, posId, ignoreCallback)
        val preCacheIcon = downloadSplashUrls(info.base?.splashResources, info, posId, ignoreCallback)
        val imgUrlS = downloadSplashUrls(info.ui?.imgS, info, posId, ignoreCallback)
        val culImgExists = addDownload(info.ui?.corporateLogo, info, posId, ignoreCallback)
        // 视频URL列表
        val videoUrls = downloadIfNotExist(info.ui?.videoUrls, info, posId, ignoreCallback)
        //自定义素材
        if (!info.customParam.isNullOrEmpty()) {
            // Custom material is handed to CustomParamTask through ViewUtils.post and does not
            // affect the returned value.
            ViewUtils.post(CustomParamTask(info, posId))
        }
        Logger.debug(TAG, "imgAes: ${info.ui?.aesImg}")
        return allCached(
            info,
            scrollImage,
            videoExist,
            imgExist,
            preCacheIcon,
            videoUrls,
            imgUrlS,
            imgAes
        )

    }


    /**
     * Combines the existence flags, counting only the fields that are set; an unset field counts
     * as cached. At least one of scrollIconImage, video or img must be set, or the result is false
     * whatever the flags say. With img set and present but video set and missing, the result is
     * false.
     */
    private fun allCached(
        info: AdInfo,
        scrollImage: Boolean,
        videoExist: Boolean,
        imgExist: Boolean,
        preCacheIcon: Boolean,
        videoUrls: Boolean,
        imgUrlS: Boolean,
        imgAes: Boolean
    ): Boolean {
        // 至少要有一张单独素材
        if (info.ui?.scrollIconImage.isNullOrEmpty() && info.ui?.video.isNullOrEmpty() && info.ui?.img.isNullOrEmpty()) {
            return false
        }
        // 没有配置的素材视为已缓存
        var cached = if (info.ui?.scrollIconImage.isNullOrEmpty()) true else scrollImage
        if (!info.ui?.video.isNullOrEmpty()) {
            cached = videoExist && cached
        }
        if (!info.ui?.img.isNullOrEmpty()) {
            cached = imgExist && cached
        }
        if (!info.base?.splashResources.isNullOrEmpty()) {
            cached = preCacheIcon && cached
        }
        if (!info.ui?.videoUrls.isNullOrEmpty()) {
            cached = videoUrls && cached
        }
        if (!info.ui?.imgS.isNullOrEmpty()) {
            cached = imgUrlS && cached
        }
        if (!info.ui?.aesImg.isNullOrEmpty()) {
            cached = imgAes && cached
        }
        if (cached) {
            Logger.debug(TAG, "downloadIfNotExist 全部已缓存 adId:${info.base?.cl}")
        }
        return cached

    }

    /**
     * 检查素材文件是否已缓存
     */
    private fun checkFileExist(info: AdInfo): Boolean {
        // An ad counts as cached when the file for resourceUrl or for a non-empty aesImg exists.
        // When splashResources is set, only its first "|" piece is checked.
        val imgExists = info.ui?.aesImg?.let {
            it.isNotEmpty() && FileUtils2.isFileExists(
                FileUtils2.getOperationFilePath(
                    it
                )
            )
        } == true

        val picExists = FileUtils2.isFileExists(
            FileUtils2.getOperationFilePath(
                info.resourceUrl
            )
        )

        var splashResourceExist = true
        if (!info.base?.splashResources.isNullOrBlank()) {
            val taskList = info.base?.splashResources?.split("|")
            if (taskList?.isNotEmpty() == true) {
                // 只看第一个资源：非空且文件不存在时视为未缓存
                val firstTask = taskList.first()
                // With "a|b", a present and b missing, the ad counts as cached. A blank first
                // piece, as in "|b", counts as present.
                splashResourceExist = firstTask.isBlank() || FileUtils2.isFileExists(
                    FileUtils2.getOperationFilePath(
                        firstTask
                    )
                )
            }
        }
        Logger.debug(TAG, "checkFile adId:${info.base?.cl} exists:$picExists, imgAesExist:${imgExists}splashResourceExist:${splashResourceExist}")
        return (picExists || imgExists) && splashResourceExist
    }

    /**
     * Deletes the img, video, scrollIconImage and aesImg files, using an empty path for unset
     * fields, and then the extra adSource 18 files through needDeleteBirthDayInfo. The files for
     * resourceUrl and splashResources are not deleted here. The booleans only feed the log line.
     */
    fun deleteOperationFiles(operationAdBean: AdInfo) {
        //待删除的文件
        val imgPath = operationAdBean.ui?.img ?: ""
        val imgDelete = FileUtils2.deleteFile(FileUtils2.getOperationFilePath(imgPath))

        val videoPath = operationAdBean.ui?.video ?: ""
        val videoDelete = FileUtils2.deleteFile(FileUtils2.getOperationFilePath(videoPath))

        val scrollPath = operationAdBean.ui?.scrollIconImage ?: ""
        val scrollDelete = FileUtils2.deleteFile(FileUtils2.getOperationFilePath(scrollPath))
        val imgAesPath = operationAdBean.ui?.aesImg ?: ""
        val imgAes = FileUtils2.deleteFile(FileUtils2.getOperationFilePath(imgAesPath))

        val deleteBirthDayInfo = needDeleteBirthDayInfo(operationAdBean)
        Logger.debug(TAG, "fileDelete ${imgDelete || videoDelete || scrollDelete || imgAes} deleteBirthDayInfo:$deleteBirthDayInfo")

    }

    /**
     * Only a real change to a known network type triggers a retry, and each change retries a
     * single URL, the first in set order. Two failed URLs therefore need two network changes. The
     * URL leaves retryUrls right after its download starts, and DownloadCallback adds it back if
     * it fails again. Retries use multiNetworkEnable 0 and send no reports, because no ad is
     * passed.
     */
    override fun onStatusChanged(previous: NetworkType2, current: NetworkType2) {
        //网络状态有变化
        if (previous != current && current != NetworkType2.NETWORK_UNKNOWN) {
            if (retryUrls.size != 0) { //有下载失败的
                val url = retryUrls.first() // 获取失败的URL
                Logger.debug(TAG, "onStatusChanged start retry $current $url ")
                if (TextUtils.isEmpty(url)) return
                val downloadTask = DownloadTask(
                    File(FileUtils2.getOperationDir()),
                    Md5Utils2.md5(url),
                    url,
                    true,
                    0.0,
                    0L,
                    true,
                    102400L,
                    0L,
                    0L,
                    false,
                    null,
                    0L,
                    0,
                    0,
                    false,
                    false,
                    0
                )
                val downloadStart = System.currentTimeMillis()
                startDownload(url, downloadTask, downloadStart, null, "", null)
                retryUrls.remove(url)
                if (retryUrls.size == 0) {
                    // Once nothing is left to retry, the object stops listening; downloadByUrl
                    // registers it again for the next download.
                    NetworkUtils.removeListener(this)
                }

            }
        }

    }

    /**
     * Serialises the whole list as JSON and overwrites the position file while holding fileLock.
     * An empty serialisation leaves the file unchanged.
     */
    private fun writePreloadFile(posId: String, infos: ArrayList<AdInfo>?) {
        val preloadFile = getPreloadFile(posId)
        synchronized(fileLock) {
            val fileContent = GsonUtils.toJson(infos)
            if (!fileContent.isNullOrEmpty()) {
                FileUtils2.writeFileContent(preloadFile, fileContent)
            } else {
                Logger.debug(TAG, "writePreloadFile file content is null")
            }

        }
    }

    /**
     * Shared by every writePreloadFile call, so whole-file writes from different threads, such as
     * those queued by showSplash, do not interleave.
     */
    private val fileLock = Any()


    /**
     * Each position has one file, named with posId unchanged, under
     * filesDir/TMEAds/operationCacheDir.
     */
    private fun getPreloadFile(posId: String): File {
        val operationDirPath =
            TmeAdsCore.context.filesDir.absolutePath + File.separator + "TMEAds" +
                    File.separator + "operationCacheDir" + File.separator + posId

        return File(operationDirPath)
    }

    /**
     * Clears all cached positions and loads only the given one, once per process. Other positions
     * are loaded on demand by getAdMap. An exception leaves initialized false, so a later call
     * tries again.
     */
    fun initCache(posId: String) {
        if (initialized) {
            Logger.debug("SplashMaterialManager", "init 已经初始化完成")
            return
        }
        Logger.debug("SplashMaterialManager", "init")
        try {
            cacheMap.clear()
            initPosCache(posId)
        } catch (e: Exception) {
            Logger.debug("SplashMaterialManager", "init error ${e.message}")
            initialized = false
            return
        }
        initialized = true
    }

    /**
     * Null ads and ads whose adSource is not 18 pass. An adSource 18 ad passes only if it belongs
     * to currentUin when uin is set and has every listed text field. Its logo, if set, and every
     * imgS piece must be on disk, and it needs at least one non-null video URL, all of them
     * present. An unset imgS or no video URL fails.
     */
    private fun checkBirthDayFilter(info: AdInfo?): Boolean {
        Logger.debug(TAG, "checkBirthDayFilter bean id: ${info?.uin} - $currentUin ")
        // 只对 adSource 为 18 的广告做此过滤
        if (info == null || info.base?.adSource != 18L) return true
        if (!info.uin.isNullOrEmpty() && info.uin != currentUin) return false
        if (info.ui?.corporateImageName.isNullOrEmpty()) return false
        if (info.landingPage?.landingPage.isNullOrEmpty()) return false
        if (info.ui?.guideButtonText.isNullOrEmpty()) return false
        if (info.ui?.legalText.isNullOrEmpty()) return false
        if (info.ui?.allowMicAuthorityText.isNullOrEmpty()) return false
        if (info.ui?.denyMicAuthorityText.isNullOrEmpty()) return false
        if (info.ui?.leftButtonText.isNullOrEmpty()) return false
        if (info.ui?.rightButtonText.isNullOrEmpty()) return false
        if (info.ui?.saveVideoText.isNullOrEmpty()) return false

        //video urls
        val videoUrls = info.ui?.videoUrls
        val imgUrls = info.ui?.let { it.imgS?.split("|") }
        val corporateLogoExist = if (!info.ui?.corporateLogo.isNullOrEmpty()) {
            val corporate = info.ui?.corporateLogo ?: ""
            FileUtils2.isFileExists(FileUtils2.getOperationFilePath(corporate))
        } else true

        var imgUrlExist = false
        if (!imgUrls.isNullOrEmpty()) {

            imgUrlExist = imgUrls.all {
                FileUtils2.isFileExists(
                    FileUtils2.getOperationFilePath(it)
                )
            }
        }

        val nonNullVideoUrls = videoUrls?.filterNotNull()
        val videoUrlExist = nonNullVideoUrls != null && nonNullVideoUrls.isNotEmpty() &&
            nonNullVideoUrls.all { FileUtils2.isFileExists(FileUtils2.getOperationFilePath(it)) }
        return corporateLogoExist && imgUrlExist && videoUrlExist
    }

    /**
     * Returns true at once when adSource is not 18. For adSource 18 it deletes every video URL,
     * every imgS piece and the logo. The result is the outcome of the last deletion, not whether
     * all of them succeeded.
     */
    private fun needDeleteBirthDayInfo(info: AdInfo): Boolean {
        if (info.base?.adSource != 18L) return true
        // video urls
        var result = false
        val files = info.ui?.videoUrls
        files?.forEach {
            if (it != null) {
                result = FileUtils2.deleteFile(FileUtils2.getOperationFilePath(it))
            }
        }
        // img urls
        info.ui?.imgS?.split("|")?.forEach {
            result = FileUtils2.deleteFile(FileUtils2.getOperationFilePath(it))
        }
        //logo
        info.ui?.corporateLogo?.let { logo ->
            result = FileUtils2.deleteFile(FileUtils2.getOperationFilePath(logo))
        }
        return result
    }

    /** Whether a live ad can be shown now: its material is on disk and the user may see it. */
    fun isLiveInfoValid(adInfo: AdInfo?): Boolean =
        adInfo != null && checkFileExist(adInfo) && AdFilterChecker.check(adInfo)

    /**
     * The ad's encrypted image could not be decrypted: its material files are deleted, so that
     * they are downloaded again.
     */
    fun onDecryptFailed(adInfo: AdInfo) {
        // checkFileExist accepts either the resourceUrl file or the aesImg file, so after this the
        // ad still counts as cached if its resourceUrl file exists.
        Logger.warn(TAG, "onDecryptFailed adId:${adInfo.base?.cl}")
        deleteOperationFiles(adInfo)
    }

    /**
     * Checks show limits only, not files or users. An ad is invalid when resourceUrl is empty and
     * aesImg is present but empty; a null aesImg does not trigger this. It is also invalid when
     * showTimes has reached showMaxTime, which defaults to 1, so an unset maximum allows one show.
     * Finally it is invalid when adShowInterval has not yet passed since the last show, or since
     * the first show if it was never shown again.
     */
    fun isValidAd(adInfo: AdInfo, config: OperationSplashConfig): Boolean {
        // 取配置的最大展示次数
        val maxShowTime = adInfo.ui?.showMaxTime ?: 1
        val showTimes = adInfo.showTimes
        val adId = adInfo.base?.cl ?: ""

        // 取最后展示时间
        val lastShowTime = adInfo.lastShowTime
        val firstShowTime = adInfo.firstShowTime
        // 取间隔展示时间
        val minGapTime = config.adShowInterval
        Logger.debug(TAG, "isValidAd check :$adId first showTime:$firstShowTime lastShowTime:$lastShowTime  showTimes:$showTimes  minGap :$minGapTime  maxShowTimes:$maxShowTime  version:${adInfo.base?.version}")
        when {
            adInfo.resourceUrl.isEmpty() && adInfo.ui?.aesImg?.isEmpty() == true -> {
                Logger.debug(TAG, "isValidAd url invalid empty ")
                return false
            }
            //是否达到最大展示次数
            maxShowTime <= showTimes -> {
                Logger.debug(TAG, "isValidAd max showTimes invalid :$adId $showTimes ")
                return false
            }
            else -> {
                //未达到最大展示次数，是否满足展示时间间隔
                val now = AdTimeUtils.getCurrentTime()
                //当前时间 减去 上次展示时，如果 小于设定的间隔时间，不可以展示
                if (now - lastShowTime < minGapTime && lastShowTime != 0L) {
                    Logger.debug(TAG, "isValidAd min gap time invalid :$adId lastShowTime:$lastShowTime")
                    return false
                } else if (lastShowTime == 0L && now - firstShowTime < minGapTime && firstShowTime != 0L) {
                    Logger.debug(
                        TAG,
                        "isValidAd min gap time invalid :$adId firstTime:$firstShowTime"
                    )
                    return false
                }
                return true
            }
        }
    }

    /**
     * Selects the entries that getLiveAds returns and that showSplash records.
     */
    private fun isClTypeOne(info: AdInfo): Boolean {
        return info.base?.clType == 1
    }



    /**
     * Only adSource 12 ads with priority 0 are restricted, and only when uin is set and differs
     * from currentUin. Every other ad passes.
     */
    private fun superUserSplashFilter(info: AdInfo?): Boolean {
        Logger.debug(TAG, "superUserSplashFilter bean id: ${info?.uin} - $currentUin ")
        if (info != null && info.base?.adSource == 12L && info.base?.priority == 0) {
                if (!info.uin.isNullOrEmpty() && info.uin != currentUin) return false
        }
        return true
    }

    /**
     * Priority 0 maps to PO, and anything else, including null, maps to OTHER before the
     * position's PriorityFilter is asked.
     */
    private fun isPriorityAllowed(info: AdInfo, priorityFilter: PriorityFilter): Boolean {
        val priority = when {
            info.base?.priority == 0 -> PriorityType.PO
            else -> PriorityType.OTHER
        }
        return priorityFilter.isAllowed(priority)
    }


    /**
     * Each entry must pass every check. The && chain short-circuits, so checkFileExist reaches the
     * disk only for ads that passed all earlier checks.
     */
    private fun getValidCachedAds(posId: String): List<AdInfo> {
        val config = OperationSplashConfig(posId)
        val priorityFilter = PriorityFilter(posId)
        // Loads the position file first. getLiveAds and getAvailableAds load it through getAdMap
        // when cacheMap has no entry yet.
        initPosCache(posId)

        // toMutableList copies the values, so filtering works on a snapshot of the concurrent map.
        return getAdMap(posId)?.values?.toMutableList()?.filter {
            (it.base?.adSource == 9L || it.base?.adSource == 12L)
                && isValidAd(it, config)
                && isPriorityAllowed(it, priorityFilter)
                && AdTimeUtils.isLocalElapsedRealtimeValid()
                && AdFilterChecker.check(it)
                && superUserSplashFilter(it)
                && checkFileExist(it)
        }?.sortedWith(CachedAdComparator.INSTANCE) ?: emptyList()
    }

    /**
     * Returns the clType 1 entries that pass isValidAd, have their files and pass AdFilterChecker,
     * with no priority, uin or time-source checks. They are sorted by PriorityComparator.
     */
    fun getLiveAds(posId: String): List<AdInfo> {
        val config = OperationSplashConfig(posId)

        return getAdMap(posId)?.values?.toMutableList()?.filter {
            isClTypeOne(it)
                && isValidAd(it, config)
                && checkFileExist(it)
                && AdFilterChecker.check(it)
        }?.sortedWith(PriorityComparator()) ?: emptyList()
    }

    /**
     * Ascending by priority, with a missing priority treated as 99. Priorities 0, null and 5 sort
     * as 0, 5 and 99.
     */
    class PriorityComparator : Comparator<AdInfo> {
        override fun compare(o1: AdInfo, o2: AdInfo): Int {
            return compareValues(
                o1.base?.priority ?: 99,
                o2.base?.priority ?: 99
            )
        }
    }

    /**
     * Applies the checks of getValidCachedAds without its adSource restriction, adds
     * checkBirthDayFilter and does not sort. includePreCache true keeps ads whose files are
     * present; false keeps only ads that checkFileExist still rejects.
     */
    fun getAvailableAds(posId: String, includePreCache: Boolean): List<AdInfo> {
        val config = OperationSplashConfig(posId)
        val priorityFilter = PriorityFilter(posId)
        return getAdMap(posId)?.values?.toMutableList()?.filter {
                isValidAd(it, config)
                && isPriorityAllowed(it, priorityFilter)
                    && AdTimeUtils.isLocalElapsedRealtimeValid()
                && AdFilterChecker.check(it)
                    && checkBirthDayFilter(it)
                    && superUserSplashFilter(it)
                && if (includePreCache) checkFileExist(it) else !checkFileExist(it)
        } ?: emptyList()
    }

    /**
     * Returns a new mutable list on each call, empty when the file is missing, empty or
     * unparsable, so callers can add to it and write it back.
     */
    private fun loadCachedAds(posId: String): ArrayList<AdInfo> {
        val resultList: ArrayList<AdInfo> = ArrayList()
        try {
            val content = readPreloadFileContent(posId)
            content?.let {
                val list: Array<AdInfo>? =
                    GsonUtils.fromJson(it, Array<AdInfo>::class.java)

                list?.forEach {
                    it.ui?.posId = it.posId //重置posId
                    resultList.add(it)
                }
            }
        } catch (e: Throwable) {
            Logger.errorWithThrowable(TAG, "error msg", e)
        }
        return resultList
    }

    /**
     * 读取运营位缓存文件 content
     *
     * @param posId 运营位
     */
    private fun readPreloadFileContent(posId: String): String? {
        // Reads the whole file in one read of available() bytes and decodes it as UTF-8. A missing
        // file, a read error or empty content all return null.
        val file: File = getPreloadFile(posId)
        var inputStream: FileInputStream? = null
        var fileContent: String? = null
        if (file.exists()) {
            try {
                inputStream = FileInputStream(file)
                val fileBuffer = ByteArray(inputStream.available())
                inputStream.read(fileBuffer)
                fileContent = String(fileBuffer, Charset.forName("UTF-8"))
            } catch (e: FileNotFoundException) {
                e.message?.let { Logger.error("FileUtils", it) }
            } catch (e: IOException) {
                e.message?.let { Logger.error("FileUtils", it) }
            } finally {
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        if (TextUtils.isEmpty(fileContent)) {
            Logger.debug(TAG, "getPreloadFileContent content is null")
            return null
        } else {
            return fileContent
        }
    }


    /**
     * For any non-empty posId this never returns null. Without an entry the position file is
     * loaded first, and an empty map is created only when nothing was loaded.
     */
    private fun getAdMap(posId: String?): ConcurrentHashMap<String, AdInfo>? {
        if (posId.isNullOrEmpty()) return null
        if (cacheMap[posId] == null) {
            initPosCache(posId)
        }
        if (cacheMap[posId] == null) {
            // After an empty map is stored, later calls skip initPosCache for this position, so
            // entries written to the file afterwards reach the map only through
            // updateCachedMaterial or a new initCache.
            cacheMap[posId] = ConcurrentHashMap<String, AdInfo>()
        }
        return cacheMap[posId]
    }
}
