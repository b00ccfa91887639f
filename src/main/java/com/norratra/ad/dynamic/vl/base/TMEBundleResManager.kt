package com.norratra.ad.dynamic.vl.base

import android.content.Context
import android.text.TextUtils
import com.tencent.vectorlayout.vnutil.VLEnvironment
import com.tencent.vectorlayout.vnutil.tool.ResUtils
import com.tencent.vectorlayout.vnutil.tool.VLFileUtil
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.FileUtils2
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipInputStream

/**
 * Resolves a bundle id to a directory under FileUtils2.getVlBundleDir(). The directory is extracted
 * from the assets zip when it is missing, or when its files are older than the zip's entry time.
 */
class TMEBundleResManager {

    fun interface IOpenBundleCallback {
        /**
         * @param bundleId 业务id
         * @param errorCode
         *      0  成功(有可能走缓存)
         * @param bundleUrl 从assets解压后资源目录
         */
        fun onOpenBundleFinish(bundleId: String, errorCode: Int, bundleUrl: String)
    }

    companion object {

        const val TAG = "BundleResManager"
        const val ASSETS_ROOT_DIR = "VLBundle"
        const val VL_BUNDLE_DIRS = "VLBundle/dirs/"

        @JvmField
        val stringStringHashMap = ConcurrentHashMap<String, String>()

        /**
         * 从assets中copy出来，并unzip 开机兜底模式
         */
        fun loadBundle(bundleId: String, callback: IOpenBundleCallback?): String {
            var bundleResPath: File

            val rootPath: String = FileUtils2.getVlBundleDir()
            // Adds a separator only when the root lacks one, e.g. root "/data/x" and id "ad1" give
            // "/data/x/ad1".
            val path = StringBuilder(rootPath).apply {
                if (!rootPath.endsWith(File.separator)) {
                    append(File.separator)
                }
                append(bundleId)
            }.toString()
            bundleResPath = File(path)

            if (bundleResPath.exists() && bundleResPath.isDirectory) {
                // 如果相同id的bundle存在且数据最后更新时间比相同bid在assets文件夹下的json的mtime早的话，
                // 表出现了版本迭代的情况，需要删除掉旧缓存，重新从asset resyn
                checkReplace(bundleResPath, bundleId)
            } else {
                // 开启兜底策略
                extractAssetBundle(bundleId, path)
            }
            // The path is reported with code 0, but it is cached only when the directory exists,
            // because extractAssetBundle only logs its errors.
            if (bundleResPath.isDirectory) {
                stringStringHashMap[bundleId] = path
            }

            callback?.onOpenBundleFinish(bundleId, 0, path)
            return path
        }

        fun openBundleRes(
            bundleId: String,
            callback: IOpenBundleCallback?,
            forceUpdate: Boolean
        ): String {
            val cacheBundleResPath = stringStringHashMap[bundleId]
            // Missing or empty cache entries fall through to loadBundle, and so does any call with
            // forceUpdate set.
            if (!forceUpdate && !TextUtils.isEmpty(cacheBundleResPath)) {
                callback?.onOpenBundleFinish(bundleId, 0, cacheBundleResPath!!)
                return cacheBundleResPath!!
            }

            return loadBundle(bundleId, callback)
        }

        fun openBundleRes(bundleId: String): String {
            return openBundleRes(bundleId, null, false)
        }

        /**
         * 在IO线程中打开bundle资源，结果通过callback返回
         */
        fun openBundleRes(bundleId: String, callback: IOpenBundleCallback) {
            // The load blocks on disk and zip work, so it runs here on an IO thread. The callback
            // then fires on that thread, not the caller's.
            VLThreadManager.getInstance().execIo {
                openBundleRes(bundleId, callback, false)
            }
        }

        /**
         * 本地保存的数据与asset相同Id的压缩包最后更新时间的差距作为判断依据
         * 如果相同id的bundle存在且数据最后更新时间比相同id在assets文件夹下的json的mtime早的话，
         * 需要删除掉旧缓存，重新从asset resyn
         * 否则，直接使用缓存
         * @param bundleDirFile 解压后的文件夹
         * @param bundleId id
         */
        private fun checkReplace(bundleDirFile: File, bundleId: String) {
            // 获取asset中bundle对应的info json中的mtime
            val assetsInfoJsonLastModified = getAssetsInfoJsonLastModified(bundleId)
            // An empty or unlistable directory is always re-extracted. Otherwise only the first
            // file listFiles returns is compared.
            val files = bundleDirFile.listFiles()
            if (files != null && !files.isEmpty()) {
                val lastModified = files[0].lastModified()
                // When the asset zip cannot be read, the asset time is 0, so any existing file
                // passes and the cache is kept.
                if (lastModified >= assetsInfoJsonLastModified) {
                    // assets原始包没有升级
                    return
                }
            }
            // 从assets中重新copy，并解压到bundleDirFile文件夹
            extractAssetBundle(bundleId, bundleDirFile.absolutePath)
        }

        /**
         * 从assets中将对应bundle重新copy，并解压到bundleDirFile文件夹
         * @param bundleId id
         * @param targetFilePath 解压地址
         */
        private fun extractAssetBundle(bundleId: String, targetFilePath: String) {
            var inputStream: InputStream? = null
            try {
                // Deleting before unzipping stops files that are absent from the new zip from
                // lingering. The asset is opened first, so a missing asset keeps the directory.
                val assetsPath = getAssetPath(bundleId)
                val context: Context = VLEnvironment.getApplicationContext()
                inputStream = context.assets.open(assetsPath)
                VLFileUtil.deleteAllFolders(targetFilePath)
                ResUtils.uncompressZip(inputStream, targetFilePath)
            } catch (e: Exception) {
                Logger.error(TAG, e.message.toString())
                if (inputStream != null) {
                    // The old directory was already removed; drop the partial extraction too.
                    VLFileUtil.deleteAllFolders(targetFilePath)
                }
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (e: Exception) {
                        Logger.error(TAG, e.message.toString())
                    }
                }
            }
        }

        /**
         * assets包的地址
         */
        fun getAssetPath(bundleId: String): String {
            // Example: "ad1" gives "VLBundle/ad1.zip" on Android, where the separator is "/".
            return ASSETS_ROOT_DIR + File.separator + bundleId + ".zip"
        }

        /**
         * result readZipEntryModifyTime
         */
        fun getAssetsInfoJsonLastModified(bundleId: String): Long {
            // Stays 0 when the asset cannot be opened or its entry time cannot be read.
            var result: Long = 0
            var inputStream: InputStream? = null
            try {
                val context: Context = VLEnvironment.getApplicationContext()
                inputStream = context.assets.open(getAssetPath(bundleId))
                val bis = BufferedInputStream(inputStream)
                val zin = ZipInputStream(bis)
                result = ResUtils.readZipEntryModifyTime(zin, null)
            } catch (e: Exception) {
                Logger.error(TAG, e.message.toString())
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (e: Exception) {
                        Logger.error(TAG, e.message.toString())
                    }
                }
            }
            return result
        }
    }
}
