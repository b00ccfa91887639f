package app.mmkv

/** One MMKV file that MmkvManager opens for a registered name. */
interface MmkvStore {
    fun init()
    fun isAvailable(): Boolean
    fun write(key: String?, bytes: ByteArray?)
    fun sync()
    fun release()
}
