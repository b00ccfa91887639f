/*
 * Routes all of Glide's GlideUrl-to-InputStream loading through an OkHttp client whose interceptor
 * rewrites the Accept header. Remote switches, read once per process, decide whether WebP or AVIF
 * may be advertised. Per-URL markers can then narrow the header further. The task runs on an async
 * thread under the "app-downloader" parent, at priority 19.
 */
package app.init

import android.app.Application
import app.dispatch.Task2
import app.startup2.AppConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import config.wns.newCachedValue
import java.io.InputStream
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

@Init(id = "app-glide")
class GlideInitTask : Task2<Any?>() {

    override fun getDeclaredParents(): List<String> {
        return listOf("app-downloader")
    }

    override fun getTaskMode(): TaskMode = TaskMode.RunOnAsyncThread

    override fun execute(data: AppConfig, arg: Any?) {
        installGlideLoader(data.application)
    }

    fun installGlideLoader(application: Application) {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain -> interceptRequest(this, chain) }
            .build()
        // Replacing the loader factory makes every network image load use this client instead of
        // Glide's default fetcher.
        Glide.get(application).registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )
    }

    fun buildAcceptHeader(url: String, webpOk: Boolean, avifOk: Boolean): String {
        if (url.contains("empty_accept", ignoreCase = true)) {
            return "image/*;q=0.8"
        }
        if (url.contains(".gif", ignoreCase = true)) {
            return "image/*;q=0.8"
        }
        if (avifOk && isAvifSupported() && isAvifAllowedFor(url)) {
            return "image/avif,image/*;q=0.8"
        }
        return if (webpOk && isWebpAllowedFor(url)) {
            "image/webp,image/*;q=0.8"
        } else {
            "image/*;q=0.8"
        }
    }

    fun isWebpAllowedFor(url: String): Boolean {
        // Unlike the checks above, these markers are matched case-sensitively.
        if (url.contains("nowebp")) return false
        return !url.contains("filter_webp")
    }

    fun isAvifSupported(): Boolean = false

    fun isAvifAllowedFor(url: String): Boolean = false

    override fun getPriority(): Int = 19

    companion object {
        /**
         * Both switches default to 1, which counts as enabled.
         */
        private val webpSwitch = newCachedValue("SwitchConfig", "GLIDE_ENABLE_WEBP", 1)
        private val avifSwitch = newCachedValue("SwitchConfig", "GLIDE_ENABLE_AVIF", 1)
        /**
         * Lazy means each switch is read on first use only, so later config changes do not reach
         * this process.
         */
        private val webpEnabledLazy = lazy { isWebpEnabled() }
        private val avifEnabledLazy = lazy { isAvifEnabled() }

        private fun interceptRequest(
            task: GlideInitTask,
            chain: Interceptor.Chain
        ): Response {
            val request = chain.request()
            // With both formats off, the request goes out unchanged and keeps whatever Accept
            // header it already had.
            if (!isWebpAllowed() && !isAvifAllowed()) {
                return chain.proceed(request)
            }
            val acceptHeader = task.buildAcceptHeader(
                request.url.toString(),
                isWebpAllowed(),
                isAvifAllowed()
            )
            // header() replaces any existing Accept value rather than adding a second one.
            val builder = request.newBuilder().header("Accept", acceptHeader)
            return chain.proceed(builder.build())
        }

        private fun isAvifAllowed(): Boolean = avifEnabledLazy.value

        private fun isWebpAllowed(): Boolean = webpEnabledLazy.value

        private fun isWebpEnabled(): Boolean = webpSwitch.value == 1

        private fun isAvifEnabled(): Boolean = avifSwitch.value == 1
    }
}
