package evvivo.adapter

/**
 * Receives exceptions the loader catches.
 */
interface ErrorReporter {
    fun onException(exception: Exception)
}
