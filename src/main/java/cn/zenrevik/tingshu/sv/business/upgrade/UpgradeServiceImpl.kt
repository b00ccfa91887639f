/*
 * Drives in-app upgrades: it asks the server for an upgradeable version, shows an upgrade dialog
 * for it, then downloads the installer APK behind a progress dialog and hands the file to the
 * installer after an MD5 check. It has two entry points that differ by release type. checkUpgrade
 * handles type 1 and shows a toast when nothing applies. The public showUpgradeDialog handles type
 * 2 once per instance and stays mostly silent. Both store the chosen version and APK path in
 * fields that the confirm button, the download listener and the checksum check read later, so
 * those fields are set before the dialog is shown.
 */
package cn.zenrevik.tingshu.sv.business.upgrade

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app.request.RequestSender
import app.archive.FileUtils2
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.upgrade.UpgradeService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.tencent.libunifydownload.IDownloadEvent
import com.tencent.libunifydownload.TaskInfo
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.common.base.util.ToastUtil
import app.digest.FileMd5Checker
import java.io.File
import java.lang.ref.WeakReference
import kk.design.dialog.ProgressDialogWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.netinfo.AppRuntimeUtil
import nornevex.Version
import obmeto.QueryUpgradeableVersionReq
import obmeto.QueryUpgradeableVersionRsp
import app.resources.StringResourceIds
import app.resources.UpgradeDownloadManager
import app.resources.UpgradeInstallManager
import app.upgrade.UpgradeUtil
import widget.UpgradeDialog
import app.wns.WnsRequester

@Route(path = "/business_upgrade/upgrade/service")
class UpgradeServiceImpl : UpgradeService {

    companion object {
        private const val TAG = "UpgradeServiceImpl"
    }

    /**
     * Held weakly so the service does not keep an activity alive. openApkFile reads it after the
     * download ends, when the activity that showed the dialog may already be gone.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * 更新版本信息
     */
    private var updateVersion: Version? = null

    /**
     * 更新dialog
     */
    private var upgradeDialog: UpgradeDialog? = null

    /**
     * 下载进度dialog
     */
    private var progressDialog: ProgressDialogWrapper? = null

    /**
     * 下载apk路径
     */
    private var apkPath: String? = null

    /**
     * 灰度检查开关，首次打开app检查灰度更新信息，每次app启动检查一次。
     */
    private var grayCheckPending = true

    /**
     * Receives downloadListener for each download; its stop() is called only from
     * resetUpgradeState.
     */
    private var downloadManager = UpgradeDownloadManager()

    private var apkInstaller = UpgradeInstallManager()

    override fun init(context: Context?) {

    }

    override fun checkUpgrade(activity: Activity?) {
        if (activity == null) return
        activityRef = WeakReference(activity)
        // The version query itself runs on Dispatchers.IO inside getUpgradeVersionInfo; the
        // checks, toasts and dialog below run on Dispatchers.Main.
        AppService.appService.getUserInfo().launch(Dispatchers.Main) {
            val version = getUpgradeVersionInfo()
            if (version == null) {
                LogUtil.w(TAG, "checkUpdate: updateVersion = null")
                ToastUtil.show("当前已是最新版本")
                return@launch
            }
            // Only release type 1 is handled here, and any other type is reported to the user as
            // already up to date.
            if (version.iReleaseType != 1) {
                LogUtil.w(TAG, "下发非正式版本")
                ToastUtil.show("当前已是最新版本")
                return@launch
            }
            if (!UpgradeUtil.isUpdateVersionValid(version)) {
                LogUtil.w(TAG, "全量版本信息异常")
                ToastUtil.show("当前已是最新版本")
                return@launch
            }
            // If strAppVersion is null, apkPath keeps whatever an earlier check stored, so the
            // blank check below fails only when no path was ever produced.
            version.strAppVersion?.let { apkPath = UpgradeUtil.getApkFilePath(it) }
            if (apkPath.isNullOrBlank()) {
                ToastUtil.show("更新失败，请清理手机内存重试")
                return@launch
            }
            // Stored before showing so canInstallAPK can later compare the downloaded file against
            // this version's strMD5.
            updateVersion = version
            showUpgradeDialog(activity, version)
        }
    }

    override fun showUpgradeDialog(activity: Activity?) {
        // The flag is cleared before the request is sent, so a failed or empty query is not
        // retried on this instance.
        if (!grayCheckPending || activity == null) return
        activityRef = WeakReference(activity)
        grayCheckPending = false
        AppService.appService.getUserInfo().launch(Dispatchers.Main) {
            val version = getUpgradeVersionInfo()
            if (version == null) {
                LogUtil.w(TAG, "checkUpdate: updateVersion = null")
                return@launch
            }
            if (version.iReleaseType != 2) {
                LogUtil.w(TAG, "下发非灰度版本")
                return@launch
            }
            if (!UpgradeUtil.isUpdateVersionValid(version)) {
                LogUtil.w(TAG, "灰度版本信息异常")
                return@launch
            }
            updateVersion = version
            version.strAppVersion?.let {
                apkPath = UpgradeUtil.getApkFilePath(it)
            }
            if (apkPath.isNullOrBlank()) {
                ToastUtil.show("更新失败，请清理手机内存重试")
                return@launch
            }
            showUpgradeDialog(activity, version)
        }
    }

    private fun showUpgradeDialog(activity: Activity, version: Version) {
        LogUtil.i(TAG, "showUpgradeDialog")
        // A dialog that is already visible is kept, even though the caller has already replaced
        // updateVersion with the new version.
        if (upgradeDialog?.isShowing == true) return
        upgradeDialog = getUpgradeDialog(activity, false, version)
        if (!activity.isFinishing) {
            upgradeDialog?.show()
        }
    }

    private fun getUpgradeDialog(activity: Activity, isForceUpdate: Boolean, version: Version): UpgradeDialog {
        LogUtil.i(TAG, "getUpgradeDialog isForceUpdate = $isForceUpdate")
        val updateDesc = version.strUpdateDesc ?: ""
        val title = activity.getString(StringResourceIds.new_version_title) + version.strAppVersion
        val dialog = UpgradeDialog(activity, isForceUpdate, title, updateDesc, { _ ->
            LogUtil.i(TAG, "getUpgradeDialog: confirm button")
            // The warning is informational only, and the download goes ahead on any network.
            if (!AppRuntimeUtil.isWifi()) {
                ToastUtil.show(activity.getString(StringResourceIds.update_cost_flow))
            }
            // Cleared before installUpdate so a later check can build a fresh dialog; the cancel
            // handler clears it the same way.
            upgradeDialog = null
            installUpdate(activity, version.strInstallerUrl!!)
        }, { _ ->
            LogUtil.i(TAG, "getUpgradeDialog: cancel button")
            upgradeDialog = null
        }, version.strInstallerUrl ?: "")
        // The dialog is not cancelable, so the field is cleared only through one of the two
        // buttons or through resetUpgradeState.
        dialog.setCancelable(false)
        return dialog
    }

    private suspend fun getUpgradeVersionInfo(): Version? {
        return withContext(Dispatchers.IO) {
            val req = QueryUpgradeableVersionReq()
            req.strVersionMD5 = ""
            val requester = WnsRequester.getDefault()
            val result = requester.send<QueryUpgradeableVersionReq, QueryUpgradeableVersionRsp>("dj.upgrade.webapp.query_upgradeable_version", req)
            LogUtil.i(TAG, "getUpgradeVersionInfo: jceResult = $result")
            val response = result.getResponse() as QueryUpgradeableVersionRsp?
            response?.vecVersion?.let {
                if (it.isEmpty()) {
                    return@withContext null
                }
                return@withContext it[0]
            }
            null
        }
    }

    private fun installUpdate(activity: Activity, downloadUrl: String?) {
        // An APK already at apkPath that passes canInstallAPK is installed without downloading.
        // Toasts for a missing path are off here because a download follows.
        if (openApkFile(apkPath, false)) {
            return
        }
        if (!AppRuntimeUtil.isNetworkAvailable()) {
            ToastUtil.showRes(StringResourceIds.app_no_network)
            return
        }
        startDownload(activity, downloadUrl)
    }

    private fun startDownload(activity: Activity, downloadUrl: String?) {
        // All downloads share downloadListener, whose callbacks update or dismiss progressDialog.
        downloadManager.downloadApk(downloadUrl!!, apkPath, downloadListener)
        showProgressDialogAsync(activity)
    }

    override fun resetUpgradeState() {
        if (upgradeDialog?.isShowing == true) {
            upgradeDialog?.dismiss()
        }
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
            // stop() runs only in this branch, so it is tied to a progress dialog that is
            // currently visible.
            downloadManager.stop()
        }
        upgradeDialog = null
        progressDialog = null
    }

    private val downloadListener = object : IDownloadEvent {

        override fun onDownloadFail(id: Long, task: TaskInfo?, errorCode: Int) {
            LogUtil.i(TAG, "onDownloadFail, errorCode = $errorCode")
            ToastUtil.showRes(StringResourceIds.download_error_try_again)
            // Dismisses any visible dialogs and clears both dialog fields so the next check starts
            // clean.
            resetUpgradeState()
        }

        override fun onDownloadProgress(id: Long, task: TaskInfo?, progress: Double) {
            super.onDownloadProgress(id, task, progress)
            // Divides by 100 to get the fraction passed to setProgress; for example, 45.0 becomes
            // 0.45.
            val progressInt = (progress / 100).toFloat()
            ThreadPoolHelper.default.post {
                if (progressDialog?.isShowing == true) {
                    progressDialog?.setProgress(progressInt)
                }
            }
        }

        override fun onDownloadSuccess(fid: Long, taskInfo: TaskInfo?) {
            LogUtil.i(TAG, "onDownloadSuccess")
            ThreadPoolHelper.default.post {
                // The install attempt below starts right away and does not wait for this posted
                // dismissal. openApkFile first runs the MD5 check on the finished file.
                progressDialog?.dismiss()
            }
            openDownloadedApk()
        }
    }

    private fun showProgressDialogAsync(activity: Activity) {
        // Only this null check guards against a second dialog, and the field itself is assigned
        // later inside the posted task.
        if (progressDialog != null) return
        ThreadPoolHelper.default.post {
            progressDialog = ProgressDialogWrapper.builder(activity)
                .setCancelable(false)
                .setCompleteText("下载成功")
                .setLoadingText("正在下载中...")
                .create()
            // Nulling the field on dismiss lets the next download create a new dialog.
            progressDialog?.setOnDismissListener {
                progressDialog = null
            }
            if (!activity.isFinishing) {
                progressDialog?.show()
            }
        }
    }

    private fun openDownloadedApk() {
        openApkFile(apkPath)
    }

    /**
     * Returns true once the file exists and passes canInstallAPK, whether or not a live activity
     * was there to start the installer. Returns false when the path is blank, the file is missing
     * or corrupt, or no installer activity is found.
     */
    private  fun openApkFile(apkPath: String?, toastEnable: Boolean = true): Boolean {
        LogUtil.i(TAG, "openApkFile: apkPath = $apkPath")
        if (apkPath.isNullOrBlank()) {
            if (toastEnable) {
                ToastUtil.show("安装失败，请清理手机内存重试")
            }
            return false
        }
        // This checks the field apkPath, which both callers also pass as the parameter.
        if (!canInstallAPK(this.apkPath, toastEnable)) {
            return false
        }
        val activity = activityRef?.get()
        if (activity != null) {
            if (!activity.isFinishing) {
                try {
                    apkInstaller.install(activity, apkPath, -1, Intent.FLAG_ACTIVITY_NEW_TASK)
                } catch (e: ActivityNotFoundException) {
                    LogUtil.e(TAG, e)
                    ToastUtil.showRes(StringResourceIds.install_error_no_instead)
                    return false
                }
            } else {
                LogUtil.w(TAG, "openApkFile: activity is finish")
            }
        }
        return true
    }

    /**
     * 检查apk更新包是否存在且md5是否正确，md5错误时删除文件并toast提示
     * @param path apk路径
     * @param toastEnable 为true时提示重新下载，否则提示正在重新下载
     */
    private fun canInstallAPK(path: String?, toastEnable: Boolean): Boolean {
        if (path.isNullOrBlank()) {
            return false
        }
        val file = File(path)
        if (!file.exists()) {
            LogUtil.i(TAG,"canInstallAPK: file don not exist")
            return false
        }
        // Without a server-supplied MD5, the file is accepted as soon as it exists.
        val versionMd5 = updateVersion?.strMD5
        if (versionMd5.isNullOrBlank()) return true
        val valid = FileMd5Checker.verifyMd5(file, versionMd5)
        if (!valid) {
            // The bad file is deleted, so when the check came from installUpdate the false result
            // leads straight to a fresh download. toastEnable only picks the wording; the toast
            // always shows.
            FileUtils2.deleteFileOnly(file)
            val errorTip = if (toastEnable) "下载安装包错误，请重新下载" else "下载安装包错误，正在重新下载"
            LogUtil.i(TAG, errorTip)
            ToastUtil.show(errorTip)
        }
        return valid
    }
}
