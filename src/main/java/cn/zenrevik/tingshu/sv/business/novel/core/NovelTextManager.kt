/*
 * Serves a chapter's text for a ReaderModel from three tiers in order: a 30-entry in-memory LRU, a
 * per-chapter file under the app cache directory, and finally a download that is decoded and then
 * stored. getContent drives fetchContent, which tries each tier and fills the memory cache on a
 * file hit or a successful download, while clearContent removes one chapter from both tiers. Both
 * tiers share one key, an uppercase md5 of novel id, chapter id and an optional contentCacheKey.
 * Memory cache access is synchronized on the object, and file reads, writes and expiry cleanup run
 * on the IO dispatcher.
 */
package cn.zenrevik.tingshu.sv.business.novel.core

import androidx.collection.LruCache
import app.core.AppContextHolder2
import app.reader.ContentModel
import app.reader.model.ReaderModel
import cn.zenrevik.tingshu.sv.business.novel.NovelRequester
import com.norratra.ad.util.Md5Utils2
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.business.lyricnew.QRCDesDecrypt
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NovelTextManager {
    private val cacheDirName = "NovelFiles${File.separator}Content"
    /**
     * Shared by all callers, so every access goes through the synchronized helpers below.
     */
    private val contentCache = LruCache<String, ContentModel>(30)

    suspend fun getContent(model: ReaderModel): ContentModel {
        // 获取章节正文
        // 1. 查内存缓存。
        // 2. 查文件缓存。
        // 3. 下载书籍文本内容文件。
        val url = model.url
        // Only a successful result is copied into the model through setContent; failures are
        // returned without touching it.
        val result = fetchContent(model, url)
        if (result.isSuccess) {
            model.setContent(result.mValue)
        }
        return result
    }

    private suspend fun fetchContent(
        model: ReaderModel,
        url: String,
    ): ContentModel {
        // 生成缓存key。
        val cacheKey = buildCacheKey(model)
        if (AppContextHolder2.isDebug()) {
            LogUtil.g(
                "NovelReaderContentManager",
                "getContent novelId=${model.novelId},chapterId=${model.chapterId},url=${url}"
            )
        }
        // 查内存缓存，有直接返回。
        val cacheModel = getCachedContent(cacheKey)
        if (cacheModel != null) {
            return cacheModel
        }
        // A cached file already holds decoded text, since saveContentToCacheFile is only reached
        // after decoding, so no decode step is needed here.
        val content = readCacheFileContent(cacheKey)
        if (content != null) {
            LogUtil.g("NovelReaderContentManager", "getContent: use cacheFile")
            // 命中缓存文件，保存到内存则直接返回。
            val model = ContentModel.ofValue(cacheKey, content)
            putCachedContent(cacheKey, model)
            return model
        }
        // 到这里，缓存，内存缓存，文件缓存，都没有命中，只能下载文件。
        LogUtil.g("NovelReaderContentManager", "getContent: download content file")
        // Failed results are not put in memory, so the next call for the same chapter tries the
        // download again.
        val model = downloadAndSaveFile(url, cacheKey)
        if (model.isSuccess) {
            putCachedContent(cacheKey, model) // 返回结果，保存到内存。
        }
        return model
    }

    fun clearContent(model: ReaderModel) {
        LogUtil.g("NovelReaderContentManager", "clearContent: model=${model}")
        // Deletes the file on the caller's thread, not on the IO dispatcher.
        val cacheKey = buildCacheKey(model)
        // 删除内存缓存
        removeCachedContent(cacheKey)

        // 删除文件缓存
        val cacheFile = getCacheFile(cacheKey)
        if (cacheFile.exists()) {
            cacheFile.delete()
        }
    }

    private fun buildCacheKey(content: ReaderModel): String {
        // For example, novelId 5 and chapterId 9 give "5-9" when contentCacheKey is blank and
        // "5-9-v2" when it is "v2". A changed contentCacheKey therefore yields a new key, and the
        // old file is no longer hit.
        val rawKey = if (content.contentCacheKey.isBlank()) {
            "${content.novelId}-${content.chapterId}"
        } else {
            "${content.novelId}-${content.chapterId}-${content.contentCacheKey}"
        }
        // md5转换。
        return Md5Utils2.md5(rawKey)
            .uppercase()
    }

    private fun getCacheFile(key: String): File {
        val context = AppContextHolder2.getContext()
        val cacheDir = File(context.cacheDir, cacheDirName)
        // Creating the directory here lets the writer in saveContentToCacheFile rely on the parent
        // existing.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return File(cacheDir, "${key}.novel")
    }

    @Synchronized
    private fun putCachedContent(cacheKey: String, model: ContentModel) {
        contentCache.put(cacheKey, model)
    }

    @Synchronized
    private fun removeCachedContent(cacheKey: String) {
        contentCache.remove(cacheKey)
    }

    private fun isCacheExpired(file: File): Boolean {
        // A file last modified 31 days ago falls before this cutoff and counts as expired; one
        // modified 29 days ago does not.
        val expireTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)
        return file.lastModified() < expireTime
    }

    /**
     * Runs only after a successful download, so expired files stay on disk until the next
     * download, and any file in the directory is checked.
     */
    private suspend fun cleanupOldFiles() {
        withContext(Dispatchers.IO) {
            val cacheDir = File(AppContextHolder2.getAppContext().cacheDir, cacheDirName)
            if (!cacheDir.exists()) return@withContext
            cacheDir.listFiles()?.forEach { file ->
                if (isCacheExpired(file)) {
                    file.delete()
                }
            }
        }
    }


    @Synchronized
    private fun getCachedContent(cacheKey: String): ContentModel? {
        return contentCache[cacheKey]
    }

    private suspend fun readCacheFileContent(cacheKey: String): String? {
        return withContext(Dispatchers.IO) {
            val cacheFile = getCacheFile(cacheKey)
            if (cacheFile.exists()) {
                try {
                    cacheFile.readText()
                } catch (e: Exception) {
                    LogUtil.c("NovelReaderContentManager", "readCacheFileContent error", e)
                    null
                }
            } else {
                null
            }
        }
    }

    private suspend fun saveContentToCacheFile(key: String, content: String) {
        withContext(Dispatchers.IO) {
            val file = getCacheFile(key)
            try {
                file.writeText(content)
            } catch (e: Exception) {
                LogUtil.c("NovelReaderContentManager", "saveFileToCache error", e)
            }
        }
    }

    private suspend fun downloadAndSaveFile(
        url: String,
        cacheKey: String,
    ): ContentModel {
        // The codes -101, -102 and -103 separate a blank url, a failed download and a failed or
        // blank decode.
        if (url.isBlank()) {
            return ContentModel.create(cacheKey, -101, "获取地址失败！")
        }
        val downloadFileToMemory =
            NovelRequester.downloadFileToMemory(url)

        if (downloadFileToMemory == null) {
            return ContentModel.create(cacheKey, -102, "下载失败！")
        }
        val contentStr = downloadFileToMemory.toString(Charsets.UTF_8)
        val contentDecode = try {
            val decode = QRCDesDecrypt.c().b(contentStr);

            if (decode == null || decode.isBlank()) {
                // A null or blank result is thrown into the catch below, so it returns -103 and
                // nothing is saved.
                throw NullPointerException("文件解码失败")
            }
            decode
        } catch (e: Exception) {
            LogUtil.c("NovelReaderContentManager", "downloadAndSaveFile decode error", e)
            return ContentModel.create(cacheKey, -103, "解压失败！")
        }
        // 保存文件到缓存目录，下次使用不需要送网络再下载。
        saveContentToCacheFile(cacheKey, contentDecode)
        // 清理过期文本。
        cleanupOldFiles()
        return ContentModel.ofValue(cacheKey, contentDecode)
    }

}
