/*
 * Reports exceptions to an optional pluggable handler and always logs them as errors.
 */
package evvivo.loader.util

class ExceptionReporter {
    companion object {
        private const val TAG = "ExceptionReporter"

        val tag : String get() = TAG

        /**
         * Null by default, in which case reports are only logged.
         */
        var handler: ExceptionHandler? = null

        fun report(e: Exception, message: String?) {
            val currentHandler = handler
            currentHandler?.onException(e, message)
            EvvivoLogger.error(tag, message, e)
        }
    }
}
