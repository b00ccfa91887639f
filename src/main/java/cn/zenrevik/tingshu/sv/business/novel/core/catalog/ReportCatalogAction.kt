/*
 * Fills five fields of the given report parameters from a possibly null chapter model.
 */
package cn.zenrevik.tingshu.sv.business.novel.core.catalog

import chapter.ChapterModel
import chapterinfo.chapterIndex
import chapterinfo.novelId
import chapterinfo.sourceType
import chapterinfo.tabId
import report.ReportParams

class ReportCatalogAction(private val chapterModel:ChapterModel?) {

    fun report(params: ReportParams) {
        params.novelId = chapterModel.novelId()
        params.chapterIndex = chapterModel.chapterIndex()
        // A null model or a null id gives "-1"; the other getters are extensions that take the
        // nullable model.
        params.chapterId =  chapterModel?.chapterId() ?: "-1"
        params.tabId = chapterModel.tabId()
        params.sourceType = chapterModel.sourceType()
    }
}
