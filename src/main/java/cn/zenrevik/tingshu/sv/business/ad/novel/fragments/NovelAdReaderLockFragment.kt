/*
 * Shows the lock page that sits in front of a novel chapter. It displays either a native ad or a
 * reward-ad panel, depending on what the repository loads. The host supplies an AdBridge3 through
 * attachAdapter before the view is created. onRootViewCreated2 then runs in order: it binds the
 * views, starts the load for the bridge's model, and wires the watch-ad button. Each LiveData
 * emission hides the progress view. A null ad shows the reward panel, and a non-null ad hides that
 * panel and fills the ad container. Resume and pause reach the container only while it is visible.
 */
package cn.zenrevik.tingshu.sv.business.ad.novel.fragments

import ad.AdBridgeCallback
import ad.AdLayoutIds
import ad.AdViewIds
import adinsert.AdBridge3
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import cn.zenrevik.tingshu.sv.business.ad.novel.data.NovelAdLockRepository
import cn.zenrevik.tingshu.sv.business.ad.novel.widget.NovelAdLockContainerLayout
import cn.zenrevik.tingshu.sv.business.ad.novel.widget.NovelAdLockRewardContainerLayout
import cn.zenrevik.tingshu.sv.common.app.SvReusableFragment
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import java.lang.ref.WeakReference
import kk.design.KKProgressView

@Route(path = "/business_ad/novel/reader_lock")
class NovelAdReaderLockFragment : SvReusableFragment(), AdBridgeCallback {
    private var bridge: AdBridge3? = null
    private var containerLayout: NovelAdLockContainerLayout? = null
    private var rewardContainer: NovelAdLockRewardContainerLayout? = null
    private var progressView: KKProgressView? = null
    /**
     * Created on first use, with this fragment passed in. That first use is in bindModel, or when
     * the watch-ad button is clicked.
     */
    private val repository by lazy {
        NovelAdLockRepository(this)
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(AdLayoutIds.novel_ad_reader_lock_fragment, container, false)
    }

    override fun onRootViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onRootViewCreated2(view, savedInstanceState)
        view.bindViews()
        bindModel()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // The container becomes visible only after a non-null ad arrives, so before that the
        // resume and pause calls are not forwarded.
        if (containerLayout?.isVisible == true) {
            containerLayout?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (containerLayout?.isVisible == true) {
            containerLayout?.pauseAd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unlike resume and pause, release is sent whether or not the container is visible.
        containerLayout?.releaseAd()
    }

    override fun attachAdapter(adapter: AdBridge3) {
        this.bridge = adapter
    }

    override fun getPageName(): String = "ad_lock"

    private fun View.bindViews() {
        containerLayout = findViewById(AdViewIds.reader_ad_lock_container)
        rewardContainer = findViewById(AdViewIds.reader_ad_lock_reward_container)
        progressView = findViewById(AdViewIds.loading)
        // Using childFragmentManager needs an attached fragment. A missing bridge also skips
        // this.
        bridge?.getBridge().takeIf { !isDetached }?.let {
            rewardContainer?.showNovelContent(childFragmentManager, it)
        }
    }

    private fun bindModel() {
        // If there is no bridge or no model, nothing is loaded or observed, so the progress view
        // stays visible and neither container is shown.
        bridge?.getModel()?.let {
            // The bridge is handed to the repository before loadAd runs.
            repository.bindBridge(bridge)
            repository.loadAd(it)
            observeAd(it.title)
        }
    }

    private fun observeAd(chapterTitle: String) {
        // The fragment is the lifecycle owner here, so updates arrive only while it is active.
        // Every emission, including a repeated one, re-applies visibility and content.
        repository.getAdLiveData().observe(this) {
            if (it == null) {
                showRewardAdLock(true)
            } else {
                showRewardAdLock(false)
                // The container gets the repository only through a WeakReference, together with
                // the bridge and the chapter title.
                containerLayout?.updateContent(bridge, chapterTitle, it, WeakReference(repository))
            }
        }
    }

    fun initEvent() {
        rewardContainer?.mWatchAdButtonClickListener = View.OnClickListener {
            // A logged-out user is only sent to login, and no reward ad is requested. After
            // logging in, the user has to press the button again.
            if (!AccountService.instance.isLoggedIn) {
                AccountService.instance.gotoLogin(null)
                return@OnClickListener
            }
            repository.showRewardAd()
        }
    }

    private fun showRewardAdLock(show: Boolean) {
        LogUtil.g("NovelAdReaderLockFragment", "showRewardAdLockView: show = $show")
        // The loading indicator is hidden for both outcomes, whether the reward panel or the ad
        // container is shown.
        progressView?.visibility = View.GONE
        if (show) {
            rewardContainer?.visibility = View.VISIBLE
            containerLayout?.visibility = View.GONE
        } else {
            rewardContainer?.visibility = View.GONE
            containerLayout?.visibility = View.VISIBLE
        }
    }
}
