/*
 * Shows a native ad inserted into the novel reader and reports its exposure and click events. A
 * host hands in an AdBridge3 through attachAdapter, and the fragment holds on to it. Once the root
 * view exists, the fragment finds the insert container and then passes it the bridge's native ad,
 * along with itself as the event callback. Resume, pause and destroy are forwarded to the
 * container. Ad show and click events are reported, while errors and rewards are only logged.
 */
package cn.zenrevik.tingshu.sv.business.ad.novel.fragments

import ad.AdBridgeCallback
import ad.AdLayoutIds
import ad.AdViewIds
import adevent.AdEventCallback
import adinsert.AdBridge3
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.zenrevik.tingshu.sv.business.ad.novel.widget.NovelAdInsertContainerLayout
import cn.zenrevik.tingshu.sv.common.app.SvReusableFragment
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import java.lang.ref.WeakReference

@Route(path = "/business_ad/novel/reader_insert")
class NovelAdReaderInsertFragment : SvReusableFragment(), AdBridgeCallback, AdEventCallback {
    private var bridge: AdBridge3? = null
    private var containerLayout: NovelAdInsertContainerLayout? = null
    private var nativeAdAsset: TMENativeAdAsset? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(AdLayoutIds.novel_ad_reader_insert_fragment, container, false)
    }

    override fun onRootViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onRootViewCreated2(view, savedInstanceState)
        // The container must be looked up first, because bindAdAsset reaches it through a safe
        // call and would silently skip setAdData while it is still null.
        view.bindContainer()
        bindAdAsset()
    }

    override fun onResume() {
        super.onResume()
        // Before the root view is created the container is null, so the resume, pause and release
        // calls are all skipped.
        containerLayout?.resumeAd()
    }

    override fun onPause() {
        super.onPause()
        containerLayout?.pauseAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        containerLayout?.releaseAd()
    }

    /**
     * Runs once, from onRootViewCreated2, so attachAdapter must come before the view is created; a
     * later bridge is never rebound.
     */
    private fun bindAdAsset() {
        nativeAdAsset = bridge?.getNativeAd()
        // The callback is held weakly, so the container alone does not keep this fragment
        // reachable. A null asset, from a missing bridge or a bridge with no ad, is still passed
        // through.
        containerLayout?.setAdData(nativeAdAsset, WeakReference<AdEventCallback>(this))
    }

    override fun attachAdapter(adapter: AdBridge3) {
        // Stores the bridge and nothing more; it is read only once, in bindAdAsset.
        this.bridge = adapter
    }

    override fun onReward(token: String) {
        LogUtil.g("AdNovelReaderInsertFragment", "onReward: token = $token")
    }

    override fun onADClick() {
        LogUtil.g("AdNovelReaderInsertFragment", "onADClick")
        reportAdEvent(click = true)
    }

    override fun onADError(error: AdError) {
        LogUtil.g("AdNovelReaderInsertFragment", "onADError")
    }

    override fun onADShow() {
        LogUtil.g("AdNovelReaderInsertFragment", "onADShow")
        // An exposure is reported on every onADShow call, and a click on every onADClick call,
        // with no deduplication here.
        reportAdEvent(click = false)
    }

    private fun View.bindContainer() {
        containerLayout = findViewById(AdViewIds.novel_ad_insert_container)
    }

    override fun getPageName(): String = "ad_insert"

    private fun reportAdEvent(click: Boolean) {
        ReportUtils.reportEvent(
            if (click) {
                "novel_reader#advertising_space#null#click#0"
            } else {
                "novel_reader#advertising_space#null#exposure#0"
            }
        ) {
            // Both the click event and the exposure event carry mInt1 = 1.
            it.mInt1 = 1
        }
    }
}
