/*
 * Keeps the paged list of reader models for a novel reader. It watches the host's current chapter,
 * the view size and the typography setting, and on each change typesets the selected chapter into
 * one model per page and replaces the whole list with it. A chapter without loaded content becomes
 * one placeholder model that carries a prepare job; when the job completes, refreshChapterModel
 * swaps the placeholder for typeset pages. loadMore and refresh splice the next or previous
 * chapter from the host after the last page or before the first, then update the append and
 * refresh load states; after a completed append, chapters far behind the selected one are trimmed
 * from the head. selectedModel and selectedChapterModel are shared by these coroutines and decide
 * what re-typesetting builds and what trimming keeps. Each method first checks a SwordProxy switch
 * bit, and when the proxy reports the call as supported the method's own body is skipped.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import cn.zenrevik.tingshu.sv.business.reader.widget.typesetter.ReaderTypographySetting
import cn.zenrevik.tingshu.sv.common.app.SvFragment

import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkLoadType
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import app.core.AppContextHolder2

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.floor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import app.listing.LoadState
import app.listing.ModelListManager

import app.reader.model.ReaderModel

import novel.reader.NovelReader

import app.novel.reader.AdSection
import app.novel.reader.ReaderPrepareModel
import app.novel.reader.ReaderSection

/**
 * mScope runs every job started here. mFragment supplies the typesetter's context and is the
 * lifecycle owner for the chapter observer. mHostRepository supplies chapters, their neighbours
 * and their content, and mPresenter is used only for its pageLocator.
 */
class NovelReaderRepository(
    private val mPresenter: NovelReaderPresenter,
    private val mScope: CoroutineScope,
    private val mFragment: SvFragment,
    private val mHostRepository: NovelReader
) : ModelListManager<NovelReaderModel>() {

    companion object {
        private const val TAG = "NovelReaderRepository"
    }

    /**
     * requireContext throws when the fragment is not attached, so the repository can only be built
     * while the fragment is attached.
     */
    private val typesetter: NovelReaderPreTypesetter =
        NovelReaderPreTypesetter(mFragment.requireContext())

    @Volatile
    private var selectedModel: NovelReaderModel? = null

    /**
     * The chapter that reTypesetting builds the list from. It is set by chapterObserver and by
     * updateSelectedModel, and it is not cleared when the selected page is cleared.
     */
    @Volatile
    private var selectedChapterModel: ReaderModel? = null

    /**
     * Holds only the latest re-typeset; reTypesetting cancels the previous one before starting a
     * new one.
     */
    private var typesettingJob: Job? = null

    //加载
    private var refreshJob: Job? = null
    /**
     * refreshJob and appendJob each allow one prepend or append in flight. reTypesetting cancels
     * both, so neither can splice a neighbour chapter into a list that is being replaced.
     */
    private var appendJob: Job? = null

    //配置改变
    val sizeObserver = Observer<Pair<Int, Int>> {
        // When the switch bit is set and the proxy reports the call as supported, the observer
        // returns without handling the size.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[427].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, it), null, 3419)
            if (result.isSupported) {
                return@Observer
            }
        }
        // Re-typesets only when updateSize returns true; any other size emission is dropped here.
        if (typesetter.updateSize(it.first, it.second)) {
            LogUtil.g(TAG, "onSizeChanged=${it.first}x${it.second}")
            reTypesetting()
        }
    }

    /**
     * Unlike the size observer, every setting emission re-typesets, even when it is equal to the
     * previous one.
     */
    val settingObserver = Observer<ReaderTypographySetting> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[428].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, it), null, 3429)
            if (result.isSupported) {
                return@Observer
            }
        }
        LogUtil.g(TAG, "onSettingChanged=${it}")
        typesetter.setTypographySetting(it)
        reTypesetting()
    }

    /**
     * Mirrors selectedModel. postValue allows posting from a background coroutine, and only the
     * last of several quick posts reaches observers.
     */
    private val mutableModelLiveData = MutableLiveData<NovelReaderModel?>(null)
    val modelLiveData: LiveData<NovelReaderModel?>
        get() = mutableModelLiveData

    /**
     * A different chapter, compared with equals, first clears the selected page through
     * updateSelectedModel(null), so neither the LiveData nor the trim step keeps a page of the old
     * chapter. Then the new chapter is recorded and the list is rebuilt around it. Re-emitting the
     * same chapter does nothing.
     */
    private val chapterObserver: Observer<ReaderModel?> = Observer {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[429].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, it), null, 3436)
            if (result.isSupported) {
                return@Observer
            }
        }
        if (selectedChapterModel != it) {
            LogUtil.g(TAG, "onSelectedChanged=${it?.chapterId}")
            updateSelectedModel(null)
            selectedChapterModel = it
            reTypesetting()
        }
    }

    /**
     * Prepare jobs keyed by chapterId. asyncPrepareChapterMode reuses or replaces them,
     * reTypesetting resets all of them, and forceRefreshChapter resets one.
     */
    private val chapterJobs = ConcurrentHashMap<String, ReaderPrepareModel>(8)

    /**
     * The observation is bound to the fragment's lifecycle. LiveData delivers its current value
     * once the fragment is started, so the first chapter triggers the first typesetting.
     */
    init {
        mHostRepository.currentChapterLiveData.observe(mFragment, chapterObserver)
    }

    fun getSelectedModel(): NovelReaderModel? = selectedModel

    /**
     * Posts to the LiveData and logs only when the value actually changes.
     */
    private fun setSelectedModel(selected: NovelReaderModel?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[385].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(selected, this, 3085)
            if (result.isSupported) {
                return
            }
        }
        if (selectedModel != selected) {
            selectedModel = selected
            mutableModelLiveData.postValue(selected)

            LogUtil.a(TAG, "onSelectedChanged=${selected}")
        }
    }

    /**
     * Scales the page count of the displayed content up to the whole chapter. pageSize is
     * displayed characters per page, and totalWords divided by it is the page count the full
     * chapter would need. Example: totalWords 6000, displayed content 1000 characters, sections 5,
     * so pageSize is 200 and the result is 30. It returns sections when totalWords is not
     * positive, when sections is 0, or when the content is shorter than sections. It returns the
     * content length when totalWords is smaller than pageSize.
     */
    private fun estimateCharsPerPage(chapter: ReaderModel, sections: Int): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[407].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(chapter, sections), this, 3260)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        val totalWords = chapter.totalWords
        if (totalWords <= 0 || sections == 0) return sections

        val cLength = chapter.getDisplayContent()?.length ?: 0
        val pageSize = cLength / sections
        if (pageSize == 0) return sections

        val locationTotal = totalWords / pageSize
        return if (locationTotal == 0L) cLength else locationTotal.toInt()
    }

    /**
     * Treats readDuration as a share of the displayed content's length and turns it into a page
     * index. Example: readDuration 300, content length 1000, sections 5, so the rate is 0.3 and
     * floor(1.5) gives page 1. Missing content makes the length 0, and a positive readDuration
     * divided by 0 is infinity, which falls in the out-of-range branch and yields 0. A rate of
     * exactly 1 yields sections, one past the last page.
     */
    private fun computeInsertAdPosition(chapter: ReaderModel, sections: Int): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[406].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(chapter, sections), this, 3251)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        val readDuration = chapter.readDuration
        if (readDuration <= 0) return 0

        val displayContent = chapter.getDisplayContent()
        val freePageRate = (readDuration.toFloat()) / (displayContent?.length ?: 0)
        if (freePageRate < 0 || freePageRate > 1) return 0

        val freePageCnt = floor(sections * freePageRate).toInt()
        LogUtil.g(TAG, "getInsertAdPosition: freePageRate=${freePageRate}, freePageCnt=${freePageCnt}")
        return freePageCnt
    }

    /**
     * Inserts a single model at pos through addModels, outside any runTransaction.
     */
    fun insertAd(pos: Int, model: NovelReaderModel) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[424].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(pos, model), this, 3395)
            if (result.isSupported) {
                return
            }
        }
        LogUtil.g(TAG, "insertAd: pos=${pos}, model=${model}")
        addModels(listOf(model), pos)
    }

    /**
     * Used for story-scene chapters that are not completed. It inserts an ad page and returns only
     * the pages up to and including it; pages after the ad are dropped. An empty input is returned
     * unchanged.
     */
    private fun insertLockAdModels(
        chapter: ReaderModel,
        models: List<NovelReaderModel>
    ): List<NovelReaderModel> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[404].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(chapter, models), this, 3236)
            if (result.isSupported) {
                return result.result as List<NovelReaderModel>
            }
        }
        val sections = models.size
        LogUtil.g(TAG, "insertLockAdModel(${sections})")
        if (models.isEmpty()) return models

        val newModels = models.toMutableList()

        // The ad is inserted before the page at pos and borrows that page's chapter and pageInfo
        // (the last page's when pos is past the end).
        val pos = computeInsertAdPosition(chapter, sections)
        val freepage = models[pos.coerceAtMost(sections - 1)]
        newModels.add(
            pos, NovelReaderModel(
                freepage.mChapter,
                freepage.pageInfo,
                AdSection(23, null)
            )
        )

        // Keeps the pages before the ad plus the ad itself. Example: 5 pages and pos 1 give
        // [page0, ad]. When pos equals sections, every page is kept with the ad at the end.
        val listNow = newModels.subList(0, pos + 1)
        // Each kept page, the ad included, gets locationTotal from estimateCharsPerPage. The ad
        // shares its pageInfo object with the page it was taken from, so that object is updated as
        // well.
        for (div in listNow) {
            div.pageInfo?.apply {
                locationTotal = estimateCharsPerPage(chapter, sections)
            }
        }

        return listNow
    }

    /**
     * super.loadMore runs first, then a second call is ignored while an append is still active.
     * The coroutine takes the chapter of the last page, asks the host for the next chapter, and
     * inserts it after that chapter's last page. When there is no last page, no chapter id or no
     * next chapter, the job ends early.
     */
    override fun loadMore() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[418].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3352)
            if (result.isSupported) {
                return
            }
        }
        super.loadMore()
        if (appendJob?.isActive == true) {
            LogUtil.g(TAG, "requestAppend cancel")
            return
        }

        appendJob = mScope.launch {
            LogUtil.g(TAG, "requestAppend run")
            val model = models.lastOrNull() ?: return@launch
            val preChapterId = model.mChapter.chapterId ?: return@launch
            val data = mHostRepository.takeNextChapter(preChapterId) ?: return@launch

            enqueueAppendChapterModel(data, preChapterId, false)

            adjustAppendState()
        }.apply {
            // Normal completion, early returns included, starts a trim. Cancellation, for example
            // by reTypesetting, is ignored, and any other error is only logged.
            invokeOnCompletion { error ->
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[444].toInt() shr 1 and 1) > 0) {
                    val result: SwordProxyResult =
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(this@NovelReaderRepository, error), null, 3554)
                    if (result.isSupported) {
                        return@invokeOnCompletion
                    }
                }
                if (error == null) {
                    trimOverdueChapterData()
                } else if (error !is CancellationException) {
                    LogUtil.c(TAG, "requestAppend error", error)
                }
            }
        }
    }

    /**
     * Re-typesets the current chapter into a fresh list. Nothing happens until the typesetter is
     * ready and a chapter is selected. All prepare models are reset and pending prepends or
     * appends are cancelled before the list is replaced. Afterwards the list holds only the
     * selected chapter's pages, and both load states are recomputed so its neighbours can be
     * loaded again.
     */
    fun reTypesetting() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[386].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3096)
            if (result.isSupported) {
                return
            }
        }
        typesettingJob?.cancel()
        typesettingJob = mScope.launch {
            if (!typesetter.isReady()) {
                return@launch
            }
            val selectedChapterModel = selectedChapterModel ?: return@launch

            chapterJobs.forEach { (chapterId, model) ->
                model.reset()
            }

            refreshJob?.cancel()
            appendJob?.cancel()

            val models = buildReaderModels(selectedChapterModel)
            replaceModels(models)

            adjustRefreshState()
            adjustAppendState()
        }
    }

    /**
     * Chooses how a chapter becomes models. Content not loaded gives one placeholder that carries
     * a prepare job. A completed chapter with content is typeset. A completed chapter without
     * content throws in debug builds and yields an empty list otherwise. An uncompleted chapter
     * with content is typeset, and story scenes also get the lock ad and truncation. An
     * uncompleted chapter without content becomes a single placeholder with no job.
     */
    private fun buildReaderModels(chapter: ReaderModel): List<NovelReaderModel> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[402].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(chapter, this, 3219)
            if (result.isSupported) {
                return result.result as List<NovelReaderModel>
            }
        }

        return if (!chapter.isContentLoaded) {
            LogUtil.g(TAG, "buildReaderModels(${chapter}) loading")
            val prepare = asyncPrepareChapterMode(chapter)
            listOf(NovelReaderModel(chapter, extra = prepare))
        } else if (chapter.isCompleted) {
            if (chapter.hasContent()) {
                LogUtil.g(TAG, "buildReaderModels(${chapter}) typesetting")
                doTypesetting(chapter)
            } else {
                val e = IllegalStateException("当前状态不对：${chapter}")
                if (AppContextHolder2.isDebugBuild()) {
                    throw e
                }
                LogUtil.c(TAG, "buildReaderModels error", e)
                emptyList()
            }
        } else if (chapter.hasContent()) {
            LogUtil.g(TAG, "buildReaderModels(${chapter}) lock ad typesetting")
            val models = doTypesetting(chapter)
            LogUtil.g(TAG, "insertLockAdModel start")
            if (chapter.isStoryScene()) {
                insertLockAdModels(chapter, models)
            } else {
                models
            }
        } else {
            LogUtil.g(TAG, "buildReaderModels(${chapter}) lock ad empty")
            listOf(NovelReaderModel(chapter))
        }
    }

    /**
     * Any exception from the typesetter, or no pages at all, yields an empty list.
     */
    private fun doTypesetting(chapter: ReaderModel): List<NovelReaderModel> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[412].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(chapter, this, 3299)
            if (result.isSupported) {
                return result.result as List<NovelReaderModel>
            }
        }

        val divs = try {
            typesetter.typesetChapter(chapter)
        } catch (e: Exception) {
            LogUtil.m(TAG, "doTypesetting(${chapter}) error", e)
            return emptyList()
        }

        if (divs.isNullOrEmpty()) return emptyList()

        val unitPages = divs.size
        val book = mHostRepository.chapterData
        val layoutSetting = NovelReaderPreTypesetter.computeSectionOffsets(
            book?.totalWords, chapter, unitPages
        )

        // Offsets from computeSectionOffsets, based on the book's total words. The first value is
        // the global number of this chapter's first page, and the second is passed on as
        // spanCount.
        val pageNumber = layoutSetting.first
        val spanCount = layoutSetting.second

        val totalWords = chapter.totalWords.toInt()
        // Word locations are spread evenly over the pages. Page k ends at k*locationSize,
        // truncated, and the last page ends exactly at totalWords so rounding loses no words.
        // Example: 1000 words on 3 pages end at 333, 666 and 1000 and start at 1, 334 and 667.
        val locationSize = totalWords / unitPages.toFloat()

        var pageCount = 0//页码
        var locationUsed = 0//字符数
        var section = 0//切片数
        return divs.map {
            ++pageCount
            val locationEnd = if (pageCount == unitPages) totalWords else (pageCount * locationSize).toInt()
            // Section ranges are cumulative and 1-based. Pages with spanCount 2 and then 3 get
            // sections 1..2 and 3..5. pageCount is 1-based within the chapter.
            val pageInfo = ReaderSection(
                it,
                pageCount, unitPages,
                pageNumber + (pageCount - 1), spanCount,
                section + 1, section + it.spanCount,
                locationUsed + 1, locationEnd
            )
            section += it.spanCount
            locationUsed = locationEnd
            NovelReaderModel(chapter, pageInfo)
        }
    }

    /**
     * For story scenes the page locator is aimed at this chapter and held while the host loads the
     * full content. finally releases the hold even when the update throws or is cancelled. A null
     * result falls back to the chapter that was passed in.
     */
    private suspend fun fetchFullDetail(chapter: ReaderModel): ReaderModel {
        if (chapter.isStoryScene()) {
            mPresenter.pageLocator.setDestinationForChapter(chapter)
            mPresenter.pageLocator.setHoldMode(true)
        }

        val result = try {
            mHostRepository.updateChapter(chapter, true)
        } finally {
            if (chapter.isStoryScene()) {
                mPresenter.pageLocator.setHoldMode(false)
            }
        }
        LogUtil.g(TAG, "fetchFullDetail(${chapter}) result=${result != null}")

        return result ?: chapter
    }

    /**
     * An existing job for the chapter is returned as is when the chapter's readerCallback
     * disallows retry, or when the job is expired and force is false. Otherwise the old job is
     * cancelled and a new async load replaces it in chapterJobs.
     */
    private fun asyncPrepareChapterMode(chapter: ReaderModel, force: Boolean = false): ReaderPrepareModel {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[408].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(chapter, force), this, 3266)
            if (result.isSupported) {
                return result.result as ReaderPrepareModel
            }
        }

        val chapterId = chapter.chapterId
        val model = chapterJobs[chapterId]
        if (model != null) {
            val readerCallbackValue = chapter.readerCallback
            if (readerCallbackValue != null && !readerCallbackValue.mIsAllowRetry) {
                return model
            }
            if (model.isExpired && !force) {
                return model
            }
        }
        model?.cancelJob()

        LogUtil.g(TAG, "asyncPrepareChapterMode($chapterId) new job")
        val job = mScope.async {
            if (chapter.isContentLoaded) {
                chapter
            } else {
                fetchFullDetail(chapter)
            }
        }

        return ReaderPrepareModel(job).also {
            chapterJobs[chapterId] = it
        }.also {
            // On success the loaded chapter's pages are rebuilt through refreshChapterModel.
            // Cancellation is silent, and other errors are logged without touching the list.
            job.invokeOnCompletion { error ->
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[430].toInt() shr 2 and 1) > 0) {
                    val result: SwordProxyResult =
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(chapterId, this, job, error), null, 3443)
                    if (result.isSupported) {
                        return@invokeOnCompletion
                    }
                }
                if (error == null) {
                    LogUtil.g(TAG, "prepareChapterMode($chapterId) job done")
                    refreshChapterModel(job.getCompleted())
                } else if (error !is CancellationException) {
                    LogUtil.c(TAG, "prepareChapterMode($chapterId) job error", error)
                }
            }
        }
    }

    /**
     * Synchronized with enqueueAppendChapterModel on this instance, so the two do not interleave
     * their list edits. All pages of the chapter are removed, wherever they are, and the rebuilt
     * pages are inserted at the index of the first one. When the chapter is no longer in the list,
     * for example after trimming or re-typesetting, nothing changes.
     */
    @Synchronized
    private fun refreshChapterModel(chapter: ReaderModel) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[416].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(chapter, this, 3334)
            if (result.isSupported) {
                return
            }
        }
        runTransaction {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[435].toInt() shr 2 and 1) > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, chapter), null, 3483)
                if (result.isSupported) {
                    return@runTransaction
                }
            }
            val tmp = mutableListOf<NovelReaderModel>()
            var index = -1

            models.forEachIndexed { i, div ->
                if (div.mChapter.chapterId == chapter.chapterId) {
                    if (index == -1) index = i
                    tmp.add(div)
                }
            }
            if (tmp.isNotEmpty()) {
                val newContent = buildReaderModels(chapter)
                LogUtil.g(
                    TAG,
                    "refreshChapterModel(${chapter}) index=${index}, delete=${tmp.size}, add=${newContent.size}"
                )
                removeModels(tmp)
                addModels(newContent, index)
            }
        }
    }

    /**
     * The chapter's existing pages are removed first, so a chapter never appears twice, and the
     * anchor index is then looked up in the shortened list. With top set, the pages go before the
     * first page of chapter id; otherwise they go after its last page. Example: [A1, A2, B1] with
     * C appended after B gives pos 3. When the anchor chapter is gone, nothing is added, but the
     * removal still stands.
     */
    @Synchronized
    private fun enqueueAppendChapterModel(chapter: ReaderModel, id: String, top: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[417].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(chapter, id, top), this, 3340)
            if (result.isSupported) {
                return
            }
        }
        runTransaction {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[437].toInt() shr 7 and 1) > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, top, chapter, id), null, 3504)
                if (result.isSupported) {
                    return@runTransaction
                }
            }
            val tmp = models.filter { it.mChapter.chapterId == chapter.chapterId }
            if (tmp.isNotEmpty()) {
                LogUtil.g(TAG, "appendChapterModel deleted size=${tmp.size}")
                removeModels(tmp)
            }
            val pos = if (top) {
                val index = models.indexOfFirst { it.mChapter.chapterId == id }
                if (index == -1) {
                    index
                } else {
                    //Insert before to this
                    index
                }
            } else {
                val index = models.indexOfLast { it.mChapter.chapterId == id }
                if (index == -1) {
                    index
                } else {
                    //Insert after to this
                    index + 1
                }
            }
            if (pos != -1) {
                val list = buildReaderModels(chapter)
                LogUtil.g(TAG, "appendChapterModel added size=${list.size}, index=$pos")
                addModels(list, pos)
            }
        }
    }

    /**
     * Removes the given models directly, outside any runTransaction.
     */
    fun deleteAds(insertedAds: List<NovelReaderModel>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[425].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(insertedAds, this, 3405)
            if (result.isSupported) {
                return
            }
        }
        LogUtil.g(TAG, "deleteAds: size=${insertedAds.size}")
        removeModels(insertedAds)
    }

    /**
     * notEnd when the host has a chapter after the last page's chapter, end otherwise. An empty
     * list leaves the append state untouched.
     */
    private fun adjustAppendState() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[422].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3381)
            if (result.isSupported) {
                return
            }
        }
        models.lastOrNull()?.apply {
            val nextLoad = mHostRepository.takeNextChapter(mChapter.chapterId) != null

            val state = if (nextLoad) {
                LoadState.NotLoadingState.notEnd
            } else {
                LoadState.NotLoadingState.end
            }
            LogUtil.g(TAG, "adjustAppendState:${state}")
            updateLoadState(
                SilkLoadType.APPEND,
                state
            )
        }
    }

    /**
     * Mirror of adjustAppendState: it checks the first page's chapter for a previous chapter and
     * sets the refresh state.
     */
    private fun adjustRefreshState() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[420].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 3363)
            if (result.isSupported) {
                return
            }
        }
        models.firstOrNull()?.apply {
            val nextLoad = mHostRepository.takePrevChapter(mChapter.chapterId) != null

            val state = if (nextLoad) {
                LoadState.NotLoadingState.notEnd
            } else {
                LoadState.NotLoadingState.end
            }
            LogUtil.g(TAG, "adjustRefreshState:${state}")
            updateLoadState(
                SilkLoadType.REFRESH,
                state
            )
        }
    }

    /**
     * Counterpart of loadMore. It inserts the previous chapter before the first page of the first
     * chapter. Unlike loadMore, no completion handler is attached, so nothing is trimmed and
     * errors are not logged here.
     */
    override fun refresh() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[418].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3346)
            if (result.isSupported) {
                return
            }
        }
        super.refresh()
        if (refreshJob?.isActive == true) {
            LogUtil.g(TAG, "requestRefresh cancel")
            return
        }

        refreshJob = mScope.launch {
            LogUtil.g(TAG, "requestRefresh run")
            val model = models.firstOrNull() ?: return@launch
            val preChapterId = model.mChapter.chapterId ?: return@launch
            val data = mHostRepository.takePrevChapter(preChapterId) ?: return@launch

            enqueueAppendChapterModel(data, preChapterId, true)

            adjustRefreshState()
        }
    }

    /**
     * Holds one trim job at a time; each trim request cancels the last.
     */
    private var trimJob: Job? = null
    /**
     * Keeps at most 10 distinct chapters in front of the selected page's chapter, counting in list
     * order. Example: 13 distinct chapters with the selected one at index 12 give deleteSize 2, so
     * the first two chapter ids are removed. Nothing is trimmed when no page is selected or when
     * its chapter is not in the list.
     */
    private fun trimOverdueChapterData() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[426].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3413)
            if (result.isSupported) {
                return
            }
        }
        trimJob?.cancel()
        trimJob = mScope.launch {
            val shouldIndex = 10

            val chapterId = selectedModel?.mChapter?.chapterId ?: return@launch
            val expiredIds = models
                .map { it.mChapter.chapterId }
                .distinct()

            val chapterIndex = expiredIds.indexOf(chapterId)
            if (chapterIndex != -1 && chapterIndex > shouldIndex) {
                val deleteSize = chapterIndex - shouldIndex
                val deleteIds = expiredIds.take(deleteSize)
                if (deleteIds.isEmpty()) return@launch
                LogUtil.g(
                    TAG,
                    "trimOverdueChapterData: index=$chapterIndex, deleteSize=$deleteSize, deleteIds=$deleteIds"
                )
                LogUtil.g(
                    TAG,
                    "trimOverdueChapterData: index=$chapterIndex, deleteSize=$deleteSize, deleteIds=$deleteIds"
                )
                // A pending prepend is cancelled because it would change the head that the checks
                // below rely on.
                refreshJob?.cancel()
                runTransaction {
                    val switches = SwordSwitches.switches1
                    if (switches != null && (switches[373].toInt() shr 4 and 1) > 0) {
                        val result: SwordProxyResult =
                            SwordProxy.proxyMoreArgs(arrayOf<Any?>(deleteIds, this@NovelReaderRepository), null, 2989)
                        if (result.isSupported) {
                            return@runTransaction
                        }
                    }
                    // Deletes only from the head. Each id must be the current first chapter,
                    // otherwise it is skipped with a warning. Only the leading contiguous run of
                    // its pages is removed.
                    deleteIds.forEach { expiredId ->
                        val header = models.firstOrNull()?.mChapter?.chapterId
                        if (header != expiredId) {
                            LogUtil.g(
                                TAG,
                                "trimOverdueChapterData warring! header not is:${expiredId}"
                            )
                            return@forEach
                        }

                        val deleteList = mutableListOf<NovelReaderModel>()
                        for (div in models) {
                            if (div.mChapter.chapterId == expiredId) {
                                deleteList.add(div)
                            } else {
                                break
                            }
                        }
                        removeModels(deleteList)
                        LogUtil.g(
                            TAG,
                            "trimOverdueChapterData succeed! id=${expiredId}, size=${deleteList.size}"
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns the previous selection. A non-null model also makes its chapter the selected
     * chapter, without re-typesetting, and passes that chapter to the host's isValidChapter; the
     * returned value is ignored. A null model clears only the selected page.
     */
    fun updateSelectedModel(model: NovelReaderModel?): NovelReaderModel? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[386].toInt() shr 0 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(model, this, 3089)
            if (result.isSupported) {
                return result.result as NovelReaderModel?
            }
        }

        val old = selectedModel
        if (old != model) {
            setSelectedModel(model)
        }
        if (model != null) {
            val selected = model.mChapter
            selectedChapterModel = selected
            mHostRepository.isValidChapter(selected)
        }
        return old
    }

    /**
     * Resets the chapter's prepare model and clears its loaded state, then refreshChapterModel
     * rebuilds that chapter's pages in place from whatever state clearLoaded leaves. It runs only
     * when the chapter already has pages in the list.
     */
    fun forceRefreshChapter(chapter: ReaderModel) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[426].toInt() shr 0 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(chapter, this, 3409)
            if (result.isSupported) {
                return
            }
        }

        mScope.launch {
            LogUtil.g(TAG, "forceRefreshChapter model=$chapter")
            chapterJobs[chapter.chapterId]?.reset()
            chapter.clearLoaded()
            refreshChapterModel(chapter)
        }
    }
}
