/*
 * Builds and sends the movie media play report: play cost, base beacon data and a first-play flag
 * per scene type. For scene types 1, 2 and 3, the first report that has base data carries "1", and
 * every later one carries "0". Because `buildReportMap` clears that flag, each call counts as a
 * play, not just the ones that get sent.
 */
package play.report

import app.media.player.addPlayBeaconData
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.tencent.component.utils.LogUtil
import config.wns.newCachedValue

object MovieMediaReporter {

    private val movieMediaSamplingRateConfig = newCachedValue("NumberConfig", "MovieMediaReportSamplingRate", 0.1)

    private val playReportSamplingRate: Double by movieMediaSamplingRateConfig

    fun buildReportMap(data: MovieMediaReportData): Map<String, String> {
        val reportMap = hashMapOf<String, String>()
        reportMap["Play_cost"] = data.mCostTime.toString()
        // Without base data only `Play_cost` is sent, and no first-play flag is used up.
        val baseData = data.mBasePlayReportData ?: return reportMap
        baseData.addPlayBeaconData(reportMap)

        // Scene types outside 1–3 are never in the map, so they always report "0".
        val isFirstPlay = if (firstPlayFlags[baseData.playSceneType] == true) {
            firstPlayFlags[baseData.playSceneType] = false
            "1" // 首播
        } else {
            "0" // 非首播
        }
        reportMap["Play_isFirst"] = isFirstPlay

        return reportMap
    }

    fun reportMovieRatePlay(reportData: MovieMediaReportData) {
        val reportMap = buildReportMap(reportData)
        LogUtil.a("MovieMediaReport", "reportMovieRatePlay: $reportMap")
        ReportService.getService().reportValue(
            "sv_movie_media_play_report",
            reportMap,
            playReportSamplingRate
        )
    }

    private val firstPlayFlags = hashMapOf(
        1 to true,
        2 to true,
        3 to true,
    )

}
