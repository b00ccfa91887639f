/*
 * Defines the ad module's entry points, reached by a router lookup on "/business_ad/service". It
 * covers rewarded ads shown against an Activity and ad objects for movie-detail and novel-reader
 * screens.
 */
package cn.zenrevik.tingshu.sv.component.service.ad.router

import android.app.Activity

import cn.zenrevik.tingshu.sv.component.service.ad.IMovieDetailAd
import cn.zenrevik.tingshu.sv.component.service.ad.IMovieDetailExternalAd
import cn.zenrevik.tingshu.sv.component.service.ad.INovelReaderAd

import com.alibaba.android.arouter.facade.template.IProvider
import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import com.lordaren.modular.component.framework.ui.BaseFragment

import router.Router

import reward.RewardAdReq
import reward.RewardAdResult

interface AdBusinessService : IProvider {
    companion object {
        /**
         * A custom getter with no backing field, so every read does a new router lookup instead of
         * reusing a cached provider.
         */
        val adBusinessService: AdBusinessService
            get() = Router.getInstance().build("/business_ad/service").navigation() as AdBusinessService
    }

    /**
     * The parameter named screenUtils carries the RewardAdReq. The RewardAdResult comes back
     * through callback, not as a return value.
     */
    fun showAd(activity: Activity, screenUtils: RewardAdReq, callback: (RewardAdResult) -> Unit)
    fun getMovieDetailAd(scene: IMovieDetailAd.Scenes): IMovieDetailAd
    fun getMovieDetailExternalAd(scene: IMovieDetailExternalAd.Scenes): IMovieDetailExternalAd
    fun getNovelReaderAd(fragment: BaseFragment): INovelReaderAd
    fun getWebClassProvider(): LibElbeTixEnv.IWebClassProvider
}
