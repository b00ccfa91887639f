/*
 * Callback contract receiving a reported exception with its optional message.
 */
package evvivo.loader.util

interface ExceptionHandler {
    fun onException(e: Exception, message: String?)
}
