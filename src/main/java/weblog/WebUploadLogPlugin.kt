/*
 * Zips the app's log files on a worker thread while a non-cancelable progress dialog runs on the
 * main thread, then offers to share the archive. uploadLog returns early unless a remote config
 * switch is on. Otherwise it resets an upload state and, when asked, posts the dialog and starts
 * zipLog. zipLog reports only through postProgress, which moves to the main thread and updates or
 * dismisses the dialog kept in the shared fields. After a successful zip a two-option dialog
 * appears, and its first option rebuilds the same uid-and-date file name and sends that archive
 * through a chooser.
 */
package weblog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.ProgressBar

import androidx.core.content.FileProvider

import app.core.AppContextHolder2
import app.logging.BaseLogger
import login.ServiceFactories
import app.report4.ReportServiceProvider
import app.runtime.LifecycleDispatcher
import app.widget.dialog.CommonDialog

import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.common.base.util.BridgeReport

import config.wns.WnsConfigService

import uploadlog.R

import kk.design.KKTextView
import kk.design.dialog.Dialog
import kk.design.dialog.DialogOption.TextDialogOption

import treehole.TreeholeManager

import com.lordaren.modular.common.base.util.ToastUtil

import archive.ZipUtil

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class WebUploadLogPlugin {
    /**
     * Created once per plugin instance and reused by later uploads; updateProgress reads the same
     * three views.
     */
    private var dialog:CommonDialog? = null
    private var progressBar: ProgressBar? = null
    private var textView: KKTextView? = null
    private var progress = 0

    fun uploadLog(context: Context?, showShareDialog: Boolean) {
        Log.i("WebUploadLogPlugin", "uploadWebLog: xxxxxx")
        var isOn = false
        val swith: Int =
            WnsConfigService.getInt("SwitchConfig", "show_ktv_room_upload_user_log_entrance", 1)
        // Only a value of exactly 1 enables the feature; any other value returns below.
        if (swith == 1) {
            isOn = true
        }
        LogUtil.info("WebUploadLogPlugin", "uploadLog, showShareDialog=" + showShareDialog + ", uploadLogSwitch=" + isOn)
        if (!isOn) {
            return
        }

        // Runs even when showShareDialog is false.
        scheduleResetUpload()

        if (showShareDialog) {
            ThreadPoolHelper.postToMain {
                showZipDialog(context)
            }
            // zipLog runs off the main thread and reaches the dialog only through postProgress.
            ThreadPoolHelper.execute { zipLog() }
        }
    }

    private fun showZipDialog(context: Context?) {
        LogUtil.info("WebUploadLogPlugin", "initZipDialog")
        if (context != null) {
            // A new view is inflated on every call, but the views are stored only while the fields
            // are null, so later calls keep the first dialog and its views.
            val inflate = LayoutInflater.from(context).inflate(R.layout.debug_progress_dialog, null)

            if (dialog == null) {
                dialog = CommonDialog.Builder(context)
                    .setCustomView(inflate)
                    .setCancelable(false)
                    .create()
            }

            if (textView == null) {
                textView = inflate.findViewById(R.id.debug_progress_text_view)
            }

            if (progressBar == null) {
                progressBar = inflate.findViewById(R.id.debug_progress_bar)
            }

            dialog?.let {
                it.show()
            }
        }
    }

    private fun zipLog() {
        val logPath = BaseLogger.getLogDir()
        val file = File(logPath)
        var logFileCount = 0
        // A path that is not a directory, including a missing one, counts as 1 and passes the
        // check below.
        if (file.isDirectory) {
            logFileCount = file.listFiles()?.size ?: 0
        } else {
            logFileCount = 1
        }

        // Only an empty directory, or one that cannot be listed, stops here; the dialog is
        // dismissed.
        if (logFileCount <= 0) {
            ToastUtil.showToast("\u65e0\u76f8\u5173\u65e5\u5fd7\u4fe1\u606f\uff0c\u8bf7\u524d\u5f80\u300c\u5e2e\u7ec4\u4e0e\u53cd\u9988\u300d")
            postProgress(true, 0, R.string.text_zipped)
            return
        }

        postProgress(false, 0, R.string.text_zipping)

        val df = SimpleDateFormat("yyyyMMdd")
        // The name has the form <uid>-yyyyMMdd.zip, so each user gets one archive per day.
        // shareLogFile rebuilds this name, so both builders must stay identical, and a date change
        // between zip and share means the archive is not found.
        val fileName = ServiceFactories.getLoginManager().getUid() + "-" + df.format(Date()) + ".zip"

        // The zip takes this list from the report service, not the directory counted above, which
        // only decides whether to continue.
        val logFileList: java.util.ArrayList<String> = ReportServiceProvider.getReportService().getLogFilePaths()
        try {
            if (logFileList.size > 0) {
                val zipPath: String =
                    BridgeReport.getBaseDir() + File.separator + fileName
                // Removes an earlier archive from the same day before the new one is written.
                File(zipPath).delete()
                ZipUtil.zipFiles(logFileList.toTypedArray(), zipPath)

                progress = 0
                // dismiss is true, so the dialog closes; the dismiss branch returns before the 100
                // is ever displayed.
                postProgress(true, 100, R.string.text_zipped)
                // The share prompt appears only after a successful zip.
                ThreadPoolHelper.postToMain { showShareDialog() }
            } else {
                postProgress(true, 0, R.string.text_zipped)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            postProgress(true, 0, R.string.text_zipped)
            ToastUtil.showToast("\u65e5\u5fd7\u538b\u7f29\u5931\u8d25")
        }
        // Logged on every path past the empty check, including failure and an empty list.
        LogUtil.info("WebUploadLogPlugin", "zipLog, FileName = $fileName")
    }

    private fun scheduleResetUpload() {
        ThreadPoolHelper.execute {
            TreeholeManager.getInstance().setUploadState(0, "")
        }
    }

    /**
     * Every dialog and view change goes through the main thread.
     */
    private fun postProgress(dismiss: Boolean, progress: Int, textId: Int) {
        ThreadPoolHelper.postToMain {
            updateProgress(dismiss, progress, textId)
        }
    }


    private fun updateProgress(dismiss: Boolean, progress: Int, textId: Int) {
        // Late updates are ignored once the dialog has been dismissed; if no dialog exists, the
        // null-safe calls below do nothing.
        if (dialog != null && !dialog!!.isShowing) {
            return
        }

        if (dismiss) {
            dialog?.dismiss()
            return
        }

        progressBar?.progress = progress
        textView?.setText(textId)
        // When dismiss is false, reaching 100 also closes the dialog.
        if (progress == 100) {
            dialog?.dismiss()
        }
    }

    private fun showShareDialog() {
        // With no current activity, no share dialog is shown.
        val activity: Activity? =
            LifecycleDispatcher.getInstance().currentActivity
        activity?.let {
            Dialog.builder(activity, 11)
                .setTitle(
                    AppContextHolder2.getAppContext().getString(R.string.share_log_dialog_title)
                )
                .addMessage(
                    AppContextHolder2.getAppContext().getString(R.string.share_log_dialog_body)
                )
                .addOption(TextDialogOption(-2, "\u662f") { dialog, which, extras ->
                    shareLogFile()
                    // The share intent is started before this dialog closes.
                    dialog.dismiss()
                })
                .addOption(TextDialogOption(-3, "\u5426") { dialog, which, extras ->
                    dialog.dismiss()
                })
                .setCancelable(true)
                .create().show()
        }
    }

    private fun shareLogFile() {
        val df = SimpleDateFormat("yyyyMMdd")
        val fileName = ServiceFactories.getLoginManager().getUid() + "-" + df.format(Date()) + ".zip"
        // Must resolve to the same path zipLog wrote.
        val filePath: String = BridgeReport.getBaseDir().toString() + File.separator + fileName

        val file = File(filePath)
        if (file.exists()) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addCategory(Intent.CATEGORY_DEFAULT)

            // Before API 24 a file URI is used; from N on, a FileProvider content URI is needed,
            // because exposing file URIs to other apps throws there.
            val uri: Uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri.fromFile(file)
            } else {
                FileProvider.getUriForFile(
                    AppContextHolder2.getAppContext(),
                    "cn.zenrevik.tingshu.lite.fileprovider",
                    file
                )
            }

            var type: String? = null
            if (null != uri && !TextUtils.isEmpty(uri.toString())) {
                // The MIME type is taken from the content resolver; a null or empty result falls
                // back to "zip" below.
                type = AppContextHolder2.getContentResolver().getType(uri)
            }
            if (type == null || TextUtils.isEmpty(type)) {
                type = "zip"
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.setDataAndType(uri, type)

            try {
                // With no current activity nothing is launched; errors from startActivity are
                // logged and not rethrown.
                LifecycleDispatcher.getInstance().currentActivity?.let {
                    it.startActivity(Intent.createChooser(intent, file.name))
                }
            } catch (e: Exception) {
                LogUtil.error("WebUploadLogPlugin", "startActivity went wrong.")
                e.printStackTrace()
            }
        } else {
            // Shown when no archive exists for today's name.
            ToastUtil.showToast("\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u5206\u4eab\u5931\u8d25")
        }
    }
}
