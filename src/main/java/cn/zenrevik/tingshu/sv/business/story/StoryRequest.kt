/*
 * Reports reading progress for the current page to the backend on the IO dispatcher. It returns a
 * NovelPositon built locally from the reader model, or null when the model has no page info. The
 * server response is only logged and never changes the returned value.
 */
package cn.zenrevik.tingshu.sv.business.story

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import obtavex.NovelPositon
import peltetia.ReadReportReq
import peltetia.ReadReportRsp
import app.wns.WnsRequester

object StoryRequest : WnsRequester() {

    /**
     * 上报阅读进度
     * @param duration 阅读时间
     */
    suspend fun requestReadReport(
        readerModel: NovelReaderModel,
        duration: Long
    ): NovelPositon? = withContext(Dispatchers.IO) {
        val pageInfo = readerModel.pageInfo ?: return@withContext null
        val chapter = readerModel.mChapter
        val storyId = chapter.chapterId
        val storyReadAll = pageInfo.isLast()
        // The default view type reports pageInfo.readTotal, while other view types report
        // pageInfo.read.
        val storyReadWord =
            if (readerModel.isDefaultViewType()) pageInfo.readTotal else pageInfo.read

        // The position holds the chapter id, the read-all flag, the chapter index, the page's end
        // index and the word count, the last three converted to Long.
        val position =
            NovelPositon().also {
                it.StrChapterId = storyId
                it.BChapterReadAll = storyReadAll
                it.UReadLoc = chapter.chapterIndex.toLong()
                it.ULine = pageInfo.endIndex.toLong()
                it.UReadWordCnt = storyReadWord.toLong()
            }

        val request = ReadReportReq()
        request.apply {
            StrStoryId = storyId
            UReadDuration = duration
            BStoryReadAll = storyReadAll
            UReadWordCnt = storyReadWord.toLong()
        }
        // The result code appears only in the log, so a failed or null response still returns
        // position.
        val result = send<ReadReportReq, ReadReportRsp>("dj.story.webapp.read_report", request)
        val response = result.getResponse()
        LogUtil.g("StoryRequest", "requestReadReport result=${response?.IResult}，read=$storyReadWord")
        return@withContext position
    }
}
