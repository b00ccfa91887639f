/*
 * Hands the block to DelayedTasks.post instead of running it inline.
 */
package com.lordaren.lib_jalderel.utils

import com.lordaren.modular.common.base.util.DelayedTasks

fun onUI(block: () -> Unit) {
    DelayedTasks.post {
        block()
    }
}
