package bridge

/** Where the Jalderel engine posts its background work. */
interface TaskAdapter {
    fun post(task: () -> Unit)
}
