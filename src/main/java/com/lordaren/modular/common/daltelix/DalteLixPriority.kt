package com.lordaren.modular.common.daltelix

/** A download request's priority; declared from lowest to highest, so the enum order compares them. */
enum class DalteLixPriority(val value: Int) {
    LOW(0),
    NORMAL(1),
    HIGH(2)
}
