package com.norratra.ad.imageformat

import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.common.log.Logger
import java.net.URL

/**
 * webp的处理
 */
object WebpUtil {

    /**
     * 追加webp查询参数
     */
    @JvmStatic
    fun appendWebpTag(url: String?): String {
        try {
            if (url == null || url.isBlank()) {
                Logger.error(logTag, "url is null")
                return ""
            }
            val webTag = TmeConfigManager.getStringConfig("imageToWebpTag", "")
            if (webTag.isBlank()) {
                Logger.error(logTag, "imageToWebpTag is empty")
                return url
            }
            val urlObj = URL(url)
            // Example with tag T: ".../a.png?x=1" gives ".../a.png?x=1&webpTag=T"; without a query
            // it gives ".../a.png?webpTag=T".
            return if (urlObj.query != null && urlObj.query.isNotBlank()) {
                "$url&webpTag=$webTag"
            } else {
                "$url?webpTag=$webTag"
            }
        } catch (t: Throwable) {
            // Any failure, including a malformed URL, yields "" rather than the input.
            Logger.error(logTag, t.message.toString())
        }
        return ""
    }

    /**
     * 日志输出tag
     */
    const val logTag = "WebpUtil"

    /**
     * 追加webp后缀
     * 表示使用webp返回图片
     */
    @JvmStatic
    fun appendWebpOpt(url: String?): String {
        try {
            if (url == null || url.isBlank()) {
                Logger.error(logTag, "url is null")
                return ""
            }
            val urlObj = URL(url)
            // 存在查询参数时，后缀插入到?之前
            return if (urlObj.query != null && urlObj.query.isNotBlank()) {
                url.replace(
                    "?" + urlObj.query,
                    "!webpOpt?" + urlObj.query
                )
            } else {
                url + "!webpOpt"
            }
        } catch (t: Throwable) {
            Logger.error(logTag, t.message.toString())
        }
        return ""
    }

    /**
     * The url of the image as webp: with the webp suffix when the config turns webp on, then with
     * the webp tag (as AvifUtil.buildAvifUrl does for avif).
     */
    @JvmStatic
    fun toWebpUrl(url: String): String {
        val withOpt = if (TmeConfigManager.imageToWebp) appendWebpOpt(url) else url
        return appendWebpTag(withOpt)
    }

    /**
     * The url without the webp marks an earlier conversion added (the "!webpOpt" suffix and the
     * webpTag parameter), so that converting it again does not add them twice.
     */
    @JvmStatic
    fun normalizeUrl(url: String): String {
        var result = url.replace("!webpOpt", "")
        result = result.replace(Regex("([?&])webpTag=[^&]*&?"), "$1")
        return result.trimEnd('?', '&')
    }
}
