/*
 * Watches the repository's selected model and model list, and asks the repository for more
 * chapters when the selected chapter is at either end of the list. Call start only when the
 * presenter's fragment is available, because both observers are tied to that fragment's lifecycle.
 * Each change cancels the pending job and launches a new one on the presenter's scope, so only the
 * last change inside a delay window is acted on. At the last chapter it calls loadMore, and at the
 * first it calls refresh, each only if its load state allows it.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl

import androidx.lifecycle.Observer

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderRepository
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel

import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkModelList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NovelReaderAutoLoadTrigger(
    mRepository: NovelReaderRepository,
    mPresenterProvider: () -> NovelReaderPresenter
) {

    private var job: Job? = null

    private val repository = mRepository

    /**
     * The provider is called on each use, so the presenter is looked up at start and at every
     * preload, not at construction.
     */
    private val presenterProvider = mPresenterProvider

    fun start() {
        val fragment = presenterProvider().fragment
        repository.modelLiveData.observe(fragment, modelObserver)
        repository.modelList.observe(fragment, listObserver)
    }

    /**
     * Selection changes wait 200 ms and list changes wait 400 ms; a change of either kind inside
     * that window cancels the other's pending run.
     */
    private val modelObserver = Observer<NovelReaderModel?> {
        tryPreload("mSelectedObserver", 200L)
    }

    private val listObserver = Observer<SilkModelList<NovelReaderModel>> {
        tryPreload("mModelsObserver", 400L)
    }

    fun tryPreload(from: String, delayTime: Long) {
        job?.cancel()
        job = presenterProvider().scope.launch(Dispatchers.Default) {
            if (delayTime > 0) {
                delay(delayTime)
            }
            val selected = repository.getSelectedModel() ?: return@launch
            val chapters = repository.models
            if (chapters.isEmpty()) return@launch
            val selectedChapter = selected.mChapter.chapterId
            // Chapter ids are de-duplicated so that several models of one chapter count once. For
            // example, ids [5,5,6,7] give count 3; selecting chapter 7 gives index 2 = count-1,
            // which loads the footer.
            val validChapters = chapters.map { it.mChapter.chapterId }.distinct()
            val count = validChapters.size
            val index = validChapters.indexOf(selectedChapter)
            if (index == -1) return@launch
            // 稍等片刻再触发预加载
            delay(50L)
            // Both checks run. With a single chapter, index 0 is both first and last, so loadMore
            // and refresh can both fire.
            preloadFooter(index, count)
            preloadHeader(index)
        }
    }

    // 预加载footer目录
    private fun preloadFooter(position: Int, count: Int) {
        // The footer is loaded only when the selected chapter is the last distinct one.
        val isVisible = position >= count - 1
        if (!isVisible) return
        // If there is no load state or no append state, loading is skipped.
        val state = repository.loadStates.value?.append ?: return
        val canLoadMore = state.canLoad()
        if (!canLoadMore) return
        LogUtil.g(
            TAG,
            "tryPreloadFooter: pos=$position, count=$count"
        )
        repository.loadMore()
    }

    // 预加载header章节
    private fun preloadHeader(position: Int) {
        // Only index 0, the first distinct chapter, triggers the header load.
        val isVisible = position < 1
        if (!isVisible) return
        // The header uses the refresh state, and the load itself is repository.refresh, not a
        // separate prepend call.
        val state = repository.loadStates.value?.refresh ?: return
        val canLoadMore = state.canLoad()
        if (!canLoadMore) return
        LogUtil.g(
            TAG,
            "tryPreloadHeader: pos=$position"
        )
        repository.refresh()
    }

    companion object {

        private const val TAG = "NovelReaderAutoLoadTrigger"

    }
}
