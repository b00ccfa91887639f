package cn.zenrevik.tingshu.sv.business.reader.repositories

import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import app.listing.ModelListManager
import app.novel.NovelScopes
import app.reader.model.ReaderModel

import cn.zenrevik.tingshu.sv.business.story.core.repositories.StoryRepositoryImpl
import cn.zenrevik.tingshu.sv.component.service.account.AccountService

import com.tencent.component.utils.LogUtil

import novel.reader.NovelReader

import obtavex.NovelPositon

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

import novel.NovelDetail

/**
 * The implementation of base reader repository
 */
abstract class ReaderRepositoryImpl : ModelListManager<ReaderModel>(), NovelReader {

    private val scope = NovelScopes.createScope()

    /**
     * Current selected chapter, observed through [getCurrentChapterLiveData].
     */
    private val modelLiveData = MutableLiveData<ReaderModel?>()
    /**
     * Written from background refresh work and read from the main thread.
     */
    @Volatile
    private var selectedModel: ReaderModel? = null

    /**
     * Holds -1 until a position is set.
     */
    private var touristWordStart = -1L

    private val statusLiveData = MutableLiveData<NovelDetail?>()
    @Volatile
    private var collectStatus: NovelDetail? = null

    private var refreshJob: Deferred<Any>? = null

    override fun start() {

    }

    /**
     * Only one refresh runs at a time. While the previous job is active the call returns early, so
     * super.refresh() is also skipped.
     */
    override fun refresh() {
        val job = refreshJob
        if (job != null && job.isActive) {
            LogUtil.l("ReaderRepositoryImpl", "requestRefresh: block with is active")
            return
        }
        LogUtil.g("ReaderRepositoryImpl", "requestRefresh")
        super.refresh()
        // refreshData runs on the Default dispatcher. The subclass must publish results through
        // setCollectStatus or setSelectedModel, which handle off-main-thread delivery.
        refreshJob = scope.async(Dispatchers.Default) {
            refreshData()
            LogUtil.g("ReaderRepositoryImpl", "requestRefresh: completed")
        }
    }

    /**
     * Get the current selected chapter liveData, can be observe
     */
    override fun getCurrentChapterLiveData(): LiveData<ReaderModel?> {
        return modelLiveData
    }

    override fun setAutoPlay(autoPlay: Boolean) {
        // This does nothing until a detail has been set. Otherwise it updates the collected flag
        // on the detail and the selected chapter, then re-emits the detail so observers see the
        // change.
        collectStatus?.also {
            LogUtil.g("ReaderRepositoryImpl", "updateCollected: isCollected=$autoPlay")
            it.isCollected = autoPlay
            selectedModel?.subscribed = autoPlay
            setCollectStatus(it)
        }
    }

    /**
     * Get the novel detail liveData, can be observe
     */
    override fun getReaderLiveData(): LiveData<NovelDetail?>? {
        return statusLiveData
    }

    /**
     * Get the current novel detail
     */
    override fun getChapterData(): NovelDetail? {
        return collectStatus
    }

    /**
     * Get the current selected chapter
     */
    override fun getCurrentChapter(): ReaderModel? {
        return selectedModel
    }

    /**
     * Get the next chapter by chapter id
     */
    override fun takeNextChapter(chapterId: String?): ReaderModel? {
        return null
    }

    /**
     * Get the previous chapter by chapter id
     */
    override fun takePrevChapter(chapterId: String?): ReaderModel? {
        return null
    }

    /**
     * Get the collected state of the novel detail, can be observe
     */
    override fun getLoadingLiveData(): LiveData<Boolean>? {
        val liveData = MediatorLiveData<Boolean>()
        // Each call builds a new mediator. Null details are skipped, so nothing is emitted until a
        // detail exists.
        liveData.addSource(statusLiveData) { data ->
            if (data != null) {
                liveData.value = data.isCollected
            }
        }
        return liveData
    }

    /**
     * Get the chapter id liveData of current selected chapter
     * @see getCurrentChapterLiveData
     */
    override fun getChapterIdLiveData(): LiveData<String?> {
        val liveData = MediatorLiveData<String?>()
        liveData.addSource(getCurrentChapterLiveData()) { model ->
            val value = model?.chapterId
            // Emits only when the chapter id changes, so reselecting a different model with the
            // same id stays silent.
            if (value != liveData.value) {
                liveData.value = value
            }
        }
        return liveData
    }

    /**
     * Whether can load chapter or not ?
     * @param chapterId the target chapter id
     */
    override fun canLoadChapter(chapterId: String): Boolean {
        return false
    }

    /**
     * Whether the chapter is valid ?
     */
    override fun isValidChapter(model: ReaderModel): Boolean {
        return false
    }

    /**
     * Cancels the repository scope and waits for its jobs to finish
     */
    override fun dispose() {
        // The wait runs on the global scope because cancelAndJoin suspends and this repository's
        // own scope is the one being cancelled. dispose returns before the jobs finish.
        NovelScopes.scope.launch {
            val job = scope.coroutineContext.job
            job.cancelAndJoin()
            LogUtil.g("ReaderRepositoryImpl", "onDisposeEvent completed")
        }
    }

    override fun stop() {
        LogUtil.g("ReaderRepositoryImpl", "onSetup")
        refresh()
    }

    /**
     * Loads the repository data, called on refresh inside a background coroutine
     */
    abstract suspend fun refreshData()

    override fun isFinished(): Boolean {
        // Reports false while no detail is loaded.
        return collectStatus?.isCollected ?: false
    }

    fun getCurrentCollectStatus(): NovelDetail? {
        return collectStatus
    }

    /**
     * This method will be call on model selected changed
     * @param selected the selected model
     */
    protected open fun onSelectedModelChanged(selected: ReaderModel?) {
        collectStatus?.also { it.currentModel = selected }
    }

    /**
     * Call on book data changed
     * @param data the book data
     */
    protected fun setCollectStatus(data: NovelDetail?) {
        // A null detail is ignored, so the previous detail stays published. The current models are
        // attached before it is stored and emitted.
        data?.also {
            it.chapters = models
            collectStatus = it
            if (Looper.myLooper() == Looper.getMainLooper()) {
                statusLiveData.value = data
            } else {
                statusLiveData.postValue(data)
            }
        }
    }


    /**
     * Set selected model and notify its observers
     */
    fun setSelectedModel(selected: ReaderModel?) {
        // Story repositories always re-publish, even when the same model is selected again. Other
        // repositories notify only on an actual change.
        val isStory = (this is StoryRepositoryImpl)
        if (selectedModel != selected || isStory) {
            selectedModel = selected
            onSelectedModelChanged(selected)
            // LiveData.setValue throws off the main thread, so background callers go through
            // postValue. Posted values are delivered later and can be merged.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                modelLiveData.value = selected
            } else {
                modelLiveData.postValue(selected)
            }
            LogUtil.g("ReaderRepositoryImpl", "selected model changed=${selected?.chapterId}")
        }
    }

    /**
     * Update chapter
     * @param chapterId model key
     * @param newModel the new model value
     * @return -1 if no model has the chapter id, otherwise the result of the replacement
     */
    fun updateChapterModel(chapterId: String, newModel: ReaderModel): Int {
        // Replaces only the first model with a matching chapter id.
        val targetModel = models.find {
            it.chapterId == chapterId
        } ?: return -1
        return replaceModelWith(targetModel, newModel)
    }

    /**
     * Update the read position of the selected chapter when it has the given chapter id
     */
    override fun savePosition(chapterId: String, readPosition: NovelPositon) {
        // The position is dropped when nothing is selected or the selected chapter has another id.
        val selected = selectedModel ?: return
        if (selected.chapterId == chapterId) {
            LogUtil.g("ReaderRepositoryImpl", "updateChapterSelectedModelPosition: read=${readPosition.UReadWordCnt}")
            selected.position2 = readPosition
            removeModelAndDispatch(selected)
            // For tourists the read word count becomes the tourist start position.
            if (!AccountService.instance.isLoggedIn) {
                setTouristWordStartPosition(readPosition.UReadWordCnt)
            }
        }
    }

    /**
     * Set the start word position recorded for tourists.
     */
    open fun setTouristWordStartPosition(wordStart: Long) {
        LogUtil.g("ReaderRepositoryImpl", "setTouristWordStartPosition: wordStart=${wordStart}")
        touristWordStart = wordStart
    }

    /**
     * Unlike setTouristWordStartPosition, this skips logging and any subclass override.
     */
    fun setTouristWordStart(wordStart: Long) {
        touristWordStart = wordStart
    }

    fun getSelectedChapterModel(): ReaderModel? = selectedModel

    fun getStatusLiveData(): MutableLiveData<NovelDetail?> = statusLiveData

    fun getScope() = scope

    fun getTouristWordStartPosition() = touristWordStart

    companion object

}
