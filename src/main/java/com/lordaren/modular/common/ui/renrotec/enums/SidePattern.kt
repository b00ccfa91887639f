package com.lordaren.modular.common.ui.renrotec.enums

/**
 * Which edge a floating view sticks to (and slides out past): a fixed edge, the nearer edge on an
 * axis (AUTO_*), or the edge a drag ended nearest (RESULT_*). DEFAULT behaves as AUTO_HORIZONTAL.
 */
enum class SidePattern {
    DEFAULT,
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    AUTO_HORIZONTAL,
    AUTO_VERTICAL,
    RESULT_LEFT,
    RESULT_RIGHT,
    RESULT_TOP,
    RESULT_BOTTOM,
    RESULT_HORIZONTAL,
    RESULT_VERTICAL
}
