/*
 * Throttles ad requests by the time since the last exposure on each channel. On first use of the
 * object, a task on the URGENT executor copies stored long values from the "freq_control" storage
 * into expoTimeByKey. canRequest compares those times with each frequency control's interval for a
 * position. handlePosConfig collects the channel ids of enabled controls into channelIds without
 * duplicates.
 */
package com.norratra.ad.init.freq

import com.norratra.ad.core.KvStorage
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.env.kv.KvStorageFactory
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

object FreqManager {

    /**
     * The storage is opened only when first read, which here happens inside LoadKeysTask.
     */
    val kvStorage: Lazy<KvStorage> = lazy {
        KvStorageFactory.getSharedPreferences("freq_control")
    }

    val channelIds = Vector<String>()

    /**
     * Keyed by channelId, holding epoch milliseconds as compared with System.currentTimeMillis in
     * canRequest.
     */
    val expoTimeByKey = ConcurrentHashMap<String, Long>()

    init {
        // Loading runs asynchronously, so canRequest can see an empty map right after startup and
        // then allows requests.
        ExecutorUtils.execute2(ExecutorType.URGENT, LoadKeysTask)
    }

    /**
     * 解析下发的数据，如果enable = true, 把channelId放进去
     *
     */
    fun handlePosConfig(posConfigBean: PosConfigBean) {
        if (posConfigBean.enableFrequencyControls != true) {
            return
        }
        if (posConfigBean.frequencyControls.isNullOrEmpty()) {
            return
        }
        posConfigBean.frequencyControls?.let {
            it.forEach { bean ->
                if (!channelIds.contains(bean.channelId)) {
                    channelIds.addElement(bean.channelId)
                    Logger2.info("FreqManager", "handlePosConfig, add channelId: ${bean.channelId}")
                }
            }
        }
    }

    /**
     * False while an ad of one of the position's controlled channels was exposed less than that
     * control's interval ago; always true when the position's controls are off or empty.
     */
    fun canRequest(posConfigBean: PosConfigBean): Boolean {
        if (posConfigBean.enableFrequencyControls != true) {
            return true
        }
        val now = System.currentTimeMillis()
        posConfigBean.frequencyControls?.forEach { bean ->
            val lastExpo = expoTimeByKey[bean.channelId] ?: return@forEach
            // interval is in seconds: with interval 30, an exposure 20,000 ms ago blocks the
            // request and one 31,000 ms ago does not. Channels with no stored time are skipped.
            if (now - lastExpo < bean.interval * 1000) {
                Logger2.info("FreqManager", "canRequest false, channelId: ${bean.channelId}")
                return false
            }
        }
        return true
    }

    private object LoadKeysTask : Runnable {
        override fun run() {
            kvStorage.value.all.keys
                ?.let {
                    if (it.isNotEmpty()) {
                        it.forEach { key ->
                            val value = kvStorage.value.getLong(key, -1)
                            if (value != -1L) {
                                expoTimeByKey[key] = value
                            }
                        }
                    }
                }
        }
    }

}
