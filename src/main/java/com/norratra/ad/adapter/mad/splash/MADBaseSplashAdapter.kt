package com.norratra.ad.adapter.mad.splash

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.ImageView
import com.norratra.ad.adapter.madams.splash.ActionInfo
import com.norratra.ad.adapter.madams.splash.OperFillType
import com.norratra.ad.common.data.splash.AdShowResult
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.e.vectorlayout.VLRenderManager
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.init.AdEventListener
import com.norratra.ad.init.Params
import com.norratra.ad.log.Logger2
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.operation.splash.OperationSplashRecord
import com.norratra.ad.operation.splash.PriorityType
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.FileUtils2
import org.json.JSONObject

/**
 * The MAD (TME operation) splash: selects the ad of a position (locally or live), holds the one
 * chosen and shows it, rendered by VectorLayout when a card was prepared, else as its image.
 */
abstract class MADBaseSplashAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    AdAdapter(context, entry, params) {

    /** The ad chosen to show. */
    @Volatile
    var adInfo: AdInfo? = null

    /** The fetch's start time, as its report sequence. */
    var recordTime: String? = null
    var select = false
    var alreadyDismiss = false
    var need2CacheImg = true
    var operFillType: OperFillType? = null
    val config = OperationSplashConfig(entry.placementId)
    val record = OperationSplashRecord()

    /** The ad-mark text shown on a MAD splash. */
    val adLogoText: String?
        get() = "广告"

    private var adContainer: ViewGroup? = null
    private var displayView: View? = null
    private var vlRenderMgr: VLRenderManager? = null
    private var fetchAdTimestamp = 0L
    private var fetchDelay = 0
    private var tags: MutableMap<String, String> = HashMap()
    private var playTrackAdId: String? = null

    abstract fun fetchAdOnly(recordTime: Long, callback: ValueCallback<AdShowResult>)

    /** The local (cached) operation ad to show when the live selection gives none. */
    abstract fun fetchDefaultAd(needTopEcpm: Boolean = false, amsKey: String = ""): AdInfo?

    /** Selects the position's ad live, from the ad server. */
    abstract fun fetchLive(callback: ValueCallback<SplashResult>, reportBean: ActionReport, startTime: Long)

    open fun getShowAdInfo(): AdInfo? = adInfo

    open fun updateShowAdInfo(adInfo: AdInfo?) {
        if (adInfo != null) this.adInfo = adInfo
    }

    /** Ties the video play tracking to the chosen ad. */
    fun initPlayTrackHandler() {
        playTrackAdId = adInfo?.base?.cl
        Logger2.debug(TAG, "initPlayTrackHandler $playTrackAdId")
    }

    fun setAdContainer(container: ViewGroup) {
        adContainer = container
    }

    fun setFetchAdTimestamp(timestamp: Long) {
        fetchAdTimestamp = timestamp
    }

    fun setFetchDelay(fetchDelay: Int) {
        this.fetchDelay = fetchDelay
    }

    fun setTags(tags: MutableMap<String, String>) {
        this.tags = tags
    }

    fun setVlRenderMgr(vlRenderMgr: VLRenderManager?) {
        this.vlRenderMgr = vlRenderMgr
    }

    /** Whether the chosen ad is rendered by its prepared VectorLayout card. */
    fun renderByVL(): Boolean = params.getBoolean("key_render_by_vl", false) && vlRenderMgr?.prepared == true

    /** The view the splash shows; null until shown. */
    fun getDisplayView(): View? = displayView

    fun triggerShowAd(container: ViewGroup, extras: HashMap<String, Any?>?) {
        setAdContainer(container)
        showAD()
    }

    /** Shows the chosen ad in the container and tells the listener it is presented. */
    fun showAD() {
        val container = adContainer ?: return
        val ad = adInfo ?: return
        container.post {
            if (renderByVL()) {
                vlRenderMgr?.showVLView(container, null, object : AdEventListener {
                    override fun onEvent(eventName: String, params: JSONObject) {
                        Logger2.debug(TAG, "vl event $eventName")
                    }

                    override fun onDowngrade(downgrade: Boolean, reason: Int) {
                        if (downgrade) showImage(container, ad)
                    }
                })
            } else {
                showImage(container, ad)
            }
            onAdEvent(AdEvent(AdEvent.Builder(2)))
        }
    }

    private fun showImage(container: ViewGroup, ad: AdInfo) {
        val path = FileUtils2.getOperationFilePath(ad.ui?.img ?: ad.resourceUrl ?: "")
        val view = ImageView(container.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageBitmap(BitmapFactory.decodeFile(path))
            setOnClickListener { actionClick(0) }
        }
        displayView = view
        container.addView(view, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** The shown ad counts as one more show of its priority today. */
    fun updateShowTimes() {
        record.record(if (adInfo?.base?.priority == 0) PriorityType.PO else PriorityType.OTHER)
    }

    /**
     * The pk values passed through with an AMS order ("key:value" or "key=value" items) as one
     * JSON object.
     */
    fun getContendDataForPk(items: List<String>): JSONObject? {
        val json = JSONObject()
        items.forEach { item ->
            val parts = item.split(':', '=', limit = 2)
            if (parts.size == 2) json.put(parts[0].trim(), parts[1].trim())
        }
        return if (json.length() == 0) null else json
    }

    open fun actionClick(clickPos: Int) {
        onAdEvent(AdEvent(AdEvent.Builder(7)))
        onAdEvent(AdEvent(AdEvent.Builder(9).put("param", clickPos)))
    }

    open fun actionClose() {
        alreadyDismiss = true
        onAdEvent(AdEvent(AdEvent.Builder(1)))
    }

    open fun reportExpose(isStrict: Boolean) {
        Logger2.debug(TAG, "reportExpose $isStrict ${adInfo?.base?.cl}")
        if (isStrict) onAdEvent(AdEvent(AdEvent.Builder(5)))
    }

    open fun showCustomSplash() {
        onAdEvent(AdEvent(AdEvent.Builder(2)))
    }

    /**
     * A live selection's result: the ads, whether it came live, the protocol, why it failed
     * (failCode) and whether it blocks the feature splash (1).
     */
    class SplashResult(
        val adList: List<AdInfo>?,
        val isRealTime: Boolean,
        val reqProtocol: Long? = null,
        val failCode: Int? = null,
        val disableFeatureSplash: Int? = null
    ) {
        /** The result of an ad-proxy fill: no ads, its error code. */
        constructor(info: ActionInfo) : this(null, true, failCode = info.errCode)

        override fun toString(): String =
            "SplashResult(ads=${adList?.size}, realTime=$isRealTime, failCode=$failCode, disableFeatureSplash=$disableFeatureSplash)"
    }

    companion object {
        private const val TAG = "MADBaseSplashAdapter"
    }
}

/** getShowAdInfo() as the property that the expert splash adapter's pieces read. */
val MADBaseSplashAdapter.showAdInfo: AdInfo?
    get() = getShowAdInfo()
