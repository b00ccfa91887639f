/*
 * Lets the push library log through the app's LogUtil. Verbose goes to j, debug to a, info to g,
 * warning to l and error to b, with tag and message passed unchanged.
 */
package com.lordaren.modular.component.push

import com.tencent.component.utils.LogUtil
import com.lordaren.push.base.log.LogUtil.LogProxy

internal class LogProxyAdapter : LogProxy {
    override fun v(tag: String?, string: String?) {
        LogUtil.j(tag, string)
    }

    override fun d(tag: String?, string: String?) {
        LogUtil.a(tag, string)
    }

    override fun i(tag: String?, string: String?) {
        LogUtil.g(tag, string)
    }

    override fun w(tag: String?, string: String?) {
        LogUtil.l(tag, string)
    }

    override fun e(tag: String?, string: String?) {
        LogUtil.b(tag, string)
    }
}
