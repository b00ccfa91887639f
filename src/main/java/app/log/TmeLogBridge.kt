/*
 * Adapts the ad SDK's TMELog interface by passing each level's tag and message, plus the throwable
 * for the three-argument error overload, to its own LogUtil method.
 */
package app.log

import com.tencent.component.utils.LogUtil
import com.norratra.ad.base.log.TMELog

/**
 * TME 广告 SDK 的 [TMELog] 实现，转发到 [LogUtil]。
 */
class TmeLogBridge : TMELog {

    override fun e(tag: String, msg: String) = LogUtil.b(tag, msg)

    override fun e(tag: String, msg: String, t: Throwable) = LogUtil.c(tag, msg, t)

    override fun d(tag: String, msg: String) = LogUtil.a(tag, msg)

    override fun i(tag: String, msg: String) = LogUtil.g(tag, msg)

    override fun v(tag: String, msg: String) = LogUtil.j(tag, msg)

    override fun w(tag: String, msg: String) = LogUtil.l(tag, msg)
}
