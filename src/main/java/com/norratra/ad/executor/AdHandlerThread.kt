package com.norratra.ad.executor

import android.os.HandlerThread
import android.os.Process
import com.norratra.ad.integration.IHandlerThread

/**
 * The SDK's own handler thread, used when the host supplies none.
 */
class AdHandlerThread(name: String, priority: Int?) :
    HandlerThread(name, priority ?: Process.THREAD_PRIORITY_DEFAULT), IHandlerThread
