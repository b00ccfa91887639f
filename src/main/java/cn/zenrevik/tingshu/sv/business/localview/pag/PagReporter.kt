/*
 * Reports the outcome of Evvivo PAG initialization and logs the size and content counts of a
 * played PAG animation. Each public method only posts its work to HandlerHolder's handler and
 * returns. The maps are built and sent later, when that handler runs the task. Success and failure
 * send the same event key with a value of 1.0, and the "init_result" field tells them apart.
 */
package cn.zenrevik.tingshu.sv.business.localview.pag

import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.lordaren.modular.common.base.util.HandlerHolder
import evvivo.LogPrinter
import org.libpag.PAGFile
import org.libpag.PAGView
import prisavan.PagPlayReporter
import report2.BaseReportParam

object PagReporter {
    fun reportFailed(assetModel: EvvivoPagPresenter.AssetModel?, code: Int, subCode: Int) {
        HandlerHolder.getHandler().post { doReportFailed(assetModel, code, subCode) }
    }

    private fun doReportFailed(assetModel: EvvivoPagPresenter.AssetModel?, code: Int, subCode: Int) {
        val uid = AccountService.instance.uid
        val map = LinkedHashMap<String, String?>()
        map["uid"] = uid
        // A null asset still adds all four asset keys, each as an empty string, so every failure
        // event carries the same keys.
        if (assetModel == null) {
            map["type"] = ""
            map["localPath"] = ""
            map["resourceId"] = ""
            map["url"] = ""
        } else {
            map["type"] = assetModel.type.toString()
            map["localPath"] = assetModel.localPath ?: ""
            map["resourceId"] = assetModel.resourceId ?: ""
            map["url"] = assetModel.url ?: ""
        }
        // Both outcomes use the event "evvivo_pag_init". Here init_result is "0" and the error
        // codes are added, while success sends "1" and no codes.
        map["init_result"] = "0"
        map["error_code"] = code.toString()
        map["sub_error_code"] = subCode.toString()
        LogPrinter.info("EvvivoPAGReporter", "applyFailed:$map")
        ReportService.getService().reportValue("evvivo_pag_init", map, 1.0)
    }

    fun reportSuccess(assetModel: EvvivoPagPresenter.AssetModel) {
        HandlerHolder.getHandler().post { doReportSuccess(assetModel) }
    }

    private fun doReportSuccess(assetModel: EvvivoPagPresenter.AssetModel) {
        val uid = AccountService.instance.uid
        val map = LinkedHashMap<String, String?>()
        map["uid"] = uid
        map["type"] = assetModel.type.toString()
        // Unlike the failure path, null asset fields go into the map as null instead of being
        // replaced by empty strings.
        map["localPath"] = assetModel.localPath
        map["resourceId"] = assetModel.resourceId
        map["url"] = assetModel.url
        map["init_result"] = "1"
        LogPrinter.info("EvvivoPAGReporter", "applySuccess:$map")
        ReportService.getService().reportValue("evvivo_pag_init", map, 1.0)
    }

    fun reportAnimInfo(view: PAGView, file: PAGFile) {
        // The view's layout params and the file's details are read when the posted task runs, not
        // at the time of this call.
        HandlerHolder.getHandler().post { doLogAnimInfo(view, file) }
    }

    private fun doLogAnimInfo(view: PAGView, file: PAGFile) {
        // Missing layout params give 0. Params set by KSEvvivoPAGView.ensurePAGView hold pixel
        // sizes, while MATCH_PARENT or WRAP_CONTENT would show here as -1 or -2.
        val width = view.layoutParams?.width ?: 0
        val height = view.layoutParams?.height ?: 0
        val param = BaseReportParam(
            file.width(),
            file.height(),
            file.path() ?: "",
            file.numImages(),
            file.numVideos(),
            file.numTexts(),
            width,
            height
        )
        // Sent under the same "EvvivoAnim" name that KSEvvivoPAGView checks with PagSwitcher.
        PagPlayReporter("EvvivoAnim").play(param)
    }
}
