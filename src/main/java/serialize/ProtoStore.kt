package serialize

/** A packed map of named values as it is read back: [load] reads the packed map, [get] the bytes packed under a name. */
interface ProtoStore {
    fun load(bytes: ByteArray)

    operator fun get(key: String): ByteArray?
}
