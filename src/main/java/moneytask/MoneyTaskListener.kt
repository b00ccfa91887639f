package moneytask

/**
 * What a reader page tells its reading money task: page shown or hidden, time read, and when to
 * poll the server for the task's progress.
 */
interface MoneyTaskListener {
    fun onPageVisibilityChanged(visible: Boolean)

    /** Time read since the last call, in ms. */
    fun onReadProgressChanged(readDuration: Long)

    fun registerPollTask()

    fun unregisterPollTask()

    /** Queries the task's progress once. */
    fun updateMoneyTask()
}
