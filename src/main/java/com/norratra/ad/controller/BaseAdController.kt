/*
 * Drives ad loading for one slot and passes the results to an app listener. Shared request
 * parameters live in params: they are seeded at construction, merged from LoadAdParams, and turned
 * into an AdRequest by createAdRequest. doLoadAd2 runs on the AD_REQ executor and checks the
 * loader state, the slot's position config, the member level and the request frequency before it
 * hands the request to the lazily built AdLoader. getS2SRequestParams builds request parameters
 * through a chosen strategy without loading anything. Results come back through onLoadSuccess and
 * onLoadFail, which keep the adapter, attach the listener to it, run the subclass hooks and notify
 * the listener.
 */
package com.norratra.ad.controller

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.env.executor.CallbackTask
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.init.AdListener
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.init.error.AdException
import com.norratra.ad.init.freq.FreqManager
import com.norratra.ad.strategy.StrategyConfigInterceptor
import org.json.JSONException

/**
 * 广告信息抽象
 */
abstract class BaseAdController<A : AdAdapter>(
    @JvmField val context: Context,
    @JvmField var mSlotId: String
) : AdLoader.LoaderCallback,
    AdNetworkLoader<A> {

    /**
     * Parameters shared by every request this controller builds; keys set here persist across
     * loads, so requestAdByPb and requestAdGzip are decided once and then reused.
     */
    @JvmField
    val params: Params = Params()

    /**
     * setAdListener sets this to an AdListenerWrapper; it is the listener handed to every adapter
     * and told of each load result.
     */
    @JvmField
    var listener: AdListener? = null

    /**
     * The adapter from the latest load result, taken from the response on success or from the
     * exception on failure, and null when that carried none.
     */
    @JvmField
    var adapter: A? = null

    /**
     * Built on the first getLoader call, so a controller that never loads creates no AdLoader.
     */
    @JvmField
    val lazyLoader: Lazy<AdLoader<A>> = lazy {
        AdLoader<A>(this)
    }

    init {
        initParams()
    }

    /**
     * Keeps the field and the "slot_id" parameter in step; assigning mSlotId alone would leave
     * params holding the old id.
     */
    fun setSlotId(posId: String) {
        mSlotId = posId
        params.putString("slot_id", posId)
    }

    @Throws(AdException::class, JSONException::class)
    fun getS2SRequestParams(): String? {
        val posConfig = PosConfigManager.getPosConfig(mSlotId, false)
        // A slot with no config, or with requestAd false, yields null rather than an exception.
        if (posConfig == null || !posConfig.requestAd) {
            Logger2.warn(
                "BaseAdController",
                "[getS2SRequestParams] PosConfig is null or requestAd is false, return. posId = " + mSlotId
            )
            return null
        }

        val adRequest = createAdRequest(params)
        val loader = getLoader()
        val chain = ChainCallback(RequestChain(adRequest))
        StrategyConfigInterceptor().intercept(chain)
        // The config is read from the request after the interceptor has run on the chain; if there
        // is none, the chain's own exception is thrown if it has one, else a -1 AdException.
        val adConfig = adRequest.config ?: throw chain.exception ?: AdException(-1, "Ad Config is null.")

        val requestMode = adConfig.requestMode
        // A requestMode of 2 picks the fallback strategy and any other value picks the plain one;
        // the choice is stored on the loader before its parameters are returned.
        val strategy =
            if (requestMode == 2) AdRequestFallbackStrategy(loader.controller)
            else AdRequestStrategy(loader.controller)
        loader.strategy = strategy
        return strategy.getRequestParams(adRequest, adConfig)
    }

    /**
     * 设置广告监听器
     */
    open fun setAdListener(adListener: AdListener) {
        // Wrapping lets onEvent see events before the app does; an adapter that is already loaded
        // switches to the new wrapper at once.
        this.listener = AdListenerWrapper(adListener)
        adapter?.setAdListener(this.listener)
    }

    override fun onPreloadFinish(success: Boolean, adException: AdException?) {
        Logger2.debug("BaseAdController", "onPreloadFinish success:" + success)
        // 10008 reports a finished preload and 10009 a failed one; the error code and message are
        // added only when an exception came with it.
        val code = if (success) 10008 else 10009
        // 通知外部
        listener?.run {
            val eventBuilder = AdEvent.Builder(code)
            adException?.let {
                eventBuilder.put("errCode", it.code)
                eventBuilder.put("errMsg", it.msg)
            }
            onAdEvent(AdEvent(eventBuilder))
        }
    }

    inner class AdListenerWrapper(@JvmField val delegate: AdListener?) : AdListener {
        override fun onAdEvent(event: AdEvent) {
            // 10004、10005 以外的事件交给 onEvent 处理
            if (event.type != 10004 && event.type != 10005) {
                this@BaseAdController.onEvent(event)
            }
            delegate?.onAdEvent(event)
        }
    }

    override fun onLoadFail(
        request: AdRequest,
        adException: AdException
    ) {
        Logger2.error("BaseAdController", "onLoadFail, adException = $adException")
        // The exception's adapter replaces the current one, or clears it to null, so the listener
        // is attached to whatever failed.
        adapter = adException.adapter as? A
        adapter?.setAdListener(listener)

        listener?.run {
            onAdEvent(
                AdEvent.fail(
                    adException.code,
                    adException.msg
                )
            )
        }

        // The listener hears of the failure before the subclass handles it.
        handleAdException(adException)
    }

    override fun onLoadSuccess(
        request: AdRequest,
        response: AdResponse
    ) {
        adapter = response.adapter as A?
        Logger2.debug("BaseAdController", "onLoadSuccess and get $adapter")
        adapter?.setAdListener(listener)
        // Both subclass hooks run before the listener is told of success.
        adapter?.let { handleAdLoad(it) }
        handleLoadSuccess(response)
        // 通知外部
        listener?.run {
            onAdEvent(AdEvent.success(response.info))
        }
    }

    /**
     * Starts the network's adapter once the load picked it (a native adapter loads its ads).
     */
    open fun handleAdLoad(adapter: A) {}

    /**
     * 处理请求成功回调
     */
    abstract fun handleLoadSuccess(response: AdResponse)

    /**
     * 处理请求失败回调
     */
    abstract fun handleAdException(adException: AdException)

    private fun isRequestAdByPb(posConfig: PosConfigBean): Boolean {
        val requestAdByPb = posConfig.requestAdByPb
        val random = Math.random() * 100
        Logger2.info(
            "BaseAdController",
            "requestAdByPb, probability:$requestAdByPb, random:$random"
        )
        // requestAdByPb is a percentage: with 30, a draw of 12.5 gives true and a draw of 70.0
        // gives false. The draw stays below 100, so 0 never picks this path and 100 always does.
        return requestAdByPb > random
    }

    open fun doLoadAd2(callback: ValueCallback<Boolean>? = null) {
        Logger2.info("BaseAdController", "doLoadAd($mSlotId), submit task")
        val future = ExecutorUtils.submit(ExecutorType.AD_REQ) {
            // 如果loader处在loading状态，则拦截本次请求
            if (getLoader().state.get() == 2) {
                Logger2.info("BaseAdController", "doLoadAd($mSlotId), loader is loading, return.")
                false
            } else {
                val posConfig = PosConfigManager.getPosConfig(mSlotId, false)
                // 当前会员等级在禁止请求的会员等级列表中时，不请求广告
                val memberEffect = posConfig?.run {
                    // A missing member_level reads as -1, so it blocks only if -1 is in the list.
                    disableRequestLevel?.contains(params.getInt("member_level", -1))
                } ?: false
                // Each of these three cases tells the listener, reports -101, asks for a config
                // update and ends the task with false.
                if (posConfig == null || !posConfig.requestAd || memberEffect) {
                    Logger2.warn(
                        "BaseAdController",
                        "adAdLoad($mSlotId), PosConfig is null or requestAd is false, return." +
                            " posId = $mSlotId  disableLevel = $memberEffect"
                    )
                    // 通知外部错误
                    listener?.onAdEvent(AdEvent.fail(AdException.UNAVAILABLE))
                    // 上报异常模数
                    AdEventReporter.report(
                        TmeAdsCore.userId,
                        mSlotId,
                        "-101"
                    )
                    // 触发广告位配置更新
                    Logger2.info("BaseAdController", "doLoadAd($mSlotId), trigger update pos config")
                    PosConfigManager.updatePosConfig(TmeAdsCore.sdkVersionTag, null)
                    val adReport = ActionReport("config").apply {
                        subAction = if (posConfig == null) "noConfig" else "disable"
                        posId = mSlotId
                        // adId "1" marks a block by member level; subAction tells a missing config
                        // from a disabled one.
                        adId = if (memberEffect) "1" else ""
                        code =
                            if (TmeConfigManager.configReadOpt) "1" else "-1" // Config读取优化上报相应字段
                    }
                    AdEventReporter.report(adReport)

                    false
                } else if (FreqManager.canRequest(posConfig)) {
                    // These are filled only when absent, so a value from setLoadAdParams or from
                    // an earlier load is kept.
                    if (!params.contains("requestAdByPb")) {
                        params.putBoolean("requestAdByPb", isRequestAdByPb(posConfig))
                    }

                    if (!params.contains("requestAdGzip")) {
                        params.putBoolean("requestAdGzip", posConfig.pbGzip)
                    }

                    val adRequest = createAdRequest(params)
                    // The whole request is logged only in test or debuggable environments.
                    Logger2.info(
                        "BaseAdController",
                        if (TmeAdsCore.isTestEnvironment || SdkEnv.isDebuggable()
                        ) "doAdLoad($mSlotId), real start load, adRequest: $adRequest"
                        else "doAdLoad($mSlotId), real start load"
                    )

                    // 开始拉取广告
                    getLoader().load(adRequest, this@BaseAdController)
                    true
                } else {
                    // 频控拦截
                    Logger2.warn("BaseAdController", "doAdLoad($mSlotId), request too frequent.")
                    listener?.onAdEvent(AdEvent.fail(AdException.TOO_FREQUENT))
                    AdEventReporter.report(
                        TmeAdsCore.userId,
                        mSlotId,
                        "-102"
                    )
                    false
                }
            }
        }
        callback?.let {
            // 如果在主线程，异步cb
            if (ExecutorUtils.isMainThread()) {
                ExecutorUtils.execute2(ExecutorType.IDLE, CallbackTask(it, future))
            } else {
                // 非主线程，同步cb
                @Suppress("UNCHECKED_CAST")
                (callback as ValueCallback<Boolean?>).onReceiveValue(future?.get())
            }
        }
    }

    open fun onParamsChanged(params: Params) {}

    open fun onEvent(event: AdEvent) {}

    fun getLoader(): AdLoader<A> {
        return lazyLoader.value
    }

    /**
     * These data hooks return null by default; a subclass overrides the ones its network needs.
     */
    @Throws(JSONException::class)
    override fun toJson(adapter: A): String? {
        return null
    }

    override fun parseString(adapter: A, adDataStr: String): List<Any?>? {
        return null
    }

    override fun parseBytes(adapter: A, adDataBytes: ByteArray): List<Any?>? {
        return null
    }

    override fun parseObject(adapter: A, adDataStr: String): Any? {
        return null
    }

    /**
     * The adapter no longer reports to this controller's listener.
     */
    override fun releaseAdapter(adapter: A) {
        adapter.setAdListener(null)
    }

    fun createAdRequest(params: Params): AdRequest {
        // The hook can change params before the request is built, and its edits stay in the shared
        // params for later requests.
        onParamsChanged(params)
        // 从配置中读取超时时间
        val timeout = params.getInt("ad_request_timeout", 0).let {
            // A missing or 0 timeout becomes 10000: 0 gives 10000, while 5000 stays 5000.
            if (it == 0) 10000 else it
        }
        return AdRequest(slotId = mSlotId, slotType = getSlotType(), params = Params(params), timeout = timeout)
    }

    fun setLoadAdParams(params: LoadAdParams) {
        // Merges the caller's values into the shared params that later requests are built from.
        this.params.putAll(params.params)
    }

    abstract fun getSlotType(): String


    fun initParams() {
        params.putString("slot_id", mSlotId)
        params.putString("qimei", TmeAdsCore.qimei)
        params.putString("qimei_version", TmeAdsCore.qimeiVersion)
        // The identity hash tags each request with this controller instance.
        params.putInt("ad_controller_id", System.identityHashCode(this))
    }
}
