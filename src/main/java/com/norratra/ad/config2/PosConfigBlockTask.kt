/*
 * Wraps a block as a Unit-returning task and drops whatever it returns.
 */
package com.norratra.ad.config2

class PosConfigBlockTask(val block: () -> Any?) : () -> Unit {

    override fun invoke() {
        block.invoke()
    }
}
