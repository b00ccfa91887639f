/*
 * Replaces Glide's GlideUrl-to-InputStream loader with one built on an OkHttp client whose
 * interceptor may rewrite each request's Accept header. execute takes the application from the
 * startup config and installs the loader; the task declares app-downloader as its parent. The
 * interceptor reads two remote-config switches through lazy flags. buildAcceptHeader then picks
 * the header from the URL, and supportsWebp and the two AVIF checks decide which format is offered
 * first.
 */
package cn.zenrevik.tingshu.lite.initializer

import android.app.Application
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import app.dispatch.Task2
import app.startup2.AppConfig
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import config.wns.WnsConfigValue
import config.wns.newCachedValue
import okhttp3.OkHttpClient
import java.io.InputStream

@Init(id = "app-glide")
class GlideInitializer : Task2<Any?>() {
    override fun getTaskMode(): TaskMode = TaskMode.RunOnAsyncThread

    override fun execute(data: AppConfig, args: Any?) {
        // 安装OkHttp加载器
        val application = data.application
        installOkHttpLoader(application)
    }

    override fun getDeclaredParents(): List<String> {
     return listOf("app-downloader")
    }

    override fun getPriority(): Int = 19

    companion object {
        /**
         * WebP开关
         */
        private val webpSwitch: WnsConfigValue<Int> = newCachedValue("SwitchConfig","GLIDE_ENABLE_WEBP",1)

        /**
         * AVIF开关
         */
        private val avifSwitch: WnsConfigValue<Int> = newCachedValue("SwitchConfig","GLIDE_ENABLE_AVIF",1)


        /**
         * WebP支持开关
         */
        private val sEnableWebp by lazy {
            // The flag is computed once on first use, so a later change to the switch value is not
            // seen for the rest of the process.
            webpSwitch.value==1
        }

        /**
         * AVIF支持开关
         */
        private val sEnableAvif by lazy {
            avifSwitch.value==1
        }
    }

    /**
     * 初始化Glide加载器
     */
    private fun installOkHttpLoader(application: Application) {
        val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                // 检查是否支持webp或avif
                if (!sEnableWebp && !sEnableAvif) {
                    // With both formats off, the request passes through unchanged and keeps any
                    // Accept header it already had.
                    return@addInterceptor chain.proceed(request)
                }
                val header: String = buildAcceptHeader(
                    request.url.toString(),
                    sEnableWebp,
                    sEnableAvif
                )
                chain.proceed(
                    request.newBuilder()
                        .header("Accept", header)
                        .build()
                )
            }
            .build()
        // replace drops the loader factories registered for GlideUrl to InputStream and installs
        // this one, so Glide's URL loads go through the interceptor above.
        Glide.get(application).registry.replace(
            GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(okHttpClient)
        )
    }

    /**
     * 构建Accept头
     * @param urlString String
     * @param enableWebp Boolean
     * @param enableAvif Boolean
     * @return String
     */
    private fun buildAcceptHeader(
        urlString: String,
        enableWebp: Boolean,
        enableAvif: Boolean
    ): String {
        val baseAccept = "image/*;q=0.8"
        // 检查是否为空accept
        if (urlString.contains("empty_accept", true)) {
            return baseAccept
        }
        // 检查是否为gif
        if (urlString.contains(".gif", true)) {
            return baseAccept
        }
        // 检查是否支持avif且url支持avif
        if (enableAvif&&isAvifAvailable()&&supportsAvif(urlString)) {
            return "image/avif," + baseAccept
        }
        if (enableWebp&&supportsWebp(urlString)) {
            return "image/webp," + baseAccept
        }
        return baseAccept
    }

    /**
     * URL 是否可请求 WebP
     * @return Boolean
     */
    private fun supportsWebp(urlString: String): Boolean {
        // 若 URL 携带 nowebp 参数则强制关闭
        if (urlString.contains("nowebp", ignoreCase = false)) {
            return false
        }
        // 若 URL 携带过滤 webp 参数则强制关闭
        if (urlString.contains("filter_webp", ignoreCase = false)) {
            return false
        }
        return true
    }

    /**
     * URL 是否可请求 AVIF，当前始终关闭
     * @return Boolean
     */
    private fun supportsAvif(urlString: String): Boolean {
        return false
    }

    /**
     * AVIF 总开关，当前始终关闭
     */
    private fun isAvifAvailable(): Boolean {
        return false
    }

}
