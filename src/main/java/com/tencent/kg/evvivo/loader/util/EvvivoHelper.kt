/*
 * Works out where JS bundles, signatures, patches and zips live, both in assets and in the
 * on-device cache. It reads each project's asset version from config files, checks cached bundles
 * against their signature files, and chooses or removes cached versions. Cache paths nest as cache
 * root / type folder (h5, common, or the default cache folder name) / project / project_version /
 * files, and the core path getters create the folders they return. Versions come from the asset
 * config map and from folder or file names, and compareVersions orders them, so asset copies and
 * cached copies can be weighed against each other. Every member sits in the companion object and
 * is called statically.
 */
package com.tencent.kg.evvivo.loader.util

import android.text.TextUtils
import android.util.Base64
import app.archive.FileUtils2
import app.digest.FileMd5Checker
import app.evvivo.EvvivoGlobal
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import util.DefaultBridgeContext
import evvivo.loader.util.EvvivoLogger
import java.io.File
import java.io.FilenameFilter
import java.io.IOException
import java.io.InputStream
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min

class EvvivoHelper {
    /**
     * 加载bundle分为两步：下载bundle（下载下来更新文件）和加载本地缓存（运行时加载缓存）
     *
     * 本地缓存：
     * cache目录 +jsbundle（jsbundle根目录）+project+version
     * + xxxx.android.jsbundle
     * + xxxx.signature
     *
     */

    class UnderscoreFilter : FilenameFilter {
        /**
         * Accepts only names that contain an underscore, which is the project_version form of
         * version folders; a null or empty name is rejected.
         */
        override fun accept(dir: File?, name: String?): Boolean {
            return !name.isNullOrEmpty() && name.contains("_")
        }
    }

    companion object {

        // jsbundle的文件名正则
        private val bundleFileRegex = Regex("[a-zA-Z_\\d]+_\\d+\\.\\d+\\.\\d+_android\\.jsbundle")

        // 本地缓存文件的根目录
        @get:JvmName("cacheFolderNameValue")
        private val cacheFolderName by lazy {
            // Read once on first use, so a evvivoUserAgent set later does not move the cache
            // folder. A null or empty value falls back to "jsbundle".
            EvvivoGlobal.evvivoUserAgent.orEmpty().ifEmpty { "jsbundle" }
        }

        /**
         * 解析assets中各项目的version配置
         * 例如： Pair(k,v) = Pair(base, 1.0.0.1)
         *
         */
        @get:JvmName("versionConfigMapValue")
        private val versionConfigMap by lazy {
            // Built on first access from the subfolders of assets/jsbundle. Each folder name is a
            // project, and jsbundle/<project>/<project>.config must hold a "version" property. The
            // lazy delegate's default synchronization means the scan runs once.
            ConcurrentHashMap<String, String>().apply {
                // A null listing leaves the map empty, so every later version lookup returns null.
                val projects = EvvivoGlobal.context.assets.list("jsbundle")
                projects?.forEach { project ->
                    try {
                        //（我们在assets目录下放置了每个module对应的version：xxx.config文件）
                        val prop = Properties()
                        //eg：jsbundle/minigame/minigame.config
                        val versionPath = "jsbundle" + File.separator + project.toString() + File.separator + project + ".config"
                        // The use block closes the asset stream even when loading fails; an
                        // IOException skips only this project.
                        EvvivoGlobal.context.assets.open(versionPath).use { prop.load(it) }
                        val assetVersion = prop.getProperty("version")
                        // A missing or empty version is not stored, so getConfiguredVersion
                        // returns null for that project and it counts as having no asset version.
                        if (assetVersion.isNullOrEmpty().not()) {
                            put(project.toString(), assetVersion)
                        }
                    } catch (ignore: IOException) {
                        // 读取config失败时跳过该项目
                    }

                }
            }
        }

        /**
         * 获取hippyUserAgent作为本地缓存文件夹名
         * 如果为空，返回jsbundle作为文件夹名
         *
         * @return 本地缓存文件夹名
         */
        fun getCacheFolderName(): String {
            return cacheFolderName
        }

        /**
         * getVersionConfigMap：返回各个项目的版本号
         *
         * @return Map<String,String>
         */
        fun getVersionConfigMap(): ConcurrentHashMap<String, String> {
            return versionConfigMap
        }

        /**
         * getConfiguredVersion：获取某个项目的版本号
         *
         * @param project
         * @return 版本号
         */
        fun getConfiguredVersion(project: String): String? {
            // Null for any project with no readable config or no version in it; callers treat null
            // and empty the same.
            val configuredVersion = getVersionConfigMap().get(project)

            return configuredVersion
        }

        /**
         * clearProjectCache：清除某个项目的本地缓存
         *
         * @param project
         */
        fun clearProjectCache(project: String) {
            // getProjectCacheDir creates the folder if it is missing, so this may create the
            // directory just before deleting it.
            val projectPath: String = getProjectCacheDir(project)
            FileUtils2.deleteFileOrDirByPath(projectPath)
        }

        /**
         * 项目本地缓存版本号
         *
         * @param type
         * @return Map .. <projectName,缓存版本号>
         */
        fun listVersionsByType(type: String): Map<String, String> {
            val versionMap = mutableMapOf<String, String>()
            val projectFolder = File(getTypeRootPath(type))
            if (projectFolder.isDirectory && projectFolder.exists()) {
                projectFolder.listFiles()?.forEach { projectDir ->
                    projectDir.listFiles()?.forEach { file ->
                        if (!file.listFiles().isNullOrEmpty()) {
                            // Plain files return null from listFiles, so only non-empty folders
                            // reach this line.
                            versionMap[projectDir.name] = parseVersionFromFileName(file.name)
                        }
                    }
                }
            }
            return versionMap
        }

        /**
         * 获取project本地缓存地址
         * 缓存根目录/缓存文件夹/project
         *
         * @param project
         * @return project本地缓存地址
         */
        fun getProjectCacheDir(project: String): String {
            // Uses the default type root, so this is the same folder as
            // getBusinessCacheFolder(project, ""). A failed mkdirs is only logged, and the path is
            // still returned.
            val dir = File(getTypeRootPath("") + project + File.separator)
            if (!dir.exists() && dir.mkdirs().not()) {
                EvvivoLogger.error(
                        "EvvivoHelper",
                        "getCacheFilePath project = " + project + " mkdir fail"
                )
            }
            return dir.absolutePath
        }

        /**
         * 获取某个业务项目的本地缓存目录
         *
         * @param project 项目名
         * @param type 类型：common、h5或空字符串
         * @return 某个业务项目的本地缓存目录
         */
        fun getBusinessCacheFolder(project: String, type: String): String {
            // The type picks the h5, common or default root through getTypeRootPath; the folder is
            // created if needed.
            val targetFile = File(getTypeRootPath(type) + project + File.separator)
            if (!targetFile.exists() && targetFile.mkdirs().not()) {
                EvvivoLogger.error(
                        "EvvivoHelper",
                        "getCacheFilePath project = " + project + " mkdir fail"
                )
            }
            return targetFile.absolutePath
        }

        /**
         * 获取项目签名升级版本的Map
         * 验证了签名后的版本号
         *
         * @return Map .. <projectName,本地已签名版本号>
         */
        fun collectSignedVersions(): Map<String, String> {
            // For each version folder under the default root, this keeps the last listed file that
            // matches bundleFileRegex and the last one ending in android.signature. A version is
            // recorded only when both exist and verifySignature accepts them.
            val versionMap = mutableMapOf<String, String>()
            val projectFolder = File(getTypeRootPath(""))
            if (projectFolder.isDirectory && projectFolder.exists()) {
                projectFolder.listFiles()?.forEach { projectDir ->
                    projectDir.listFiles()?.forEach { file ->
                        val versionFiles = file.listFiles()
                        if (!versionFiles.isNullOrEmpty()) {
                            var signature: File? = null
                            var firstBundle: File? = null
                            versionFiles.forEach { listFile ->
                                if (listFile.isFile && bundleFileRegex.matches(listFile.name)) {
                                    firstBundle = listFile
                                }
                                if (listFile.isFile && listFile.name.endsWith("android.signature")) {
                                    signature = listFile
                                }
                            }

                            //签名合法后再赋值给更新版本
                            signature?.let { signatureFile ->
                                firstBundle?.let { bundleFile ->
                                    if (verifySignature(signatureFile, bundleFile
                                            )) {
                                        // The version is the second-to-last underscore segment,
                                        // e.g. minigame_1.2.3_android.jsbundle -> "1.2.3". A later
                                        // folder for the same project overwrites an earlier one.
                                        versionMap[projectDir.name] =
                                            parseVersionFromJsFileName(
                                                firstBundle!!.name
                                            )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return versionMap
        }

        /**
         * 获取assets目录中所有的项目名和对应的版本号
         * assets目录的每个project config文件
         *
         * @return Map<project,version> .. ex: <order,1.0.0.0>
         */
        fun getAllProjectVersions(): Map<String, String> {
            val versionMap = mutableMapOf<String, String>()
            // Returns a plain copy of the asset version map, so callers can change the result
            // without touching the shared cache.
            for (project in getVersionConfigMap().keys) {
                val version = getVersionConfigMap()[project]
                versionMap[project] = version!!
            }
            return versionMap
        }

        /**
         * 获取project对应的文件名
         *
         * @param project
         * @return 相对路径jsbundle/{project}目录下的文件名
         */
        fun getAssetFileList(project: String): Array<String>? {
            val configVersion = getConfiguredVersion(project)
            if (configVersion.isNullOrEmpty().not()) {
                return arrayOf(
                    "${project}_${configVersion}_android.jsbundle",
                    "${project}_${configVersion}_android.signature"
                )
            }

            // base包没有版本配置时，直接列出assets中base目录下的文件
            if (configVersion.isNullOrEmpty() && project == "base") {
                EvvivoLogger.error(
                        "EvvivoHelper",
                        "retry getAssetEvvivoProjectFileList project = " + project + " version = " + configVersion
                )
                // For base only, whatever files sit in assets/jsbundle/base are returned. Any
                // other project without a version gets null.
                val projectDirPath =
                    "jsbundle" + File.separator + project
                return EvvivoGlobal.context.assets.list(projectDirPath)
            }

            EvvivoLogger.error(
                    "EvvivoHelper",
                    "getAssetEvvivoProjectFileList project = " + project + " version = " + configVersion
            )
            return null
        }

        /**
         * 获取assets目录中某个项目的.jsbundle相对路径，非base项目需通过签名校验
         *
         * @param project
         * @return jsbundle的相对路径，校验失败或未找到时返回空字符串
         */
        fun getAssetBundlePath(project: String): String {
            // 获取jsbundle的相对路径
            val projectDirPath = "jsbundle" + File.separator + project
            // Both paths start as the folder prefix ending in a separator. The endsWith guards let
            // a name be appended only once, so the first matching entry wins, and the suffix later
            // shows whether anything was found.
            var evvivoJsBundleNameFull = projectDirPath + File.separator
            var evvivoSignatureNameFull = projectDirPath + File.separator
            getAssetFileList(project)?.forEach {
                // Only names that begin with the project name are considered; others in the folder
                // are ignored.
                if (it.startsWith(project)) {
                    if (it.endsWith("android.jsbundle") && !evvivoJsBundleNameFull.endsWith(
                            "android.jsbundle"
                        )) {
                        evvivoJsBundleNameFull += it
                    }
                    if (it.endsWith("android.signature") && !evvivoSignatureNameFull.endsWith(
                            "android.signature"
                        )) {
                        evvivoSignatureNameFull += it
                    }
                }
            }
            // For base, if no bundle name was found, the bare prefix "jsbundle/base/" is returned
            // rather than an empty string.
            return if (project == "base") {
                // base包不做签名校验
                evvivoJsBundleNameFull
            } else if (evvivoJsBundleNameFull.endsWith("android.jsbundle") && evvivoSignatureNameFull.endsWith(
                    "android.signature"
                )
            ) {
                var jsBundle: String? = evvivoJsBundleNameFull
                // The bundle path goes first, as the asset to hash, and the signature path second,
                // as the text to match; this follows how verifyAssetSignature uses its parameters.
                val check = verifyAssetSignature(jsBundle!!, evvivoSignatureNameFull)
                if (check.not()) {
                    EvvivoLogger.error("EvvivoHelper", "check fail")
                    // A failed check returns an empty string, the same as the not-found case.
                    jsBundle = ""
                }

                jsBundle

            } else {
                EvvivoLogger.info("EvvivoHelper", "not found")
                ""
            }
        }

        /**
         * getLatestLocalVersion：获取cache目录中本地最新的版本
         *
         * @param project
         * @return 该project最新版本的jsbundle缓存路径,没有返回null
         */
        fun getLatestLocalVersion(project: String): String? {
            // Works in three passes: collect the cached versions that pass their signature check,
            // keep the highest, then drop it if the asset version is newer. The result is the
            // bundle file path, or null.
            var maxVersion: String? = null
            var maxVersionCacheFilePath: String? = null
            // 1、在全部目录下查询所有版本
            val versionFileList = mutableListOf<String>()
            // getProjectCacheDir creates the project folder first, so listing never runs on a
            // missing path.
            val versionList = File(getProjectCacheDir(project)).list(UnderscoreFilter())
            if (!versionList.isNullOrEmpty()) {
                versionList.forEach {
                    // 默认以_作为分隔符
                    val dirs = it.split("_")
                    if (dirs.size < 2) {
                        return@forEach
                    }
                    // 获取_后面的就是version，比如说ordercenter_1.0.0.1
                    val version = dirs[dirs.size - 1]
                    // 去重
                    if (versionFileList.contains(version)) {
                        // Different folder names can end in the same suffix; each version is
                        // checked and counted once.
                        return@forEach
                    }
                    // 验证bundle和signature是否都存在
                    val cacheFilePath: String = getBusinessCachePath(project, version)
                    val cacheSignFilePath: String = getVersionSignaturePath(project, version)
                    val cacheFile = File(cacheFilePath)
                    val signFile = File(cacheSignFilePath)
                    if (!cacheFile.exists() || !signFile.exists() || !verifySignature(
                            signFile,
                            cacheFile
                        )) {
                        EvvivoLogger.error(
                                "EvvivoHelper",
                                "project = " + project + ", version = " + version + " check fail!! file exist = " + (cacheFile.exists() || signFile.exists())
                        )
                        // A missing file or a bad signature deletes the whole version folder, so
                        // incomplete versions are cleared as they are found.
                        deleteBusinessCache(project, version)
                    } else {
                        versionFileList.add(version)
                    }
                }
            }
            // 2、在全部目录下查询最高签名版本
            for (version in versionFileList) {
                if (maxVersion.isNullOrEmpty()) {
                    maxVersion = version
                    // This is the bundle file path inside the version folder, not the folder
                    // itself.
                    maxVersionCacheFilePath = getBusinessCachePath(project, maxVersion)
                } else if (compareVersions(version, maxVersion!!) > 0) {
                    // 删除较旧版本的缓存
                    deleteBusinessCache(project, maxVersion)
                    maxVersion = version
                    maxVersionCacheFilePath = getBusinessCachePath(project, maxVersion)
                }
            }
            // 3、若assets中的版本高于本地最高签名版本，则删除该本地版本并返回null
            if (maxVersion.isNullOrEmpty().not()) {
                val assetVersion = getConfiguredVersion(project)
                EvvivoLogger.info("EvvivoHelper", "$project assetVersion = $assetVersion, localVersion = $maxVersion")
                // With no asset version configured, the best local version is always kept.
                if (assetVersion.isNullOrEmpty().not()) {
                    if (compareVersions(assetVersion!!, maxVersion!!) > 0) {
                        deleteBusinessCache(project, maxVersion)
                        maxVersion = null
                        maxVersionCacheFilePath = null
                    }
                }
            }
            return maxVersionCacheFilePath
        }

        /**
         * patch文件路径
         *
         * @param project
         * @param oldVersion
         * @param newVersion
         * @return patch文件路径
         */
        fun getPatchFilePath(project: String, oldVersion: String, newVersion: String): String {
            return (getVersionDir(project, newVersion)
                    + getPatchFileName(project, oldVersion, newVersion))
        }

        /**
         * 获取某个版本的本地缓存版本目录
         *
         * @param project
         * @param newVersion
         * @return 版本目录
         */
        fun getVersionDir(project: String, newVersion: String): String {
            return getTypedVersionDir(project, newVersion)
        }

        /**
         * getPatchZipPath: patch路径
         *
         * @param project projectName
         * @param oldVersion 旧版本号
         * @param newVerson 新版本号
         * @return patch文件地址
         */
        fun getPatchZipPath(project: String, oldVersion: String, newVerson: String): String {
            // The diff zip sits in the project folder, not in a version folder, and its name
            // carries both versions.
            return File(
                    getPatchFolder(
                            project
                    ), getPatchZipFileName(project, oldVersion, newVerson)
            ).absolutePath
        }

        /**
         * 获取某个业务项目的本地缓存版本目录
         *
         * @param project 项目名
         * @param version 版本号
         * @param type    类型：common、h5或空字符串
         * @return 某个业务项目的本地缓存版本目录
         */
        fun getTypedVersionDir(project: String, version: String?, type: String = ""): String {
            // A null or empty version returns the project folder itself, so deleteBusinessCache
            // with such a version removes the whole project folder.
            val targetFolder = getBusinessCacheFolder(project, type)
            val targetFile = if (version.isNullOrEmpty()) {
                File(targetFolder)
            } else {
                // 进一步指定目录为某个版本号，格式为：按_拼接的字符串
                File(targetFolder, "${project}_${version}")
            }

            if (!targetFile.exists() && targetFile.mkdirs().not()) {
                EvvivoLogger.error(
                        "EvvivoHelper",
                        "getBusinessCacheFileFolder project = " + project + " mkdir fail"
                )
            }
            // The trailing separator lets callers append file names with plain concatenation.
            return targetFile.absolutePath + File.separator
        }

        /**
         * @param chunkName   chunk名
         * @return chunk的本地jsbundle路径
         */
        fun getChunkCacheBundlePath(project: String, version: String, chunkName: String): String {
            return getTypedVersionDir(
                    project,
                    version
            ) + getBundleFileName(chunkName, version)
        }

        /**
         * getChunkSignaturePath: 获取某个chunk的本地签名文件地址
         *
         * @param project
         * @param version
         * @param chunkName chunk包
         * @return 文件地址
         */
        fun getChunkSignaturePath(project: String, version: String, chunkName: String): String {
            return getTypedVersionDir(
                    project,
                    version
            ) + getSignatureFileName(chunkName, version)
        }

        /**
         * 获取某个业务项目本地缓存的jsbundle路径；h5和common类型返回版本目录
         *
         * @param project 项目名
         * @param version 版本号
         * @param type    类型。"common"代表公共项目；"h5"代表h5项目
         * @return jsbundle路径或版本目录
         */
        fun getBusinessCachePath(
            project: String,
            version: String,
            type: String = ""
        ): String {
            // For h5 and common, the version folder itself is returned. For the default type, the
            // bundle file path is returned, which decides what isBundleValid hashes.
            return if (TextUtils.equals("h5", type)
                || TextUtils.equals("common", type)) {
                getTypedVersionDir(project, version, type)
            } else {
                getTypedVersionDir(project, version, type) + getBundleFileName(project, version)
            }
        }

        /**
         * getBundleFileName: project_1.0.0.1_android.jsbundle
         *
         * @param project 项目名
         * @param version 版本号
         * @return 文件名
         */
        fun getBundleFileName(project: String, version: String): String {
            // An empty version gives the dotted form project.android.jsbundle, which has no
            // underscores.
            if (version.isEmpty()) {
                return "$project.android.jsbundle"
            }
            return "${project}_${version}_android.jsbundle"
        }

        /**
         * The version argument is unused; each project has one fixed name,
         * project_nativeConfig.json.
         */
        fun getNativeConfigFileName(project: String, version: String): String {
            return "${project}_nativeConfig.json"
        }

        /**
         * This is a relative path in assets, while getNativeConfigFilePath points into the cache
         * version folder.
         */
        fun getNativeConfigPath(project: String): String {
            val projectDirPath = "jsbundle" + File.separator + project
            return projectDirPath + File.separator + "${project}_nativeConfig.json"
        }

        fun getSsrBundlePath(project: String, version: String): String {
            return getTypedVersionDir(
                    project,
                    version
            ) + getSsrBundleFileName(project, version)
        }

        /**
         * Always the same name, so each version folder holds at most one SSR bundle under this
         * name.
         */
        fun getSsrBundleFileName(project: String, version: String): String {
            return "ssr.evvivo.android.jsbundle"
        }

        /**
         * 获取某个版本的本地签名文件路径
         *
         * @param project
         * @param version
         * @return 签名文件路径
         */
        fun getVersionSignaturePath(
            project: String,
            version: String
        ): String {
            return (getTypedVersionDir(project, version)
                    + getSignatureFileName(project, version))
        }

        fun getNativeConfigFilePath(
            project: String,
            version: String
        ): String {
            return (getTypedVersionDir(project, version)
                    + getNativeConfigFileName(project, version))
        }

        /**
         * 构造签名文件名：
         * <p>
         * 如果version为空：signature
         * <p>
         * 如果version不为空： projectname_version_android.signature
         *
         * @param project 项目名
         * @param version 版本号
         * @return 签名文件名
         */
        fun getSignatureFileName(project: String, version: String): String {
            // An empty version gives the bare name "signature".
            if (version.isEmpty()) {
                return "signature"
            }
            return "${project}_${version}_android.signature"
        }


        fun getPatchFileName(
            project: String,
            oldVersion: String,
            newVerson: String
        ): String {
            // 合并补丁命名规则：project_old_new_android.patch
            return "${project}_${oldVersion}_${newVerson}_android.patch"
        }

        fun getPatchFolder(project: String): String {
            return getProjectCacheDir(project)
        }

        fun getPatchZipFileName(
            project: String,
            oldVersion: String,
            newVerson: String
        ): String {
            // diff包命名规则：project_old_new_android.zip
            return "${project}_${oldVersion}_${newVerson}_android.zip"
        }

        /**
         * All versions of a project share one zip path, project.zip, in the project folder.
         */
        fun getBusinessZipPath(
            project: String,
            type: String = ""
        ): String {
            val targetFile = File(getBusinessCacheFolder(project, type))
            // getBusinessCacheFolder has already tried mkdirs, so this branch runs only if that
            // attempt failed; the retry result is logged.
            if (!targetFile.exists()) {
                EvvivoLogger.info("EvvivoHelper", "getBusinessCacheFileFolder mkdirs = ${targetFile.mkdirs()}")
            }
            return File(targetFile, getBusinessZipFileName(project)).absolutePath
        }

        fun getBusinessZipFileName(project: String): String {
            return "$project.zip"
        }

        /**
         * Each root ends with a separator so project names can be appended. Any type other than h5
         * or common falls to the default cache folder.
         */
        fun getTypeRootPath(type: String): String {
            if (TextUtils.equals("h5", type)) {
                return EvvivoGlobal.getEvvivoCachePath() + File.separator + "h5" + File.separator
            }
            if (TextUtils.equals("common", type)) {
                return EvvivoGlobal.getEvvivoCachePath()  + File.separator + "common" + File.separator
            }
            return EvvivoGlobal.getEvvivoCachePath()  + File.separator + getCacheFolderName() + File.separator
        }

        fun parseVersionFromFileName(versionFileName: String?): String {
            var version = ""
            if (versionFileName != null) {
                val dirs = versionFileName.split("_")
                if (dirs.size >= 2) {
                    version = dirs[dirs.size - 1]
                }
            }
            return version
        }

        fun parseVersionFromJsFileName(jsFileName: String?): String {
            var version = ""
            if (jsFileName != null) {
                val dirs = jsFileName.split("_")
                if (dirs.size >= 3) {
                    version = dirs[dirs.size - 2]
                }
            }
            return version
        }

        /**
         * 是否需要升级该项目的本地缓存版本
         *
         * @param project 要校验的项目名
         * @param version 要校验的项目版本号
         * @return true 表示需要升级，false 表示不需要升级
         */
        fun needUpgradeVersion(project: String, version: String): Boolean {

            // An empty version is never upgraded.
            if (version.isEmpty()) {
                EvvivoLogger.error("EvvivoHelper", "needUpgradeVersion project = $project, version is empty")
                return false
            }
            // 是否低于assets版本
            val configuredVersion = getConfiguredVersion(project)
            if (configuredVersion.isNullOrEmpty().not() && (compareVersions(
                    configuredVersion!!,
                    version   //传入的版本号
                ) >= 0)) {
                return false
            }

            // 本地缓存不存在或校验不通过时需要升级
            return !isBundleValid(project, version)

        }

        /**
         * 检查本地缓存的包是否完整有效
         *
         * @param project
         * @param version
         * @return
         */
        fun isBundleValid(project: String, version: String, type: String = ""): Boolean {
            // 检查本地版本与签名文件是否存在且匹配
            if (TextUtils.equals("h5", type)) {
                // h5 content counts as valid without touching disk.
                return true
            }
            // For the default type this path is the bundle file, so listFiles gives null. For
            // common it is the version folder, created by getTypedVersionDir if missing.
            val folder = File(getBusinessCachePath(project, version, type))
            val files = folder.listFiles()
            // common包目录存在且非空即视为有效
            return if (TextUtils.equals(
                    "common",
                    type
                ) && folder.exists() && files != null && files.isNotEmpty()) {
                // A common folder that exists and is non-empty passes without any signature check.
                true
            } else {
                val signFile =
                    File(getSignatureFilePath(project, version, type))
                // For the default type, the bundle file is hashed against
                // project_version_android.signature; a missing file fails before hashing.
                if (!folder.exists() || !signFile.exists() || !verifySignature(
                        signFile,
                        folder,
                        type
                    )) {
                    false
                } else {
                    true
                }
            }
        }

        fun getSignatureFilePath(
            project: String,
            version: String,
            type: String
        ): String {
            // h5 uses a fixed bundle.signature in the version folder; other types use
            // project_version_android.signature.
            return if (TextUtils.equals(
                    "h5",
                    type
                )) getTypedVersionDir(
                project,
                version,
                type
            ) + "bundle.signature" else getTypedVersionDir(
                project,
                version,
                type
            ) + getSignatureFileName(
                project,
                version
            )
        }

        /**
         * 回包结果
         * @param code 结果码
         */
        fun resolveWithCode(promise: Promise, code: Int, message: String, businessResponse: HippyMap? = null) {
            // When the caller passes a map, code and message are added to that same map,
            // overwriting any existing code or message keys.
            val response = businessResponse ?: HippyMap()
            response.pushInt("code", code)
            response.pushString("message", message)
            promise.resolve(response)
        }

        /**
         * checkAssetJSSignature：验证assets目录中jsbundle与签名文件符合
         *
         * @param signatureFilePath 计算MD5的assets文件相对路径（调用方传入jsbundle路径）
         * @param businessFilePath 按字符串读取并与MD5比对的assets文件相对路径（调用方传入signature路径）
         * @return true:assets字符校验一致
         */
        fun verifyAssetSignature(signatureFilePath: String, businessFilePath: String): Boolean {
            var checkResult = false
            var jsInputStream: InputStream? = null
            try {
                // The first parameter is the asset that is hashed as a stream; the second is read
                // as text and compared with that hash.
                jsInputStream = EvvivoGlobal.context.assets.open(signatureFilePath)
                val asset_md5 = FileMd5Checker.md5StreamHex(jsInputStream)
                val jsbundleString =
                    FileUtils2.readAssetAsString(EvvivoGlobal.context, businessFilePath)
                // An empty hash or an empty signature text gives false without calling
                // checkSignature.
                if (asset_md5.isNotEmpty() && jsbundleString.isNullOrEmpty().not()) {
                    val new_md5 = asset_md5
                    checkResult = DefaultBridgeContext.checkSignature(new_md5, jsbundleString!!)
                }
            } catch (e: IOException) {
                // A missing or unreadable asset raises IOException here and leaves the result
                // false.
                EvvivoLogger.exception("EvvivoHelper", "checkAssetJSSignature", e)
            } finally {
                try {
                    // Closed in finally so the stream is released on both the success and the
                    // failure path.
                    jsInputStream?.close()
                } catch (closeE: IOException) {
                    EvvivoLogger.exception("EvvivoHelper", "jsInputStream?.close() error", closeE)
                }
            }

            return checkResult
        }

        /**
         * @param signatureFilePath    签名文件
         * @param businessFilePath 需校验的jsbundle文件
         * @param type         文件类型：h5类型的签名文件按二进制读取，其他类型按字符串读取
         * @return 签名文件与jsbundle文件MD5验证是否一致
         */
        fun verifySignature(signatureFilePath: File, businessFilePath: File, type: String = ""): Boolean {
            // For h5, the raw signature bytes are Base64-encoded with NO_WRAP, giving one line
            // with no breaks. Other types read the file as text, with null becoming "". readBytes
            // throws if the file is missing, which is why the callers here check existence first.
            var checkResult = false
            // 从签名文件中取出校验的md5字符串
            var signString: String
            // h5类型用readBytes后Base64编码，其他类型直接读取字符串
            signString = if (TextUtils.equals(
                    type,
                    "h5"
                )) Base64.encodeToString(
                signatureFilePath.readBytes(),
                Base64.NO_WRAP
            ) else FileUtils2.readString(signatureFilePath).orEmpty()
            // The MD5 hex of the business file is passed with the signature string to
            // checkSignature, which decides the result.
            val new_md5 = FileMd5Checker.md5FileHex(businessFilePath)
            // 验证
            checkResult = DefaultBridgeContext.checkSignature(
                new_md5,
                signString
            )
            return checkResult
        }

        /**
         * @param version1，version2 分别表示要比较的两个，比较时按照.分割后逐对比较,返回第一个号较大的一个
         * @return version1較大返回大于0，相等返回0，version2較大返回负数；任一为空返回-1
         */
        fun compareVersions(version1: String?, version2: String?): Int {
            // An empty side always gives -1, so neither order makes an empty version look newer to
            // a "> 0" check.
            if (version1.isNullOrEmpty() || version2.isNullOrEmpty()) {
                return -1
            }
            val v1Array = version1.split(".")
            val v2Array = version2.split(".")
            var result = 0
            val minLength: Int = min(v1Array.size, v2Array.size)
            // A longer segment wins first, then string order for equal lengths: "10" beats "9" by
            // 1, "3" beats "2" by 1, and "09" beats "9" because it is longer. The sign matters,
            // not the size.
            loop@ for (i in 0 until minLength) {
                // 先比较位数，位数相同再按字符串比较
                result = if (v1Array[i].length - v2Array[i].length != 0) {
                    v1Array[i].length - v2Array[i].length
                } else if (v1Array[i].compareTo(v2Array[i]) != 0) {
                    v1Array[i].compareTo(v2Array[i])
                } else {
                    // Equal segments move on to the next pair.
                    continue@loop
                }
                if (result != 0) {
                    return result
                }
            }
            return if (result != 0) {
                result
            } else {
                // 前面各段相同时，段数多的版本较大，如1.0.2.1大于1.0.2
                v1Array.size - v2Array.size
            }
        }

        /**
         * 删除业务缓存目录下除project_version外所有名称带有_的文件夹，type分别是common、h5或者空字符串
         * @param project
         * @param version 此版本的目录不删除
         * @param type
         */
        fun deleteOtherVersions(project: String, version: String, type: String = "") {
            val projectList =
                File(getBusinessCacheFolder(project, type))
                    .listFiles { _, s -> s.isNullOrEmpty().not() && s.contains("_") }
            val otherFolderNameVersion = project + "_" + version
            if (projectList != null) {
                for (file in projectList) {
                    if (file.name != otherFolderNameVersion) {
                        FileUtils2.deleteFileOrDirByPath(file.absolutePath)
                        file.delete()
                    }
                }
            }
        }

        /**
         * 删除某个project的某个版本jsbundle缓存文件
         *
         * @param project
         * @param version
         * @param type common、h5或者空字符串
         */
        fun deleteBusinessCache(project: String, version: String?, type: String = "") {
            // getTypedVersionDir creates the folder if it is missing before it is removed. A null
            // or empty version targets the whole project folder.
            val versionDirPath = getTypedVersionDir(project, version, type)
            FileUtils2.deleteFileOrDirByPath(versionDirPath)
            File(versionDirPath).delete()
        }

        /**
         * 读取assets中某个chunk的jsbundle内容
         *
         * @param project       项目名
         * @param version       版本号
         * @param chunkName     chunk名，对应文件为jsbundle/{project}/{chunkName}_{version}_android.jsbundle
         * @return 文件内容
         */
        fun getChunkAssetPath(project: String, version: String, chunkName: String): String? {
            val projectDirPath =
                "jsbundle" + File.separator + project
            return FileUtils2.readAssetAsString(
                EvvivoGlobal.context,
                projectDirPath + File.separator + getBundleFileName(chunkName, version)
            )
        }

    }
}
