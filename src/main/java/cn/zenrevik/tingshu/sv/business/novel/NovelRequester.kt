/*
 * Fetches novel and story data for the reader. Typed request and response pairs go out through the
 * inherited send call under named commands, and NovelMapper turns each reply into a reader model.
 * Chapter lists are different: they arrive as a binary file over plain HTTP and are decoded
 * locally. Every public call is a suspend function that moves to Dispatchers.IO, so callers need
 * not leave the main thread themselves. Failures come back as null, or as an error model in the
 * second slot of a pair.
 */
package cn.zenrevik.tingshu.sv.business.novel

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.novel.NovelMapper
import zalvovex.Novel
import novel.ChapterInfo
import novel.ChapterPayInfo
import novel.NovelDetail
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import obtavex.GetChapterDetailReq
import obtavex.GetChapterDetailRsp
import obtavex.GetDirectoryDetailReq
import obtavex.GetDirectoryDetailRsp
import obtavex.GetNovelDetailReq
import obtavex.GetNovelDetailRsp
import obtavex.NovelPositon
import obtavex.ReadReportReq
import obtavex.ReadReportRsp
import peltetia.GetStoryDetailReq
import peltetia.GetStoryDetailRsp
import app.reader.ReaderErrorModel
import app.reader.model.ReaderModel as ReaderChapter
import app.story.reader.StoryReaderModel
import app.wns.JceDecoder
import app.wns.WnsRequester

object NovelRequester : WnsRequester() {

    /**
     * A single client is shared by every download, so its connection pool and threads are reused
     * rather than rebuilt per call.
     */
    private val client: OkHttpClient = OkHttpClient()

    /**
     * Loads the whole body into memory. It returns null on a non-2xx status, on a missing body or
     * on any exception.
     */
    suspend fun downloadFileToMemory(url: String): ByteArray? {
        return withContext(Dispatchers.IO) {
            val request: Request = Request.Builder().url(url).build()
            try {
                // use closes the response on every exit, which releases the connection back to the
                // shared client.
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("Unexpected code $response")

                    val responseBody = response.body ?: throw IOException("Response body is null")
                    return@withContext responseBody.bytes()
                }
            } catch (e: Exception) {
                LogUtil.c("NovelRequester", "downloadFileToMemory error", e)
                return@withContext null
            }
        }
    }

    suspend fun requestChapterDetail(
        novelId: String,
        chapterId: String,
    ): Pair<ReaderChapter?, ReaderErrorModel?> {
        return withContext(Dispatchers.IO) {
            LogUtil.g("NovelRequester", "requestChapterDetail: novelId=$novelId, chapterId=$chapterId")
            // The command string selects the server method, and the request carries both ids.
            val requesterResult = send<GetChapterDetailReq, GetChapterDetailRsp>(
                "dj.novel.webapp.get_chapter_detail", GetChapterDetailReq(novelId, chapterId)
            )
            val chapterItem = requesterResult.getResponse()?.StChapterItem
            // There are two failure paths. With no chapter item, the error is built from the
            // request result. With an item that cannot be converted, a generic error is returned
            // instead.
            if (chapterItem != null) {
                val data: ChapterInfo? = NovelMapper.convertChapterItem(chapterItem, novelId)
                if (data == null) {
                    LogUtil.l("NovelRequester", "requestChapterDetail failed: data convert error")
                    return@withContext Pair(null, ReaderErrorModel.createError())
                }
                return@withContext Pair(data, null)
            }
            LogUtil.l("NovelRequester", "requestChapterDetail failed: result=${requesterResult.toString()}")
            val errorModel = ReaderErrorModel.fromResult(requesterResult)
            return@withContext Pair(null, errorModel)
        }
    }

    /**
     * Downloads the directory file from url and decodes it as a Novel struct. Each entry is then
     * mapped to a chapter, and the one matching selectedChapterId is marked.
     */
    suspend fun requestChapterList(novelId: String,
                                   url: String,
                                   selectedChapterId: String?,
                                   readPosition: NovelPositon?): List<ReaderChapter>? = withContext(Dispatchers.IO) {
        LogUtil.g("NovelRequester", "requestChapterList: novelId=$novelId， url=$url, selectedChapterId= ${selectedChapterId}")
        // A failed download or decode returns null, which callers cannot tell apart from an empty
        // list.
        val bytes = downloadFileToMemory(url) ?: return@withContext null
        val chapterList = JceDecoder.decodeStruct(Novel(), bytes) ?: return@withContext null

        val list = chapterList.vecChapters
        // A missing or empty chapter vector is also reported as null rather than as an empty list.
        if (list.isNullOrEmpty()) return@withContext null

        // Null entries, and entries the mapper cannot convert, become null here and are dropped by
        // filterNotNull below.
        val chapters: List<ChapterInfo?> = list.map {
            return@map it?.let { chapter -> NovelMapper.convertChapter(chapter, novelId) }
        }

        // Each chapter starts where the words of all chapters before it end
        var readTimestamp = 0L
        // With word counts 1200, 800 and 500, the offsets become 0, 1200 and 2000. A dropped
        // chapter adds nothing to later offsets.
        val result = chapters.filterNotNull().onEach {
            it.readTimestamp = readTimestamp
            readTimestamp += it.totalWords

            // Every chapter whose id equals selectedChapterId is flagged pending and given
            // readPosition, so the reader can open it at the saved spot.
            if (it.chapterId == selectedChapterId) {
                it.isPending = true
                it.position2 = readPosition
            }
        }

        return@withContext result
    }

    /**
     * Returns null when the server gives no response; otherwise it returns whatever the mapper
     * makes of the directory detail.
     */
    suspend fun requestChapterListDetail(novelId: String): ChapterPayInfo? {
        return withContext(Dispatchers.IO) {
            val requesterResult = send<GetDirectoryDetailReq, GetDirectoryDetailRsp>(
                "dj.novel.webapp.get_directory_detail", GetDirectoryDetailReq(novelId)
            )
            val response = requesterResult.getResponse()
            if (response == null) {
                LogUtil.g("NovelRequester", "requestChapterListDetail failed: result=${requesterResult.toString()}")
                return@withContext null
            } else {
                return@withContext NovelMapper.convertDirectoryDetail(response)
            }
        }
    }

    suspend fun requestDetail(novelId: String): NovelDetail? {
        return withContext(Dispatchers.IO) {
            LogUtil.g("NovelRequester", "requestDetail: novelId=$novelId")
            val result = send<GetNovelDetailReq, GetNovelDetailRsp>(
                "dj.novel.webapp.get_detail", GetNovelDetailReq(novelId)
            )
            LogUtil.g("NovelRequester", "requestDetail result:$result")

            // The result is null when the response, its novel item or the mapped value is missing.
            val data = result.getResponse()?.StNovelItem?.let {
                return@let NovelMapper.convertNovel(it)
            }

            return@withContext data
        }
    }

    suspend fun requestReadReport(
        novel: NovelDetail?,
        readerModel: NovelReaderModel,
        duration: Long): NovelPositon? {
        return withContext(Dispatchers.IO) {
            // Without a novel or page info, nothing is sent and null is returned.
            novel ?: return@withContext null

            val pageInfo = readerModel.pageInfo ?: return@withContext null
            val readChapter = readerModel.mChapter
            val chapterId = readChapter.chapterId
            // Reaching the last page of the current chapter counts as having read that chapter
            // through.
            val readArroundChapter = pageInfo.isLast()

            // The whole novel counts as read only when this last page belongs to the final entry
            // of novel.chapters.
            val bReadAllNovel = readArroundChapter && novel.chapters?.lastOrNull()?.chapterId == chapterId
            // Records the chapter id and index, the page end index and the total words read. This
            // position is both sent and returned.
            val readPosition = NovelPositon().apply {
                StrChapterId = chapterId
                BChapterReadAll = readArroundChapter
                UReadLoc = readChapter.chapterIndex.toLong()
                ULine = pageInfo.endIndex.toLong()
                UReadWordCnt = pageInfo.readTotal.toLong()
            }

            val requesterResult = send<ReadReportReq, ReadReportRsp>(
                "dj.novel.webapp.read_report",
                ReadReportReq().apply {
                    StrNovelId = novel.id
                    this.UReadDuration = duration
                    BNovelReadAll = bReadAllNovel
                    StNovelPosition = readPosition
                }
            )

            // The response is only logged. The same position is returned whether or not the report
            // succeeded.
            val readData = requesterResult.getResponse()
            LogUtil.g("NovelRequester", "requestReadReport result=${readData?.IResult}，read=${readPosition.UReadWordCnt}")

            return@withContext readPosition
        }
    }

    /**
     * Follows the same path as requestChapterDetail but for a story id, and returns a
     * StoryReaderModel in the chapter slot.
     */
    suspend fun requestStoryDetail(storyId: String): Pair<ReaderChapter?, ReaderErrorModel?> {
        return withContext(Dispatchers.IO) {
            LogUtil.g("NovelRequester", "requestStoryDetail: storyId=$storyId")
            val requesterResult = send<GetStoryDetailReq, GetStoryDetailRsp>(
                "dj.story.webapp.get_detail", GetStoryDetailReq(storyId)
            )
            val storyItem = requesterResult.getResponse()?.StStoryItem
            if (storyItem != null) {
                val data: StoryReaderModel? = NovelMapper.convertStory(storyItem)
                if (data == null) {
                    LogUtil.l("NovelRequester", "requestChapterDetail failed: data convert error")
                    return@withContext Pair(null, ReaderErrorModel.createError())
                }
                return@withContext Pair(data, null)
            }
            LogUtil.l("NovelRequester", "requestStoryDetail failed: result=$requesterResult")
            val errorModel = ReaderErrorModel.fromResult(requesterResult)
            return@withContext Pair(null, errorModel)
        }
    }

}
