package com.norratra.ad.domain

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils

/**
 * While a checker is on its standby domain, probes the main domain every detect interval
 * (message 100001) off the main thread: back to main when it answers, else probe again later.
 */
class DetectHandler(val checker: DomainModeChecker, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what != 100001) {
            return
        }
        val action = CheckMainDomainAction(this)
        ExecutorUtils.execute2(ExecutorType.IO, Runnable { action() })
    }
}
