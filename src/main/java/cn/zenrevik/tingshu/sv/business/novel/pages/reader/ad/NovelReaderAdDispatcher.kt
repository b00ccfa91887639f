/*
 * Connects the novel reader's page events to its ad components. Construction gets a reader ad from
 * the ad business service, adds it to the ad list and gives it presenter data through a provider.
 * Once initEvent runs, every listed ad receives the fragment's lifecycle events, is rebound when
 * the selected page changes and is asked to preload whenever the host model list changes.
 * User-driven page changes bind at once, while other changes bind after a one-second debounce.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import app.novel.reader.ReaderSelectedModel
import novel.reader.ad.NovelReaderAdDataProvider

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import cn.zenrevik.tingshu.sv.component.service.ad.INovelAd
import cn.zenrevik.tingshu.sv.component.service.ad.INovelReaderAd
import cn.zenrevik.tingshu.sv.component.service.ad.router.AdBusinessService

import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkModelList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NovelReaderAdDispatcher(
    private val mFragment: SvFragment,
    private val mPresenter: NovelReaderPresenter
) : Observer<SilkModelList<NovelReaderModel>>, LifecycleEventObserver {
    companion object {
        private const val TAG = "NovelReaderAdDispatcher"
    }

    /**
     * Read from the fragment on each access, so a pending delayed bind is cancelled when the
     * fragment's lifecycle is destroyed.
     */
    private val scope: LifecycleCoroutineScope
        get() = mFragment.lifecycleScope

    /**
     * 延迟任务
     */
    private var collectJob: Job? = null

    /**
     * Each ad here gets lifecycle, preload and bind calls; init adds readerAd to it.
     */
    private val ads = ArrayList<INovelAd>()

    private val readerAd: INovelReaderAd

    private val presenterObserver = NovelReaderAdDataProvider(mPresenter)

    /**
     * The reader ad is created and given its data provider before initEvent, so it exists when the
     * first event arrives.
     */
    init {
        readerAd = AdBusinessService.adBusinessService.getNovelReaderAd(mFragment).also {
            ads.add(it)
        }
        readerAd.setReaderPage(presenterObserver)
    }

    fun initEvent() {
        mFragment.lifecycle.addObserver(this)
        mPresenter.modelLiveData.observe(mFragment, this)
        //监听item改变
        mPresenter.scope.launch {
            mPresenter.currentDispatcher.getModelFlow().collect { novelReaderSelectedModel ->
                LogUtil.info(TAG, "currentSelectedFlow: novelReaderSelectedModel = ${novelReaderSelectedModel}")
                // A user selection drops any pending delayed bind, so an older automatic selection
                // cannot overwrite it; e.g. automatic change at 0 s, swipe at 0.5 s: only the
                // swipe binds.
                if (novelReaderSelectedModel.fromUserBehavior) {
                    collectJob?.cancel()
                    onPageItemChanged(novelReaderSelectedModel, fromDelay = false)
                } else {
                    onPageItemChangedDelay(novelReaderSelectedModel)
                }
            }
        }
        scope.launch(Dispatchers.Main) {
            mPresenter.hostRepository.modelList.observe(mFragment) { _ ->
                //委托预加载
                ads.forEach {
                    it.preloadAd()
                }
            }
        }
    }

    private fun onPageItemChanged(novelReaderSelectedModel: ReaderSelectedModel, fromDelay: Boolean) {
        LogUtil.info(TAG, "onPageItemChanged: fromDelay = $fromDelay")
        val oldModel = novelReaderSelectedModel.oldModel
        // Without a new model nothing is bound; oldModel is passed through as it is.
        val newModel = novelReaderSelectedModel.newModel ?: return
        ads.forEach {
            it.bindAdData(oldModel, newModel)
        }
    }

    private fun onPageItemChangedDelay(novelReaderSelectedModel: ReaderSelectedModel) {
        // Cancel any pending delayed bind first, so only the newest non-user
        // selection can bind after its delay.
        collectJob?.cancel()
        // Only the newest job is kept; with 1000 ms delay, three automatic changes 300 ms apart
        // bind just the last one.
        collectJob = scope.launch(Dispatchers.Default) {
            try {
                LogUtil.info(TAG, "onPageItemChangedDelay: delay")
                delay(1000L)
                onPageItemChanged(novelReaderSelectedModel, fromDelay = true)
            } catch (e: Throwable) {
                LogUtil.info(TAG, "onPageItemChangedDelay: onPageItemChangedDelayTask cancel")
            }
        }
    }

    /**
     * Every fragment lifecycle event is forwarded to every ad.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        ads.forEach {
            it.onStateChanged(source, event)
        }
    }

    override fun onChanged(value: SilkModelList<NovelReaderModel>?) {

    }
}
