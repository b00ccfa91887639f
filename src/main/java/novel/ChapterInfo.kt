package novel

import app.reader.model.ReaderModel
import obtavex.NovelPositon

/**
 * A chapter of a novel in the reader: its place in the book, its words, the reading position the
 * server holds, its lock state and the url of its text. The preview text stands in as the
 * displayed content until the text itself is loaded.
 */
class ChapterInfo(
    novelId: String,
    chapterId: String,
    title: String,
    chapterIndex: Int = -1,
    totalWords: Long = 0,
    position: NovelPositon? = null,
    val unlockType: Int = 0,
    val unlocked: Boolean = false,
    url: String = "",
    previewContents: String? = null,
) : ReaderModel(
    novelId = novelId,
    chapterId = chapterId,
    title = title,
    chapterIndex = chapterIndex,
    totalWords = totalWords,
    position2 = position,
    url = url,
    extra = previewContents,
)
