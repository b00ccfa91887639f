/*
 * Holds the process-wide HttpClientProxy, and defaultProxy lazily creates a SharedOkHttpClient
 * when none is set. client keeps the first OkHttpClient taken under a class lock, so a later proxy
 * change does not replace it.
 */
package app.dns

import okhttp3.OkHttpClient

object HttpClientHolder {

    lateinit var mDefaultHttpClientProxy: HttpClientProxy

    val defaultProxy: HttpClientProxy
        get() {
            if (!::mDefaultHttpClientProxy.isInitialized) {
                mDefaultHttpClientProxy = SharedOkHttpClient()
            }
            return mDefaultHttpClientProxy
        }

    var httpClientProxy: HttpClientProxy? = null
        get() = field ?: defaultProxy

    // 默认名字
    var defaultName = "DEFAULT"

    private var okHttpClient: OkHttpClient? = null

    val client: OkHttpClient get() {
        return synchronized(HttpClientHolder::class.java) {
            okHttpClient
                ?: httpClientProxy!!.client.also { okHttpClient = it }
        }
    }

    /**
     * Unlike client, this reads the proxy's fallbackClient on every access.
     */
    val currentClient: OkHttpClient
        get() = httpClientProxy!!.fallbackClient

}
