// Stand-in for the Kuikly core SDK (com.tencent.kuikly): how a flex container aligns its children
// on the cross axis (kept as an attribute; the stand-in lays nothing out).
package com.tencent.kuikly.core.layout

enum class FlexAlign {
    AUTO,
    FLEX_START,
    STRETCH
}
