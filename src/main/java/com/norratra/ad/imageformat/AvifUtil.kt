/*
 * Rewrites image urls so the server returns AVIF, and falls back to WebP once a stored check
 * counter reaches a limit. buildAvifUrl adds the "!avifOpt" suffix when the config enables it,
 * then the avifTag query parameter. filterAvifSuffix later reads the counter that
 * incrementCheckCount raises, and at five or more swaps the avif marks for webp ones.
 * getCheckCount and incrementCheckCount share that counter in the "AvifChecker" key-value store
 * under cacheKey, and isAvifFile and isAvifBuffer inspect downloaded bytes.
 */
package com.norratra.ad.imageformat

import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.common.log.Logger
import com.norratra.ad.env.kv.KvStorageFactory
import com.norratra.ad.util.StreamUtil
import com.norratra.ad.env.util.image.ImageTypeParser
import java.io.FileInputStream
import java.io.IOException
import java.net.URL
import java.nio.ByteBuffer

/**
 * avif的判断及处理
 */
object AvifUtil {

    /**
     * avif解析器判断检测最大连续次数
     */
    private const val checkAvifDetectMaxNum = 5

    /**
     * 缓存Key
     */
    val cacheKey: String by lazy {
        "AvifCheckerCount1.0.9000"
    }

    /**
     * 根据请求方式，返回url
     */
    @JvmStatic
    fun buildAvifUrl(
        requestType: Long?,
        urlStr: String?,
        generalShow: Int?
    ): String {
        var reUrl = urlStr ?: ""
        // A null argument returns the url as given, or an empty string when the url itself is
        // null. Only request types 8 and 9 with generalShow 1 get the avif marks.
        if (requestType != null && urlStr != null && generalShow != null) {
            if (requestType == 8L ||
                requestType == 9L
            ) {
                if (generalShow == 1) {
                    // The tag is appended whether or not the suffix was, so a url can carry
                    // avifTag without !avifOpt.
                    val webTag = TmeConfigManager.getIntConfig("imageToAvifTag", 0)

                    Logger.debug(logTag, "url : $urlStr , webTag: $webTag")

                    // 开启转Avif时追加标识符
                    reUrl = if (TmeConfigManager.imageToAvif) {
                        appendAvifOpt(urlStr)
                    } else {
                        urlStr
                    }
                    // 增加avifTag查询参数
                    reUrl = appendAvifTag(reUrl)
                }
            }
        }
        return reUrl
    }

    /**
     * 判断是否需要过滤Avif的后缀
     */
    @JvmStatic
    fun filterAvifSuffix(url: String?, delete: Boolean?): String? {
        var filerUrl = url
        if (filerUrl != null && filerUrl.isNotBlank() &&
            (filerUrl.contains("avif=") || filerUrl.contains("!avifOpt"))
        ) {
            // Once the stored counter reaches checkAvifDetectMaxNum (5), each avif-marked url is
            // rewritten to webp, so at 5 "a.jpg!avifOpt" becomes "a.jpg!webpOpt". A url with only
            // avifTag= never enters this branch, because "avifTag=" does not contain "avif=".
            filerUrl = if (getCheckCount() >= checkAvifDetectMaxNum) {
                convertAvifToWebp(filerUrl)
            } else {
                filerUrl
            }
            Logger.debug(logTag, "filterAvifSuffixIfNeed $filerUrl")
        }
        return filerUrl
    }

    /**
     * url转换为Webp
     */
    @JvmStatic
    fun convertAvifToWebp(url: String): String {
        var filerUrl = url
        // 先把!avifOpt替换为!webpOpt，再把avif=替换为webp=
        filerUrl = filerUrl.replace(
            "!avifOpt",
            "!webpOpt"
        )
        filerUrl = filerUrl.replace(
            "avif=",
            "webp="
        )
        return filerUrl
    }

    /**
     * 判断avif后缀
     */
    @JvmStatic
    fun hasAvifSuffix(url: String): Boolean {
        // Unlike matchAvifSuffix, this looks for "avif=" rather than "avifTag=", so a url carrying
        // only the tag gives false here.
        return url.contains("!avifOpt") || url.contains("avif=")
    }

    /**
     * 判断avif后缀
     */
    @JvmStatic
    fun matchAvifSuffix(url: String): Boolean {
        Logger.debug(logTag, "[matchAvifSuffix] url:$url")
        // 同时判断avifTag的查询参数
        return url.contains("!avifOpt") ||
            url.contains("avifTag=")
    }

    /**
     * 追加Avif后缀
     * 表示使用Avif返回图片
     */
    @JvmStatic
    fun appendAvifOpt(url: String?): String {
        if (url == null || url.isBlank()) {
            Logger.error(logTag, "url is null")
            return ""
        }
        val urlObj = URL(url)
        // 存在查询参数时，后缀插入到?之前
        return if (urlObj.query != null && urlObj.query.isNotBlank()) {
            url.replace(
                "?" + urlObj.query,
                "!avifOpt?" + urlObj.query
            )
        } else {
            url + "!avifOpt"
        }
    }

    /**
     * 追加Avif查询参数
     */
    @JvmStatic
    fun appendAvifTag(url: String?): String {
        if (url == null || url.isBlank()) {
            Logger.error(logTag, "url is null")
            return ""
        }
        val webTag = TmeConfigManager.getStringConfig("imageToAvifTag", "")
        if (webTag.isBlank()) {
            Logger.error(logTag, "imageToAvifTag is empty")
            return url
        }
        val urlObj = URL(url)
        return if (urlObj.query != null && urlObj.query.isNotBlank()) {
            "$url&avifTag=$webTag"
        } else {
            "$url?avifTag=$webTag"
        }
    }

    /**
     * 日志输出tag
     */
    const val logTag = "AvifUtil"

    fun getCheckCount(): Int {
        return KvStorageFactory.getSharedPreferences("AvifChecker")
            .getInt(cacheKey, 0)
    }

    /**
     * 判断avif文件
     */
    fun isAvifFile(avifFilePath: String?): Boolean {
        // A blank path returns false at once. A null path makes the FileInputStream constructor
        // throw, and the catch turns that into false as well. The whole file is read into memory
        // before detection.
        if (avifFilePath != null && avifFilePath.isBlank()) return false
        var fis: FileInputStream? = null
        var isAvif = false
        try {
            fis = FileInputStream(avifFilePath)
            val cacheBytes = StreamUtil.readBytes(fis)
            val byteBuffer = StreamUtil.toByteBuffer(cacheBytes)
            isAvif = isAvifBuffer(byteBuffer)
        } catch (e: Throwable) {
            Logger.error(logTag, "check byteBuffer error $e")
        } finally {
            if (fis != null) {
                try {
                    fis.close()
                } catch (exp: IOException) {
                    Logger.error(logTag, "error:${exp.message}")
                }
            }
        }
        return isAvif
    }

    fun isAvifBuffer(byteBuffer: ByteBuffer?): Boolean {
        if (byteBuffer == null) return false
        var isAvif = false
        try {
            val fileType = ImageTypeParser().detectType(byteBuffer)
            // 类型9为AVIF
            isAvif = fileType == 9
        } catch (e: Throwable) {
            Logger.error(logTag, "check byteBuffer error $e")
        } finally {
            // The buffer is released on every path, failure included, so callers hand it over and
            // must not use it afterwards.
            StreamUtil.releaseBuffer(byteBuffer)
        }
        return isAvif
    }

    /**
     * 增加检测次数
     */
    @Synchronized
    fun incrementCheckCount() {
        // The read and the write happen under the object's lock, so two concurrent calls cannot
        // both read the same value. Writes to the same key made elsewhere are outside that lock.
        val checkCount = KvStorageFactory.getSharedPreferences("AvifChecker").getInt(cacheKey, 0)
        KvStorageFactory.getSharedPreferences("AvifChecker").edit().putInt(cacheKey, checkCount + 1).apply()
    }
}
