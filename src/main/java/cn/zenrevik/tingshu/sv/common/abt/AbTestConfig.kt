/*
 * Logs the load statistics of a storage CacheInfo under a single tag, and offers a logger that
 * writes only in debug mode.
 */
package cn.zenrevik.tingshu.sv.common.abt

import app.core.AppContextHolder2
import com.tencent.component.utils.LogUtil
import telvaVan.AbtestRspItem

object AbTestConfig {

    private const val LOG_TAG = "ABUITestConfig"

    fun onInitialized(model: ABUiTestStorage.CacheInfo) {
        LogUtil.i(
            LOG_TAG,
            "onInitialized: mode=${model.mode}, length=${model.length}, time=${model.time}, size=${model.size}"
        )
    }

    fun onModuleItem(moduleId: String, item: AbtestRspItem?) {

    }

    fun reset() {

    }

    /**
     * The message lambda runs only when AppContextHolder2.isDebug() is true, so building the
     * string is skipped otherwise.
     */
    fun logDebug(runner: () -> String) {
        if (AppContextHolder2.isDebug()) {
            LogUtil.d(LOG_TAG, runner())
        }
    }

}
