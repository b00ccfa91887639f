/*
 * Serves ad objects for movie detail pages, external movie ad slots, web views and novel readers,
 * and launches reward ads. It is registered with ARouter under the route path shown. Each method
 * first tests one bit of SwordSwitches.switches1; when that bit is set and SwordProxy reports the
 * call as supported, the proxied result is used instead of the local logic. Otherwise a new
 * concrete object is built for every call, with no state shared between calls. In showAd,
 * RewardCallback turns the reward controller's listener events into RewardAdResult values for the
 * caller's lambda.
 */
package ad

import android.app.Activity
import android.content.Context

import cn.zenrevik.tingshu.sv.business.ad.common.proxy.webview.TMEWebViewClassProvider
import cn.zenrevik.tingshu.sv.business.ad.movie.BannerAdManager
import cn.zenrevik.tingshu.sv.business.ad.movie.ContainerAdManager
import cn.zenrevik.tingshu.sv.business.ad.movie.RecommendAdManager
import cn.zenrevik.tingshu.sv.business.ad.movie.adfree.RemainFreeTimeController
import cn.zenrevik.tingshu.sv.business.ad.novel.data.NovelAdInsertRepository
import cn.zenrevik.tingshu.sv.component.service.ad.IMovieDetailAd
import cn.zenrevik.tingshu.sv.component.service.ad.IMovieDetailExternalAd
import cn.zenrevik.tingshu.sv.component.service.ad.INovelReaderAd
import cn.zenrevik.tingshu.sv.component.service.ad.router.AdBusinessService

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.ad.integration.Album
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.integration.StreamingContent
import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import com.lordaren.modular.component.framework.ui.BaseFragment

import app.ads.RewardAdController
import reward.RewardAdReq
import reward.RewardAdResult

@Route(path = "/business_ad/service")
class AdServiceImpl : AdBusinessService {

    override fun getMovieDetailAd(scene: IMovieDetailAd.Scenes): IMovieDetailAd {
        val switches1 = SwordSwitches.switches1
        // Shifting right by 5 and masking with 1 isolates bit 5 of that byte, so the proxy is
        // asked only when the array exists and that bit is set.
        if (switches1 != null && ((switches1[597].toInt() shr 5) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(scene, this, 4782)
            if (result.isSupported) {
                // The proxied value is cast directly, so a result of any other type throws
                // ClassCastException here.
                return result.result as IMovieDetailAd
            }
        }
        // This `when` has no else branch and is used as the return value, so adding a Scenes
        // constant will not compile until it gets a branch here.
        return when (scene) {
            IMovieDetailAd.Scenes.RECOMMEND -> RecommendAdManager()
            IMovieDetailAd.Scenes.CONTAINER -> ContainerAdManager()
        }
    }

    override fun getMovieDetailExternalAd(scene: IMovieDetailExternalAd.Scenes): IMovieDetailExternalAd {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[599].toInt() shr 5) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(scene, this, 4798)
            if (result.isSupported) {
                return result.result as IMovieDetailExternalAd
            }
        }
        // Like getMovieDetailAd, each call gets a fresh manager, so callers own its lifecycle.
        return when (scene) {
            IMovieDetailExternalAd.Scenes.FREE_MODE_TIP -> RemainFreeTimeController()
            IMovieDetailExternalAd.Scenes.BANNER -> BannerAdManager()
        }
    }

    override fun showAd(context: Activity, rewardADReq: RewardAdReq, callback: (RewardAdResult) -> Unit) {
        val switches1 = SwordSwitches.switches1
        // The && stops proxyMoreArgs from running unless the bit is set; if the proxy handles the
        // call, no ad is shown and the callback is never called from here.
        if (switches1 != null && ((switches1[598].toInt() shr 2) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(context, rewardADReq, callback), this, 4787).isSupported) {
            return
        }
        // A missing or null album_id becomes an empty string, but a non-String value makes the `as
        // String?` cast throw.
        val albumId = (rewardADReq.extras["album_id"] as String?).orEmpty()
        var posId = rewardADReq.posId
        // An empty posId is replaced by a fixed fallback id, and that same value is passed to
        // RewardCallback, so results report the id that was actually used.
        if (posId.isEmpty()) {
            posId = "YOUR_REWARD_POS_ID"
        }
        // The audio context holds exactly one streaming content entry, which carries the album id.
        val audioContext = AudioContext(type = 14, contentList = listOf(
            StreamingContent(album = Album(id = albumId))
        ))
        // The result arrives later and asynchronously through RewardCallback rather than from this
        // call.
        RewardAdController(posId, audioContext, RewardCallback(callback, posId)).showAd(context)
    }

    override fun getWebClassProvider(): LibElbeTixEnv.IWebClassProvider {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[597].toInt() shr 3) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 4780)
            if (result.isSupported) {
                return result.result as LibElbeTixEnv.IWebClassProvider
            }
        }
        return TMEWebViewClassProvider()
    }

    override fun getNovelReaderAd(fragment: BaseFragment): INovelReaderAd {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[600].toInt() shr 3) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(fragment, this, 4804)
            if (result.isSupported) {
                return result.result as INovelReaderAd
            }
        }
        return NovelAdInsertRepository(fragment)
    }

    /**
     * Wraps the caller's lambda and adds posId, so every RewardAdResult names its ad position.
     */
    private class RewardCallback(private val callback: (RewardAdResult) -> Unit,
                                 private val posId: String): RewardAdController.RewardListener{

        override fun onRewarded(rewardData: String?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[596].toInt() shr 3) and 1) > 0
                && SwordProxy.proxyOneArg(rewardData, this, 4772).isSupported) {
                return
            }
            // A reward reports success with the controller's reward data, which may be null.
            callback(RewardAdResult(true, posId, rewardData))
        }

        override fun onClosed() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[596].toInt() shr 7) and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4776).isSupported) {
                return
            }
            // Closing reports false with no reward data.
            callback(RewardAdResult(false, posId))
        }

        override fun onFailed(code: Int, msg: String) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[597].toInt() shr 1) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, msg), this, 4778).isSupported) {
                return
            }
            // A failure marks the load as failed and carries the error code and message.
            callback(RewardAdResult(false, posId, null, isLoadFailed = true, errorCode = code, errorMsg = msg))
        }
    }

    /**
     * No setup is done; every object is built lazily in the getters.
     */
    override fun init(context: Context?) {}
}
