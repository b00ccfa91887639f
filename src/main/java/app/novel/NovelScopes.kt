/*
 * Holds the novel module's shared coroutine threading: one executor from ThreadPoolHelper, a
 * dispatcher wrapping it, and scopes running on that dispatcher or on the main dispatcher. All are
 * created once, when the object is first accessed, and every scope from createScope shares that
 * single executor.
 */
package app.novel

import com.tencent.threadpool.ForkThreadPoolExecutor
import com.tencent.threadpool.ThreadPoolHelper
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * 小说阅读器线程调度工具。
 *
 * 统一封装 novel 模块内部的协程线程池、Dispatcher 与 CoroutineScope。
 */
object NovelScopes {
    val executor: ForkThreadPoolExecutor = ThreadPoolHelper.INSTANCE.forkExecutorService(
        "NovelCoroutinesThread",
        0,
        3,
        LinkedBlockingQueue()
    )

    // 复用同一 executor 生成 dispatcher。
    val dispatcher: ExecutorCoroutineDispatcher = executor.asCoroutineDispatcher()

    /**
     * 不绑定阅读器线程池的协程作用域。
     */
    val defaultScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * 绑定 reader 专用线程池的协程作用域。
     */
    val scope: CoroutineScope = createScope()

    /**
     * 基于 reader dispatcher 创建协程作用域。
     *
     * 传入 [parent] 时将其并入协程上下文。
     *
     * @param parent 可选的附加上下文
     */
    fun createScope(parent: CoroutineContext? = null): CoroutineScope {
        return if (parent == null) {
            CoroutineScope(dispatcher)
        } else {
            // In a context sum the right side wins per key, so a dispatcher inside parent replaces
            // the reader dispatcher, and a Job in parent becomes the scope's job.
            CoroutineScope(dispatcher + parent)
        }
    }
}
