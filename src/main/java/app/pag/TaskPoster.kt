package app.pag

/**
 * Hands a Runnable to an implementation, which decides when and on which thread it runs.
 */
interface TaskPoster {
    fun post(runnable: Runnable)
}
