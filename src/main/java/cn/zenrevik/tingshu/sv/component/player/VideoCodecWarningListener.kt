/*
 * Handles errors reported through ErrorListener2 by logging the code and message, then sending
 * both in an AV1 warning report. It keeps no state of its own.
 */
package cn.zenrevik.tingshu.sv.component.player

import app.player.callback.ErrorListener2
import com.tencent.component.utils.LogUtil
import play.report.Av1WarningReportData
import play.report.PlayReport

/**
 * AV1 解码告警时记录日志并上报。
 */
class VideoCodecWarningListener : ErrorListener2 {

    override fun onError(errorCode: Int, errorMsg: String) {
        LogUtil.g("SvMediaPlayer", "OnVideoCodecAV1WarningListener: errorCode=$errorCode, errorMsg=$errorMsg")
        PlayReport.reportAv1Warning(Av1WarningReportData(errorCode, errorMsg))
    }
}
