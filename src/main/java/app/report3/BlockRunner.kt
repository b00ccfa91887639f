/*
 * Hands the block to ThreadUtil.post inside a lambda that invokes it.
 */
package app.report3

import com.lordaren.modular.common.base.util.ThreadUtil

fun postBlock(block: Function0<Unit>) {
    ThreadUtil.post {
        block()
    }
}
