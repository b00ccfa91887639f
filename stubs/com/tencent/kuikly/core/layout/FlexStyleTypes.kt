// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the flex layout's style values and the
// base of a layout node, under the names the project's flex style uses (the stand-in lays nothing
// out).
package com.tencent.kuikly.core.layout

enum class FlexDirection {
    COLUMN
}

enum class FlexJustifyContent {
    FLEX_START
}

enum class FlexLayoutDirection {
    INHERIT
}

enum class FlexPositionType {
    RELATIVE
}

enum class FlexWrap {
    NOWRAP
}

/** The four edge lengths of a node's margin, padding or border. */
class StyleSpace

/** A node of the flex layout. */
open class FlexLayout
