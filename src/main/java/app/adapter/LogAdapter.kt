/*
 * Maps the bridge logger calls onto LogUtil. The *WithError helpers append the throwable's
 * toString after a comma when one is given and log the plain message otherwise.
 */
package app.adapter

import com.tencent.component.utils.LogUtil
import bridge.JalderelLogger

object LogAdapter : JalderelLogger {
    const val NULL_JSON_MESSAGE = "null can not convert to json"

    /**
     * Reports false, yet d, i and e still write to LogUtil when called.
     */
    override fun isEnabled(): Boolean {
        return false
    }

    /**
     * Tags gain a "Jalderel-" prefix here and in i and e; raw and rawNoPrefix leave tags unchanged.
     */
    override fun d(tag: String, msg: String) {
        LogUtil.debug("Jalderel-$tag", msg)
    }

    fun debugWithError(tag: String, msg: String, e: Throwable?) {
        e?.let {
            d(tag, "$msg, $e")
        } ?: d(tag, msg)

    }

    fun raw(tag: String, msg: String) {
        com.tencent.component.utils.LogUtil.logRaw(tag, msg)
    }

    fun rawNoPrefix(tag: String, msg: String) {
        com.tencent.component.utils.LogUtil.printRaw(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        com.tencent.component.utils.LogUtil.info("Jalderel-$tag", msg)
    }

    fun infoWithError(tag: String, msg: String, e: Throwable?) {
        e?.let {
            i(tag, "$msg, $e")
        } ?: i(tag, msg)

    }

    fun rawWithError(tag: String, msg: String, e: Throwable?) {
        e?.let {
            raw(tag, "$msg, $e")
        } ?: raw(tag, msg)

    }

    override fun e(tag: String, msg: String) {
        // Drops error lines with tag "JSONObject" whose message ends in NULL_JSON_MESSAGE. For
        // example, the message "key: null can not convert to json" produces no output.
        if (tag == "JSONObject" && msg.endsWith(NULL_JSON_MESSAGE)) {
            return
        }
        LogUtil.error("Jalderel-$tag", msg)
    }

    /**
     * Logs at error level through e, so the JSONObject filter applies here too.
     */
    fun warnWithError(tag: String, msg: String, e: Throwable?) {
        e?.let {
            e(tag, "$msg, $e")
        } ?: e(tag, msg)

    }
}
