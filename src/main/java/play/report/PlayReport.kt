/*
 * Sends three kinds of playback events through ReportService: a sampled play summary built from
 * BaseMediaReportData, and error and AV1 warning events that pass a rate of 1.0. Each public
 * report method turns its input into a string map with a private builder, logs that map, then
 * calls reportValue with an event name and a rate. The companion holds state shared by all
 * callers: the configured sampling rate and per-scene flags that mark the first play report for
 * scenes 1, 2 and 3. Every method first lets SwordProxy answer or swallow the call when its switch
 * bit is set.
 */
package play.report

import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import app.media.player.addPlayBeaconData
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import config.wns.newCachedValue

class PlayReport {

    companion object Reporter {

        /**
         * Delegated to newCachedValue with group NumberConfig, key playReportSamplingRate and 0.1;
         * only the samplingRate getter reads it.
         */
        private val playReportSamplingRate: Double by newCachedValue("NumberConfig", "playReportSamplingRate", 0.1);

        // Keyed by play scene type; stays true until the first report of that scene
        private val firstPlayFlags = hashMapOf(1 to true, 2 to true, 3 to true);

        private val samplingRate: Double
            get() {
                val switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[784].toInt() shr 7 and 1) > 0) {
                    val proxy = SwordProxy.proxyOneArg(null, this, 6280);
                    if (proxy.isSupported) {
                        return proxy.result as Double;
                    }
                }
                // Evaluated on every access, so each reportPlay call goes through the delegate
                // again.
                return playReportSamplingRate;
            }

        @Suppress("UNCHECKED_CAST")
        private fun buildPlayParams(reportData: BaseMediaReportData): Map<String, String> {
            val switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[786].toInt() shr 6 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(reportData, this, 6295);
                if (proxy.isSupported) {
                    return proxy.result as Map<String, String>;
                }
            }
            val result = HashMap<String, String>();
            // errorType is sent through its value field and the codes as stringified ints;
            // errorMsg is passed unchanged.
            result["Play_errorType"] = reportData.errorType.value.toString();
            result["Play_errorCode"] = reportData.errorCode.toString();
            result["Play_subErrorCode"] = reportData.subErrorCode.toString();
            result["Play_errorMsg"] = reportData.errorMsg;
            // addPlayBeaconData adds further keys to the same map. Play_isFirst is written after
            // it, so it replaces any entry of that name.
            reportData.addPlayBeaconData(result);
            // A scene's flag is cleared the first time its report is built, so scene 2 sends 1 on
            // its first report and 0 on later ones. Scene types missing from the map, such as the
            // default 0, give null and always send 0. The flag is consumed here whatever
            // reportValue later does with the rate.
            result["Play_isFirst"] = if (firstPlayFlags[reportData.playSceneType] == true) {
                firstPlayFlags[reportData.playSceneType] = false;
                "1"
            } else {
                "0"
            };
            return result;
        }

        @Suppress("UNCHECKED_CAST")
        private fun buildPlayErrorParams(errorData: ErrorReportData): Map<String, String> {
            val switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[788].toInt() shr 7 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(errorData, this, 6312);
                if (proxy.isSupported) {
                    return proxy.result as Map<String, String>;
                }
            }
            val result = HashMap<String, String>();
            // Keys use a different naming scheme from the play summary; both the failing fmtId and
            // the new one are sent.
            result["error_code"] = errorData.errorCode.toString();
            result["error_extra"] = errorData.extra.toString();
            result["error_fmtId"] = errorData.errorFmtId.toString();
            result["new_fmtID"] = errorData.newFmtId.toString();
            result["error_url"] = errorData.errorUrl;
            result["error_vid"] = errorData.videoId.toString();
            return result;
        }

        @Suppress("UNCHECKED_CAST")
        private fun buildAv1WarningParams(reportData: Av1WarningReportData): Map<String, String> {
            val switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[790].toInt() shr 0 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(reportData, this, 6321);
                if (proxy.isSupported) {
                    return proxy.result as Map<String, String>;
                }
            }
            val result = HashMap<String, String>();
            result["Play_errorCode"] = reportData.errorCode.toString();
            result["Play_errorMsg"] = reportData.errorMsg;
            return result;
        }


        fun reportPlay(reportData: BaseMediaReportData) {
            val switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[785].toInt() shr 2 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(reportData, this, 6283);
                if (proxy.isSupported) {
                    return;
                }
            }
            var map = buildPlayParams(reportData);
            LogUtil.a("BasePlayReport", "reportPlay: $map");
            // samplingRate is passed as the rate, unlike the error and AV1 events, which pass 1.0.
            ReportService.getService().reportValue("sv_stream_media", map, samplingRate);
        }

        fun reportPlayError(errorData: ErrorReportData) {
            val switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[785].toInt() shr 5 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(errorData, this, 6286);
                if (proxy.isSupported) {
                    return;
                }
            }
            var map = buildPlayErrorParams(errorData);
            LogUtil.a("BasePlayReport", "reportPlayError: $map");
            ReportService.getService().reportValue("sv_stream_media_play_error", map, 1.0);
        }

        fun reportAv1Warning(reportData: Av1WarningReportData) {
            val switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[786].toInt() shr 2 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(reportData, this, 6291);
                if (proxy.isSupported) {
                    return;
                }
            }
            var map = buildAv1WarningParams(reportData);
            LogUtil.g("BasePlayReport", "reportAv1Warning: $map");
            ReportService.getService().reportValue("sv_stream_media_av1_warning", map, 1.0);
        }
    }


}
