/*
 * Shows a movie banner in the detail footer, inflating it from a ViewStub on first use, and relays
 * its events. renderBanner shows, hides or refills the banner, while renderBannerExpose and
 * renderBannerProgress act only once it exists. The three renderBannerOn methods only store
 * triggers, which the MovieBanner.Listener callbacks fire later, so a banner event that comes
 * before its setter fires nothing. Every method except those three setters first returns early
 * when its SwordSwitches bit is set and SwordProxy reports the call as supported.
 */
package detail

import android.view.View
import android.view.ViewStub
import cn.zenrevik.tingshu.sv.business.movie.core.data.MoviePlayProgressModel
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer.MovieDetailBannerRenderer
import cn.zenrevik.tingshu.sv.business.movie.widget.banner.MovieBanner
import app.listing.EventTrigger
import app.movie.event.MovieExposeEvent
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import movie.res.MovieIds
import view.exposure.ExposeType

class MovieFooterBannerHolder(
    layout: View,
    private val mOtherViewVisibleCallback: (Boolean) -> Unit
) : MovieDetailBannerRenderer.BannerView, MovieBanner.Listener {
    /**
     * Null until the first non-null params arrive; once inflated it stays set.
     */
    private var banner: MovieBanner? = null
    /**
     * Pairings go by field, not by name: renderBannerOnClick fills exposeCallback for
     * onBannerClick, renderBannerOnNextClick fills dismissCallback for onBannerClose, and
     * renderBannerOnPreload fills closeCallback for onCountdownEnd.
     */
    private var exposeCallback: EventTrigger.ModelTrigger<MovieModel>? = null
    private var dismissCallback: EventTrigger.ModelTrigger<MovieModel>? = null
    private var closeCallback: EventTrigger.ModelTrigger<MovieModel>? = null
    private val stub: ViewStub = layout.findViewById(MovieIds.movie_detail_footer_banner_stub)

    override fun renderBanner(params: MovieBanner.Params?) {
        // Hotfix hook: skip the body when a patched implementation handles the call
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[232].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(params, this, 1864).isSupported) {
            return
        }
        // Null params hide the banner if it was inflated and leave its last params in place. A
        // later call with params makes it visible again.
        if (params == null) {
            banner?.visibility = View.GONE
            return
        }
        // A ViewStub can inflate only once, so this null check sends later calls down the
        // visibility path.
        if (banner == null) {
            // The banner is inflated lazily on first use
            banner = (stub.inflate() as MovieBanner?)?.apply {
                setExclusiveViewVisibleCallback(mOtherViewVisibleCallback)
                setMovieBannerClickListener(this@MovieFooterBannerHolder)
            }
        } else {
            banner?.visibility = View.VISIBLE
        }
        banner?.setParams(params)
    }

    override fun renderBannerExpose(trigger: EventTrigger<MovieModel>?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[236].toInt() shr 0 and 1) > 0 && SwordProxy.proxyOneArg(trigger, this, 1889).isSupported) {
            return
        }
        if (trigger == null) {
            return
        }
        // Before inflation there is no banner to report, so the trigger is not fired.
        val movieBanner = banner ?: return
        val exposeType = ExposeType.getTypeTwo()
        trigger.fire(MovieExposeEvent(movieBanner, exposeType))
    }

    override fun renderBannerProgress(progress: MoviePlayProgressModel?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[234].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(progress, this, 1878).isSupported) {
            return
        }
        if (progress == null) {
            return
        }
        // Positions pass through unchanged, for example 30000 of 120000. Nothing happens before
        // the banner exists.
        banner?.updateProgress(progress.currentPosition, progress.totalDuration)
    }

    override fun renderBannerOnPreload(trigger: EventTrigger.ModelTrigger<MovieModel>?) {
        closeCallback = trigger
    }

    override fun renderBannerOnNextClick(trigger: EventTrigger.ModelTrigger<MovieModel>?) {
        dismissCallback = trigger
    }

    override fun renderBannerOnClick(trigger: EventTrigger.ModelTrigger<MovieModel>?) {
        exposeCallback = trigger
    }

    override fun onBannerClick() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[237].toInt() shr 0 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 1897).isSupported) {
            return
        }
        exposeCallback?.fire()
    }

    override fun onCountdownEnd() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[238].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 1908).isSupported) {
            return
        }
        closeCallback?.fire()
    }

    override fun onBannerClose() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[237].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 1903).isSupported) {
            return
        }
        dismissCallback?.fire()
    }

}
