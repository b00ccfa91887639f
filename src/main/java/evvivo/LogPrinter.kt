/*
 * Adapts the EvvivoLogger callback interface onto LogUtil, and adds module-aware variants that put
 * the module name into each message before logging it.
 */
package evvivo

import com.tencent.component.utils.LogUtil
import evvivo.loader.util.EvvivoLogger

object LogPrinter : EvvivoLogger.LogCallback {

    override fun verbose(tag: String?, msg: String?) {
        LogUtil.a(tag, msg)
    }

    override fun debug(tag: String?, msg: String?) {
        LogUtil.b(tag, msg)
    }

    override fun info(tag: String?, msg: String?) {
        LogUtil.g(tag, msg)
    }

    override fun warn(tag: String?, msg: String?) {
        LogUtil.l(tag, msg)
    }

    /**
     * The module-aware methods check isEnabled first and then log the text built by formatMessage,
     * so the module label ends up inside the message rather than the tag.
     */
    override fun logInfo(tag: String?, module: String?, msg: String?) {
        if (isEnabled(module)) {
            LogUtil.g(tag, formatMessage(msg, module))
        }
    }

    fun logWarn(tag: String?, module: String?, msg: String?) {
        if (isEnabled(module)) {
            LogUtil.l(tag, formatMessage(msg, module))
        }
    }

    fun logDebug(tag: String?, module: String?, msg: String?) {
        if (isEnabled(module)) {
            LogUtil.b(tag, formatMessage(msg, module))
        }
    }

    private fun isEnabled(module: String?): Boolean {
        return true
    }

    /**
     * The master module gets only the literal $$projectName label, while every other module is
     * also prefixed with [WebLog][Evvivo]; a null message is appended as the text null.
     */
    private fun formatMessage(originMsg: String?, module: String?): String {
        if ("master" == module) {
            return "\$\$projectName:" + module + " " + originMsg
        } else {
            return "[WebLog][Evvivo]\$\$projectName:" + module + " " + originMsg
        }
    }

    fun error(msg: String?, content: String?, throwable: Throwable? = null) {
        LogUtil.c(msg, content, throwable)
    }
}
