// Stand-in for the Kuikly render SDK (com.tencent.kuikly): the performance monitors a page's
// delegate asks for (the stand-in engine measures nothing).
package com.tencent.kuikly.core.render.android.performace

enum class KRMonitorType {
    LAUNCH,
    FRAME,
    MEMORY
}
