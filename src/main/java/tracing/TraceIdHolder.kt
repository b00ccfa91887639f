/*
 * Global holder of a prefix, session id and extra string, used to build trace ids and keys for
 * requests. Each public builder first checks a bit in SwordSwitches.switches1; when that bit is
 * set and SwordProxy reports the call as supported, the proxy's result or an early return replaces
 * the local logic. refreshSessionId builds the session id from the current prefix, so setPrefix
 * must run before it for the prefix to appear. The fields are plain vars with no synchronization.
 */
package tracing

import app.report4.ReportServiceProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/** 请求追踪id的全局缓存池
 *
 */
object TraceIdHolder {

    private var prefix: String = ""
    private var sessionId: String = ""
    private var extra: String? = ""

    /**
     * 构建TraceId
     * @return cnt-userId-timestamp组成的traceId字符串
     */
    fun buildTraceId(cnt: Int): String {
        // Example of the local path: cnt 3, user id u and time 1000 give 3-u-1000.
        if (SwordSwitches.switches1 != null
        ) {
            if (SwordSwitches.switches1[157].toInt() shr 5 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(cnt, this, 1262)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
        }
        return "$cnt-${getUserId()}-${System.currentTimeMillis()}"
    }

    private fun getUserId(): String {
        if (SwordSwitches.switches1 != null
        ) {
            if (SwordSwitches.switches1[158].toInt() shr 3 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1268)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
        }
        // A null user id from the report service becomes an empty segment rather than the text
        // null.
        return ReportServiceProvider.getReportService().getUserId() ?: ""
    }


    fun buildKey(cnt: Int): String {
        if (SwordSwitches.switches1 != null
        ) {
            if (SwordSwitches.switches1[157].toInt() shr 3 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(cnt, this, 1260)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
        }
        // With prefix p, cnt 2 gives p-2.
        return "$prefix-$cnt"
    }

    fun getSessionId(): String {
        return sessionId
    }

    fun getExtra(): String? {
        return extra
    }

    /**
     * 刷新sessionId
     */
    fun refreshSessionId() {
        if (SwordSwitches.switches1 != null
        ) {
            if (SwordSwitches.switches1[156].toInt() shr 7 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1256)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
        }
        // Session ids always use count 1, so two refreshes with the same prefix produce the same
        // value.
        sessionId = buildKey(1)
    }

    /**
     * 设置sessionId的前缀
     */
    fun setPrefix(prefixId: String) {
        if (SwordSwitches.switches1 != null
        ) {
            if (SwordSwitches.switches1[155].toInt() shr 6 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(prefixId, this, 1247)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
        }
        prefix = prefixId
    }

    /**
     * 设置额外参数
     */
    fun setExtra(extra: String?) {
        this.extra = extra
    }
}
