/*
 * Decides whether a server-offered update qualifies and where its APK goes. isUpdateVersionValid
 * runs three checks in order: a non-blank installer URL, being outside the reminder interval
 * measured from the last dialog time, and a server version code above the local one. The last
 * dialog time lives in a global long preference, read by getLastUpgradeDialogTimestamp and written
 * by setLastUpgradeDialogTimestamp or updateLastUpgradeDialogTimestamp. getApkFilePath builds a
 * path inside a downloadapk folder that getDownloadDir creates on demand. Each method can instead
 * be answered by SwordProxy when its SwordSwitches bit is set and the proxy reports support.
 */
package app.upgrade

import app.prefs.spOfGlobalLong
import app.runtime.AppConfig
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.base.util.BridgeReport
import java.io.File
import nornevex.Version

internal object UpgradeUtil {
    /**
     * Persisted under the key lastUpgradeDialogTimestamp with a default of 0, so before any write
     * the elapsed time seen by isInReminderInterval is the whole current epoch time in
     * milliseconds.
     */
    private var mLastUpgradeDialogTimestamp by spOfGlobalLong("lastUpgradeDialogTimestamp", 0L)

    fun getApkFilePath(releaseCode: String): String? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[741].toInt() shr 7 and 1) > 0) {
            val proxyOneArgResult: SwordProxyResult = SwordProxy.proxyOneArg(releaseCode, this, 5936)
            if (proxyOneArgResult.isSupported) return proxyOneArgResult.result as String?
        }
        val downloadDir: String? = getDownloadDir()
        // A null directory propagates as null; otherwise release code "r1" yields the directory,
        // the platform separator and "r1.apk".
        return if (downloadDir == null) null else "${downloadDir}${File.separator}$releaseCode.apk"
    }

    fun getDownloadDir(): String? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[742].toInt() shr 2 and 1) > 0) {
            val proxyOneArgResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5939)
            if (proxyOneArgResult.isSupported) return proxyOneArgResult.result as String?
        }
        // The folder sits directly under BridgeReport.getBaseDir().
        val downloadApkPath = BridgeReport.getBaseDir()+File.separator+"downloadapk"
        val apkFolder = File(downloadApkPath)
        // mkdirs also creates missing parents, and if it fails the method returns null instead of
        // a path.
        if (!apkFolder.exists()) {
            if (!apkFolder.mkdirs()) {
                return null
            }
        }
        return downloadApkPath
    }

    fun isUpdateVersionValid(updateVersion: Version): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[739].toInt() shr 7 and 1) > 0) {
            val proxyOneArgResult: SwordProxyResult = SwordProxy.proxyOneArg(updateVersion, this, 5920)
            if (proxyOneArgResult.isSupported) return proxyOneArgResult.result as Boolean
        }

        LogUtil.g("UpgradeUtil",
            "isUpdateVersionValid: strInstallerUrl = ${updateVersion.strInstallerUrl}, strVersionMD5 = ${updateVersion.strVersionMD5},"
                + "iRemindIntervalSec = ${updateVersion.iRemindIntervalSec},")

        // A null, empty or whitespace-only URL rejects the update before the interval or version
        // code is examined.
        if (updateVersion.strInstallerUrl.isNullOrBlank()) {
            LogUtil.l("UpgradeUtil", "isUpdateVersionValid: strInstallerUrl isNullOrBlank, do not upgrade")
            return false
        }

        // A dialog recorded within the last iRemindIntervalSec seconds suppresses the update.
        if (isInReminderInterval(updateVersion.iRemindIntervalSec)) {
            LogUtil.l("UpgradeUtil", "isUpdateVersionValid: inReminderInterval, do not upgrade")
            return false
        }

        if (!isVersionCodeNewer(updateVersion.lVersionCode)) {
            LogUtil.l("UpgradeUtil", "isUpdateVersionValid: versionCode is not valid, do not upgrade")
            return false
        }

        return true
    }

    /**
     * 检查服务器的版本号是否比本地的新
     * @param serverVersionCode 服务器的版本号
     */
    fun isVersionCodeNewer(serverVersionCode: Long): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[741].toInt() shr 3 and 1) > 0) {
            val proxyOneArgResult: SwordProxyResult = SwordProxy.proxyOneArg(serverVersionCode, this, 5932)
            if (proxyOneArgResult.isSupported) return proxyOneArgResult.result as Boolean
        }
        val localVersionCode = AppConfig.getVersionCode()
        LogUtil.g("UpgradeUtil", "versionValid: serverVersionCode = $serverVersionCode, localVersionCode = $localVersionCode")
        // The comparison is strict: a server code of 100 against a local code of 100 returns
        // false, while 101 returns true.
        return serverVersionCode > localVersionCode
    }

    fun getLastUpgradeDialogTimestamp(): Long {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[738].toInt() shr 6 and 1) > 0) {
            val proxyOneArgResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5911)
            if (proxyOneArgResult.isSupported) return proxyOneArgResult.result as Long
        }
        return mLastUpgradeDialogTimestamp
    }

    /**
     * 检查是否在提醒间隔内 即距上一次弹窗是否超过间隔的时间
     * @param remindIntervalSec 服务器给的间隔
     */
    fun isInReminderInterval(remindIntervalSec: Int): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[741].toInt() shr 0 and 1) > 0) {
            val proxyOneArgResult: SwordProxyResult = SwordProxy.proxyOneArg(remindIntervalSec, this, 5929)
            if (proxyOneArgResult.isSupported) return proxyOneArgResult.result as Boolean
        }
        // Example: with the last dialog at 1,000,000 ms, an interval of 60 s and now at 1,050,000
        // ms, 50,000 <= 60,000, so the interval is still running. The 1000L makes the product a
        // Long, so large second counts do not overflow Int. The bound is inclusive.
        return System.currentTimeMillis() - getLastUpgradeDialogTimestamp() <= remindIntervalSec * 1000L
    }

    fun setLastUpgradeDialogTimestamp(lastUpgradeDialogTimestamp: Long) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[739].toInt() shr 2 and 1) > 0) {
            val proxyOneArgResult: SwordProxyResult = SwordProxy.proxyOneArg(lastUpgradeDialogTimestamp, this, 5915)
            if (proxyOneArgResult.isSupported) return
        }
        // Writes straight to the preference-backed property, which is what later reads by
        // getLastUpgradeDialogTimestamp return.
        mLastUpgradeDialogTimestamp = lastUpgradeDialogTimestamp
    }

    fun updateLastUpgradeDialogTimestamp() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[739].toInt() shr 5 and 1) > 0) {
            val proxyOneArgResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5918)
            if (proxyOneArgResult.isSupported) return
        }
        // Stores the current wall-clock time, so the reminder interval starts counting again from
        // now.
        setLastUpgradeDialogTimestamp(System.currentTimeMillis())
    }
}
