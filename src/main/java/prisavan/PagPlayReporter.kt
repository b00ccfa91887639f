/*
 * Reports PAG playback metrics. play posts the work to a shared handler, and reportPlay builds a
 * string map from the scene, the BaseReportParam sizes and layer counts and the account uid, then
 * sends it as one event. Both steps first test a switch bit and return early when the SwordProxy
 * call reports isSupported.
 */
package prisavan

import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.base.util.HandlerHolder
import report2.BaseReportParam

class PagPlayReporter(private val scene:String?) {

  fun play(param: BaseReportParam) {
    val switches1 = SwordSwitches.switches1
    // When bit 4 of switches1[814] is set and the proxy reports isSupported, nothing is posted.
    if (switches1 != null && (switches1[814].toInt() shr 4 and 1) > 0
      && SwordProxy.proxyOneArg(param, this, 6517).isSupported) {
      return
    }
    // Reporting runs later on the handler's thread, not within this call.
    HandlerHolder.getHandler().post {
      reportPlay(this, param)
    }
  }

  companion object {

    private fun reportPlay(self: PagPlayReporter, param: BaseReportParam) {
      val switches1 = SwordSwitches.switches1
      if (switches1 != null && (switches1[815].toInt() shr 0 and 1) > 0
        && SwordProxy.proxyMoreArgs(arrayOf<Any>(self, param), null, 6521).isSupported) {
        return
      }
      val uid = AccountService.instance.uid

      val report_data = mutableMapOf<String, String>()
      report_data["scene"] = self.scene ?: "unknown"
      // Missing numbers become "0" and missing names "unknown", so every key gets a value, and a
      // zero width cannot be told apart from an absent one.
      report_data["file_width"] = param.fileWidth?.toString() ?: "0"
      report_data["file_height"] = param.fileHeight?.toString() ?: "0"
      report_data["file_name"] = param.fileName ?: "unknown"
      report_data["view_width"] = param.viewWidth?.toString() ?: "0"
      report_data["view_height"] = param.viewHeight?.toString() ?: "0"
      report_data["image_layer_count"] = param.imageLayerCount?.toString() ?: "0"
      report_data["video_layer_count"] = param.videoLayerCount?.toString() ?: "0"
      report_data["text_layer_count"] = param.textLayerCount?.toString() ?: "0"
      report_data["uid"] = uid

      LogUtil.a("PAGTechReporter", "onPlay:" + report_data)
      ReportService.getService()
        .reportValue("kg_pag_action_player", report_data, 0.1);
    }
  }
}
