/*
 * An error reporter whose onException ignores every exception it receives.
 */
package app.evvivo.adapter

import evvivo.adapter.ErrorReporter

internal class EvvivoExceptionAdapter : ErrorReporter {

    @JvmField
    val adapterName: String = "KaraEvvivoLoaderExceptionAdapter"

    override fun onException(exception: Exception) {
        // 不做处理
    }
}
