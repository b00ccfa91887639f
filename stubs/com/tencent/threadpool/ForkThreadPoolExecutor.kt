// Stand-in for Tencent's thread pool library (com.tencent.threadpool.ForkThreadPoolExecutor):
// a named ThreadPoolExecutor that callers turn into a coroutine dispatcher.
package com.tencent.threadpool

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ForkThreadPoolExecutor(name: String, core: Int, max: Int, queue: BlockingQueue<Runnable>) :
    ThreadPoolExecutor(core, maxOf(1, max), 60L, TimeUnit.SECONDS, queue, ThreadPoolHelper.namedFactory(name))
