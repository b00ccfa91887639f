package novel

import app.reader.model.ReaderModel
import obtavex.ClassifyItem
import obtavex.NovelItem
import obtavex.RankInfo
import obtavex.TagItem

/**
 * A novel (or a story) as the detail page and the reader show it: its book data, whether it is on
 * the user's shelf (collected), its latest chapter, and in the reader the chapters it holds and the
 * one being read. [item] is the server's item it was read from, if any.
 */
class NovelDetail(
    val id: String,
    val title: String,
    val cover: String = "",
    val author: String = "",
    val classifyItems: List<ClassifyItem>? = null,
    var isCollected: Boolean = false,
    val tagItems: List<TagItem>? = null,
    val status: String = "",
    val description: String = "",
    val totalWords: Long = 0,
    val readCnt: Long = 0,
    val collectCnt: Long = 0,
    val rank: RankInfo? = null,
    val readAll: Boolean = false,
    val chapterNum: Long = 0,
    val offline: Boolean = false,
    val directoryFileUrl: String = "",
    val directoryFileMd5: String = "",
) {
    var item: NovelItem? = null
        private set

    var lastChapter: ChapterInfo? = null

    /** The chapters the reader holds for this book, in order. */
    var chapters: List<ReaderModel>? = null

    /** The chapter being read. */
    var currentModel: ReaderModel? = null

    fun bindItem(item: NovelItem) {
        this.item = item
    }

    /**
     * Whether the book is a novel read from the server's novel item (its primary form); a story's
     * book, built from the story itself, has no such item.
     */
    fun isPrimaryMode(): Boolean = item != null

    /** How far into the novel the reader is, in percent: the chapter being read among its chapters. */
    val novelReadPos: Int
        get() {
            val total = chapters?.size ?: 0
            if (total == 0) return 0
            return (currentModel?.chapterIndex ?: 0) * 100 / total
        }

    /** How far into the story the reader is, in percent of its words. */
    val storyReadPos: Int
        get() = currentModel?.getProgressPercent() ?: 0
}
