/*
 * Repository for one novel's reader. It keeps the chapter model list, the selected chapter and its
 * pending flag in step with the novel detail. Init mirrors every list change into the detail and
 * watches the detail for a new directory md5 or a new user id. A new key starts a chapter list
 * refresh, which fetches the list and the pay info side by side, merges them and replaces the
 * models. Chapter switching goes through canLoadChapter, and chapter content is fetched on IO by
 * updateChapter.
 */
package cn.zenrevik.tingshu.sv.business.novel.core.repositories

import androidx.lifecycle.LiveDataCompat
import androidx.lifecycle.MediatorLiveData
import app.reader.model.ReaderModel
import cn.zenrevik.tingshu.sv.business.novel.NovelRequester
import cn.zenrevik.tingshu.sv.business.novel.core.NovelTextManager
import cn.zenrevik.tingshu.sv.business.reader.repositories.ReaderRepositoryImpl
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkLoadType
import app.reader.ReaderErrorModel
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listing.LoadState
import novel.ChapterPayInfo
import kotlinx.coroutines.Dispatchers

class NovelRepositoryImpl(private val mNovelId: String) : ReaderRepositoryImpl() {
    /**
     * Only the model whose id matches the selected id stays pending, and all others are cleared.
     * If no model matches, the current selection is left as it is.
     */
    override fun onModelsChanging(models: List<ReaderModel>) {
        super.onModelsChanging(models)
        val selectedId = selectedChapterId

        var selectedModel: ReaderModel? = null
        models.forEach { model ->
            val isSelected = model.chapterId == selectedId
            model.isPending = isSelected

            if (isSelected)
                selectedModel = model
        }

        if (selectedModel != null)
            setSelectedModel(selectedModel)
    }

    override fun getNovelId(): String = mNovelId

    init {
        // Marks the append direction as idle and not ended before the observers are registered.
        updateLoadState(SilkLoadType.APPEND, LoadState.NotLoadingState.notEnd)

        initDetailObservers()
        // 配置章节刷新策略
        initChapterRefreshStrategy()
    }

    /**
     * 章节列表变化时同步到当前详情
     */
    private fun initDetailObservers() {
        // Each list emission writes the current models into the detail's chapters. Nothing is
        // written while there is no detail.
        modelList.observeForever { _ ->
            getChapterData()?.chapters = models
        }
    }

    /**
     * 以详情 md5 与用户 id 组合为键，键变化时刷新章节列表
     */
    private fun initChapterRefreshStrategy() {
        val chapterMd5Mediator = MediatorLiveData<String>()
        // Key example: md5 "abc" and uid 42 give "abc_42". The literal "_" means the key is never
        // blank. A key equal to the mediator's pending value starts no refresh and only ends the
        // REFRESH load state.
        chapterMd5Mediator.addSource(getStatusLiveData()) { detail ->
            detail ?: return@addSource
            /*
            * 以md5和用户id做为辅助判断，在以下条件时通知
            * 1. md5、userId完全改变
            * 2. userId改变，但是md5不变
            * 3. md5改变，但是userId不变
            */
            val switchMd5 = "${detail.directoryFileMd5}_${AccountService.instance.uid}"
            if (switchMd5.isNotBlank() && switchMd5 != LiveDataCompat.getLiveDataPendingData(chapterMd5Mediator)) {
                chapterMd5Mediator.value = switchMd5
            } else {
                updateLoadState(SilkLoadType.REFRESH, LoadState.NotLoadingState.end)
            }
        }
        // The combined key is passed on as the md5. refreshChapterList uses it only for its blank
        // check and for logging.
        chapterMd5Mediator.observeForever { md5 ->
            getScope().launch { refreshChapterList(md5) }
        }
    }

    fun refreshChapterList() {
        // Uses the raw directory md5. When there is no detail or no md5, the refresh returns at
        // once.
        val md5 = getStatusLiveData().value?.directoryFileMd5
        getScope().launch { refreshChapterList(md5) }
    }

    /**
     * Returns false when the chapter is not in the list or is already selected. Otherwise it moves
     * the selection and moves the pending flag from the old model to the new one, handing each
     * changed model to removeModelAndDispatch.
     */
    override fun canLoadChapter(chapterId: String): Boolean {
        // 保存选中章节
        val old = getSelectedChapterModel()
        val new = models.firstOrNull { it.chapterId == chapterId }
        new ?: return false
        if (old == new) return false

        LogUtil.g(TAG, "setSelectedChapterModel: new=${new.chapterId}, old=$selectedChapterId")
        setSelectedModel(new)

        if (old != null && old.isPending && old.chapterId != chapterId) {
            old.isPending = false
            removeModelAndDispatch(old)
        }
        if (!new.isPending) {
            new.isPending = true
            removeModelAndDispatch(new)
        }

        // True unless the old model had the same id but was a different object. With no old
        // selection it is always true.
        return old?.chapterId != new.chapterId
    }

    override fun isValidChapter(model: ReaderModel): Boolean {
        // Checking validity also runs canLoadChapter's side effects: the selection and pending
        // flags change.
        return canLoadChapter(model.chapterId)
    }

    override fun takeNextChapter(chapterId: String?): ReaderModel? {
        val boxes = models
        // A null id falls back to the selected chapter. The result is null when the id is not
        // found or the neighbour would fall outside the list.
        val index = indexOfChapter(boxes, chapterId)
        if (index == -1) return null

        return boxes.getOrNull(index + 1)
    }

    override fun takePrevChapter(chapterId: String?): ReaderModel? {
        val boxes = models
        val index = indexOfChapter(boxes, chapterId)
        if (index == -1) return null

        return boxes.getOrNull(index - 1)
    }

    override suspend fun updateChapter(
        model: ReaderModel,
        fetchContent: Boolean,
    ): ReaderModel? {
        val chapterId = model.chapterId

        // 加载数据
        return withContext(Dispatchers.IO) {
            // Models that already hold content come back unchanged, with no request made.
            if (model.isContentLoaded)
                return@withContext model

            val pair = NovelRequester.requestChapterDetail(novelId, chapterId)
            (pair.first ?: model).apply {
                readerCallback = pair.second
            }

            val newModel = pair.first
            newModel ?: return@withContext newModel
            // Both branches add 0, so the old timestamp is simply copied.
            newModel.readTimestamp = model.readTimestamp +
                    if (getTouristWordStartPosition() > 0) {
                        // A positive tourist start position is written into the new chapter once,
                        // then reset to -1 so later chapters do not reuse it.
                        newModel.position2?.UReadWordCnt = getTouristWordStartPosition()
                        LogUtil.g(TAG, "getChapterDetailModel: use mTouristReadWordCnt, ${getTouristWordStartPosition()}")
                        setTouristWordStart(-1)
                        0L
                    } else 0L

            // 不再需要读取全文
            if (!fetchContent || !newModel.isReady()) {
                updateChapterModel(chapterId, newModel)
                return@withContext newModel
            }

            val content = NovelTextManager.getContent(newModel)
            // The callback derived from the content replaces the one taken from the detail
            // request.
            newModel.readerCallback = ReaderErrorModel.fromContentModel(content)

            updateChapterModel(chapterId, newModel)
            return@withContext newModel
        }
    }

    override suspend fun refreshData() {
        withContext(Dispatchers.IO) {
            LogUtil.g(TAG, "refreshDetail: novelId=$novelId")
            val detail = NovelRequester.requestDetail(novelId)
            val selected = getSelectedChapterModel()
            // Carries the current selection into the fresh detail, so the selection survives the
            // refresh.
            if (selected != null && detail != null) {
                detail.currentModel = selected
            }
            setCollectStatus(detail)
            // A null detail ends the refresh here. A non-null detail leaves ending to the chapter
            // list path.
            if (detail == null) {
                updateLoadState(SilkLoadType.REFRESH, LoadState.NotLoadingState.end)
            }
            LogUtil.g(TAG, "refreshDetail completed: novelId=$novelId, detail=${detail != null}")
        }
    }

    override fun onSelectedModelChanged(model: ReaderModel?) {
        getChapterData()?.currentModel = model
    }

    /**
     * 章节检索的依据是[ReaderModel.chapterId]
     */
    fun indexOfChapter(models: List<ReaderModel>, chapterId: String?): Int {
        var targetChapterId = chapterId ?: getSelectedChapterModel()?.chapterId

        if (targetChapterId == null || targetChapterId.isBlank()) return -1

        // Searches backward, so duplicate ids resolve to the last one. After previous(),
        // nextIndex() is the index of the element just returned. Example: ids [a,b,a] with target
        // a give 2. A null or blank target gives -1.
        val iterator = models.listIterator(models.size)
        while (iterator.hasPrevious()) {
            val inserted = iterator.previous()
            if (inserted.chapterId == targetChapterId) {
                return iterator.nextIndex()
            }
        }

        return -1
    }

    private val selectedChapterId: String?
        get() {
            // A missing or blank selected id falls back to the detail's current model.
            val chapterId = getSelectedChapterModel()?.chapterId
            if (chapterId == null || chapterId.isBlank())
                return getChapterData()?.currentModel?.chapterId
            return chapterId
        }

    /**
     * 并发拉取章节列表与付费信息，合并后替换当前列表
     */
    private suspend fun refreshChapterList(chapterMd5: String?) {
        withContext(Dispatchers.IO) {
            val currentDetail = getChapterData()

            val listUrl = currentDetail?.directoryFileUrl
            // These early returns leave the REFRESH load state unchanged.
            if (listUrl == null || listUrl.isBlank()) return@withContext
            if (chapterMd5 == null || chapterMd5.isBlank()) return@withContext

            LogUtil.g(
                TAG, "refreshChapterList: novelId=$novelId, md5=${chapterMd5}, url=$listUrl" +
                        "\uff0c chapterSelectedChapterId = ${selectedChapterId}"
            )

            val readPosition = getChapterData()?.currentModel?.position2
            // The list request and the pay info request run at the same time. The list request
            // gets the selected id and the read position.
            val chapterList = async {
                NovelRequester.requestChapterList(
                    novelId, listUrl,
                    selectedChapterId,
                    readPosition,
                )
            }

            val chapterDetailList = async { NovelRequester.requestChapterListDetail(novelId) }

            val awaitChapterList = chapterList.await()
            val awaitChapterDetailList = chapterDetailList.await()
            val mergedChapterList = mergeChapterModelList(awaitChapterList, awaitChapterDetailList)

            LogUtil.g(
                TAG,
                "refreshChapterList completed: novelId=$novelId, size=${mergedChapterList?.size}"
            )

            // An empty or null merge keeps the old list, but the refresh is still marked ended.
            if (!mergedChapterList.isNullOrEmpty()) {
                replaceModels(mergedChapterList)
            }

            updateLoadState(SilkLoadType.REFRESH, LoadState.NotLoadingState.end)
        }
    }

    private fun mergeChapterModelList(modelList: List<ReaderModel>?, readerInfo: ChapterPayInfo?): List<ReaderModel>? {
        // Without pay info the list is returned untouched.
        if (readerInfo == null) return modelList

        val listSize = modelList?.size ?: 0
        // Models are changed in place, and the same list is returned.
        modelList ?: return null

        readerInfo.policyItems.forEach { payPolicyDetailItem ->
            LogUtil.g(TAG, "mergeChapterModelList: payPolicyDetailItem[EUnlockType = ${payPolicyDetailItem.EUnlockType}, IStart = ${payPolicyDetailItem.IStart}, IEnd = ${payPolicyDetailItem.IEnd}, ]")
            // IStart and IEnd are 1-based and inclusive, mapped to indices [IStart-1, IEnd)
            // clamped to the list. Example: IStart=3, IEnd=5, size 4 touch indices 2 and 3.
            var i = max(0, payPolicyDetailItem.IStart - 1)
            val min = min(payPolicyDetailItem.IEnd, listSize)
            while (i < min) {
                modelList[i].apply {
                    pageIndex = payPolicyDetailItem.EUnlockType
                    // A chapter counts as completed only when its unlock type is 0.
                    isCompleted = payPolicyDetailItem.EUnlockType == 0
                }
                i++
            }
        }

        // Records run after the policies, so a recorded chapter ends up completed whatever its
        // policy set.
        readerInfo.recordItems.forEach { recordItem ->
            LogUtil.g(TAG, "mergeChapterModelList: payRecordItem[EUnlockType = ${recordItem.EUnlockType}, IStart = ${recordItem.IStart}, IEnd = ${recordItem.IEnd}, ]")
            var i = max(0, recordItem.IStart - 1)
            val min = min(recordItem.IEnd, listSize)
            while (i < min) {
                modelList[i].apply {
                    isCompleted = true
                }
                i++
            }
        }

        return modelList
    }

    companion object {
        private const val TAG = "NovelRepository"
    }
}
