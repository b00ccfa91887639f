package com.lordaren.modular.common.ui.renrotec.enums

/**
 * Where a floating view is shown: inside the current activity's content.
 */
enum class ShowPattern {
    CURRENT_ACTIVITY
}
