package com.lordaren.modular.common.base.coroutine

import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The shared modules' coroutine scope: work handed in runs on the IO dispatcher, away from the
 * caller's thread; a failing block is logged and does not cancel the others.
 */
object KaraokeCoroutinesManager {
    private const val TAG = "KaraokeCoroutinesManager"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO +
            CoroutineExceptionHandler { _, e -> LogUtil.e(TAG, "block failed", e) })

    fun launch(block: () -> Unit): Job = scope.launch { block() }

    fun execute(block: () -> Unit) {
        launch(block)
    }
}
