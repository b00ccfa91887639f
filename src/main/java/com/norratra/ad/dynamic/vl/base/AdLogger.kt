package com.norratra.ad.dynamic.vl.base

import com.tencent.vectorlayout.vnutil.tool.VLLogger
import com.norratra.ad.log.Logger2

/**
 * The log the SDK injects into VectorLayout: the renderer's messages go to the SDK log.
 */
class AdLogger : VLLogger.IVLLog {
    override fun d(tag: String, msg: String) = Logger2.debug(tag, msg)

    override fun i(tag: String, msg: String) = Logger2.info(tag, msg)

    override fun w(tag: String, msg: String) = Logger2.warn(tag, msg)

    override fun e(tag: String, msg: String, throwable: Throwable?) {
        if (throwable != null) Logger2.errorWithThrowable(tag, msg, throwable) else Logger2.error(tag, msg)
    }
}
