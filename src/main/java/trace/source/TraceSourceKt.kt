/*
 * Returns the SvFragment itself typed as TraceSource, without a wrapper.
 */
package trace.source

import cn.zenrevik.tingshu.sv.common.app.SvFragment

fun SvFragment.asTraceSource(): TraceSource {
    return this
}
