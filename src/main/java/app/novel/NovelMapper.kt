/*
 * Converts chapter, novel, story and directory-detail proto items into reader models (ChapterInfo,
 * NovelDetail, StoryReaderModel, ChapterPayInfo). The object holds no state, and each function
 * builds a new model from one input item. A missing required id makes chapter and story conversion
 * return null, while missing text fields become empty strings. convertNovel reuses
 * convertChapterItem for the latest chapter, and convertStory uses the private classify helper.
 */
package app.novel

import app.reader.model.ClassifyItemModel
import zalvovex.Chapter
import novel.ChapterInfo
import novel.ChapterPayInfo
import novel.NovelDetail
import obtavex.ChapterItem
import obtavex.GetDirectoryDetailRsp
import obtavex.NovelItem
import obtavex.NovelPositon
import peltetia.StoryItem
import app.story.reader.StoryReaderModel

/**
 * 小说 proto 模型映射器。
 *
 * 将 proto 结构转换为阅读器领域模型。
 */
object NovelMapper {

    /**
     * 把小说章节 proto 转为阅读器领域章节对象。
     *
     * 书籍 ID 为空白或章节 ID 缺失时返回 null。
     */
    fun convertChapter(item: Chapter, novelId: String): ChapterInfo? {
        // The blank check runs before the chapter id is read, so a novelId of "" or "  " yields
        // null even when the chapter has an id.
        if (novelId.isBlank()) {
            return null
        }

        // Only the chapter id is required here. A missing title becomes an empty string instead of
        // rejecting the item.
        val chapterId = item.strChapterId ?: return null
        val title = item.strTitle ?: ""
        val totalWords = item.uWords
        val location = item.iLoc
        // The location is passed before totalWords, and iLoc is passed as is, whereas
        // convertChapterItem narrows its location with toInt().
        return ChapterInfo(novelId, chapterId, title, location, totalWords)
    }

    /**
     * 将小说章节简化版 `ChapterItem` 转换为阅读器章节对象。
     *
     * 条目自身没有书籍 ID 时使用 [fallbackNovelId]。
     */
    fun convertChapterItem(
        item: ChapterItem,
        fallbackNovelId: String? = null
    ): ChapterInfo? {
        // The item's own id wins when it is non-null and non-blank. Otherwise the fallback is
        // used, and if both are null the function returns null. Example: StrNovelId "" with
        // fallback "n1" gives "n1".
        val novelId = item.StrNovelId.takeIf { !it.isNullOrBlank() }
            ?: fallbackNovelId
            ?: return null
        // A blank fallback such as " " passes the chain above, so it is rejected here.
        if (novelId.isBlank()) {
            return null
        }

        val chapterId = item.StrChapterId ?: return null
        val title = item.StrTitle ?: ""
        // Unlike convertChapter, this also carries the read position, unlock type and flag, URL
        // and preview contents. markLoaded is called on the result before it is returned.
        return ChapterInfo(
            novelId,
            chapterId,
            title,
            item.ULocation.toInt(),
            item.UWords,
            item.StReadedPositon,
            item.EUnlockType,
            item.BUnlock,
            item.StrUrl ?: "",
            previewContents = item.strPreviewContents
        ).also { it.markLoaded() }
    }

    /**
     * 把小说详情的 `NovelItem` 映射为领域模型。
     *
     * 转换时会把最新章节一并填入。
     */
    fun convertNovel(item: NovelItem): NovelDetail {
        // The latest chapter is converted below without a fallback id. If it lacks its own
        // StrNovelId, lastChapter stays null even though item.StrNovelId is known.
        val lastChapter = item.StLastChapterItem

        return NovelDetail(
            id = item.StrNovelId ?: "",
            title = item.StrTittle ?: "",
            cover = item.StrCover ?: "",
            author = item.StrAuthor ?: "",
            classifyItems = item.VecClassifyItem,
            isCollected = item.BInShelf,
            tagItems = item.VecTagItem,
            status = item.StrNovelStatus ?: "",
            description = item.StrDesc ?: "",
            totalWords = item.UWords,
            readCnt = item.LReadCnt,
            collectCnt = item.LCollectCnt,
            rank = item.StRankInfo,
            readAll = item.BNovelReadAll,
            chapterNum = item.UChapterNum,
            offline = item.BOffline,
            directoryFileUrl = item.StrDirectoryFileUrl ?: "",
            directoryFileMd5 = item.StrDirectoryFileMd5 ?: ""
        ).apply {
            // bindItem receives the raw item after construction, and lastChapter is assigned after
            // that call.
            bindItem(item)
            this.lastChapter = lastChapter?.let { convertChapterItem(it) }
        }
    }

    /**
     * 将故事（Story）实体映射为阅读器模型。
     *
     * 作者为空时使用默认作者名。
     */
    fun convertStory(item: StoryItem): StoryReaderModel? {
        // A null story id rejects the whole item. A missing title becomes an empty string.
        val storyId = item.StrStoryId ?: return null
        val title = item.StrTittle ?: ""
        // Both a null and a blank author fall back to the literal default name.
        val author = item.StrAuthor?.takeIf { it.isNotBlank() }
            ?: "示例作者"
        return StoryReaderModel(
            mStoryId = storyId,
            mTitle = title,
            wordCount = item.UWords,
            unlockType = item.EUnlockType,
            unlocked = item.BUnlock,
            mUrl = item.StrContentUrl ?: "",
            mContentCacheKey = item.strContentCacheKey ?: "",
            mAuthorName = author,
            mAuthorHeadUrl = item.StrAuthorHeadUrl ?: "",
            readerCount = item.LReadCnt,
            sections = item.convertClassifyItems(),
            subscribed = item.BInShelf,
            freeWords = item.UFreeWords,
            position = NovelPositon(storyId).apply {
                // The position is a fresh NovelPositon keyed by the story id. Of the reading
                // progress, only UReadWords is copied into it.
                UReadWordCnt = item.UReadWords
            }
        ).also { it.markLoaded() }
    }

    /**
     * 将目录详情响应中的阅读记录、付费策略与购买记录映射为阅读器模型。
     *
     * 缺失的列表以空列表代替。
     */
    fun convertDirectoryDetail(listDetail: GetDirectoryDetailRsp): ChapterPayInfo {
        // Each of the three lists is replaced by an empty list independently when it is null.
        return ChapterPayInfo(
            records = listDetail.VecReadRecord ?: emptyList(),
            policyItems = listDetail.VecPayPolicyDetailItem ?: emptyList(),
            recordItems = listDetail.VecPayRecordItem ?: emptyList(),
        )
    }

    /**
     * 从故事实体转换分类项列表，缺失时返回空列表。
     */
    private fun StoryItem.convertClassifyItems(): List<ClassifyItemModel> {
        // Entries are mapped one to one by id and name, which keeps their order and any
        // duplicates. A null vector gives an empty list.
        return VecClassifyItem?.map { ClassifyItemModel(it.StrClassifyId, it.StrClassifyName) } ?: emptyList()
    }
}
