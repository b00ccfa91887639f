/*
 * Holds one story as a reader model. Constructor values back the ReaderModel properties, and the
 * description and cover info are built from sections, reader count and page count. Equality and
 * hashing cover the stored fields, including the mutable progress, completion, subscription and
 * duration values.
 */
package app.story.reader

import app.number.NumberFormatUtils
import novel.NovelDetail
import app.reader.model.ClassifyItemModel
import app.reader.model.ReaderModel
import obtavex.NovelPositon
import obtavex.ReadRecord

/**
 * The story id is passed to the base class as both of its first two arguments. readRecord and
 * position go only to the base, so later code reads them back as readRecord and position2.
 */
class StoryReaderModel(
    private val mStoryId: String,
    private val mTitle: String,
    private val index: Int = -1,
    private val wordCount: Long = 0,
    private var readProgress: Int = 0,
    private var finished: Boolean = false,
    private val mUrl: String = "",
    private val mContentCacheKey: String = "",
    readRecord: ReadRecord? = null,
    private val subtitle: String? = null,
    private val mAuthorName: String = "",
    private val mAuthorHeadUrl: String = "",
    private val sections: List<ClassifyItemModel>? = null,
    private val readerCount: Long = 0L,
    override var subscribed: Boolean = false,
    override var readDuration: Long = 0,
    position: NovelPositon? = null,
    private val unlockType: Int = 0,
    private val unlocked: Boolean = false,
    private val freeWords: Long = 0
) :
    ReaderModel(mStoryId, mStoryId, mTitle, position2 = position, readRecord = readRecord) {

    override val title: String get() = mTitle
    override val chapterIndex: Int get() = index
    override val totalWords: Long get() = wordCount
    /**
     * pageIndex and isCompleted write straight into readProgress and finished, so setting either
     * one changes the equals and hashCode results; do not mutate a model while it sits in a hashed
     * collection.
     */
    override var pageIndex: Int
        get() = readProgress
        set(index) {
            readProgress = index
        }
    override var isCompleted: Boolean
        get() = finished
        set(completed) {
            finished = completed
        }
    override val url: String get() = mUrl
    override val contentCacheKey: String get() = mContentCacheKey
    override val extra: String? get() = subtitle
    override val authorName: String get() = mAuthorName
    override val authorHeadUrl: String get() = mAuthorHeadUrl
    fun getSections(): List<ClassifyItemModel>? = sections
    fun getReaderCount(): Long = readerCount
    fun isSubscribed(): Boolean = subscribed

    /**
     * Depends only on the inherited isContentLoaded flag.
     */
    override fun isReady(): Boolean {
        return isContentLoaded
    }

    override fun getDescription(): CharSequence {
        val builder = StringBuilder()
        getSections()?.forEach {
            builder.append("${it.mClassifyName}\u200bspace")
        }
        if (getReaderCount() >= 1000) {
            builder.append("${NumberFormatUtils.formatCount(getReaderCount())}人在读\u200bspace")
        }
        return builder.append("${getPageCount()}分钟读完\u200b").toString()
    }

    /**
     * The description is always empty here, and isCollected copies the subscribed flag as it is at
     * call time.
     */
    override fun getCoverInfo(): NovelDetail {
        return NovelDetail(
            id = mStoryId,
            title = title,
            author = authorName,
            isCollected = isSubscribed(),
            description = "",
            totalWords = totalWords,
            readCnt = getReaderCount()
        )
    }

    /**
     * Compares every stored field plus the base's readRecord and position2, but not unlockType,
     * unlocked or freeWords, so models that differ only in unlock data are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoryReaderModel) return false
        if (mStoryId != other.mStoryId) return false
        if (mTitle != other.mTitle) return false
        if (index != other.index) return false
        if (wordCount != other.wordCount) return false
        if (readProgress != other.readProgress) return false
        if (finished != other.finished) return false
        if (mUrl != other.mUrl) return false
        if (mContentCacheKey != other.mContentCacheKey) return false
        if (readRecord != other.readRecord) return false
        if (subtitle != other.subtitle) return false
        if (mAuthorName != other.mAuthorName) return false
        if (mAuthorHeadUrl != other.mAuthorHeadUrl) return false
        if (sections != other.sections) return false
        if (readerCount != other.readerCount) return false
        if (subscribed != other.subscribed) return false
        if (readDuration != other.readDuration) return false
        if (position2 != other.position2) return false

        return true
    }

    /**
     * Mixes the same fields as equals, in the same order, so equal models hash alike; null fields
     * count as 0.
     */
    override fun hashCode(): Int {
        var result = mStoryId.hashCode()
        result = 31 * result + mTitle.hashCode()
        result = 31 * result + index
        result = 31 * result + wordCount.hashCode()
        result = 31 * result + readProgress
        result = 31 * result + finished.hashCode()
        result = 31 * result + mUrl.hashCode()
        result = 31 * result + mContentCacheKey.hashCode()
        result = 31 * result + (readRecord?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + mAuthorName.hashCode()
        result = 31 * result + mAuthorHeadUrl.hashCode()
        result = 31 * result + (sections?.hashCode() ?: 0)
        result = 31 * result + readerCount.hashCode()
        result = 31 * result + subscribed.hashCode()
        result = 31 * result + readDuration.hashCode()
        result = 31 * result + (position2?.hashCode() ?: 0)
        return result
    }

    /**
     * Shows only the base class's chapterId, not the title or progress.
     */
    override fun toString(): String {
        return "StoryReaderModel[$chapterId]"
    }
}
