/*
 * Supplies a reader repository for one story, held as a single chapter model keyed by the story
 * id. refreshData resets the model list to one fresh model and selects it. updateChapter then
 * fetches the story detail on the IO dispatcher, carries the read timestamp over, applies any
 * pending tourist start position, optionally loads the text, and stores the result as the selected
 * model.
 */
package cn.zenrevik.tingshu.sv.business.story.core.repositories

import cn.zenrevik.tingshu.sv.business.novel.NovelRequester
import cn.zenrevik.tingshu.sv.business.novel.core.NovelTextManager
import cn.zenrevik.tingshu.sv.business.reader.repositories.ReaderRepositoryImpl
import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.withContext
import app.reader.model.ReaderModel
import app.reader.ReaderErrorModel
import kotlinx.coroutines.Dispatchers
import app.story.reader.StoryReaderModel

class StoryRepositoryImpl(private val mStoryId: String) : ReaderRepositoryImpl() {
    companion object {
        private const val TAG = "StoryRepositoryImpl"
    }


    override suspend fun refreshData() {


        val mDefaultSelectModel = createChapterModel()
        // Text is fetched only when the new model reports ready; otherwise the model is published
        // without content.
        if (mDefaultSelectModel.isReady()) {
            val content = NovelTextManager.getContent(mDefaultSelectModel)
            mDefaultSelectModel.readerCallback = ReaderErrorModel.fromContentModel(content)
        }
        val model1 = mDefaultSelectModel
        replaceModels(arrayListOf(model1))
        setSelectedModel(model1)
    }

    fun createChapterModel(): ReaderModel {


        // Each call builds a new model for the same story id, and nothing is cached here.
        return StoryReaderModel(mStoryId, "").apply { clearLoaded() }
    }

    override suspend fun updateChapter(
        model: ReaderModel,
        fetchContent: Boolean,
    ): ReaderModel? {


        return withContext(Dispatchers.IO) {
            var model2 = model
            // Models already loaded are returned untouched, skipping the request and any pending
            // tourist position.
            if (model2.isContentLoaded) {
                return@withContext model2
            }
            val chapterId = model2.chapterId
            val newReaderModel = NovelRequester.requestStoryDetail(chapterId)
            // When the request yields no model, its error callback is attached to the caller's
            // model and the next line returns null.
            model2 = newReaderModel.first ?: model2
            model2.readerCallback = newReaderModel.second
            model2 = newReaderModel.first ?: return@withContext null
            model2.readTimestamp = model.readTimestamp
            // A pending tourist read count replaces the fetched position once
            if (getTouristWordStartPosition() > 0L) {
                model2.position2?.UReadWordCnt = getTouristWordStartPosition()
                LogUtil.g(
                    TAG,
                    "getChapterDetailModel: use mTouristReadWordCnt, ${getTouristWordStartPosition()}"
                )
                // Resetting to -1 keeps the check above false on later calls.
                setTouristWordStart(-1L)
            }
            if (fetchContent && model2.isReady()) {
                val content = NovelTextManager.getContent(model2)
                model2.readerCallback = ReaderErrorModel.fromContentModel(content)
            }
            setCollectStatus(model2.getCoverInfo())
            setSelectedModel(model2)
            // Stored under the id read before the request, so that entry is replaced even if the
            // fetched model reports a different chapter id.
            updateChapterModel(chapterId, model2)
            return@withContext model2
        }
    }

    override fun getNovelId(): String {
        return this.mStoryId
    }
}
