package cn.zenrevik.tingshu.sv.business.ad.novel.data

import a0.AdRewardCallback
import adevent.AdEventCallback
import adinsert.AdBridge3
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.wns.WnsRequester
import com.lordaren.modular.common.base.util.ToastUtil
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.operation.external.AdError
import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The novel reader's lock page: the native ad its page model holds (none: the page shows the
 * rewarded-ad lock instead), and the unlock of its chapter (or story) once the user browsed that
 * ad long enough (onReward) or watched a rewarded ad through (showRewardAd). The unlock is asked
 * of the server with the ad's verify content as token; on success the reader redraws the page.
 */
class NovelAdLockRepository(private val fragment: Fragment) : AdEventCallback {

    private val adLiveData = MutableLiveData<TMENativeAdAsset?>()
    private var bridge: AdBridge3? = null
    private var unlockInfo: AdBridge3.UnlockInfo? = null

    private val rewardRepository by lazy {
        NovelAdLockRewardRepository(fragment.lifecycleScope, REWARD_POS_ID)
    }

    fun bindBridge(bridge: AdBridge3?) {
        this.bridge = bridge
    }

    fun getAdLiveData(): LiveData<TMENativeAdAsset?> = adLiveData

    fun loadAd(info: AdBridge3.UnlockInfo) {
        unlockInfo = info
        val asset = bridge?.getNativeAd()
        LogUtil.g(TAG, "loadAd: novelId = ${info.novelId}, chapterId = ${info.chapterId}, hasAd = ${asset != null}")
        adLiveData.value = asset
    }

    fun showRewardAd() {
        val activity = fragment.activity ?: return
        rewardRepository.showAd(activity, "", object : AdRewardCallback {
            override fun onRewarded(verifyContent: String?, posId: String) {
                unlock(verifyContent.orEmpty(), posId)
            }

            override fun onCancelled() {
                LogUtil.g(TAG, "reward ad closed without reward")
            }
        })
    }

    override fun onADClick() {
        LogUtil.g(TAG, "onADClick")
    }

    override fun onADError(error: AdError) {
        LogUtil.g(TAG, "onADError: $error")
    }

    override fun onADShow() {
        LogUtil.g(TAG, "onADShow")
    }

    override fun onReward(token: String) {
        unlock(token, adLiveData.value?.getPosId().orEmpty())
    }

    private fun unlock(token: String, posId: String) {
        val info = unlockInfo ?: return
        val story = bridge?.hasAdData() == true
        fragment.lifecycleScope.launch {
            val result = if (story) {
                WnsRequester.getDefault().send<peltetia.AdUnlockReq, peltetia.AdUnlockRsp>(
                    "dj.story.webapp.ad_unlock",
                    peltetia.AdUnlockReq().apply {
                        StrStoryId = info.novelId
                        StrToken = token
                        StrAdPosId = posId
                    }
                ).getResponse()?.IResult
            } else {
                WnsRequester.getDefault().send<obtavex.AdUnlockReq, obtavex.AdUnlockRsp>(
                    "dj.novel.webapp.ad_unlock",
                    obtavex.AdUnlockReq(info.novelId, info.chapterId, token).apply { StrAdPosId = posId }
                ).getResponse()?.IResult
            }
            LogUtil.g(TAG, "unlock: novelId = ${info.novelId}, chapterId = ${info.chapterId}, result = $result")
            if (result != 0) {
                ToastUtil.show("解锁失败，请稍后再试")
                return@launch
            }
            withContext(Dispatchers.Main) {
                bridge?.invalidate()
            }
        }
    }

    companion object {
        private const val TAG = "NovelAdLockRepository"

        /** The lock's rewarded-ad position (the reader's ads are positions 19005xx01). */
        const val REWARD_POS_ID = "190050201"
    }
}
