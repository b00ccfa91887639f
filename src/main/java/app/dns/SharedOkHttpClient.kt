/*
 * Supplies one lazily built OkHttpClient per instance as both the fallback and the main client. It
 * is created under a lock on HttpClientHolder's class, so concurrent first calls build only one.
 */
package app.dns

import okhttp3.OkHttpClient
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner

class SharedOkHttpClient : HttpClientProxy{
    private var sharedClient: OkHttpClient? = null
    // 任务队列
    val taskQueue: TaskQueue = TaskRunner.INSTANCE.newQueue()
    /**
     * 懒加载的共享Client，默认使用OkHttpClient实现
     */
    override val fallbackClient: OkHttpClient
        get() {
            synchronized(HttpClientHolder::class.java) {
                if (sharedClient == null) {
                    sharedClient = OkHttpClient()
                }
                return sharedClient!!
            }
        }
    override val client: OkHttpClient
        get() = fallbackClient


}
