package bridge

/** Told of an exception the Jalderel engine did not handle. */
interface UncaughtHandler {
    fun uncaughtException(throwable: Throwable)
}
