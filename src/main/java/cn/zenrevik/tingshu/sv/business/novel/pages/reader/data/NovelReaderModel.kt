/*
 * Wraps one novel reader chapter, with optional page, ad and prepare data, as an item the listing
 * can render. Each instance takes a fresh id when built, and its view type is fixed once in init
 * from which optional parts are present. Chapter and ad fields are exposed through NovelAdData.
 * The bridge is attached lazily by BridgeFactory, and the state listener renders nothing until one
 * exists.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.data

import app.listing.RenderModel
import app.listing.RenderState
import app.novel.reader.AdSection
import app.novel.reader.ReaderPrepareModel
import app.novel.reader.ReaderSection
import app.reader.model.ReaderModel
import app.runtime.AppConfig
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderBridge
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.NovelReaderRenderer
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.ReaderSilkView
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.launch
import novelad.NovelAdData
import kotlinx.coroutines.Dispatchers

class NovelReaderModel(
    val mChapter: ReaderModel,
    val pageInfo: ReaderSection? = null,
    val adInfo: AdSection? = null,
    val extra: ReaderPrepareModel? = null

) : RenderModel(), NovelAdData {

    companion object {

        private val idCounter = AtomicLong(1)

        // Ids run from 1 up to 2^56 - 1 and then start over at 1.
        private fun nextId(): Long = idCounter.run {
            getAndAccumulate(1) { prev, _ -> if (prev + 1 > (1L shl 56) - 1L) 1 else prev + 1 }
        }

    }

    /**
     * Taken at construction, so two instances for the same chapter still get different ids.
     */
    val primaryId = nextId()

    override val viewType: Int

    init {
        // Branch order sets priority: extra wins over adInfo, then an incomplete chapter. For
        // example, an incomplete non-story chapter with no extra or ad gives 21, and a completed
        // chapter without pageInfo gives -1.
        viewType = when {
            extra != null -> 11
            adInfo != null -> adInfo.type
            !mChapter.isCompleted -> {
                if (mChapter.isStoryScene()) 12
                else 21
            }
            else -> {
                if (pageInfo != null) 12
                else -1
            }
        }
    }

    /**
     * Ads match by chapter id alone, so different pages of one chapter count as the same ad.
     */
    override fun isSameAd(other: NovelAdData?): Boolean {
        val model = other as? NovelReaderModel ?: return false
        return mChapter.chapterId == model.mChapter.chapterId
    }

    override fun isSameModel(other: RenderModel): Boolean {
        val model = other as? NovelReaderModel ?: return false
        // primaryId is not compared, so separate instances with an equal chapter and the same view
        // type count as the same model.
        return mChapter == model.mChapter && viewType == model.viewType
    }

    fun hasPageInfo() = pageInfo != null

    fun isDefaultViewType() = viewType == 12

    /**
     * Null outside the debug channel; the page line is dropped when pageInfo is null.
     */
    fun debugInfo() = if (AppConfig.isDebugChannel()) {
        listOfNotNull(
            "${mChapter.novelId}-${mChapter.chapterId}-${mChapter.chapterIndex}-$primaryId",
            pageInfo?.let {
                "${it.number}/${it.numberTotal}-${it.read}/${it.readTotal}-$viewType"
            }
        ).joinToString("\n")
    } else null

    override fun toString() =
        "NovelReaderModel[PrimaryId=$primaryId, Chapter=$mChapter, ViewType=$viewType, Position=$position]"

    override val novelId get() = mChapter.novelId

    override val chapterId get() = mChapter.chapterId

    override val number get() = pageInfo?.number

    override val adAsset get() = adInfo?.adAsset

    object BridgeFactory {

        /**
         * Once a bridge is stored, later calls return it even when given another presenter.
         */
        fun getOrCreateBridge(
            model: NovelReaderModel,
            presenter: NovelReaderPresenter
        ) = model.bridge.let {
            it ?: NovelReaderBridge(presenter, model).also { bridge ->
                model.bridge = bridge
            }
        }

    }

    private var bridge: NovelReaderBridge? = null

    val mOnStateChangedListener = object : RenderState.StateListener {
        override fun onStateChanged(state: RenderState<*>) {
            // Each early return drops the update silently: wrong state type, no view found, or no
            // bridge yet.
            val movieState =
                state as? ReaderSilkView.SilkViewAdapter<ReaderSilkView> ?: return
            val view = (RenderModel.ModelStore.getView(this@NovelReaderModel, movieState) as ReaderSilkView?) ?: return
            val scope = bridge?.scope ?: return
            // Rendering is posted to the main dispatcher within the bridge's scope, so it does not
            // run if that scope is cancelled.
            scope.launch(Dispatchers.Main) {
                NovelReaderRenderer.renderView(movieState, view)
            }
        }
    }

}
