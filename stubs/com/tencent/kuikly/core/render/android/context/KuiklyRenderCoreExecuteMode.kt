// Stand-in for the Kuikly render SDK (com.tencent.kuikly, not served by any registry here): the
// modes in which the render core runs a page's code (compiled in, JS, native library, dex).
package com.tencent.kuikly.core.render.android.context

enum class KuiklyRenderCoreExecuteMode {
    JVM,
    JS,
    SO,
    DEX
}
