/*
 * Gives the router's base service one shared thread pool: execute hands each Runnable to it and
 * returns at once.
 */
package cn.zenrevik.tingshu.lite.arouter.provider

import android.content.Context
import cn.zenrevik.tingshu.sv.common.base.provider.BaseService
import com.alibaba.android.arouter.facade.annotation.Route
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The base service (/base/service): runs work off the main thread. */
@Route(path = "/base/service")
class BaseServiceImpl : BaseService {

    /**
     * Cached pool: idle threads are reused, and new ones are made as needed.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    override fun init(context: Context?) {
    }

    override fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}
