/*
 * Installs a downloaded APK by firing a view intent for it, first asking the user to allow
 * installs from unknown sources when the system requires that. install stores the path, request
 * code and flags and registers an activity-result listener. It then either starts the install at
 * once or shows a dialog that opens the settings screen. When that screen returns, the listener
 * unregisters itself and retries with the stored values if permission is now granted; otherwise it
 * shows a failure toast and reports false to the weakly held callback.
 */
package app.resources

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import app.core.AppContextHolder2
import listener.ActivityResultListener
import app.runtime.LifecycleDispatcher
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import java.io.File
import java.lang.ref.WeakReference
import kk.design.dialog.Dialog
import kk.design.dialog.DialogOption
import com.lordaren.modular.common.base.util.ToastUtil

/**
 * 安裝 APK 管理者
 */
class UpgradeInstallManager {

    /**
     * Receives the outcome of an install attempt; the shown code only ever reports false, from a
     * dismissed dialog or a failed permission return.
     */
    fun interface InstallCallback {
        fun onResult(success: Boolean)
    }

    companion object {
        private const val TAG = "UpgradeInstallManager"
        private const val REQUEST_CODE_FOR_INSTALL = 910

        /**
         * With no activity the dialog is not shown and the callback gets nothing, so the install
         * stops without any result.
         */
        private fun showPermissionDialog(activity: Activity?, installManager: UpgradeInstallManager) {
            if (activity == null) {
                LogUtil.e(TAG, "activity.null()")
                return
            }
            Dialog.builder(activity, 11)
                .addMessage("安装应用需要打开未知来源权限，请去设置中开启权限。")
                .addOption(
                    DialogOption.TextDialogOption(
                        -2,
                        activity.getString(StringResourceIds.app_ok)
                    ) { dialog, _, _ ->
                        val uri = Uri.parse("package:${AppContextHolder2.getPackageName()}")
                        // 注意这个是8.0新API
                        val intent2 = Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            uri
                        )
                        activity.startActivityForResult(
                            intent2,
                            REQUEST_CODE_FOR_INSTALL
                        )

                        dialog.dismiss()
                    }
                )
                .setTouchOutsideCloseListener(true) { dialog ->
                    LogUtil.d(TAG, "dialog dismiss")
                    installManager.callback?.get()?.onResult(false)
                    dialog.dismiss()
                }
                .create().show()
        }
    }

    /**
     * Path, request code and flags are kept so the result listener can repeat the install after
     * the permission screen returns.
     */
    private var apkPath: String? = null
    private var requestCode = -1
    private var installFlags = Intent.FLAG_ACTIVITY_NEW_TASK
    private var callback: WeakReference<InstallCallback?>? = null

    private val activityResultListener = InstallActivityResultListener()

    fun install(
        activity: Activity?,
        path: String?,
        requestCode: Int,
        installFlags: Int
    ) {
        if (path.isNullOrEmpty()) {
            LogUtil.e(TAG, "path.isNullOrEmpty()")
            return
        }
        // Removing before adding keeps repeated install calls from registering the same listener
        // twice.
        LifecycleDispatcher.getInstance().run {
            removeActivityResultCallback(activityResultListener)
            addActivityResultCallback(activityResultListener)
        }
        apkPath = path
        this.requestCode = requestCode
        this.installFlags = installFlags
        // Below Android O no install permission is asked, so the listener is dropped and the
        // install starts directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LifecycleDispatcher.getInstance().removeActivityResultCallback(activityResultListener)
            startInstallIntent(activity, path, requestCode, installFlags)
            return
        }
        val hasPermission = AppContextHolder2.getPackageManager().canRequestPackageInstalls()
        LogUtil.d(TAG, "hasPermission: $hasPermission")
        if (hasPermission) {
            LifecycleDispatcher.getInstance().removeActivityResultCallback(activityResultListener)
            startInstallIntent(activity, path, requestCode, installFlags)
            return
        }
        //第一次打开，未打开安装授权，申请安装授权
        ThreadPoolHelper.runOnMainThread { showPermissionDialog(activity, this) }
    }

    private fun startInstallIntent(
        activity: Activity?,
        path: String?,
        requestCode: Int,
        installFlags: Int
    ) {
        if (path == null) {
            return
        }

        val file = File(path)
        val intent = Intent(Intent.ACTION_VIEW)
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, the file is shared as a FileProvider content URI with read
            // permission granted, so the installer app can open it.
            val authority = "cn.zenrevik.tingshu.lite.fileprovider"
            // Without an application context the install is skipped with no message.
            val context = AppContextHolder2.getContext() ?: return
            val contentUri = FileProvider.getUriForFile(context, authority, file)
            intent.run {
                addFlags(installFlags)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setDataAndType(
                    contentUri,
                    "application/vnd.android.package-archive"
                )
            }
        } else {
            // On older versions a plain file URI is used, and a missing file shows the failure
            // toast instead.
            if (!file.exists()) {
                ToastUtil.show("安装失败")
                return
            }
            intent.run {
                addFlags(installFlags)
                val fileUri = Uri.parse("file://$file")
                setDataAndType(
                    fileUri,
                    "application/vnd.android.package-archive"
                )
            }
        }
        try {
            // Without an activity the app context starts the intent, which needs
            // FLAG_ACTIVITY_NEW_TASK in installFlags. A request code of -1 means a plain start
            // with no result expected.
            if (activity == null) {
                AppContextHolder2.getContext()?.startActivity(intent)
            } else {
                if (requestCode == -1) {
                    activity.startActivity(intent)
                } else {
                    activity.startActivityForResult(intent, requestCode)
                }
            }
        } catch (e: Throwable) {
            // Any failure to start, such as no app handling the intent, is only logged and the
            // callback gets nothing.
            LogUtil.d(TAG, "install failed: $e")
        }
    }

    private inner class InstallActivityResultListener : ActivityResultListener {
        override fun onActivityResult(
            activity: Activity?,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
            LogUtil.d(
                TAG,
                "requestCode: $requestCode, resultCode:$resultCode"
            )
            // The listener unregisters on the first result it receives, whatever its request code,
            // so it acts at most once per install call.
            LifecycleDispatcher.getInstance().removeActivityResultCallback(this)
            // The install resumes only for the settings screen's result, with RESULT_OK, while
            // permission is now granted. For example, request code 910 with RESULT_CANCELED ends
            // in the toast and false.
            if (requestCode == REQUEST_CODE_FOR_INSTALL && resultCode == Activity.RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppContextHolder2.getPackageManager()
                    .canRequestPackageInstalls()
            ) {
                startInstallIntent(activity, apkPath, this@UpgradeInstallManager.requestCode, installFlags)
            } else {
                ToastUtil.show("安装失败")
                callback?.get()?.onResult(false)
            }
        }
    }
}
