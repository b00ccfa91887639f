/*
 * Extension helpers send a collect view event and analytics reports for movie feed items.
 * reportFeed creates a ReportData under the given key and copies the album id, video id and
 * recommendation fields from the FeedData into it. It then runs the caller's optional block and
 * passes the key and extras to ReportService. MovieModel.report and reportWithPrefix both go
 * through reportFeed. reportWithPrefix puts the model's group id in front of the key.
 */
package movie.reporting

import app.movie.event.dispatchViewEvent
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.tencent.component.utils.LogUtil
import report4.ReportData

//反收藏
fun MovieListContainerPresenter.reverseCollect(from: String?) {
    LogUtil.g("MovieExtends", "reverseCollect")
    // If the pager has no current model, no event is dispatched.
    val currentCell = pagerHelper.getCurrentModel() ?: return
    MovieEventType.View.ONCLICK_COLLECT.dispatchViewEvent(this, currentCell).dispatch( from)
}

fun FeedData.reportFeed(reportKey:String, function:(ReportData.()->Unit)?){
    val report = ReportData(reportKey).apply {
        fillReport(this@reportFeed)
    }
    // The block runs after fillReport, so it can overwrite any of the filled fields.
    function?.invoke(report)
    ReportService.getService().report(
        report.mKey, report.extras
    )
}

private fun ReportData.fillReport(data: FeedData) {
    mAlbumId = data.getAlbumId()
    mVideoId = data.getVideoId()
    val recommend = data.recommend
    // Without recommend data, the rec fields keep whatever ReportData set them to.
    if (recommend != null) {
        mRecItemType = recommend.uiItemType.toString()
        mRecTraceId = recommend.strTraceId
        mRecAlgorithmId = recommend.strAlgorithmId
        mRecAlgorithmType = recommend.uiAlgorithmType.toString()
    }
}

fun MovieModel.report(reportKey:String, function:(ReportData.()->Unit)? = null) {
    this.feedData.reportFeed(reportKey, function)
}

fun MovieModel.reportWithPrefix(reportKey:String, function:(ReportData.()->Unit)? = null) {
    // The two strings are joined with no separator, so groupId "g1" and key "_like" give
    // "g1_like".
    this.feedData.reportFeed(this.sourceInfo().groupId + reportKey, function)
}
