/*
 * Models one readable unit for the reader: its identity, word counts, reading position and text.
 * Text is stored through setContent, but the loaded flag is toggled separately, and isReady needs
 * that flag plus isCompleted. The scene is picked from the runtime subtype, and list diffing
 * treats models with the same chapterId as one item.
 */
package app.reader.model

import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import app.listing.RenderModel
import novel.ChapterInfo
import novel.NovelDetail
import obtavex.NovelPositon
import obtavex.ReadRecord
import app.reader.ReaderErrorModel
import app.story.reader.StoryReaderModel
import kotlin.math.ceil

open class ReaderModel(
    open val novelId: String = "",
    open val chapterId: String,
    open val title: String,
    open val chapterIndex: Int = -1,
    open val totalWords: Long = 0,
    open var position2: NovelPositon? = null,
    open var pageIndex: Int = 0,
    open var isCompleted: Boolean = false,
    open val url: String = "",
    open val contentCacheKey: String = "",
    var readRecord: ReadRecord? = null,
    open val extra: String? = null,
    open val authorName: String = "",
    open val authorHeadUrl: String = "",
    val classifyItems: List<ClassifyItemModel>? = null,
    val updateTime: Long = 0,
    open var subscribed: Boolean = false,
    open var readDuration: Long = 0
) : RenderModel(){

    var isPending: Boolean = false
    /**
     * Only setContent writes this; callers read it through getDisplayContent.
     */
    private var content: String? = null
    var contentLoaded: Boolean = false
    var readTimestamp: Long = 0

    var readerCallback: ReaderErrorModel? = null

    /**
     * Divides readDuration by totalWords and clamps the result, e.g. 350 over 700 gives 50; zero
     * totalWords returns 0 before any division.
     */
    fun getProgressPercent(): Int {
        if (totalWords == 0L) return 0
        return (readDuration * 1.0 / totalWords * 100).toInt().coerceIn(0, 100)
    }

    open fun getPositionPercent(): Int {
        if (totalWords == 0L) return 0
        // A missing position counts as zero words read; 1400 read of 700 gives 200, which is
        // clamped to 100.
        val readCount = position2?.UReadWordCnt ?: 0L
        return (readCount * 1.0 / totalWords * 100).toInt().coerceIn(0, 100)
    }

    // Falls back to the extra text when no non-blank content has been set
    fun getDisplayContent(): String? = content?.takeIf { it.isNotBlank() } ?: extra

    fun getReaderScene(): ReaderScene {
        // ChapterInfo is checked first, so a type matching both branches maps to Novel.
        return when (this) {
            is ChapterInfo -> ReaderScene.Novel
            is StoryReaderModel -> ReaderScene.Story
            else -> ReaderScene.Unknown
        }
    }

    fun isStoryScene(): Boolean = getReaderScene() == ReaderScene.Story

    fun getPageCount(): Int {
        val wordsPerPage = 700
        // Rounds up partial pages: 1401 words gives about 2.001, so 3 pages; zero words gives 0
        // pages.
        return ceil(totalWords / wordsPerPage.toFloat()).toInt()
    }

    fun clearLoaded() {
        contentLoaded = false
    }

    fun markLoaded() {
        contentLoaded = true
    }

    val isContentLoaded: Boolean get() = contentLoaded

    fun setContent(content: String) {
        this.content = content
    }

    override val viewType: Int get() = 0

    override fun isSameModel(other: RenderModel): Boolean {
        return if (other is ReaderModel) {
            // Only chapterId is compared, so novelId and title are ignored.
            chapterId == other.chapterId
        } else false
    }

    open fun isReady(): Boolean {
        return contentLoaded && isCompleted
    }

    fun hasContent(): Boolean {
        // Checks the display text, so a non-blank extra counts as content even before setContent.
        return !getDisplayContent().isNullOrBlank()
    }

    open fun getCoverInfo(): NovelDetail? {
        return null
    }

    open fun getDescription(): CharSequence? {
        return null
    }

    override fun toString(): String {
        return "ReaderModel[$chapterId]"
    }
}
