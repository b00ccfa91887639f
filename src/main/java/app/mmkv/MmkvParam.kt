package app.mmkv

/**
 * How a store is opened: its key, the file size at which it is emptied, and whether several
 * processes share it. The last flag of the table is kept as given (nothing here reads it).
 */
class MmkvParam(
    private val taskKey: MmkvKey,
    private val cacheSizeThreshold: Int,
    private val multiProcess: Boolean,
    private val flag: Boolean
) {
    private var downgrade = false

    fun getTaskKey(): MmkvKey = taskKey

    fun getCacheSizeThreshold(): Int = cacheSizeThreshold

    fun isMultiProcess(): Boolean = multiProcess

    /** Marks that MMKV could not be set up here (MmkvManager logs it as a fall back to sqlite). */
    fun setDowngrade(downgrade: Boolean) {
        this.downgrade = downgrade
    }
}
